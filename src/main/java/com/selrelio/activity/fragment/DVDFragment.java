/*
 * Shows a DVD remote-control screen for the device MainActivity currently holds. Every button
 * press becomes one activity.updateDevice call carrying the device's area, type and ID plus a
 * fixed integer code. The direction, OK and bottom-row pads go through onTouch, which swaps in a
 * pressed background on ACTION_DOWN, sends the code, and restores the idle background on
 * ACTION_UP. The four centre images send their codes on click instead. A ListView shows the
 * device's combined commands read through DBHelper, and the listener from GroupCmdAdapter.runOn
 * handles their clicks.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.GroupCmdAdapter;
import com.selrelio.model.CombineCommandBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.BitmapUtil;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class DVDFragment extends Fragment implements View.OnTouchListener
{

	/**
	 * Host activity; it supplies the current device and group title, pops the back stack, and
	 * sends every command through updateDevice.
	 */
	private MainActivity activity;
	private ImageView imgMenu;
	private ImageView imgVoice;
	private ImageView imgSwitch;
	private ImageView imgBack;
	private LinearLayout llUp;
	private LinearLayout llDown;
	private LinearLayout llLeft;
	private LinearLayout llRight;
	private LinearLayout llOK;
	/**
	 * Background behind the direction pad and OK key; onTouch swaps it to a different pressed
	 * image for each of those five pads.
	 */
	private RelativeLayout rlCenterBg;
	/**
	 * Backgrounds of the three bottom rows: retreat and advance use the top one, pre and next the
	 * centre one, voice sub and add the bottom one; retreat, pre and voice sub draw
	 * btn_onoff_pre_2, and their partners draw btn_onoff_pre_1.
	 */
	private LinearLayout llTopBg;
	private LinearLayout llCenterBg;
	private LinearLayout llBottomBg;
	private LinearLayout llRetreat;
	private LinearLayout llAdvance;
	private LinearLayout llPre;
	private LinearLayout llNext;
	private LinearLayout llVoiceSub;
	private LinearLayout llVoiceAdd;

	private ListView lvGroupCmd;

	private DBHelper db;
	private DeviceBean currentDeviceBean;
	/**
	 * Combined commands for the current device; loaded once in getData and handed to the list
	 * adapter.
	 */
	private ArrayList<CombineCommandBean> commands;
	private GroupCmdAdapter groupCmdAdapter;

	/**
	 * The four centre images, collected so that setListener can attach their click listeners in
	 * one loop.
	 */
	private ArrayList<ImageView> centerImages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_dvd, container, false);
		// The order matters: init sets activity, which getData needs for the device; getData fills
		// commands before initView builds the adapter; setListener needs the views and adapter
		// that initView creates.
		init();
		getData();
		initView(v);
		setListener();

		return v;
	}

	private void init()
	{
		activity = (MainActivity) getActivity();

	}

	/**
	 * 从数据库获取数据
	 */
	private void getData()
	{

		db = new DBHelper();
		currentDeviceBean = activity.getDeviceBean();
		// The query is keyed by the device ID, so the list shows only this device's combined
		// commands.
		commands = db.getCombineCommandByDeviceID(currentDeviceBean.getDeviceID());
	}

	/**
	 * 初始化表示层
	 * 
	 * @param v
	 */
	private void initView(View v)
	{
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getGroupTitle() + " --> " + currentDeviceBean.getDeviceName());

		/**
		 * 返回按钮的初始化
		 */
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				activity.popBackStack();
			}
		});

		imgMenu = (ImageView) v.findViewById(R.id.ll_remote_control_dvd_center_menu);
		imgVoice = (ImageView) v.findViewById(R.id.ll_remote_control_dvd_center_voice);
		imgSwitch = (ImageView) v.findViewById(R.id.ll_remote_control_dvd_center_switch);
		imgBack = (ImageView) v.findViewById(R.id.ll_remote_control_dvd_center_back);
		centerImages = new ArrayList<ImageView>();
		centerImages.add(imgMenu);
		centerImages.add(imgVoice);
		centerImages.add(imgSwitch);
		centerImages.add(imgBack);

		llUp = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_direction_up);
		llDown = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_direction_down);
		llLeft = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_direction_left);
		llRight = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_direction_right);
		llOK = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_ok);

		rlCenterBg = (RelativeLayout) v.findViewById(R.id.rl_remote_control_dvd_center);

		llTopBg = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_top);
		llCenterBg = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_center);
		llBottomBg = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_bottom);

		llRetreat = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_retreat);
		llAdvance = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_advance);
		llPre = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_pre);
		llNext = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_next);
		llVoiceSub = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_voice_sub);
		llVoiceAdd = (LinearLayout) v.findViewById(R.id.ll_remote_control_dvd_bottom_voice_add);

		lvGroupCmd = (ListView) v.findViewById(R.id.lv_dvd_group_cmd);
		groupCmdAdapter = new GroupCmdAdapter(activity, commands);
		lvGroupCmd.setAdapter(groupCmdAdapter);

	}

	/**
	 * 设置监听
	 */
	private void setListener()
	{
		llUp.setOnTouchListener(this);
		llDown.setOnTouchListener(this);
		llLeft.setOnTouchListener(this);
		llRight.setOnTouchListener(this);
		llOK.setOnTouchListener(this);

		llRetreat.setOnTouchListener(this);
		llAdvance.setOnTouchListener(this);
		llPre.setOnTouchListener(this);
		llNext.setOnTouchListener(this);
		llVoiceAdd.setOnTouchListener(this);
		llVoiceSub.setOnTouchListener(this);

		// One listener per image, and each tells the images apart by view ID: menu sends 1, voice
		// 3, switch 4 and back 14. Every image in centerImages has a case, so the initial 0 is
		// never sent from here.
		for (int i = 0; i < centerImages.size(); i++)
		{
			ImageView image = centerImages.get(i);
			image.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int commandValue = 0;
					switch (v.getId())
					{
					case R.id.ll_remote_control_dvd_center_menu:
						commandValue = 1;
						break;
					case R.id.ll_remote_control_dvd_center_voice:
						commandValue = 3;
						break;
					case R.id.ll_remote_control_dvd_center_switch:
						commandValue = 4;
						break;
					case R.id.ll_remote_control_dvd_center_back:
						commandValue = 14;
						break;
					}
					activity.updateDevice(currentDeviceBean.getAreaID(), currentDeviceBean.getDeviceTypeID(), currentDeviceBean.getDeviceID(), commandValue);
				}
			});
		}

		// Item clicks go to the listener that runOn builds from the same activity and device bean
		// the buttons use.
		lvGroupCmd.setOnItemClickListener(groupCmdAdapter.runOn(activity, currentDeviceBean));
	}

	/**
	 * Handles the eleven pads registered for touch. ACTION_DOWN draws the pressed state and sends
	 * the code at once, so a command fires on press, not on release; ACTION_UP only restores
	 * backgrounds, and other actions do nothing. Example: touching the up pad sets rlCenterBg to
	 * tv_btn_pre_5 and sends 5, and lifting the finger sets it back to tv_btn.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			int commandValue = 0;
			// Each pad picks both the background to change and the code to send; some bottom-row
			// pads share codes with direction pads, e.g. pre and up both send 5.
			switch (v.getId())
			{
			case R.id.ll_remote_control_dvd_direction_up:
				rlCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.tv_btn_pre_5));
				commandValue = 5;
				break;
			case R.id.ll_remote_control_dvd_direction_right:
				rlCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.tv_btn_pre_3));
				commandValue = 7;
				break;
			case R.id.ll_remote_control_dvd_direction_down:
				rlCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.tv_btn_pre_2));
				commandValue = 6;
				break;
			case R.id.ll_remote_control_dvd_direction_left:
				rlCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.tv_btn_pre_4));
				commandValue = 8;
				break;
			case R.id.ll_remote_control_dvd_ok:
				rlCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.tv_btn_pre_1));
				commandValue = 2;
				break;
			case R.id.ll_remote_control_dvd_bottom_retreat:
				llTopBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff_pre_2));
				commandValue = 13;
				break;
			case R.id.ll_remote_control_dvd_bottom_advance:
				llTopBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff_pre_1));
				commandValue = 12;
				break;
			case R.id.ll_remote_control_dvd_bottom_pre:
				llCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff_pre_2));
				commandValue = 5;
				break;
			case R.id.ll_remote_control_dvd_bottom_next:
				llCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff_pre_1));
				commandValue = 6;
				break;
			case R.id.ll_remote_control_dvd_bottom_voice_sub:
				llBottomBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff_pre_2));
				commandValue = 8;
				break;
			case R.id.ll_remote_control_dvd_bottom_voice_add:
				llBottomBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff_pre_1));
				commandValue = 7;
				break;
			}
			// All eleven registered pads have a case, so a code from the switch above is always
			// set by this point.
			activity.updateDevice(currentDeviceBean.getAreaID(), currentDeviceBean.getDeviceTypeID(), currentDeviceBean.getDeviceID(), commandValue);

			break;
		case MotionEvent.ACTION_UP:
			// The release resets by group, not by pad: any bottom-row key restores all three row
			// backgrounds, so it does not need to know which row was pressed.
			switch (v.getId())
			{
			case R.id.ll_remote_control_dvd_direction_up:
			case R.id.ll_remote_control_dvd_direction_right:
			case R.id.ll_remote_control_dvd_direction_down:
			case R.id.ll_remote_control_dvd_direction_left:
			case R.id.ll_remote_control_dvd_ok:
				rlCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.tv_btn));
				break;
			case R.id.ll_remote_control_dvd_bottom_retreat:
			case R.id.ll_remote_control_dvd_bottom_advance:
			case R.id.ll_remote_control_dvd_bottom_pre:
			case R.id.ll_remote_control_dvd_bottom_next:
			case R.id.ll_remote_control_dvd_bottom_voice_sub:
			case R.id.ll_remote_control_dvd_bottom_voice_add:
				llTopBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff));
				llCenterBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff));
				llBottomBg.setBackground(BitmapUtil.getDrawableFromDrawableFile(activity, R.drawable.btn_onoff));
				break;
			}
		}
		// Returning true consumes ACTION_DOWN; without it the view would not receive the following
		// ACTION_UP, and the pressed background would stay.
		return true;
	}

}
