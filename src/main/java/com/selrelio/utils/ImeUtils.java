/*
 * Hides the soft keyboard using the window token of the focused view, so when no view has focus
 * there is no token and nothing is done.
 */
package com.selrelio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ImeUtils {

	/**
	 * 隐藏软键盘；没有焦点时不做处理
	 */
	public static void hideIME(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
