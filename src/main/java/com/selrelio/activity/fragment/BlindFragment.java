/*
 * Controls one window blind, the DeviceBean taken from MainActivity when the view is created. The
 * device state runs 0–255 and is shown as a percentage on a label and a SeekBar. Dragging the bar
 * sends the matching 0–255 value, while the open, stop and close buttons send 255, 240 and 0 on
 * touch down. Status broadcasts arrive as strings through EventCenter and go to a Handler; those
 * naming this device update the stored state and the display. The listener is added in
 * onCreateView and removed in onDetach.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.DeviceBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

public class BlindFragment extends Fragment implements View.OnTouchListener {

	private MainActivity activity;
	/**
	 * Its state is rewritten by slider moves and by incoming broadcasts, always in 0–255 units.
	 */
	private DeviceBean currentDeviceBean;// 当前窗帘的信息

	// 状态显示百分比
	private TextView tvProgress;
	// 开关背景
	private LinearLayout switchBg;
	// 开关 关闭
	private RelativeLayout rlSwitchClose;
	// 开关 停止
	private RelativeLayout rlSwitchStop;
	// 开关 打开
	private RelativeLayout rlSwitchOpen;
	// SeekBar
	private SeekBar seekBar;

	// 进度条
	private int pro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_blind, container, false);
		activity = (MainActivity) getActivity();
		currentDeviceBean = activity.getDeviceBean();
		// Registered with this fragment as source, the same key onDetach passes to removeSource.
		addEvents();
		initView(view);
		// setData runs before setListener, so its initial setProgress call does not reach
		// onProgressChanged and does not rewrite the state.
		setData();
		setListener();
		return view;
	}

	private void addEvents() {
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventCenter.removeSource(this);
		Log.e("zzz", "BlindFragment onDetach().");
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getGroupTitle() + " --> "
				+ currentDeviceBean.getDeviceName());
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});
		tvProgress = (TextView) v.findViewById(R.id.tv_blind_progress_percent);
		switchBg = (LinearLayout) v.findViewById(R.id.ll_blind_center_bg);
		// 设置开关大小
		setCommandLayoutParams();
		rlSwitchClose = (RelativeLayout) v
				.findViewById(R.id.rl_blind_switch_close);
		rlSwitchClose.setOnTouchListener(this);
		rlSwitchStop = (RelativeLayout) v
				.findViewById(R.id.rl_blind_switch_stop);
		rlSwitchStop.setOnTouchListener(this);
		rlSwitchOpen = (RelativeLayout) v
				.findViewById(R.id.rl_blind_switch_open);
		rlSwitchOpen.setOnTouchListener(this);
		seekBar = (SeekBar) v.findViewById(R.id.sb_self_seek_bar);
		setSeekBarDrawable();// 设置SeekBar大小样式
	}

	private void setData() {
		// Converts 0–255 to a rounded percent: a state of 128 gives 128 × 100 / 255 + 0.5 = 50.7,
		// cast to 50.
		pro = (int) (currentDeviceBean.getState() * 100.0 / 255 + 0.5);
		tvProgress.setText(String.valueOf(pro) + "%");
		seekBar.setProgress(pro);

	}

	// 设置监听器
	private void setListener() {
		// Asks the bar's parent not to intercept touch events, so the parent does not take over a
		// thumb drag.
		seekBar.getParent().requestDisallowInterceptTouchEvent(true);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 按当前滑动的位置发送状态，240 为停止命令，改用 241
				if ((int) (pro * 255.0 / 100 + 0.5) == 240) {
					// Only 94% rounds to 240: 94 × 2.55 + 0.5 = 240.2, cast to 240, while 93%
					// gives 237 and 95% gives 242.
					activity.updateDevice(currentDeviceBean.getAreaID(),
							currentDeviceBean.getDeviceTypeID(),
							currentDeviceBean.getDeviceID(), 241);
				} else {
					activity.updateDevice(currentDeviceBean.getAreaID(),
							currentDeviceBean.getDeviceTypeID(),
							currentDeviceBean.getDeviceID(),
							(int) (pro * 255.0 / 100 + 0.5));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Also fires, with fromUser false, when a broadcast's setProgress changes the
				// value, so the state is then rewritten from the rounded percentage.
				pro = progress;
				tvProgress.setText(String.valueOf(progress) + "%");
				currentDeviceBean.setState((int) (pro * 255.0 / 100 + 0.5));
			}
		});
	}

	/**
	 * Built with the Looper of the thread that creates the fragment, so view updates run there
	 * whichever thread delivers the broadcast.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Expects five '*'-separated fields with BROADCAST in the fourth and
				// "deviceId:state;#" in the fifth; "a*b*c*BROADCAST*12:128;#" sets device 12 to
				// state 128.
				String[] arrContent = msg.obj.toString().split("\\*");
				try {
					if (arrContent.length == 5
							&& arrContent[3].equals("BROADCAST")) {
						String[] arrState = arrContent[4].replace(";#", "")
								.split(":");
						if (arrState.length == 2 && arrState[0].length() > 0) {
							int deviceId = Integer.parseInt(arrState[0]);
							int state = Integer.parseInt(arrState[1]);
							if (deviceId == currentDeviceBean.getDeviceID()) {
								currentDeviceBean.setState(state);
								pro = (int) (currentDeviceBean.getState() * 100.0 / 255 + 0.5);
								// A 240 state is stored but not shown, so the label and bar stay
								// at their last position.
								if (state != 240) {
									tvProgress.setText(String.valueOf(pro)
											+ "%");
									seekBar.setProgress(pro);
								}
							}
						}
					}
				} catch (Exception e) {
					// Parse failures such as non-numeric fields are printed and the message is
					// dropped.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private IMessageEvent messageEvent = new IMessageEvent() {

		@Override
		public void onReceiveMessage(String string) {
			Log.d("zzz", string);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = string;
			handler.sendMessage(msg);
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Commands go out once on ACTION_DOWN; ACTION_UP or ACTION_CANCEL only restores the
		// neutral background.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.rl_blind_switch_open:
				switchBg.setBackgroundResource(R.drawable.btn_blind_pre_1);
				activity.updateDevice(currentDeviceBean.getAreaID(),
						currentDeviceBean.getDeviceTypeID(),
						currentDeviceBean.getDeviceID(), 255);
				break;
			case R.id.rl_blind_switch_stop:
				switchBg.setBackgroundResource(R.drawable.btn_blind_pre_3);
				activity.updateDevice(currentDeviceBean.getAreaID(),
						currentDeviceBean.getDeviceTypeID(),
						currentDeviceBean.getDeviceID(), 240);
				break;
			case R.id.rl_blind_switch_close:
				switchBg.setBackgroundResource(R.drawable.btn_blind_pre_2);
				activity.updateDevice(currentDeviceBean.getAreaID(),
						currentDeviceBean.getDeviceTypeID(),
						currentDeviceBean.getDeviceID(), 0);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			switchBg.setBackgroundResource(R.drawable.btn_blind_switch_bg);
			break;
		}
		// Returning true consumes the whole gesture, which keeps the later UP or CANCEL events
		// coming to this listener.
		return true;
	}

	// 设置开关按钮大小
	private void setCommandLayoutParams() {
		// The switch strip is half the fragment width and one fifth of that tall; a 1000-wide
		// fragment gives 500 × 100.
		int layoutWidth = Constants.mainFragmentWidth / 2;
		int layoutHeight = layoutWidth / 5;
		ViewGroup.LayoutParams lp = switchBg.getLayoutParams();
		lp.width = layoutWidth;
		lp.height = layoutHeight;
		switchBg.setLayoutParams(lp);
	}

	// 设置SeekBar大小样式
	private void setSeekBarDrawable() {
		// The bar spans 70% of the fragment width and is 1/36 of its height tall; a 720-high
		// fragment gives 20, and the thumb is scaled to 46 × 76.
		int progressWidth = (int) (Constants.mainFragmentWidth * 7.0 / 10);
		int progressHeight = Constants.mainFragmentHeight / 36;

		ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
		lp.width = progressWidth;
		seekBar.setLayoutParams(lp);
		// 设置progress
		Bitmap bmProgress = BitmapFactory.decodeResource(getResources(),
				R.drawable.blind_progress_bg);
		bmProgress = BitmapUtil.loadBitmap(bmProgress, progressWidth,
				progressHeight);
		BitmapDrawable progressDrawable = new BitmapDrawable(getResources(),
				bmProgress);
		seekBar.setProgressDrawable(progressDrawable);
		// 设置thumb
		Bitmap bmThumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.blind_thumb);
		bmThumb = BitmapUtil.loadBitmap(bmThumb,
				(int) (progressHeight * 2.3), (int) (progressHeight * 3.8));
		BitmapDrawable thumbDrawable = new BitmapDrawable(getResources(),
				bmThumb);
		seekBar.setThumb(thumbDrawable);

	}
}
