/*
 * Controls one dimmable light from the device held by MainActivity. The device state runs from 0
 * to 255 and is shown as a percentage from 0 to 100 on a seek bar and a coloured label. The level
 * can be changed by dragging, by three preset buttons, or by holding the plus or minus images.
 * Holding starts a worker thread that posts one-step messages to a Handler every 50 ms while a
 * volatile flag is set. Each committed level is converted back to 0 to 255 and sent through
 * activity.updateDevice.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.model.DeviceBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

/**
 * 灯光
 */
public class LightFragment extends Fragment implements View.OnTouchListener{
	/**
	 * Colour endpoints for the label: 0% gives rgb(159,159,159) and 100% gives rgb(0,255,0), since
	 * VALUE_G is 96 and 96 + 159 = 255.
	 */
	private static final int VALUE_R = 159;
	private static final int VALUE_G = 256 - 160;
	
	private SeekBar seekBar;
	private TextView tvProgress;
	private Button btnClose;
	private Button btnMid;
	private Button btnOpen;
	private ImageView ivAdd;
	private ImageView ivSub;
	private MainActivity activity;
	private DeviceBean currentDeviceBean;
	/**
	 * Volatile because touch events write the flag on the UI thread while the worker loops read it
	 * on their own threads.
	 */
	private volatile boolean isLongTouch = false;
	/**
	 * Current percentage shared by the seek bar, the buttons and the hold handler. It is the value
	 * converted and sent to the device.
	 */
	private int progressCount;
	private int deviceState;
	private int areaId;
	private int deviceTypeId;
	private int deviceId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_light, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		activity = (MainActivity) getActivity();
		currentDeviceBean = activity.getDeviceBean();
		areaId = currentDeviceBean.getAreaID();
		deviceTypeId = currentDeviceBean.getDeviceTypeID();
		deviceId = currentDeviceBean.getDeviceID();
		// Converts 0 to 255 into a rounded percentage. For example 128 * 100 / 255 = 50.2, plus
		// 0.5 gives 50.7, which truncates to 50; 255 maps to exactly 100.
		deviceState = (int) (currentDeviceBean.getState() * 100 / 255.0F + 0.5F);
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getGroupTitle() + " --> " + currentDeviceBean.getDeviceName());
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});
		tvProgress = (TextView) v.findViewById(R.id.tv_light_state);
		tvProgress.setText(deviceState + "%");
		seekBar = (SeekBar) v.findViewById(R.id.sb_light_seek_bar);
		setSeekBarDrawable();
		setSeekBarListener();
		// This runs after the listener is attached, so for a non-zero state onProgressChanged
		// fires and sets progressCount, the text colour and the bean. With a state of 0 the
		// progress does not change, no callback runs, and the label keeps its layout colour.
		seekBar.setProgress(deviceState);
		btnClose = (Button) v.findViewById(R.id.bt_light_close);
		btnClose.setOnClickListener(listener);
		btnMid = (Button) v.findViewById(R.id.bt_light_mid);
		btnMid.setOnClickListener(listener);
		btnOpen = (Button) v.findViewById(R.id.bt_light_open);
		btnOpen.setOnClickListener(listener);
		ivAdd = (ImageView) v.findViewById(R.id.iv_light_add);
		ivAdd.setOnTouchListener(this);
		ivSub = (ImageView) v.findViewById(R.id.iv_light_sub);
		ivSub.setOnTouchListener(this);
	}

	private void setSeekBarListener() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Dragging only sends the level on release. The percentage is scaled back with
				// rounding, for example 50 * 255 / 100 = 127.5, plus 0.5 gives 128.
				activity.updateDevice(areaId, deviceTypeId, deviceId, (int) (progressCount * 255 / 100.0 + 0.5));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				progressCount = progress;
				tvProgress.setText(progress + "%");
				// The bean tracks every change, including programmatic ones from buttons and
				// holds, while the device command is only sent at commit points.
				currentDeviceBean.setState((int) (progress * 255 / 100.0 + 0.5));
				setTextLight(progress);
			}
		});
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_light_close:
				changeDevice(0);
				break;
			case R.id.bt_light_mid:
				changeDevice(50);
				break;
			case R.id.bt_light_open:
				changeDevice(100);
				break;
			}
		}
	};
	
	/**
	 * setProgress triggers onProgressChanged when the value differs, which also updates the bean
	 * and the colour. The device command is sent even if the level did not change.
	 */
	private void changeDevice(int progress) {
		progressCount = progress;
		tvProgress.setText(progress + "%");
		seekBar.setProgress(progress);
		activity.updateDevice(areaId, deviceTypeId, deviceId, (int) (progressCount * 255 / 100.0 + 0.5));
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message -1 steps down and 1 steps up, clamped to the range 0 to 100. At a limit only
			// the label is rewritten. These steps move the seek bar but send nothing to the
			// device.
			case -1:
				if (progressCount > 0) {
					tvProgress.setText(--progressCount + "%");
					seekBar.setProgress(progressCount);
				} else {
					tvProgress.setText("0%");
				}
				break;
			case 1:
				if (progressCount < 100) {
					tvProgress.setText(++progressCount + "%");
					seekBar.setProgress(progressCount);
				} else {
					tvProgress.setText("100%");
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private Runnable addRunnable = new Runnable() {
		@Override
		public void run() {
			// At one step per 50 ms the level moves about 20% per second, so going from 0 to 100
			// takes roughly 5 seconds. An interruption is logged and the loop carries on while the
			// flag stays set.
			while (isLongTouch) {
				try {
					handler.sendEmptyMessage(1);
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private Runnable subRunnable = new Runnable() {
		@Override
		public void run() {
			while (isLongTouch) {
				try {
					handler.sendEmptyMessage(-1);
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.iv_light_add:
			// Each press starts a new worker thread. ACTION_UP or ACTION_CANCEL clears the shared
			// flag, which ends whichever loop is running.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isLongTouch = true;
				new Thread(addRunnable).start();
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isLongTouch = false;
				Log.e("zzz", "Add==========");
			}
			break;

		case R.id.iv_light_sub:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isLongTouch = true;
				new Thread(subRunnable).start();
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isLongTouch = false;
				Log.e("zzz", "Sub==========");
			}
			break;
		}
		// Checked after the switch, so releasing either image sends whatever level the hold loop
		// reached.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			changeDevice(progressCount); // on release the light takes the level reached
		}
		return false;
	}
	
	/**
	 * 设置灯光强弱修改字体颜色
	 * @param progress
	 */
	private void setTextLight(int progress) {

		// Linear blend from grey to green. At 50%, red and blue are 50 * 159 / 100 = 79 and green
		// is 48 + 159 = 207.
		int color_R = (100 - progress) * VALUE_R / 100;
		int color_G = progress * VALUE_G / 100 + VALUE_R;
		int color_B = (100 - progress) * VALUE_R / 100;

		tvProgress.setTextColor(Color.rgb(color_R, color_G, color_B));
	}
	/**
	 * 动态获取排列图片
	 */
	private void setSeekBarDrawable() {
		// Sizes come from the main fragment's measured dimensions, which must already be set in
		// Constants: the bar is 70% of the width and 1/36 of the height. The thumb is 2.3 by 3.8
		// bar heights, so a height of 720 gives a 20 px bar and a 46 by 76 thumb.
		int progressWidth = Constants.mainFragmentWidth * 7 / 10;
		int progressHeight = Constants.mainFragmentHeight / 36;

		ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
		lp.width = progressWidth;
		seekBar.setLayoutParams(lp);

		Bitmap bmProgress = BitmapFactory.decodeResource(getResources(), R.drawable.blind_progress_bg);
		bmProgress = BitmapUtil.loadBitmap(bmProgress, progressWidth, progressHeight);
		seekBar.setProgressDrawable(new BitmapDrawable(getResources(), bmProgress));

		Bitmap bmThumb = BitmapFactory.decodeResource(getResources(), R.drawable.blind_thumb);
		bmThumb = BitmapUtil.loadBitmap(bmThumb, (int) (progressHeight * 2.3), (int) (progressHeight * 3.8));
		seekBar.setThumb(new BitmapDrawable(getResources(), bmThumb));
	}
}
