package test.leike;

import android.app.Application;

import test.leike.timer.SendTime;
import test.leike.util.Sputil;

/**
 * 应用入口，保存唯一的Sputil
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	/** SOS开关 */
	public static boolean onOffSOS;
	/** 发送倒计时 */
	public static SendTime sendTime;
	/** 正式版：短信长度上限不同 */
	public static boolean isOfficial;
	private Sputil sputil;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sputil = new Sputil(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public Sputil getSputil() {
		return sputil;
	}
}
