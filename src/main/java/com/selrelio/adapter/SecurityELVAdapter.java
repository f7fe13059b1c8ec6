/*
 * Backs an expandable list whose groups are the floor areas and whose children are looked up in
 * areaMap by the group's area name. Group rows report clicks to an OnSecurityELVListener, together
 * with the expansion state they were drawn with. Child rows show a defence-set or defence-cancel
 * icon and carry ON and OFF buttons. These send a delayed security command through SmartComm and
 * record the new alarm state in the cached child through updateChildItem.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.comm.SmartComm;
import com.selrelio.model.AreaBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityELVAdapter extends BaseExpandableListAdapter {

	private Context context;
	private OnSecurityELVListener elvListener;
	
	private ArrayList<AreaBean> floor;
	/**
	 * Keyed by floor area name, not ID. Every floor name must map to a list, since child counts
	 * and lookups read it without a null check.
	 */
	private HashMap<String, ArrayList<AreaBean>> areaMap;

	public SecurityELVAdapter(Context context, ArrayList<AreaBean> floor,
			HashMap<String, ArrayList<AreaBean>> map, OnSecurityELVListener elvListener) {
		this.context = context;
		this.elvListener = elvListener;
		setFloor(floor);
		setMap(map);
	}
	
	/**
	 * Null inputs become empty collections; non-null ones are kept by reference.
	 */
	private void setMap(HashMap<String, ArrayList<AreaBean>> map) {
		if(map == null) {
			areaMap = new HashMap<String, ArrayList<AreaBean>>();
		}else {
			areaMap = map;
		}
	}

	private void setFloor(ArrayList<AreaBean> floor) {
		if(floor == null) {
			this.floor = new ArrayList<AreaBean>();
		}else {
			this.floor = floor;
		}
	}

	/**
	 * Copies the alarm state of the given area into the cached entries. A top-level area (parent
	 * ID 0) updates the first child in the list stored under its own name, and that list must not
	 * be empty. Otherwise each floor whose ID equals the parent ID is found, and its children with
	 * a matching area ID get the state. For example, parent 3, area 12, state 1 sets state 1 on
	 * area 12 in the list under floor 3's name.
	 */
	public void updateChildItem(AreaBean areaBean) {
		if(areaBean.getParentAreaID() == 0) {
			if(areaMap.get(areaBean.getAreaName()) != null) {
				ArrayList<AreaBean> areaList = areaMap.get(areaBean.getAreaName());
				areaList.get(0).setAlarmState(areaBean.getAlarmState());
				areaMap.put(areaBean.getAreaName(), areaList);
			}
		}else {
			for(AreaBean parentArea: floor) {
				if(parentArea.getAreaID() == areaBean.getParentAreaID()) {
					ArrayList<AreaBean> areaList = areaMap.get(parentArea.getAreaName());
					for(AreaBean childArea: areaList) {
						if(childArea.getAreaID() == areaBean.getAreaID()) {
							childArea.setAlarmState(areaBean.getAlarmState());
						}
					}
					areaMap.put(parentArea.getAreaName(), areaList);
				}
			}
		}
	}
	
	/**
	 * Replaces the map by reference. It must still hold a list for every floor name.
	 */
	public void updateAllData(HashMap<String, ArrayList<AreaBean>> map) {
		this.areaMap = map;
	}
	
	@Override
	public int getGroupCount() {
		return floor.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return areaMap.get(floor.get(groupPosition).getAreaName()).size();
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public AreaBean getGroup(int groupPosition) {
		return floor.get(groupPosition);
	}

	@Override
	public AreaBean getChild(int groupPosition, int childPosition) {
		return areaMap.get(getGroup(groupPosition).getAreaName()).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child IDs are area IDs. hasStableIds is false, so the list does not rely on
		// them across data changes.
		return getGroup(groupPosition).getAreaID();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getAreaID();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
			ViewGroup parent) {
		SecurityGroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SecurityGroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_security_group, parent, false);
			
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_security_group_layout);
			viewHolder.ivGroupIcon = (ImageView) convertView.findViewById(R.id.iv_item_security_group_icon);
			viewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_item_security_group_name);
			viewHolder.ivAction = (ImageView) convertView.findViewById(R.id.iv_item_security_group_state);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SecurityGroupViewHolder) convertView.getTag();
		}
		
		viewHolder.ivGroupIcon.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
				+ getGroup(groupPosition).getImgIco()));
		viewHolder.tvGroupName.setText(getGroup(groupPosition).getAreaName());
		
		if(isExpanded) {
			viewHolder.ivAction.setImageResource(R.drawable.ic_expandable_down);
		}else {
			viewHolder.ivAction.setImageResource(R.drawable.ic_expandable_right);
		}
		
		viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {  //设置每一项点击回调
			@Override
			public void onClick(View view) {
				elvListener.onGroupSelected(groupPosition, isExpanded);
			}
		});
		
		return convertView;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		SecurityChildViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new SecurityChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_security_child, parent, false);

			viewHolder.ivChildIcon = (ImageView) convertView.findViewById(R.id.iv_item_security_child_icon);
			viewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tv_item_security_child_name);
			viewHolder.btnChildON = (Button) convertView.findViewById(R.id.btn_item_security_child_on);
			viewHolder.btnChildOFF = (Button) convertView.findViewById(R.id.btn_item_security_child_off);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SecurityChildViewHolder) convertView.getTag();
		}
		
		// State 1 shows the defence-set icon; every other value shows the defence-cancel one.
		if(getChild(groupPosition, childPosition).getAlarmState() == 1) {
			viewHolder.ivChildIcon.setImageResource(R.drawable.security_defence_set);
		}else {
			viewHolder.ivChildIcon.setImageResource(R.drawable.security_defence_cancle);
		}
		
		viewHolder.tvChildName.setText(getChild(groupPosition, childPosition).getAreaName());
		
		viewHolder.btnChildON.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Command form is *HA*, UID, IMEI, SECURITY, the area ID, ON and DELAY, joined by
				// stars and closed by #. The OFF button differs only in OFF.
				String strCmd = "*HA*" + Constants.UID + "*"
						+ Constants.IMEI + "*SECURITY*"
						+ getChild(groupPosition, childPosition).getAreaID() + "*ON*DELAY#";
				
				// getChild returns the stored object, so setting the state here already changes
				// the cache. updateChildItem then also applies it to the entry matched by parent
				// and area ID.
				AreaBean areaBean = getChild(groupPosition, childPosition);
				areaBean.setAlarmState(1);
				updateChildItem(areaBean);

				SmartComm.getInstance().sendMsg(strCmd);
			}
		});
		
		viewHolder.btnChildOFF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strCmd = "*HA*" + Constants.UID + "*"
						+ Constants.IMEI + "*SECURITY*"
						+ getChild(groupPosition, childPosition).getAreaID() + "*OFF*DELAY#";
				
				AreaBean areaBean = getChild(groupPosition, childPosition);
				// 2 is written on OFF; any value other than 1 is drawn with the defence-cancel
				// icon.
				areaBean.setAlarmState(2);
				updateChildItem(areaBean);

				SmartComm.getInstance().sendMsg(strCmd);
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class SecurityGroupViewHolder {
		RelativeLayout parentLayout;
		ImageView ivGroupIcon, ivAction;
		TextView tvGroupName;
	}
	
	class SecurityChildViewHolder {
		ImageView ivChildIcon;
		TextView tvChildName;
		Button btnChildON, btnChildOFF;
	}
	
	public interface OnSecurityELVListener {
		public void onGroupSelected(int groupPosition, boolean isExpanded);
	}
	
}
