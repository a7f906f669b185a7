/*
 * Holds one Toast and its Context in static fields. A call with the same Context object, compared
 * by reference, updates the text and duration of that Toast. Any other Context creates a new Toast
 * and takes its place. The Toast is returned for the caller to show, and cancelToast cancels
 * whichever one is current.
 */
package test.midelor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast工厂，一个上下文只产生一个对象而已， 切换上下文后才会再次产生新对象，常用于界面切换对应的Toast替换。
 *
 *	Context activity = this;<br>
 *	Toast toast = ToastFactory.getToastS(activity, "提示内容");<br>
 *	toast.show();
 */
public class ToastFactory {

/**	当前的上下文对象，使用不同的上下文则生成不同的toast对象*/
private static Context context = null;

/**	提示的原始对象*/
private static Toast toast = null;

/**
 * 获取短暂的提示对象，相应时间必定为短暂的，并设置需要提示显示的字符串，长时间提示请使用getToastL();
  * 根据上下文和传入的字符创建后
 */
public static Toast getToastS(Context context, String text){
	if (ToastFactory.context == context){
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
	} else {
		ToastFactory.context = context;
		toast = Toast.makeText(context, text,Toast.LENGTH_SHORT); 
	}
	return toast;
}
/**
 * 获得长时间显示的提示对象，并设置需要提示显示的字符串，短暂提示请使用getToastS();
 * 根据上下文和传入的字符创建后
 */
public static Toast getToastL(Context context, String text){
	if (ToastFactory.context == context){
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_LONG);
	} else {
		ToastFactory.context = context;
		toast = Toast.makeText(context, text, Toast.LENGTH_LONG); 
	}
	return toast;
}

/**
 * toast取消显示
 */
public static void cancelToast(){
	if (toast != null){
		toast.cancel();
	}
}
}
