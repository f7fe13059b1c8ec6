/*
 * Shows a remote-control screen for the device the hosting MainActivity currently holds, and turns
 * each touch into a call to activity.updateDevice with that device's area, type and ID plus a
 * numeric command value. onCreateView runs four steps in a fixed order: init fetches the activity
 * and device, getData loads that device's combined commands from DBHelper, initView finds the
 * views and builds the list adapter over those commands, and setListener wires the handlers. The
 * direction and OK pads send on press and restore the pad artwork on release. The center images
 * and number keys send on click, and taps in the group command list go to a listener supplied by
 * the adapter.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class TVFragment extends Fragment implements View.OnTouchListener {
	private ImageView imgMenu, imgSwitch, imgBack, imgChannel;
	private LinearLayout llUp, llDown, llLeft, llRight, llOK;
	private RelativeLayout rlCenterBg;
	/**
	 * Groups the four center images only so setListener can give them one shared click handler in
	 * a loop.
	 */
	private ArrayList<ImageView> centerImages;
	/**
	 * Filled in numIds order by initView; the click handler tells buttons apart by ID and text,
	 * not by position in this list.
	 */
	private ArrayList<Button> btList = new ArrayList<Button>();
	private MainActivity activity;
	private DeviceBean currentDeviceBean;
	private DBHelper db;
	private ListView lvGroupCmd;
	private GroupCmdAdapter groupCmdAdapter;
	private ArrayList<CombineCommandBean> commands;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv, container, false);
		// Order matters: getData needs the activity from init, initView hands commands to the
		// adapter, and setListener uses views and the adapter that initView assigns, so any other
		// order leaves a field null when it is used.
		init();
		getData();
		initView(view);
		setListener();
		return view;
	}

	private void init() {
		activity = (MainActivity) getActivity();
		// Every command sent later targets this bean, read once from the activity when the view is
		// created.
		currentDeviceBean = activity.getDeviceBean();
	}

	private void getData() {
		db = new DBHelper();
		currentDeviceBean = activity.getDeviceBean();
		// The device ID selects which combined commands are listed; if the query returned null,
		// the log line below would throw.
		commands = db.getCombineCommandByDeviceID(currentDeviceBean
				.getDeviceID());
		Log.i("tv", "commands = " + commands.toString());
	}

	private void initView(View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_main_title);
		// Builds a title of the form "group --> device name" from the activity's group title and
		// the device name.
		tvTitle.setText(activity.getGroupTitle() + " --> "
				+ currentDeviceBean.getDeviceName());
		ImageView ivBack = (ImageView) view.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});
		imgChannel = (ImageView) view
				.findViewById(R.id.ll_remote_control_tv_center_channel);
		imgMenu = (ImageView) view
				.findViewById(R.id.ll_remote_control_tv_center_menu);
		imgSwitch = (ImageView) view
				.findViewById(R.id.ll_remote_control_tv_center_switch);
		imgBack = (ImageView) view
				.findViewById(R.id.ll_remote_control_tv_center_back);

		centerImages = new ArrayList<ImageView>();
		centerImages.add(imgBack);
		centerImages.add(imgChannel);
		centerImages.add(imgMenu);
		centerImages.add(imgSwitch);

		llUp = (LinearLayout) view
				.findViewById(R.id.ll_remote_control_direction_up);
		llDown = (LinearLayout) view
				.findViewById(R.id.ll_remote_control_direction_down);
		llLeft = (LinearLayout) view
				.findViewById(R.id.ll_remote_control_direction_left);
		llRight = (LinearLayout) view
				.findViewById(R.id.ll_remote_control_direction_right);
		llOK = (LinearLayout) view.findViewById(R.id.ll_remote_control_tv_ok);

		rlCenterBg = (RelativeLayout) view
				.findViewById(R.id.rl_remote_control_tv_center);

		// Ten digit buttons plus the two extra keys; all twelve go into btList and share one click
		// handler.
		int[] numIds = { R.id.bt_remote_control_tv_0,
				R.id.bt_remote_control_tv_1, R.id.bt_remote_control_tv_2,
				R.id.bt_remote_control_tv_3, R.id.bt_remote_control_tv_4,
				R.id.bt_remote_control_tv_5, R.id.bt_remote_control_tv_6,
				R.id.bt_remote_control_tv_7, R.id.bt_remote_control_tv_8,
				R.id.bt_remote_control_tv_9, R.id.bt_remote_control_tv_gang,
				R.id.bt_remote_control_tv_novoice };
		for (int numId : numIds) {
			btList.add((Button) view.findViewById(numId));
		}

		lvGroupCmd = (ListView) view.findViewById(R.id.lv_tv_group_cmd);
		// The adapter is built over the list loaded in getData, so it shows the commands stored
		// when the view was created.
		groupCmdAdapter = new GroupCmdAdapter(activity, commands);
		lvGroupCmd.setAdapter(groupCmdAdapter);
	}

	private void setListener() {
		// These five layouts use onTouch rather than a click listener, so one press can both send
		// a command and keep the center artwork highlighted until release.
		llOK.setOnTouchListener(this);
		llUp.setOnTouchListener(this);
		llDown.setOnTouchListener(this);
		llLeft.setOnTouchListener(this);
		llRight.setOnTouchListener(this);

		for (int i = 0; i < centerImages.size(); i++) {
			ImageView image = centerImages.get(i);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each center image maps to a fixed value, switch 9, back 7, menu 6 and
					// channel 10, and the value is sent on every click once the switch has picked
					// it.
					int commandValue = 0;
					switch (v.getId()) {
					case R.id.ll_remote_control_tv_center_switch:
						commandValue = 9;

						break;
					case R.id.ll_remote_control_tv_center_back:
						commandValue = 7;

						break;
					case R.id.ll_remote_control_tv_center_menu:
						commandValue = 6;

						break;
					// The channel case runs on into default with 10 already set; default only
					// breaks, so 10 is what gets sent.
					case R.id.ll_remote_control_tv_center_channel:
						commandValue = 10;

					default:
						break;
					}
					activity.updateDevice(currentDeviceBean.getAreaID(),
							currentDeviceBean.getDeviceTypeID(),
							currentDeviceBean.getDeviceID(), commandValue);
				}
			});
		}
		for (Button bt : btList) {
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The novoice key sends 8 and the gang key sends 21; the ten digit keys
					// compute their value from the button text.
					switch (v.getId()) {
					case R.id.bt_remote_control_tv_novoice:
						activity.updateDevice(
								currentDeviceBean.getAreaID(),
								currentDeviceBean.getDeviceTypeID(),
								currentDeviceBean.getDeviceID(), 8);
						break;
					case R.id.bt_remote_control_tv_gang:
						activity.updateDevice(
								currentDeviceBean.getAreaID(),
								currentDeviceBean.getDeviceTypeID(),
								currentDeviceBean.getDeviceID(), 21);
						break;
					case R.id.bt_remote_control_tv_1:
					case R.id.bt_remote_control_tv_2:
					case R.id.bt_remote_control_tv_3:
					case R.id.bt_remote_control_tv_4:
					case R.id.bt_remote_control_tv_5:
					case R.id.bt_remote_control_tv_6:
					case R.id.bt_remote_control_tv_7:
					case R.id.bt_remote_control_tv_8:
					case R.id.bt_remote_control_tv_9:
					case R.id.bt_remote_control_tv_0:
						// The digit is read from the button's label, so each label must parse as
						// an integer or parseInt throws NumberFormatException.
						int textNum = Integer.parseInt(((Button) v).getText()
								.toString());
						int cmdState;
						// Digits 1 to 9 map to 11 to 19 and 0 maps to 20: text "3" gives 3 + 10 =
						// 13, text "0" gives 0 + 20 = 20.
						if (textNum == 0) {
							cmdState = textNum + 20;
						} else {
							cmdState = textNum + 10;
						}
						Log.i("tv", "按了数字 ： " + textNum + "指令值： " + cmdState);
						activity.updateDevice(
								currentDeviceBean.getAreaID(),
								currentDeviceBean.getDeviceTypeID(),
								currentDeviceBean.getDeviceID(), cmdState);
					}
				}
			});
		}

		// The adapter builds the item click listener, given the activity and this device, so list
		// taps act on the same device as the pads.
		lvGroupCmd.setOnItemClickListener(groupCmdAdapter.runOn(activity, currentDeviceBean));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press sends its command once and shows the pressed artwork; ACTION_MOVE does nothing,
		// so holding does not resend, and release or cancel restores tv_btn.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int commandValue = 0;
			// Up sends 3, down 4, left 2, right 1 and OK 5, each with its own pressed background
			// on rlCenterBg.
			switch (v.getId()) {
			case R.id.ll_remote_control_direction_up:
				this.rlCenterBg
						.setBackgroundResource(R.drawable.tv_btn_pre_5);
				commandValue = 3;
				break;
			case R.id.ll_remote_control_direction_down:
				this.rlCenterBg
						.setBackgroundResource(R.drawable.tv_btn_pre_2);
				commandValue = 4;
				break;
			case R.id.ll_remote_control_direction_left:
				this.rlCenterBg
						.setBackgroundResource(R.drawable.tv_btn_pre_4);
				commandValue = 2;
				break;
			case R.id.ll_remote_control_direction_right:
				this.rlCenterBg
						.setBackgroundResource(R.drawable.tv_btn_pre_3);
				commandValue = 1;
				break;
			case R.id.ll_remote_control_tv_ok:
				this.rlCenterBg
						.setBackgroundResource(R.drawable.tv_btn_pre_1);
				commandValue = 5;
				break;
			default:
				break;
			}
			activity.updateDevice(currentDeviceBean.getAreaID(),
					currentDeviceBean.getDeviceTypeID(),
					currentDeviceBean.getDeviceID(), commandValue);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.rlCenterBg.setBackgroundResource(R.drawable.tv_btn);
			break;
		}
		// Consuming the gesture keeps ACTION_UP and ACTION_CANCEL coming to this view; returning
		// false on ACTION_DOWN would stop later events and leave the pressed background showing.
		return true;
	}

}
