/*
 * Touch events feed hitPoint and addPoint, which build the ordered list of selected points. onDraw
 * draws that list, and ACTION_UP turns it into the password or an error. The grid geometry from
 * onSizeChanged is shared by hit testing and drawing. An error keeps the pattern on screen in red
 * until clearRunnable runs or a new touch starts.
 */
package com.selrelio.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码
 * 
 * 点按顺序编号 0-8(从左到右、从上到下), 密码为所连点编号组成的字符串, 同一图案每次得到同一字符串.
 * */
public class LocusPasswordView extends View {

	private static final int MIN_POINTS = 4;			// 最少连接点数
	private static final int CLEAR_DELAY = 1000;		// 错误图案显示时长(ms)

	private float[] pointX = new float[9];				// 各点圆心
	private float[] pointY = new float[9];
	/**
	 * A quarter of a cell, so the touch areas leave gaps between the points.
	 */
	private float radius;								// 点半径(也是触摸判定半径)

	private List<Integer> selected = new ArrayList<Integer>();	// 已连接的点
	private float moveX, moveY;						// 手指当前位置
	private boolean isDrawing;						// 正在绘制
	private boolean isError;						// 图案显示为错误

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Handler handler = new Handler();
	private OnCompleteListener onCompleteListener;

	public interface OnCompleteListener {
		public void onComplete(String password);

		public void onError(String error);
	}

	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * 将当前图案显示为错误, 稍后自动清除
	 * */
	public void markError() {
		isError = true;
		isDrawing = false;
		invalidate();
		// Removing before posting keeps a single pending clear, so repeated errors restart the
		// delay instead of stacking.
		handler.removeCallbacks(clearRunnable);
		handler.postDelayed(clearRunnable, CLEAR_DELAY);
	}

	/**
	 * 清空图案
	 * */
	public void clearPassword() {
		handler.removeCallbacks(clearRunnable);
		selected.clear();
		isError = false;
		isDrawing = false;
		invalidate();
	}

	// 网格: 取宽高中较小者为边长居中, 分为3x3格
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float cell = Math.min(w, h) / 3f;
		// Centres the square; for a 600 by 900 view, cell is 200, left is 0 and top is 150, so
		// point 4 sits at (300, 450) with radius 50.
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			pointX[i] = left + cell * (i % 3) + cell / 2;
			pointY[i] = top + cell * (i / 3) + cell / 2;
		}
		radius = cell / 4;
	}

	private int hitPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - pointX[i];
			float dy = y - pointY[i];
			// Compares squared distances, which avoids a square root; the first point within the
			// radius wins.
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	private void addPoint(int index) {
		// Points already in the pattern are skipped, so each digit appears at most once and index
		// never equals the last point.
		if (index < 0 || selected.contains(index)) {
			return;
		}
		if (!selected.isEmpty()) {
			// 跨过的中间点一并连上(如 0 到 2 经过 1)
			int last = selected.get(selected.size() - 1);
			// Even row and column sums mean the midpoint lies on a grid point: 0 to 8 adds middle
			// 4 and 0 to 2 adds 1, while 0 to 1 has an odd column sum and adds nothing.
			if ((last / 3 + index / 3) % 2 == 0 && (last % 3 + index % 3) % 2 == 0) {
				int middle = (last / 3 + index / 3) / 2 * 3 + (last % 3 + index % 3) / 2;
				if (!selected.contains(middle)) {
					selected.add(middle);
				}
			}
		}
		selected.add(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch drops any previous or error pattern at once.
			clearPassword();
			isDrawing = true;
			addPoint(hitPoint(moveX, moveY));
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDrawing) {
				addPoint(hitPoint(moveX, moveY));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isDrawing) {
				break;
			}
			isDrawing = false;
			// A touch that hit no point ends without any callback.
			if (selected.isEmpty()) {
				break;
			}
			// Skipped-over middle points count toward the minimum.
			if (selected.size() < MIN_POINTS) {
				markError();
				onCompleteListener.onError(getContext().getString(R.string.setting_pattern_error));
			} else {
				StringBuilder password = new StringBuilder();
				for (int index : selected) {
					password.append(index);
				}
				onCompleteListener.onComplete(password.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = isError ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
		// 连线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 5);
		paint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(pointX[selected.get(i - 1)], pointY[selected.get(i - 1)],
					pointX[selected.get(i)], pointY[selected.get(i)], paint);
		}
		// While drawing, a line follows the finger from the last point.
		if (isDrawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(pointX[last], pointY[last], moveX, moveY, paint);
		}
		// 九个点
		for (int i = 0; i < 9; i++) {
			boolean isSelected = selected.contains(i);
			// The style is reset on each pass because the filled centre dot switched it to FILL.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(isSelected ? color : Color.GRAY);
			canvas.drawCircle(pointX[i], pointY[i], radius, paint);
			if (isSelected) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(pointX[i], pointY[i], radius / 3, paint);
			}
		}
	}
}
