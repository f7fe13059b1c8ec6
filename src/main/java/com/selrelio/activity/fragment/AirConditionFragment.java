/*
 * Drives the air conditioner that the activity holds as its current device. On/off and temperature
 * up/down react to touch-down, and eight mode buttons react to clicks. Each of these calls
 * activity.updateDevice with the device's area, type and id plus a numeric command value. The set
 * temperature is kept between 16 and 32 in temp and mirrored into the device bean's state. A list
 * shows the device's combined commands from the database, and item clicks go to a listener that
 * the adapter supplies.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.GroupCmdAdapter;
import com.selrelio.model.CombineCommandBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.sql.DBHelper;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class AirConditionFragment extends Fragment implements View.OnTouchListener {
	private MainActivity activity;
	private LinearLayout llSwitchBg;
	private LinearLayout llSwitchOn;
	private LinearLayout llSwitchOff;
	private LinearLayout llTempAdd;
	private LinearLayout llTempSub;
	private LinearLayout llTempBg;
	private Button bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8;
	private ArrayList<Button> btList;
	private DeviceBean currentDeviceBean;
	private TextView tvTemp;
	/**
	 * The current set point in degrees, always clamped to 16–32 by refreshTemp; onTouch steps it
	 * and sends temp-6.
	 */
	private int temp;
	private DBHelper db;
	private ArrayList<CombineCommandBean> commands;
	private ListView lvGroupCmd;
	private GroupCmdAdapter groupCmdAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_air_condition, container, false);
		activity = (MainActivity) getActivity();
		// getData must run first because initView uses currentDeviceBean and commands, and setData
		// must follow initView because refreshTemp writes to tvTemp.
		getData();
		initView(view);
		setData();
		setListener();
		return view;
	}

	private void getData() {
		db = new DBHelper();
		currentDeviceBean = activity.getDeviceBean();
		commands = db.getCombineCommandByDeviceID(currentDeviceBean.getDeviceID());
	}

	private void setData() {
		// The stored state is taken as the temperature; a state of 0, for example, is shown as 16,
		// and 16 is written back to the bean.
		refreshTemp(currentDeviceBean.getState());
	}
	
	private void initView(View v) {
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getGroupTitle() +" --> " +currentDeviceBean.getDeviceName());
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});
		
		llSwitchBg = (LinearLayout)v.findViewById(R.id.ll_remote_control_air_condition_switch_bg);
		llSwitchOn = (LinearLayout)v.findViewById(R.id.ll_remote_control_air_condition_switch_on);
		llSwitchOff = (LinearLayout)v.findViewById(R.id.ll_remote_control_air_condition_switch_off);
		
		tvTemp = (TextView)v.findViewById(R.id.tv_air_condition_temp);
		llTempBg = (LinearLayout)v.findViewById(R.id.ll_remote_control_air_condition_temp_bg);
		llTempSub = (LinearLayout)v.findViewById(R.id.ll_remote_control_air_condition_temp_sub);
		llTempAdd = (LinearLayout)v.findViewById(R.id.ll_remote_control_air_condition_temp_add);
		
		bt1 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_1);
		bt2 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_2);
		bt3 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_3);
		bt4 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_4);
		bt5 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_5);
		bt6 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_6);
		bt7 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_7);
		bt8 = (Button) v.findViewById(R.id.bt_remote_control_air_condition_8);
		// Collecting the buttons lets setListener attach the click listeners in a loop.
		btList = new ArrayList<Button>();
		btList.add(bt1);
		btList.add(bt2);
		btList.add(bt3);
		btList.add(bt4);
		btList.add(bt5);
		btList.add(bt6);
		btList.add(bt7);
		btList.add(bt8);
		lvGroupCmd = (ListView)v.findViewById(R.id.lv_air_group_cmd);
		groupCmdAdapter = new GroupCmdAdapter(activity, commands);
		lvGroupCmd.setAdapter(groupCmdAdapter);
	}
	
	private void setListener() {
		llTempSub.setOnTouchListener(this);
		llTempAdd.setOnTouchListener(this);
		llSwitchOn.setOnTouchListener(this);
		llSwitchOff.setOnTouchListener(this);
		for (int i = 0; i < btList.size(); i++) {
			Button bt = btList.get(i);
			bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each button sends its own fixed value from the switch below; 0 would be sent
					// only for an id not listed, and the eight buttons in btList always match.
					int commandValue = 0;
					switch (v.getId()) {
					case R.id.bt_remote_control_air_condition_1:
						commandValue = 6;
						break;
					case R.id.bt_remote_control_air_condition_2:
						commandValue = 5;
						break;
					case R.id.bt_remote_control_air_condition_3:
						commandValue = 27;
						break;
					case R.id.bt_remote_control_air_condition_4:
						commandValue = 9;
						break;
					case R.id.bt_remote_control_air_condition_5:
						commandValue = 3;
						break;
					case R.id.bt_remote_control_air_condition_6:
						commandValue = 4;
						break;
					case R.id.bt_remote_control_air_condition_7:
						commandValue = 8;
						break;
					case R.id.bt_remote_control_air_condition_8:
						commandValue = 7;
						break;
					default:
						break;
					}
					activity.updateDevice(currentDeviceBean.getAreaID(),currentDeviceBean.getDeviceTypeID(),currentDeviceBean.getDeviceID(),commandValue);
				}
			});
		}
		// Item clicks are handled by a listener obtained from the adapter for this device.
		lvGroupCmd.setOnItemClickListener(groupCmdAdapter.runOn(activity, currentDeviceBean));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Commands go out on ACTION_DOWN, so one press sends once; ACTION_UP and ACTION_CANCEL
		// only restore backgrounds.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.ll_remote_control_air_condition_switch_on:
				llSwitchBg.setBackgroundResource(R.drawable.btn_onoff_pre_2);
				activity.updateDevice(currentDeviceBean.getAreaID(),currentDeviceBean.getDeviceTypeID(),currentDeviceBean.getDeviceID(),1);
				break;
			case R.id.ll_remote_control_air_condition_switch_off:
				llSwitchBg.setBackgroundResource(R.drawable.btn_onoff_pre_1);
				activity.updateDevice(currentDeviceBean.getAreaID(),currentDeviceBean.getDeviceTypeID(),currentDeviceBean.getDeviceID(),2);
				break;
			case R.id.ll_remote_control_air_condition_temp_sub:
				llTempBg.setBackgroundResource(R.drawable.btn_air_condition_add_subtract_pre_2);
				// At the lower bound the value stays 16, and the command 16-6=10 is still sent
				// again.
				if (temp <= 16) {
					temp = 16;
				} else {
					temp--;
				}
				// temp-6 maps 16–32 onto 10–26; for example, 24 degrees sends 18.
				activity.updateDevice(currentDeviceBean.getAreaID(),currentDeviceBean.getDeviceTypeID(),currentDeviceBean.getDeviceID(),(temp-6));
				refreshTemp(temp);
				break;
			case R.id.ll_remote_control_air_condition_temp_add:
				llTempBg.setBackgroundResource(R.drawable.btn_air_condition_add_subtract_pre_1);
				// At the upper bound the value stays 32, and 26 is sent again.
				if (temp >= 32) {
					temp = 32;
				} else {
					temp++;
				}
				activity.updateDevice(currentDeviceBean.getAreaID(),currentDeviceBean.getDeviceTypeID(),currentDeviceBean.getDeviceID(),(temp-6));
				refreshTemp(temp);
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.ll_remote_control_air_condition_switch_on:
			case R.id.ll_remote_control_air_condition_switch_off:
				llSwitchBg.setBackgroundResource(R.drawable.btn_onoff);
				break;
			case R.id.ll_remote_control_air_condition_temp_sub:
			case R.id.ll_remote_control_air_condition_temp_add:
				llTempBg.setBackgroundResource(R.drawable.btn_air_condition_add_subtract);
				break;
			default:
				break;
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			// Cancel does not check the view, so both backgrounds are reset whichever control was
			// pressed.
			llSwitchBg.setBackgroundResource(R.drawable.btn_onoff);
			llTempBg.setBackgroundResource(R.drawable.btn_air_condition_add_subtract);
			break;
		}
		// Returning true consumes the touch, so each layout receives the rest of the gesture,
		// including ACTION_UP, which restores its background.
		return true;
	}

	private void refreshTemp(int t) {
		// Clamping here keeps the display, temp and the bean's state within 16–32 whatever value
		// is passed in.
		if (t > 32) {
			t = 32;
		}
		if (t < 16) {
			t = 16;
		}
		tvTemp.setText(t + "℃");
		temp = t;
		currentDeviceBean.setState(t);
	}
}
