/*
 * Opens a screen that only inflates the activity_pattern layout on top of BaseActivity, with no
 * logic of its own.
 */
package com.selrelio.activity;

import android.os.Bundle;

import com.selrelio.app.BaseActivity;
import com.smart.home.v4_pad.R;

public class PatternSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);
	}
	
}
