/*
 * Shows the building intercom screen with two buttons; each tap builds a command string from
 * Constants.UID and Constants.IMEI, sends it through SmartComm and shows a toast.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.comm.SmartComm;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

public class BuildingFragment extends Fragment {
	// 解锁按钮
	private Button btnUnlock;
	// 对讲按钮
	private Button btnChat;
	private MainActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_building, container,
				false);
		activity = (MainActivity) getActivity();
		// activity must be set first, since initView reads the title from it.
		initView(view);
		return view;
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle());
		btnChat = (Button) v.findViewById(R.id.btn_building_chat);
		btnChat.setOnClickListener(listener);
		btnUnlock = (Button) v.findViewById(R.id.btn_building_unlock);
		btnUnlock.setOnClickListener(listener);
	}

	/**
	 * One listener serves both buttons and picks the action by view id. Each command is "*HA*",
	 * the UID, "*", the IMEI and the fixed tail "*INTERCOM*CMD*1#", built at click time so the
	 * current constants are used.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_building_chat:
				String chatCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
						+ "*INTERCOM*CMD*1#";
				SmartComm.getInstance().sendMsg(chatCmd);
				activity.showToast(activity.getString(R.string.chat));
				break;
			case R.id.btn_building_unlock:
				String unlockCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
						+ "*INTERCOM*CMD*1#";
				SmartComm.getInstance().sendMsg(unlockCmd);
				activity.showToast(activity.getString(R.string.unlock));
				break;
			}
		}
	};
}
