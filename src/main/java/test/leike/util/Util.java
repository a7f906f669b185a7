/*
 * Singleton of general UI and system helpers. It shows toasts through ToastFactory, limits input
 * length counted in GBK bytes, escapes & and ' reversibly for database text, sizes dialogs by
 * screen fraction, converts dp to pixels, checks the network, copies to the clipboard, and uses
 * reflection for the overflow menu and Bluetooth unbonding. The only mutable state is density,
 * taken from system metrics at construction and replaced by each getDisplayMetrics call.
 */
package test.leike.util;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import test.midelor.util.ToastFactory;

/**
 * 通用工具：提示、输入字节数限制、数据库文本转换、对话框宽度、网络、剪贴板、蓝牙配对
 */
public class Util {
	/** 短信发送使用的编码，输入限制按此计算字节数 */
	private static final String CHARSET = "GBK";
	private static Util util = new Util();
	/**
	 * The system metrics are available before any Activity exists; getDisplayMetrics later
	 * overwrites this value with the Activity's density.
	 */
	private float density = Resources.getSystem().getDisplayMetrics().density;

	public static Util getInstance() {
		return util;
	}

	/** 长时间提示 */
	public void showL(Context context, String text) {
		ToastFactory.getToastL(context, text).show();
	}

	/** 短时间提示 */
	public void showS(Context context, String text) {
		ToastFactory.getToastS(context, text).show();
	}

	/** 输入变化时：超过max字节则截掉超出部分 */
	public void conInputLenByByteLen(EditText editText, CharSequence s, int max) {
		// Meant for onTextChanged. setText replaces the whole text and calls the watchers again,
		// but on that pass the text fits, so nothing more is cut.
		int end = byteLimitIndex(s, max);
		if (end < s.length()) {
			editText.setText(s.subSequence(0, end));
			editText.setSelection(end);
		}
	}

	/** 输入完成后：超过max字节则删掉超出部分 */
	public void conInputByteLen(EditText editText, Editable s, int max) {
		// Meant for afterTextChanged. Deleting from the Editable itself keeps the view's spans and
		// cursor.
		int end = byteLimitIndex(s, max);
		if (end < s.length()) {
			s.delete(end, s.length());
		}
	}

	/** 前多少个字符不超过max字节 */
	private int byteLimitIndex(CharSequence s, int max) {
		// Returns the count of leading chars whose GBK bytes fit in max. For "ab中" with max 3:
		// a→1, b→2, 中→4 > 3, so it returns 2. When everything fits, it returns s.length().
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			len += byteLen(String.valueOf(s.charAt(i)));
			if (len > max) {
				return i;
			}
		}
		return s.length();
	}

	private int byteLen(String s) {
		try {
			return s.getBytes(CHARSET).length;
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if GBK is unavailable, so counts may then
			// differ.
			return s.getBytes().length;
		}
	}

	/** 存入数据库前转换：& 与单引号换成实体 */
	public String escapeForDb(String str) {
		// & must be replaced first. Otherwise the & of a freshly made &#39; would become
		// &amp;#39;. Example: "a'&" becomes "a&#39;&amp;".
		return str.replace("&", "&amp;").replace("'", "&#39;");
	}

	/** 读出数据库后还原escapeForDb */
	public String unescapeFromDb(String str) {
		// The reverse order matters. "&amp;#39;", which is the escaped text "&#39;", must come
		// back as "&#39;" and not as "'".
		return str.replace("&#39;", "'").replace("&amp;", "&");
	}

	/** 有菜单键的设备上也显示溢出菜单按钮 */
	public void setOverflowShowingAlways(Context context) {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			// Sets the private static ViewConfiguration field through reflection so the menu key
			// counts as absent. Any failure is only printed.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 记录屏幕密度，供dp2pixel使用 */
	public DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Side effect: dp2pixel uses this density from now on.
		density = metrics.density;
		return metrics;
	}

	public float dp2pixel(int dp) {
		// Not rounded. For example, 10 dp at density 2.0 gives 20.0 px.
		return dp * density;
	}

	/** 对话框宽高按屏幕比例设置，比例为0时不改 */
	public void setDialogWidth(Dialog dialog, Context context, double widthRatio, double heightRatio) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// A ratio of 0 or below leaves that dimension as it was. A width ratio of 0.8 on a 1080 px
		// screen gives 864 px.
		if (widthRatio > 0) {
			params.width = (int) (metrics.widthPixels * widthRatio);
		}
		if (heightRatio > 0) {
			params.height = (int) (metrics.heightPixels * heightRatio);
		}
		dialog.getWindow().setAttributes(params);
	}

	/** 网络是否可用 */
	public boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager or no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 复制到剪贴板 */
	public void copyTextView(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** 解除蓝牙配对 */
	public boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		// Looks up the public removeBond method on btClass and invokes it on device. Any
		// reflection error is thrown to the caller, and the Boolean result is unboxed.
		Method removeBondMethod = btClass.getMethod("removeBond");
		return (Boolean) removeBondMethod.invoke(device);
	}
}
