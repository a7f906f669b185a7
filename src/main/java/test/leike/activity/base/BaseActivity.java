package test.leike.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import test.leike.MyApplication;
import test.leike.util.ActivityManagerUtils;
import test.leike.util.Sputil;

/**
 * 界面基类：上下文、资源、配置和标题栏；布局由子类设置
 */
public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected Activity mActivity;
	protected Resources mResources;
	protected Sputil sputil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		mResources = getResources();
		sputil = MyApplication.getInstance().getSputil();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 屏幕常亮，设置界面的复选框存于softWare_screen，界面回到前台时生效
		if (sputil.getValue("softWare_screen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** 标题栏，没有标题栏的主题返回null */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		return actionBar == null ? null : new ActionBar(actionBar);
	}

	/** 跳转界面，bundle可为null */
	protected void redirectToActivity(Context context, Class<?> target, Bundle bundle) {
		ActivityManagerUtils.getInstance().redirectToActivity(context, target, bundle);
	}
}
