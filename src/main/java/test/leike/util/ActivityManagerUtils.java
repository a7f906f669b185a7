/*
 * Singleton helper that starts an Activity of a given class from any Context, optionally carrying
 * a Bundle of extras.
 */
package test.leike.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ActivityManagerUtils {
	private static ActivityManagerUtils instance = new ActivityManagerUtils();

	public static ActivityManagerUtils getInstance() {
		return instance;
	}

	/** 从context跳转到target界面，bundle可为null */
	public void redirectToActivity(Context context, Class<?> target, Bundle bundle) {
		Intent intent = new Intent(context, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an Activity from a non-Activity Context such as an Application or Service
		// requires FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
