/*
 * Draws a ring from the RoundProgressBar attributes, with a progress arc running clockwise from
 * the top and an optional centred percentage. setProgress clamps the value to 0..max and requests
 * a redraw from any thread. onDraw reads the volatile field.
 */
package com.selrelio.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.smart.home.v4_pad.R;

/**
 * 圆环进度条(滤芯寿命 0-100)
 * 
 * */
public class RoundProgressBar extends View {

	private static final int STROKE = 0;
	private static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	private int roundColor;				// 圆环颜色
	private int roundProgressColor;		// 进度颜色
	private float roundWidth;			// 圆环宽度
	private int textColor;				// 百分比文字颜色
	private float textSize;				// 百分比文字大小
	private int max;					// 最大进度
	private boolean textIsDisplayable;	// 是否显示百分比
	private int style;					// 空心(STROKE)或实心(FILL)
	private volatile int progress;		// 当前进度

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		// The width and text size defaults are raw pixel values, used when the attribute is
		// absent.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	/**
	 * 设置进度, 可在子线程调用
	 * */
	public void setProgress(int progress) {
		// Clamped, so 150 with max 100 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Insetting by half the stroke keeps the ring inside the view: a 200-pixel view with width
		// 10 gives radius 95, with the stroke running from 90 to 100.
		float radius = Math.min(centerX, centerY) - roundWidth / 2;

		// 底环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centerX, centerY, radius, paint);

		// 进度
		paint.setColor(roundProgressColor);
		oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// Start angle -90 is twelve o'clock; progress 25 of 100 sweeps 90 degrees, to three
		// o'clock.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL);
			// useCenter true fills a pie slice; the stroke branch keeps the STROKE style set for
			// the base ring.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		// 百分比
		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// Truncated, not rounded: progress 2 of 3 shows 66%.
			String text = (int) (100f * progress / max) + "%";
			// Ascent is negative, so subtracting half of descent plus ascent shifts the baseline
			// until the text is vertically centred.
			canvas.drawText(text, centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
