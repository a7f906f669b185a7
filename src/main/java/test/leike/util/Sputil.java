/*
 * Wraps the private SharedPreferences file named Constant.PRE_NAME. It offers String, int and
 * boolean setters and getters, and each setter commits at once.
 */
package test.leike.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class Sputil {
	private SharedPreferences sp;

	public Sputil(Context context) {
		sp = context.getSharedPreferences(Constant.PRE_NAME, Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// commit() writes synchronously on the calling thread before returning.
		sp.edit().putString(key, value).commit();
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/** 没有该key时返回defValue本身 */
	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getValue(String key, int defValue) {
		// A key stored under a different type makes SharedPreferences throw ClassCastException
		// rather than return defValue.
		return sp.getInt(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
