/*
 * Passes each of the three standard view constructors straight to DrawerLayout, so the layout can
 * be created from code or inflated from XML, with or without a default style.
 */
package com.selrelio.activity.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * 房间页的侧滑菜单(抽屉保持可滑动)
 * 
 * */
public class CustomDrawerLayout extends DrawerLayout {

	public CustomDrawerLayout(Context context) {
		super(context);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
