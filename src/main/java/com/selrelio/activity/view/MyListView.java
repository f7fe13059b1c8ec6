/*
 * Pull-to-refresh ListView. A header row is added and hidden with a negative top padding equal to
 * its measured height, and dragging down while the list is at its top reveals it by shrinking that
 * padding. Touch handling moves the state from DONE to PULL to RELEASE. Releasing past the
 * threshold calls refresh(), which shows the whole header, sets REFRESHING and calls the
 * registered listener. The caller ends the cycle with refreshCompete(), which hides the header
 * again and stores the finish time in the "push_set" preferences for the next refresh to show.
 */
package com.selrelio.activity.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.home.v4_pad.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView 下拉刷新
 * 
 * */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private View headView;						// 添加头布局
	private TextView tvState;					// 下拉刷新状态描述
	private TextView tvRefreshTime;				// 显示最后刷新时间
	private ImageView ivArrow;					// 下拉箭头
	private ProgressBar progress;				// 进度条
	private SharedPreferences sp;				// 配置文件
	private String lastRefreshTime;				// 记录最后刷新时间
	private float downY;						// 手指按下时Y坐标值
	/**
	 * Measured once in the constructor; it is both the hidden offset and the unit of the drag
	 * threshold, which is three heights.
	 */
	private int headViewHeight;						// headView的高度
	private int currentState = DONE;				// 标识当前状态(初始状态)

	private boolean isRefreshable;					// 标识是否可刷新

	private final static int DONE = 1;			// 标识不执行刷新操作
	private int PULL = 2;						// 标识移出了一部分
	private int RELEASE = 3;					// 标识全部移出来
	private int REFRESHING = 4;					// 正在刷新
	
	public OnRefreshListener onrefreshListener;

	// 刷新回调
	public interface OnRefreshListener {
		public void refresh();
	}

	/**
	 * 设置监听器(添加刷新方法)
	 * */
	public void setOnRefreshListener(OnRefreshListener onrefreshListener) {
		// A null argument is ignored, so a listener that is already registered stays in place.
		if (onrefreshListener != null) {
			this.onrefreshListener = onrefreshListener;
		}
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadView(context);
		addHeaderView(headView);
		// Measuring with zero (unspecified) specs gives the header's natural height before any
		// layout pass has run.
		headView.measure(0, 0);// 测量头布局高度
		headViewHeight = headView.getMeasuredHeight();
		// A negative top padding equal to the height pushes the whole header above the list's top
		// edge.
		headView.setPadding(0, -1 * headViewHeight, 0, 0);// 使之隐藏

		setOnScrollListener(this);
		isRefreshable = true;
	}

	/**
	 * 实现滚动监听的方法--即向上滚动就不执行刷新了
	 * */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the header itself, so pulling is only handled while the list is scrolled
		// to its very top.
		if (firstVisibleItem == 0) {
			isRefreshable = true;
		} else {
			isRefreshable = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshable) {
			if (currentState == REFRESHING) {
				// While refreshing, gestures go straight to normal list handling, so no second
				// refresh can start.
				return super.onTouchEvent(ev); // 正在刷新时就不执行刷新方法
			} else {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downY = ev.getY();
					ivArrow.setBackgroundResource(R.drawable.arrow_down);
					break;
				case MotionEvent.ACTION_MOVE:
					float moveY = ev.getY();
					// Only a downward drag from rest starts a pull; an upward drag leaves DONE
					// unchanged and the list scrolls normally.
					if (moveY - downY > 0 && currentState == DONE)
						currentState = PULL; // 向下拉与向下移动不隐藏距离之间
					if (currentState != DONE) {
						// The header follows a third of the finger distance, rounded by adding
						// 0.5. With a height of 60, a 90-pixel drag gives 90/3 - 60 + 0.5 = -29.5,
						// cast to -29. At 180 pixels the padding reaches 0 and the header is fully
						// visible.
						headView.setPadding(0, 
								(int) (1.0 * (moveY - downY) / 3 - headViewHeight + 0.5), 0, 0);
						// The RELEASE threshold of three heights is the drag at which the padding
						// reaches 0. The state checks make each arrow flip animate once per
						// crossing, not on every move event.
						if ((moveY - downY) > headViewHeight * 3 && currentState != RELEASE) {
							Log.i("myListView", "Move 全部移出来");
							currentState = RELEASE; // 松开屏幕即可刷新
							ivArrow.startAnimation(getRotateAnimation(0, -180, 300));
							tvState.setText(getResources().getString(R.string.release_to_refresh));
						} else if ((moveY - downY) < headViewHeight * 3 && currentState != PULL) {
							Log.i("myListView", "Move 移出来一部分");
							currentState = PULL; // 下拉刷新
							ivArrow.startAnimation(getRotateAnimation(-180, 0, 300));
							tvState.setText(getResources().getString(R.string.pull_to_refresh));
						}
					}
					setPressed(false); // 屏蔽掉点击动作
					setFocusable(false); // 去掉焦点
					setFocusableInTouchMode(false); // 去掉焦点模式
					// Consuming the move event while pulling stops the list from scrolling under
					// the finger.
					if (currentState != DONE)
						return true;
					break;
					
				case MotionEvent.ACTION_UP:
					if (currentState == DONE)
						break;
					float upY = ev.getY();
					if (upY - downY > headViewHeight * 3)
						refresh();
					// A short pull snaps the header back to hidden and returns to DONE.
					if (upY - downY < headViewHeight * 3) {
						headView.setPadding(0, -1 * headViewHeight, 0, 0);
						ivArrow.setBackgroundResource(R.drawable.arrow_down);
						tvState.setText(getResources().getString(R.string.pull_to_refresh));
						currentState = DONE;
						break;
					}
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 显示正在刷新
	 * */
	public void refresh() {
		headView.setPadding(0, 0, 0, 0);
		// Clearing the arrow and rotating it back to 0 in 1 ms undoes the flip kept by fillAfter,
		// so only the progress bar shows.
		ivArrow.setBackgroundResource(0);
		ivArrow.startAnimation(getRotateAnimation(-180, 0, 1));
		progress.setVisibility(View.VISIBLE);
		tvState.setText(getResources().getString(R.string.refreshing));

		// The preferences object is kept in a field because refreshCompete writes through it, so
		// refreshCompete relies on refresh having run first.
		sp = getContext().getSharedPreferences("push_set", Context.MODE_PRIVATE);
		lastRefreshTime = sp.getString("lastRefreshTime", getResources().getString(R.string.never_refresh));
		tvRefreshTime.setText(getResources().getString(R.string.last_refresh_time) + ":" + lastRefreshTime);

		// Set before the listener is called, so touches during the refresh pass through unchanged.
		currentState = REFRESHING;
		onrefreshListener.refresh(); // 刷新
	}

	/**
	 * 刷新完成后一些属性、方法调用
	 * */
	public void refreshCompete() {
		// 重置布局
		progress.setVisibility(View.GONE);
		ivArrow.setVisibility(View.VISIBLE);
		ivArrow.setBackgroundResource(R.drawable.arrow_down);
		currentState = DONE;
		headView.setPadding(0, -1 * headViewHeight, 0, 0); // 隐藏headview
		tvState.setText(getResources().getString(R.string.pull_to_refresh));

		// 更新最后刷新时间
		SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.formate_style));
		String currentRefreshTime = format.format(new Date());
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("lastRefreshTime", currentRefreshTime);
		Log.i("保存当前更新时间", "currentRefreshTime = " + currentRefreshTime);
		tvRefreshTime.setText(getResources().getString(R.string.last_refresh_time) + ":" + currentRefreshTime);
		ed.commit(); // 提交保存
	}

	/**
	 * 初始化添加的头布局
	 * */
	private void initHeadView(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		ivArrow = (ImageView) headView.findViewById(R.id.iv_arrow);
		progress = (ProgressBar) headView.findViewById(R.id.progressBar);
		tvState = (TextView) headView.findViewById(R.id.tv_state);
		tvRefreshTime = (TextView) headView.findViewById(R.id.tv_updateTime);
	}

	/**
	 * 添加Arrow的旋转动画(以自身中心为旋转轴)
	 * */
	public Animation getRotateAnimation(float fromDegrees, float toDegrees, int duration) {
		Animation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		// fillAfter keeps the arrow at its final angle after the animation ends, which is why
		// flipping it back needs a reverse animation of its own.
		rotate.setFillAfter(true);
		return rotate;
	}

}
