/*
 * Lists the tasks visible to the current user group, grouped by area, and keeps each row's state
 * in step with status strings received through EventCenter. onCreateView builds the task list from
 * DBHelper, registers messageEvent, creates the adapter and scroll listener, and then sends a
 * STATE request for all tasks through SmartComm. Each reply goes from messageEvent to handler,
 * which parses task ID and state pairs and writes them into the adapter with updateItem. onDetach
 * removes the listener. The scroll listener keeps a header pinned above the list that names the
 * area of the first visible row and is pushed up as the next area arrives.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.TaskAdapter;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.AreaBean;
import com.selrelio.model.TaskBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class TaskFragment extends Fragment {
	private MainActivity activity;
	protected String[] arrContent;
	private TaskAdapter adapter;
	private LinearLayout llDeviceTag;
	private TextView tvDeviceTag;
	private ListView listView;
	private ArrayList<TaskBean> taskBeans;
	/**
	 * Keys lists of tasks by area ID; taskBeans holds the same tasks in one flat list, global
	 * tasks first, and is what the adapter shows.
	 */
	private SparseArray<ArrayList<TaskBean>> taskSparseArray;
	private final String tag = "zzz.TaskFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_task, container, false);
		// initData must come before initView because the adapter is built over taskBeans; the
		// state request goes out only after the adapter exists for handler to update.
		initData();
		addEvents();
		initView(view);
		setListener();
		// 获取所有任务的状态
		String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
				+ "*STATE*6*0#";
		SmartComm.getInstance().sendMsg(strCmd);
		return view;
	}

	private void initData() {
		activity = (MainActivity) getActivity();
		taskSparseArray = new SparseArray<ArrayList<TaskBean>>();
		taskBeans = new ArrayList<TaskBean>();

		DBHelper db = new DBHelper();
		ArrayList<TaskBean> tempTaskBeans = db.getAllTask();
		ArrayList<AreaBean> grpAreaBeans = db
				.getUserGroupArea(Constants.userGroupId);

		// 全局任务
		ArrayList<TaskBean> globalTaskList = db.getGlobalTask();
		for (TaskBean taskBean : globalTaskList) {
			// Fetching with a fresh list as default returns the area's existing list or a new one;
			// the put stores it back, which only matters when the list is new.
			ArrayList<TaskBean> tempList = taskSparseArray.get(taskBean
					.getAreaID(), new ArrayList<TaskBean>());
			tempList.add(taskBean);
			taskSparseArray.put(taskBean.getAreaID(), tempList);
			taskBeans.add(taskBean);
		}
		// Non-global tasks are kept only when their area ID matches one of the user group's areas;
		// the break stops at the first match, so each task is added at most once even if
		// grpAreaBeans repeats an area.
		for (TaskBean taskBean : tempTaskBeans) {
			for (AreaBean areaBean : grpAreaBeans) {
				if (taskBean.getAreaID() == areaBean.getAreaID()) {
					ArrayList<TaskBean> tempList = taskSparseArray
							.get(taskBean.getAreaID(),
									new ArrayList<TaskBean>());
					tempList.add(taskBean);
					taskSparseArray.put(taskBean.getAreaID(), tempList);
					taskBeans.add(taskBean);
					break;
				}
			}
		}
	}

	private void addEvents() {
		// Registered with this fragment as its source, so onDetach can drop it with
		// removeSource(this).
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	private IMessageEvent messageEvent = new IMessageEvent() {
		public void onReceiveMessage(String string) {
			Log.d("zzz", string);
			// The string goes through handler instead of being parsed here, so parsing and adapter
			// updates run on the looper that handler was bound to when the fragment was created.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = string;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Holds the first visible position from the previous scroll callback, so the header text is
	 * only reset when that position changes.
	 */
	private int lastFirstVisibleItem = -1;

	@Override
	public void onDetach() {
		super.onDetach();
		EventCenter.removeSource(this);
		Log.e("zzz", "Setting onDetach().");
	}

	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The leading "*" yields an empty first field: "*HA*U*I*STATE*6*1:1;2:0;3:1;#"
				// splits into 7 fields, with "STATE" at index 4, "6" at 5 and the pair list at 6.
				arrContent = msg.obj.toString().split("\\*");
				Log.i("zzz.TaskFragment", "回码长度：" + arrContent.length);
				if (arrContent.length == 7 && arrContent[4].equals("STATE")
						&& arrContent[5].equals("6")) {
					// *HA*UID*IMEI*STATE*6*1:1;2:0;3:1;#
					String[] arrDrive = arrContent[6].replace(";#", "").split(
							";");
					for (int i = 0; i < arrDrive.length; i++) {
						String[] arrState = arrDrive[i].split(":");
						// Pairs without exactly one colon, or with an empty ID, are skipped; a
						// non-numeric value would still make parseInt throw.
						if (arrState.length == 2 && arrState[0].length() > 0) {
							int taskId = Integer.parseInt(arrState[0]);
							int taskState = Integer.parseInt(arrState[1]);
							Log.i(tag, "taskId" + taskId + " taskState = "
									+ taskState);
							adapter.updateItem(taskId, taskState);
						}
					}
					// Notified once after all pairs are applied, so the list redraws a single time
					// per reply.
					adapter.notifyDataSetChanged();
					Log.i(tag, "更新listview");
				} else if (arrContent.length == 8
						&& arrContent[4].equals("TASK")) {
					int taskId = Integer.parseInt(arrContent[5]);
					int taskState;
					if (arrContent[6].equals("ON")) {
						taskState = 255;
					} else {
						taskState = 0;
					}
					adapter.updateItem(taskId, taskState);
					adapter.notifyDataSetChanged();
					Log.i(tag, "更新listview");
				}
				break;

			}
			return false;
		}
	});

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle());

		listView = (ListView) v.findViewById(R.id.lv_task);
		adapter = new TaskAdapter(activity, taskBeans);
		listView.setAdapter(adapter);

		llDeviceTag = (LinearLayout) v
				.findViewById(R.id.ll_type_device_layout_tag);
		tvDeviceTag = (TextView) v.findViewById(R.id.tv_type_device_layout_tag);
	}

	private void setListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View childView = view.getChildAt(0);

				// lastFirstVisibleItem starts at -1, so the first scroll callback over rows sets the
				// header text.
				if (firstVisibleItem != lastFirstVisibleItem && totalItemCount > 0) {
					// Resetting topMargin undoes any push from the boundary case below before the
					// new first row's area name is shown.
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llDeviceTag
							.getLayoutParams();
					params.topMargin = 0;
					llDeviceTag.setLayoutParams(params);
					tvDeviceTag.setText(adapter.getLeftItem(firstVisibleItem)
							.getAreaName());
				}

				// At an area boundary between the first two visible rows, the second row's own tag
				// is shown and the pinned header slides up as the first row's bottom passes under
				// it.
				if (visibleItemCount > 1) {
					if (adapter.getLeftItem(firstVisibleItem).getAreaID() != adapter
							.getLeftItem((firstVisibleItem + 1)).getAreaID()) {
						if (childView != null) {
							((LinearLayout) view.getChildAt(1).findViewById(
									R.id.ll_item_task_tag))
									.setVisibility(View.VISIBLE);
							int titleHeight = llDeviceTag.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llDeviceTag
									.getLayoutParams();
							if (bottom < titleHeight) {
								// With a 40 px header and the first row's bottom at 25, topMargin
								// becomes -15; once the bottom reaches 40 or more, the margin
								// returns to 0.
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								llDeviceTag.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									llDeviceTag.setLayoutParams(params);
								}
							}
						}
					}
				}

				// At the top of the list the pinned header already names the first area, so the
				// first row's own tag is hidden.
				if (firstVisibleItem == 0) {
					if (childView != null) {
						((LinearLayout) childView
								.findViewById(R.id.ll_item_task_tag))
								.setVisibility(View.INVISIBLE);
					}
				}

				if (firstVisibleItem >= 1) {
					if (adapter.getLeftItem((firstVisibleItem)).getAreaID() != adapter
							.getLeftItem((firstVisibleItem - 1)).getAreaID()) {
						if (childView != null) {
							// 这里0表示的是ListView个当前界面的第一个条目， 1表示第二个， 依次类推
							int titleHeight = llDeviceTag.getHeight();
							int bottom = childView.getBottom();
							// bottom + titleHeight > height means the row's top lies less than one
							// header height above the list's top edge, where the pinned header
							// sits, so the row's own tag is hidden.
							if (bottom + titleHeight > childView.getHeight()) {
								((LinearLayout) childView
										.findViewById(R.id.ll_item_task_tag))
										.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
				// Stored last so the next callback compares against this position.
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}
}
