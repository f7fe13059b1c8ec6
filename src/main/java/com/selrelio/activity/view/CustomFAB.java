/*
 * Gives an ImageView a circular background that changes colour while pressed, with both colours
 * read from the FAB attributes.
 */
package com.selrelio.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.smart.home.v4_pad.R;

/**
 * 悬浮语音按钮: 圆形背景, 按下时换色
 * 
 * */
public class CustomFAB extends ImageView {

	public CustomFAB(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FAB);
		// Used when the attribute is absent from the layout; the pressed default is a darker
		// shade.
		int color = a.getColor(R.styleable.FAB_bg_color, Color.rgb(0x21, 0x96, 0xF3));
		int colorPressed = a.getColor(R.styleable.FAB_bg_color_pressed, Color.rgb(0x19, 0x76, 0xD2));
		a.recycle();

		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, createCircle(colorPressed));
		// A StateListDrawable uses the first entry that matches, and the empty state set matches
		// any state, so this entry must come after the pressed one.
		background.addState(new int[] {}, createCircle(color));
		setBackground(background);
		// 可点击才能收到按下后的整组触摸事件(主页的 onTouch 对按下返回 false)
		setClickable(true);
	}

	private GradientDrawable createCircle(int color) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);
		return circle;
	}
}
