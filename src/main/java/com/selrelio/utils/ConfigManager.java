/*
 * Stores the gesture-lock switch and the pattern password in the private preferences file config;
 * the defaults are false and "" when nothing has been saved.
 */
package com.selrelio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码的设置，保存在SharedPreferences中。每次getInstance都读同一份保存的数据。
 */
public class ConfigManager {

	private static final String PREF_NAME = "config";
	private static final String KEY_GESTURE_STATE = "gesture_state";
	private static final String KEY_PATTERN_PASSWORD = "pattern_password";

	private SharedPreferences sp;

	private ConfigManager(Context context) {
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static ConfigManager getInstance(Context context) {
		return new ConfigManager(context);
	}

	public boolean getGestureState() {
		return sp.getBoolean(KEY_GESTURE_STATE, false);
	}

	public void setGestureState(boolean state) {
		// commit writes to disk before it returns.
		sp.edit().putBoolean(KEY_GESTURE_STATE, state).commit();
	}

	/**
	 * 图形密码的MD5值，""表示没有设置
	 */
	public String getPatternPassword() {
		return sp.getString(KEY_PATTERN_PASSWORD, "");
	}

	public void setPatternPassword(String password) {
		// The value is stored exactly as given; nothing here hashes it, so callers must pass the
		// hash themselves.
		sp.edit().putString(KEY_PATTERN_PASSWORD, password).commit();
	}
}
