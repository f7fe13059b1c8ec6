/*
 * The current colour lives in hsv and is changed by three inputs. Touching the board sets hue and
 * saturation, the bar sets brightness, and a preset replaces all three. Every change repaints the
 * preview. The device is updated only at the end of a gesture: the finger lifts from the board,
 * the bar is released or a preset is clicked. sendColor then packs the colour, stores it on the
 * bean and passes it to MainActivity.updateDevice.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.TouchImageView;
import com.selrelio.model.DeviceBean;
import com.smart.home.v4_pad.R;

/**
 * 调色灯: 在色板上取色(横向为色相, 纵向为饱和度, 上方最浓), 亮度条调亮度, 或选六个预设颜色之一。
 * The colour is sent as (B << 16) | (R << 8) | G, the device state DeviceAreaAdapter reads back.
 */
public class ColorPickerFragment extends Fragment {
	/** 预设颜色: 红、黄、绿、蓝、紫、白 (all at full brightness, as the bar is set to 100) */
	private static final int[] DEFAULT_COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE,
			Color.rgb(128, 0, 255), Color.WHITE };
	private static final int[] DEFAULT_BUTTONS = { R.id.btn_color_default_0, R.id.btn_color_default_1,
			R.id.btn_color_default_2, R.id.btn_color_default_3, R.id.btn_color_default_4, R.id.btn_color_default_5 };

	private MainActivity activity;
	private DeviceBean currentDeviceBean;
	private int areaId;
	private int deviceTypeId;
	private int deviceId;
	/** 当前颜色: 色相、饱和度、亮度 */
	private float[] hsv = new float[3];

	private View viewColorShow;
	private TouchImageView ivColorBoard;
	private ImageView ivColorKnob;
	private SeekBar barBright;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_color_picker, container, false);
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
		int state = currentDeviceBean.getState();
		// Unpacks the stored state with red in bits 8-15, green in bits 0-7 and blue in bits
		// 16-23; for example, 0xFF00 gives pure red, which is hue 0, saturation 1 and brightness
		// 1.
		Color.colorToHSV(Color.rgb((state >> 8) & 0xFF, state & 0xFF, (state >> 16) & 0xFF), hsv);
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
		viewColorShow = v.findViewById(R.id.viewColorShow);
		ivColorKnob = (ImageView) v.findViewById(R.id.ivColorKnob);
		ivColorBoard = (TouchImageView) v.findViewById(R.id.ivColorBoard);
		ivColorBoard.setOnTouchListening(new TouchImageView.OnTouchListening() {
			@Override
			public void TouchListening(MotionEvent event, float touch_x, float touch_y, int imgWidth, int imgHeight) {
				// Clamping keeps drags past the edge on the border, so hue stays within 0-360 and
				// saturation within 0-1; on a 300 by 300 board, a touch at (150, 75) gives hue 180
				// and saturation 0.75.
				float x = Math.max(0, Math.min(touch_x, imgWidth));
				float y = Math.max(0, Math.min(touch_y, imgHeight));
				hsv[0] = 360f * x / imgWidth;
				hsv[1] = 1f - y / imgHeight;
				moveKnob();
				showColor();
				// Like the dimmer, the device only gets the colour where the finger lifts.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendColor();
				}
			}
		});
		// The knob can be placed once the board has its size.
		ivColorBoard.post(new Runnable() {
			@Override
			public void run() {
				moveKnob();
			}
		});

		barBright = (SeekBar) v.findViewById(R.id.bar_bright);
		// Rounds to the nearest step, so brightness 0.456 shows as 46; it is set before the
		// listener is attached, so hsv[2] keeps its exact value.
		barBright.setProgress((int) (hsv[2] * 100 + 0.5f));
		barBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hsv[2] = progress / 100f;
				showColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendColor();
			}
		});

		for (int i = 0; i < DEFAULT_BUTTONS.length; i++) {
			final int color = DEFAULT_COLORS[i];
			View btn = v.findViewById(DEFAULT_BUTTONS[i]);
			btn.setBackgroundColor(color);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// colorToHSV replaces all three components; all presets already have
					// brightness 1, and when moving the bar to 100 changes its progress, the
					// listener writes 1 into hsv[2].
					Color.colorToHSV(color, hsv);
					barBright.setProgress(100);
					moveKnob();
					showColor();
					sendColor();
				}
			});
		}
		showColor();
	}

	/**
	 * 色板上的位置对应当前的色相和饱和度
	 */
	private void moveKnob() {
		// Inverse of the touch mapping: hue 180 on a 300-pixel-wide board puts the knob centre 150
		// pixels from the board's left edge, and saturation 1 puts it on the top edge.
		ivColorKnob.setX(ivColorBoard.getLeft() + hsv[0] / 360f * ivColorBoard.getWidth() - ivColorKnob.getWidth() / 2f);
		ivColorKnob.setY(ivColorBoard.getTop() + (1f - hsv[1]) * ivColorBoard.getHeight() - ivColorKnob.getHeight() / 2f);
	}

	private void showColor() {
		viewColorShow.setBackgroundColor(Color.HSVToColor(hsv));
	}

	private void sendColor() {
		int color = Color.HSVToColor(hsv);
		// Packs blue, red and green into one int; for example, pure blue gives 0xFF0000 and pure
		// green gives 0xFF.
		int state = (Color.blue(color) << 16) | (Color.red(color) << 8) | Color.green(color);
		// The bean is updated too, so a later initData with the same bean starts from this colour.
		currentDeviceBean.setState(state);
		activity.updateDevice(areaId, deviceTypeId, deviceId, state);
	}
}
