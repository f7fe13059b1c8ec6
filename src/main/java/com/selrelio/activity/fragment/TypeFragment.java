/*
 * Lists every device-type group from the database and, when one is tapped, stores it on the main
 * activity and opens a TypeDeviceFragment, which reads that group back from the activity. The new
 * fragment is added over this hidden one in a back-stack transaction, so going back restores this
 * list.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.DeviceTypeAdapter;
import com.selrelio.model.DeviceTypeGroupBean;
import com.selrelio.sql.DBHelper;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

/**
 * @类描述：设备分组Fragment
 */
public class TypeFragment extends Fragment {

	private MainActivity activity;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ListView parentList;
	private DeviceTypeAdapter adapter;
	private ArrayList<DeviceTypeGroupBean> deviceTypeGroups;
	private DBHelper db;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_type, container, false);
		initData();
		initView(view);
		setListener();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		activity = (MainActivity)getActivity();
		manager = getFragmentManager();
		deviceTypeGroups = new ArrayList<DeviceTypeGroupBean>();
		db = new DBHelper();
		// Replaces the empty list created just above; the adapter and the click handler both use
		// this returned list.
		deviceTypeGroups = db.getAllDeviceTypeGroup();
		
	}
	
	/**
	 * 初始化View
	 */
	private void initView(View v){
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle());
		parentList = (ListView)v.findViewById(R.id.lv_type);	
		adapter = new DeviceTypeAdapter(activity, this, deviceTypeGroups);
		parentList.setAdapter(adapter);
	}
	
	private void setListener(){
		parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Must be set before the transaction, because TypeDeviceFragment reads the group
				// in onCreateView.
				activity.setTypeGroupBean(deviceTypeGroups.get(position));
				setTypeDeviceFragment();
			}
		});
	}
	
	/**
	 * 切换到设备列表Fragment
	 */
	private void setTypeDeviceFragment(){
		transaction = manager.beginTransaction();
		TypeDeviceFragment typeDeviceFragment = new TypeDeviceFragment();
		// Hiding instead of replacing keeps this fragment's views and list position;
		// addToBackStack lets back undo both the hide and the add.
		transaction.hide(this);
		transaction.add(R.id.main_frame, typeDeviceFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
}
