/*
 * Shows the devices of the device-type group chosen on the main activity, keeping only those in
 * the areas of the current user group, with a sticky type header, a side navigation list that
 * jumps to the first device of each type, and live state updates. onCreateView registers for
 * events, loads and filters the devices from the database, builds both lists, wires the scroll and
 * click listeners, then sends a state query for the group's type. Incoming message strings are
 * posted to a handler, parsed into device ID and state pairs, written into the shared device list,
 * and the adapter is refreshed. Tapping a device key builds a command string and passes it to a
 * pattern dialog.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.PatternDialog;
import com.selrelio.adapter.DeviceAreaAdapter;
import com.selrelio.adapter.NavBarAdapter;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.AreaBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.DeviceTypeGroupBean;
import com.selrelio.model.NavBar;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：设备列表Fragment
 */
public class TypeDeviceFragment extends Fragment implements DeviceAreaAdapter.KeyClickListener {

	private MainActivity activity;
	private ListView typeList;
	private DeviceAreaAdapter adapter;
	private LinearLayout llDeviceTag;						// 设备的Tag栏
	private TextView tvDeviceTag;							// 设备Tag的名称
	private ArrayList<DeviceBean> deviceBeans;				// 设备列表
	private DBHelper db;
	private DeviceTypeGroupBean currentDeviceTypeGrp;		// 当前选择的设备分组信息
	private PatternDialog patternDialog;
	private ListView lvNavBar;
	private NavBarAdapter navBarAdapter;
	private List<NavBar> navBars;
	/**
	 * Starts at -1 so the first onScroll call, whose first visible item is 0, always counts as a
	 * change and sets the header text.
	 */
	private int lastFirstVisibleItem = -1;					// 上一次第一个可视的item,用于判断其是否变化

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_type_device, container, false);
		// Order matters: initData must run before initView because both adapters read deviceBeans
		// and navBars, and setListener needs the views that initView looks up.
		addEvents();
		initData();
		initView(view);
		setListener();
		
		// Runs after initData because the query is built from currentDeviceTypeGrp.
		checkDeviceState();
		
		return view;
	}
	
	private void addEvents(){
		EventCenter.addListenerWithSource(this, messageEvent);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		activity = (MainActivity)getActivity();
		currentDeviceTypeGrp = activity.getTypeGroupBean();
		db = new DBHelper();
		ArrayList<DeviceBean> tempDeviceBeans = db.getDevicesByGrp(currentDeviceTypeGrp);
		deviceBeans = new ArrayList<DeviceBean>();
		navBars = new ArrayList<NavBar>();
		ArrayList<AreaBean> areaBeans = db.getUserGroupArea(Constants.userGroupId);
		
		// Type of the previously kept device; a navigation entry is added only when it changes, so
		// a type appearing in two separate runs gets two entries. Example: kept devices of types
		// 3, 3, 5 give entries at indexes 0 and 2.
		int deviceTypeID = -1;
		// 只保留用户组区域内的设备，并为每个新的设备类型记录导航位置
		for (DeviceBean deviceBean : tempDeviceBeans) {
			for (AreaBean areaBean : areaBeans) {
				if(deviceBean.getAreaID() == areaBean.getAreaID()){
					if(deviceBean.getDeviceTypeID() != deviceTypeID){
						deviceTypeID = deviceBean.getDeviceTypeID();
						// The index is the list size before the add, which is the position this
						// device is about to take.
						navBars.add(new NavBar(deviceBeans.size(), deviceBean.getDeviceTypeName()));
					}
					deviceBeans.add(deviceBean);
					// Stops at the first matching area so a device is added at most once, even if
					// area IDs repeat.
					break;
				}	
			}
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView(View v){
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle() + " --> "  + currentDeviceTypeGrp.getTypeGroupName());
		// The same title is also stored on the activity.
		activity.setGroupTitle(activity.getTagTitle() + " --> "  + currentDeviceTypeGrp.getTypeGroupName());
		ImageView ivBack = (ImageView)v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});
		typeList = (ListView)v.findViewById(R.id.lv_type_device);
		
		adapter = new DeviceAreaAdapter(activity, this, 2, deviceBeans, this);
		
		typeList.setAdapter(adapter);
		
		llDeviceTag = (LinearLayout)v.findViewById(R.id.ll_type_device_layout_tag);
		tvDeviceTag = (TextView)v.findViewById(R.id.tv_type_device_layout_tag);
		
		lvNavBar = (ListView)v.findViewById(R.id.lv_type_device_nar_bar);
		navBarAdapter = new NavBarAdapter(activity);
		navBarAdapter.addAllData(navBars);
		lvNavBar.setAdapter(navBarAdapter);
		// The navigation list starts hidden; nothing in this class makes it visible.
		lvNavBar.setVisibility(View.INVISIBLE);
		navBarAdapter.notifyDataSetChanged();
		
	}
	
	private void setListener(){
		typeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View childView = view.getChildAt(0);
				// When the first visible row changes, the sticky header is moved back to a top
				// margin of 0 and shows that row's type name.
				if(firstVisibleItem != lastFirstVisibleItem){
					ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) llDeviceTag
							.getLayoutParams();
					marginParams.topMargin = 0;
					llDeviceTag.setLayoutParams(marginParams);
					tvDeviceTag.setText(adapter.getItem(firstVisibleItem)
							.getDeviceTypeName());
				}
				if (visibleItemCount > 1) {
					// When the first two visible rows belong to different groups, the next row's
					// inline tag is shown and the sticky header is pushed up by how far the first
					// row's bottom sits above the header height. Example: header 40, bottom 25
					// gives a top margin of -15.
					if (adapter.getItem(firstVisibleItem).getGroupID() != adapter
							.getItem(firstVisibleItem + 1).getGroupID() && childView != null) {
						// 当前可见区域第一行的下一个item的布局
						LinearLayout layout = (LinearLayout) view.getChildAt(1).findViewById(
								R.id.ll_item_device_tag);
						layout.setVisibility(View.VISIBLE);
						int titleHeight = llDeviceTag.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) llDeviceTag
								.getLayoutParams();
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							marginParams.topMargin = (int) pushedDistance;
							llDeviceTag.setLayoutParams(marginParams);
						} else {
							if (marginParams.topMargin != 0) {
								marginParams.topMargin = 0;
								llDeviceTag.setLayoutParams(marginParams);
							}
						}
					}
				}
				
				// At the top of the list the first row's inline tag is hidden, since the sticky
				// header already shows that type.
				if (firstVisibleItem == 0 && childView != null) {
					LinearLayout layoutTemp = (LinearLayout) childView.findViewById(R.id.ll_item_device_tag);
					layoutTemp.setVisibility(View.INVISIBLE);
				}
				
				// When the first visible row starts a new group, its inline tag is hidden once its
				// bottom plus the header height exceeds the row height, so the tag and the sticky
				// header are not both drawn.
				if (firstVisibleItem >= 1) {
					if (adapter.getItem(firstVisibleItem).getGroupID() != adapter
							.getItem(firstVisibleItem - 1).getGroupID()) {
						if (childView != null) {
							int titleHeight = llDeviceTag.getHeight();
							int childHeight = childView.getHeight();
							int bottomTemp = childView.getBottom() + titleHeight;
							// 避免布局冲突
							if(bottomTemp > childHeight){
								LinearLayout layout = (LinearLayout) childView.findViewById(R.id.ll_item_device_tag);
								layout.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
				
				lastFirstVisibleItem = firstVisibleItem;
				
			}
		});
		
		lvNavBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The stored index is the device position recorded in initData, so the device list
				// jumps to the first device of that type.
				int index  = navBars.get(position).getIndex();
				typeList.setSelection(index);
				llDeviceTag.setVisibility(View.VISIBLE);
			}
			
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Matches the addListenerWithSource call made with this same source object, so events stop
		// reaching a detached fragment.
		EventCenter.removeSource(this);
	}
	
	/**
	 * Forwards each raw message through the handler as what 1, so parsing and adapter updates run
	 * on the thread that created the fragment.
	 */
	private IMessageEvent messageEvent = new IMessageEvent() {
		
		@Override
		public void onReceiveMessage(String string) {		
			Log.d("zzz.TypeDev_Event", string);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = string;
			handler.sendMessage(msg);
		}
	};
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Example: a five-field message whose fourth field is BROADCAST and fifth is
				// "12:1;#" strips to "12:1" and updates device 12 to state 1.
				String[] arrContent = msg.obj.toString().split("\\*");
				if(arrContent.length == 5 && (arrContent[3].equals("BROADCAST") || arrContent[3].equals("STATE"))){
					String[] arrState = arrContent[4].replace(";#", "").split(":");
					// A non-numeric ID or state makes parseInt throw, and nothing here catches it.
					if(arrState.length == 2 && arrState[0].length()>0){
						int deviceID = Integer.parseInt(arrState[0]);
						int state = Integer.parseInt(arrState[1]);
						refreshDevice(deviceID, state);
					}
				}
				// 多个设备状态，以";"分隔的"设备ID:状态"列表
				if(arrContent.length == 7 && "STATE".equals(arrContent[4]) && arrContent[5].equals("2")){
					// Example: a last field of "12:1;13:0;#" becomes "12:1;13:0", then two pairs,
					// updating device 12 to 1 and device 13 to 0.
					String[] arrDrive = arrContent[6].replace(";#", "").split(";");
					for(int i=0;i<arrDrive.length;i++){
						String[] arrState = arrDrive[i].split(":");
						if(arrState.length == 2 && arrState[0].length()>0){
							int deviceID = Integer.parseInt(arrState[0]);
							int state = Integer.parseInt(arrState[1]);
							Log.i("DeviceActivity", "deviceID = "+ deviceID + " state = " + state);
							refreshDevice(deviceID, state);
						}
					}
				}
				break;

			default:
				break;
			}
			// Returning false lets the Handler also call its own handleMessage, which a plain
			// Handler leaves empty.
			return false;
		}
	});

	/**
	 * Every device with a matching ID is updated; an unknown ID changes nothing, but the adapter
	 * is still refreshed.
	 */
	protected void refreshDevice(int deviceID, int state){
		for(DeviceBean device : deviceBeans){
			if(device.getDeviceID() == deviceID){
				device.setState(state);
			}
		}
		adapter.setDeviceBean(deviceBeans);
		adapter.notifyDataSetChanged();
	}
	
	private void checkDeviceState(){		
		// Asks for the states of the current group's type; replies come back through messageEvent
		// and are parsed in the handler.
		String strCmd = "*HA*" + Constants.UID 
				+ "*" + Constants.IMEI 
				+ "*STATE" 
				+ "*3*" + currentDeviceTypeGrp.getTypeID() + "#";
		SmartComm.getInstance().sendMsg(strCmd);
	}

	@Override
	public void keyClickListener(int areaId, int deviceTypeId, int deviceId,
			int state) {
		// Fields are area, device type, device and requested state, in the same star-separated
		// form as the state query.
		String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI 
				+ "*COMMAND*" + areaId + "*" + deviceTypeId
				+ "*" + deviceId + "*" + state + "#";
		activity.setPatternType(Constants.DEVICE_PATTERN_TYPE);
		showPatternDialog(strCmd);	
	}
	
	private void createPatternDialog(){
		// The dialog is created once and reused; it gets this fragment's handler, where only
		// messages with what 1 are acted on.
		if(patternDialog == null){
			patternDialog = new PatternDialog(activity, handler);
		}
	}
	
	private void showPatternDialog(String cmdStr){
		createPatternDialog();
		patternDialog.setCmdStr(cmdStr);
		patternDialog.show();
	}
	
	private void dismissPatternDialog(){
		// Requires showPatternDialog to have run first; otherwise patternDialog is still null.
		patternDialog.dismiss();
	}
}
