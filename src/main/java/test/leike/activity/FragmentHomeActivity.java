/*
 * Hosts the home screen's fragments and imports contacts from a tab-separated text file. The base
 * activity passes a fragment key to getFragment, setMenuOnNew and setMenuOnClick, and each
 * compares it with resource strings to pick the fragment, inflate its menu and route item clicks.
 * A picked file comes back through onActivityResult, is resolved to a path and checked on its
 * first line. It is then handed to ImportTask, which shows the shared progress dialog, saves the
 * lines on a background thread and reports the counts in a toast.
 */
package test.leike.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

import test.leike.activity.base.BDMsg;
import test.leike.activity.base.BaseHomeActivity;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.LoactionDialog;
import test.leike.entity.BDCardBean;
import test.leike.fragment.AboutFragment;
import test.leike.fragment.BdContactsFragment;
import test.leike.fragment.BdFragmentDistancetype;
import test.leike.fragment.BdFragmentSetting;
import test.leike.fragment.BdNavigationEarthFragment;
import test.leike.fragment.BdNoteMainFragment;
import test.leike.fragment.BdfragmentAddCommon;
import test.leike.fragment.BluetoothConnectFragment;
import test.leike.fragment.base.BaseFragment;
import test.leike.interfac.BackHandledInterface;

/**
 * 碎片容器界面
 */
public class FragmentHomeActivity extends BaseHomeActivity implements
		BackHandledInterface {
	public static int notificationId;
	/**
	 * Created on the first showDialog and reused for later imports; dismissDialog does nothing
	 * before that.
	 */
	private ProgressDialog progressDialog;

	/**
	 * The item id menu_bluetooth_clean means a Bluetooth clean in the Bluetooth fragment but a
	 * marker notification in the map fragments, so the key is checked before the id. Keys with no
	 * branch ignore every click except home.
	 */
	@Override
	protected void setMenuOnClick(MenuItem item, String key_fragment) {
		if (item.getItemId() == android.R.id.home) {
			redirectToActivity(mContext, MainActivity.class, null);
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_menu_bluetooth))) {
			if (item.getItemId() == R.id.menu_bluetooth_clean) {
				BDMsg.getInstance(mContext).notifyBlueClean(2);
			}
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_ranger_map))) {
			if (item.getItemId() == R.id.menu_bluetooth_clean) {
				BDMsg.getInstance(mContext).notifyMarker();
			}
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_menu_contants))) {
			if (item.getItemId() == R.id.menu_contant_add) {
				new LoactionDialog(mActivity)
						.contant_add_dialog(
								0,
								LoactionDialog.Flag.SHOW,
								mActivity.getResources().getString(
										R.string.dialog_add_contant),
								getResources().getString(R.string.confirm),
								getResources().getString(R.string.cancel));
			}

		} else if (key_fragment.equals(mResources
				.getString(R.string.fragment_note_useful_expressions))) {
			if (item.getItemId() == R.id.menu_commant) {
				BDMsg.getInstance(mContext).notifyCommonInterfaceChange(0);
			}
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_ranger_map_area))) {
			if (item.getItemId() == R.id.menu_bluetooth_clean) {
				BDMsg.getInstance(mContext).notifyMarker();
			}
			// The map area menu's count item has no action here.
			if (item.getItemId() == R.id.map_count_area) {
			}
		}
	}

	/**
	 * Each key inflates at most one menu resource, and unlisted keys get no extra items. The
	 * Bluetooth and ranger map keys share bluetooth_menu_clean, which is why setMenuOnClick tests
	 * that id for both.
	 */
	@Override
	protected void setMenuOnNew(Menu menu, String key_fragment) {
		if (key_fragment
				.equals(mResources.getString(R.string.title_menu_bluetooth))) {
			getMenuInflater().inflate(R.menu.bluetooth_menu_clean, menu);
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_menu_contants))) {
			getMenuInflater().inflate(R.menu.contant_menu_add, menu);
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_ranger_map))) {
			getMenuInflater().inflate(R.menu.bluetooth_menu_clean, menu);
		} else if (key_fragment.equals(mResources
				.getString(R.string.fragment_note_useful_expressions))) {
			getMenuInflater().inflate(R.menu.comment_add, menu);
		}else if (key_fragment.equals(mResources
				.getString(R.string.title_ranger_map_area))) {
			getMenuInflater().inflate(R.menu.map_count_map, menu);
		}
	}

	@Override
	protected void getData() {

	}

	/**
	 * Returns null for any key not matched here, after only logging it. The earth navigation
	 * fragment comes from getInstance rather than newInstance.
	 */
	@Override
	protected BaseFragment getFragment(String key_fragment) {

		BaseFragment fragment = null;
		if (key_fragment.equals(mResources
				.getString(R.string.title_menu_bluetooth))) {
			fragment = BluetoothConnectFragment.newInstance();
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_menu_contants))) {
			fragment = BdContactsFragment.newInstance();
		} else if (key_fragment.equals(mResources
				.getString(R.string.title_menu_note_message))) {
			fragment = BdNoteMainFragment.newInstance();
		} else if (key_fragment.equals(mResources.getString(R.string.title_menu_about))) {
			fragment = AboutFragment.newInstance();
		} else if (key_fragment.equals(mResources.getString(R.string.title_menu_setting))) {
			fragment = BdFragmentSetting.newInstance();
		} else if (key_fragment.equals(mResources.getString(R.string.fragment_note_useful_expressions))) {
			fragment = BdfragmentAddCommon.newInstance();
		} else if (key_fragment.equals(mResources.getString(R.string.nagitive_fragment_earch))) {
			fragment = BdNavigationEarthFragment.getInstance();

		} else if (key_fragment.equals(mResources.getString(R.string.title_diatance_type))) {
			fragment = BdFragmentDistancetype.newInstance();
		} else {
			Log.i("TAG", "ddd");
		}

		return fragment;
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is taken as a file pick. A path that can't be resolved or doesn't end in
		// .txt gets one toast, and a .txt file failing readIsContactsFile gets another. Only a
		// passing file starts an import.
		if (resultCode == RESULT_OK) {

			Uri uri = data.getData();

			String filePath = getRealFilePath(this, uri);
			if (filePath != null && filePath.endsWith(".txt")) {
				if (readIsContactsFile(filePath)) {
					new ImportTask().execute(filePath);
				} else {
					Toast.makeText(this, "请选择正确的联系人文件", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "请选择txt文件", Toast.LENGTH_LONG).show();
				return;
			}
		}
	}

	// 判断是否为有效联系人文件
	private boolean readIsContactsFile(String filePath) {
		// Only the first line is checked. It must split on tabs into at least three fields, with
		// field 1 eleven characters and field 2 six characters after trimming, e.g. name,
		// 12345678901, 123456. An empty file or a short line throws inside the try, so any failure
		// yields false.
		boolean flag = false;
		try {
			// 数组大小为由%tab值来定
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), "GB2312"));

			String strLine;
			String[] strLines;
			// 读取第一行
			strLine = br.readLine();
			br.close();
			strLines = strLine.split("\t");
			if (strLines[2].trim().length() == 6
					&& strLines[1].trim().length() == 11) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			flag = false;

		}
		return flag;
	}

	// 读取每一行文本数据并保存
	private int[] readFileOnLineAndSaveContacts(String filePath) {
		// Index 0 counts lines skipped because the contact already exists, and index 1 counts
		// inserted rows. A line whose insert returns 0 or less is counted in neither.
		int[] resultCounts = new int[] { 0, 0 };
		try {
			BDCardBean bdCard = new BDCardBean();

			// 数组大小为由%tab值来定
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), "GB2312"));

			String strLine;
			String[] strLines;
			// A line with fewer than three fields is skipped. Any exception ends the loop, so lines
			// after a bad one are skipped while the counts so far are still returned.
			while ((strLine = br.readLine()) != null) {
				strLines = strLine.split("\t");
				if (strLines.length < 3)
					continue;
				// The six-digit card field gets a leading zero, so 123456 is stored as 0123456.
				// Field 1 becomes the call phone and the last value is empty.
				bdCard = new BDCardBean(EncodingUtils.getString(strLines[0]
						.trim().getBytes(), "UTF-8"), "0" + strLines[2].trim(),
						strLines[1].trim(), "");

				// A contact counts as existing if either its card number or its call phone is
				// already stored. It is inserted only when both lookups return 0.
				if (DatabaseUtil.getInstance(getApplicationContext())
						.selectCard(bdCard.getUser_bd_phone(), 0, 0) > 0 ||
						DatabaseUtil.getInstance(getApplicationContext())
								.selectPhoneNum(bdCard.getUser_call_phone() , 0) > 0) {
					resultCounts[0]++;
				} else {
					if (DatabaseUtil.getInstance(getApplicationContext())
							.insertCardMessage(bdCard) > 0) {
						resultCounts[1]++;
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCounts;
	}

	/**
	 * The style and message are set on every call, so the reused dialog always looks the same. The
	 * user can't cancel it; only dismissDialog closes it.
	 */
	public void showDialog() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("联系人导入请等待。。。");
		progressDialog.show();
	}

	public void dismissDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * A null scheme or a file scheme uses the Uri path directly, and a content scheme reads the
	 * DATA column of the first row. Any other scheme, a null Uri, an empty cursor or a missing
	 * column gives null.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog is
	 * shown before reading starts and closed only after every line is processed.
	 */
	final class ImportTask extends AsyncTask<String, Integer, String> {

		private int[] resultCounts;// [0] 已存在数量, [1] 导入数量

		@Override
		protected String doInBackground(String... params) {
			// The counts are kept in a field because the String result carries nothing;
			// onPostExecute reads them once this returns.
			resultCounts = readFileOnLineAndSaveContacts(params[0]);
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dismissDialog();
			String message = "";
			// With no existing contacts the toast gives only the imported count. Otherwise it also
			// says how many were already present and left out.
			if (resultCounts[0] == 0) {
				message = "导入联系人完成,共导入" + resultCounts[1] + "个联系人";
			} else {
				message = "导入联系人完成,共导入" + resultCounts[1] + "个联系人,已存在联系人"
						+ resultCounts[0] + "个,未执行导入！";
			}
			Toast.makeText(FragmentHomeActivity.this, message, Toast.LENGTH_LONG)
					.show();
		}
	}

}
