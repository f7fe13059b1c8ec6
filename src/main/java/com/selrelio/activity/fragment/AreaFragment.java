/*
 * Shows the home's areas as two stacked lists: an expandable list of parent areas with their child
 * areas, and a plain list of areas that have no parent. onCreateView sets up in a fixed order: it
 * looks up the views, loads area data from DBHelper, builds adapters on that data, then attaches
 * listeners. Tapping a child entry or a parentless area stores the chosen AreaBean on MainActivity
 * and opens a DeviceAreaFragment over this one. Group taps come back through the adapter's
 * OnAreaELVListener callbacks and are turned into expand or collapse calls on the
 * ExpandableListView.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.AreaELVAdapter;
import com.selrelio.adapter.AreaLVAdapter;
import com.selrelio.app.SelrelioApplication;
import com.selrelio.model.AreaBean;
import com.selrelio.sql.DBHelper;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaFragment extends Fragment implements AreaELVAdapter.OnAreaELVListener {
	// 日志标记
	private static final String tag = "zzz.AreaFragment";
	private MainActivity activity;
	private FragmentManager manager;
	private DBHelper db;
	private ArrayList<AreaBean> parentAreas;
	/**
	 * Child lists keyed by parent area name, as built by DBHelper.getArea; getData also puts a
	 * parent at the front of its own list when that parent has devices.
	 */
	private HashMap<String, ArrayList<AreaBean>> childAreas;
	// Listview控件
	private ListView lvNoParentArea;
	// list数据
	private ArrayList<AreaBean> noParentAreas;
	// ExpendaListview控件
	private ExpandableListView elv;
	// ExpandableListView Adapter
	private AreaELVAdapter elvAdapter;
	// ListView Adapter
	private AreaLVAdapter lvNoParentAreaAdapter;
	// 分割线
	private LinearLayout llDivider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_area, container, false);
		activity = (MainActivity) getActivity();
		manager = getFragmentManager();
		// getData must run before setAdapter, which reads parentAreas, childAreas and
		// noParentAreas.
		initView(view);
		getData();
		setAdapter();
		listener();
		Log.e(tag, "=====onCreateView=====");
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("zzz", "Area onDetach().");
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle());
		elv = (ExpandableListView) v.findViewById(R.id.elv_area);
		lvNoParentArea = (ListView) v.findViewById(R.id.lv_area);
		llDivider = (LinearLayout) v.findViewById(R.id.ll_area_divider);
	}

	private void listener() {
		elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// setAdapter sizes the list for collapsed groups only, so each expand and collapse
				// passes the list and group to the application's height helpers.
				SelrelioApplication.getInstance()
						.setExpandedListViewHeightBasedOnChildren(elv,
								groupPosition);
				Log.d(tag, "展开 " + groupPosition);
			}
		});
		elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				SelrelioApplication.getInstance()
						.setCollapseListViewHeightBasedOnChildren(elv,
								groupPosition);
				Log.d(tag, "收缩 " + groupPosition);
			}
		});
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Log.d(tag, "position = " + groupPosition);
				// Returning false lets the ExpandableListView run its default handling for the
				// tapped group.
				return false;
			}
		});
		lvNoParentArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setDeviceAreaFragment(noParentAreas.get(position));
			}
		});
	}

	@Override
	public void onGroupSelected(int groupPosition, boolean state) {
		Log.d(tag, "ELV position = " + groupPosition);
		// A false state expands the group and a true state collapses it, so the adapter is
		// expected to pass the group's current expanded state.
		if (!state) {
			elv.expandGroup(groupPosition);
		} else {
			elv.collapseGroup(groupPosition);
		}
	}

	@Override
	public void onChildrenClick(AreaBean areaBean) {
		Log.d(tag, "onClick Area = " + areaBean.getAreaName());
		setDeviceAreaFragment(areaBean);
	}

	// 设置DeviceAreaFragment
	private void setDeviceAreaFragment(AreaBean area) {
		// The area goes to the next screen through the activity, not fragment arguments, so it is
		// set before the transaction is built.
		activity.setAreaBean(area);
		DeviceAreaFragment deviceAreaFragment = new DeviceAreaFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding instead of replacing keeps this fragment and its list state alive; with
		// addToBackStack, Back removes the device fragment and shows this one again.
		transaction.hide(this);
		transaction.add(R.id.main_frame, deviceAreaFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 获取数据
	private void getData() {
		// 1. 获取父区域
		db = new DBHelper();
		// Parent areas load first because getArea needs them to build the child map.
		parentAreas = db.getParentArea_();
		Log.i(tag, "parentAreas = " + parentAreas.toString());
		// 2. 获取子区域
		childAreas = db.getArea(parentAreas);
		Log.i(tag, "childAreas = " + childAreas);
		// 3. 父区域本身有设备时，将其加入自己子区域列表的首位
		for (AreaBean parentArea : parentAreas) {
			int size = db.getDeviceBeanByArea(parentArea).size();
			if (size > 0) {
				Log.d(tag, "ParentAreaName = " + parentArea.getAreaName()
						+ "; size = " + size);
				// Placing the parent at index 0 makes it selectable as the first child entry. This
				// assumes the map holds a list under every parent name; a missing key throws a
				// NullPointerException here.
				childAreas.get(parentArea.getAreaName()).add(0, parentArea);
			}
		}
		// 4. 获取没有父区域的区域
		noParentAreas = new ArrayList<AreaBean>();
		noParentAreas = db.getNoParentArea();
		Log.i(tag, "noParentAreas = " + noParentAreas);
	}

	private void setAdapter() {
		// 设置 ExpandableListview
		// 隐藏分组指示器
		elv.setGroupIndicator(null);
		// The adapter gets this fragment as its listener, so group taps reach onGroupSelected and
		// child taps reach onChildrenClick.
		elvAdapter = new AreaELVAdapter(getActivity(), parentAreas, childAreas,
				this);
		elv.setAdapter(elvAdapter);
		// 按分组数设置ExpandableListView的高度
		float height = 160.0f;
		float dividerHeight = 4.0f;
		// Each row counts as 160 plus a 4 divider: 3 groups give 3 × 164 + 0.5 = 492.5, cast to
		// 492.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (elvAdapter.getGroupCount() * (height + dividerHeight) + 0.5f));
		elv.setLayoutParams(lp);
		// 设置 Listview
		lvNoParentAreaAdapter = new AreaLVAdapter(getActivity(), noParentAreas);
		lvNoParentArea.setAdapter(lvNoParentAreaAdapter);
		float height2 = 160.0f;
		// The parentless list uses the same row size; 2 areas give 2 × 164 + 0.5, cast to 328.
		android.widget.LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (noParentAreas.size() * (height2 + dividerHeight) + 0.5f));
		lvNoParentArea.setLayoutParams(lp2);
		// The divider between the two lists shows only when both have at least one entry.
		if (elvAdapter.getGroupCount() == 0
				|| lvNoParentAreaAdapter.getCount() == 0) {
			llDivider.setVisibility(View.GONE);
		} else {
			llDivider.setVisibility(View.VISIBLE);
			
		}
	}
}
