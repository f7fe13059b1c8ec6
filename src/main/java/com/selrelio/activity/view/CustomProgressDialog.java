/*
 * A ProgressDialog whose message is set to the loading string when it is built.
 */
package com.selrelio.activity.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.smart.home.v4_pad.R;

/**
 * 等待对话框
 * 
 * */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
	}
}
