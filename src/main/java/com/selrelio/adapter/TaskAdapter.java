/*
 * Lays out a task list as two-column ListView rows, so each row holds up to two tasks from the
 * same area and an area header sits above the first row of each area. initItemData splits the task
 * list into left and right maps keyed by row index, and getCount and getView read those maps.
 * Tapping a row's switch flips that task's state in the shared task list through updateItem. It
 * then sends an ON or OFF TASK command through SmartComm.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.comm.SmartComm;
import com.selrelio.model.TaskBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class TaskAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Maps a row index to the task in that row's left cell; its size is the row count.
	 */
	private SparseArray<TaskBean> leftList;
	/**
	 * Maps a row index to the row's optional second task; rows without one have no entry here.
	 */
	private SparseArray<TaskBean> rightList;
	/**
	 * Holds the list passed in, not a copy, so updateItem changes the same beans the caller holds.
	 */
	private ArrayList<TaskBean> taskBeans = new ArrayList<TaskBean>();

	public TaskAdapter(Context context, ArrayList<TaskBean> taskBeans)
	{
		this.context = context;
		initItemData(taskBeans);
	}

	public void setAllData(ArrayList<TaskBean> taskBeans)
	{
		initItemData(taskBeans);
	}

	/**
	 * Sets the state on every bean with the given id but does not call notifyDataSetChanged, so
	 * the visible switch changes only where the caller also redraws it, as the click handlers do.
	 */
	public void updateItem(int taskId, int taskState)
	{
		for(TaskBean taskBean : taskBeans)
		{
			if (taskBean.getId() == taskId)
			{
				taskBean.setState(taskState);
			}
		}
	}

	// 按区域把任务两两分组：左列存放每行第一个，右列存放同区域的下一个
	private void initItemData(ArrayList<TaskBean> tasks)
	{
		// Both maps are rebuilt from scratch, so calling setAllData replaces the previous grouping
		// entirely.
		this.taskBeans = tasks;
		leftList = new SparseArray<TaskBean>();
		rightList = new SparseArray<TaskBean>();

		// Example with A1, A2 and A3 in area 1, then B1 in area 2, all with distinct ids: i=0 puts
		// A1 left in row 0, and A2 goes right in row 0 because it shares the area. i=1 skips A2
		// because its id matches row 0's right task. i=2 puts A3 left in row 1, with no right task
		// since B1 is in another area. i=3 puts B1 left in row 2.
		for(int i = 0; i < taskBeans.size(); i++)
		{
			if (i > 0) 
			{
				// The task just placed on the right comes round again as the next i; it is
				// recognised by id and gets no row of its own. A fresh TaskBean stands in when the
				// last row has no right task.
				if (taskBeans.get(i).getId() == rightList.get(leftList.size()-1, new TaskBean()).getId())
						continue;
				// Rows are keyed 0, 1, 2 and so on in order, so size() is always the next free row
				// index.
				leftList.put(leftList.size(), this.taskBeans.get(i));
			} else
				leftList.put(i, this.taskBeans.get(i));

			if (i + 1 < taskBeans.size())
			{
				// Only the task immediately after this one can fill the right cell, and only if it
				// shares this row's area.
				if (taskBeans.get(i + 1).getAreaID() == leftList.get(leftList.size()-1).getAreaID())
					rightList.put(leftList.size() - 1, this.taskBeans.get(i + 1));
			}
		}

		// Debug dump; there are never more rows than tasks, so looping up to the task count
		// reaches every row key.
		for (int i = 0; i < taskBeans.size(); i++)
		{
			if (leftList.get(i, null) != null)
				Log.d("zzz", "Left Task List [ " + i + " ] = " + leftList.get(i).getName());
			if (rightList.get(i, null) != null)
				Log.d("zzz", "Right Task List [ " + i + " ] = " + rightList.get(i).getName());
		}
	}
	
	@Override
	public int getCount() 
	{
		// One list row per left task; right tasks share the left task's row.
		return leftList.size();
	}

	public TaskBean getLeftItem(int position) 
	{
		return leftList.get(position,null);
	}

	public TaskBean getRightItem(int position) 
	{
		return rightList.get(position,null);
	}

	@Override
	public TaskBean getItem(int position) 
	{
		// With no rows at all, an empty TaskBean is returned instead of null; a position with no
		// row still yields null.
		return getCount() == 0 ? new TaskBean() : getLeftItem(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// A recycled row view carries its ViewHolder as a tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_listview_layout, parent, false);
			holder = new ViewHolder();
			holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_task_tag);
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_item_task_tag);
			holder.rlLayoutLeft = (RelativeLayout) convertView.findViewById(R.id.rl_item_task_layout_left);
			holder.ivTaskIconLeft = (ImageView) convertView.findViewById(R.id.iv_item_task_icon_left);
			holder.tvTaskNameLeft = (TextView) convertView.findViewById(R.id.tv_item_task_name_left);
			holder.btTaskSwitchLeft = (Button) convertView.findViewById(R.id.bt_item_task_switch_left);
			holder.rlLayoutRight = (RelativeLayout) convertView.findViewById(R.id.rl_item_task_layout_right);
			holder.ivTaskIconRight = (ImageView) convertView.findViewById(R.id.iv_item_task_icon_right);
			holder.tvTaskNameRight = (TextView) convertView.findViewById(R.id.tv_item_task_name_right);
			holder.btTaskSwitchRight = (Button) convertView.findViewById(R.id.bt_item_task_switch_right);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
//		布局
		if(getRightItem(position) == null)
		{
			// INVISIBLE rather than GONE keeps the right cell's space, so a lone task stays in the
			// left column.
			holder.rlLayoutRight.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.rlLayoutRight.setVisibility(View.VISIBLE);
		}

		// The header shows only on a row whose left task is in a different area from the previous
		// row's left task; row 0 always shows it.
		if(position > 0 && getLeftItem(position).getAreaID() == getLeftItem(position-1).getAreaID() )
		{
			holder.tagLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.tagLayout.setVisibility(View.VISIBLE);
		}
		holder.tvTag.setText(getLeftItem(position).getAreaName());
		
//		Left 的状态同步
		if(getLeftItem(position) != null)
		{
			holder.ivTaskIconLeft.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + getLeftItem(position).getImgIco()));
			holder.tvTaskNameLeft.setText(getLeftItem(position).getName());
			if(getLeftItem(position).getState() == 0)
			{
				holder.btTaskSwitchLeft.setBackgroundResource(R.drawable.switch_off);
			}
			else
			{
				holder.btTaskSwitchLeft.setBackgroundResource(R.drawable.switch_on);
			}

			// The listener is set again on every bind and captures position, so a recycled button
			// acts on the row it currently shows.
			holder.btTaskSwitchLeft.setTag(position);
			holder.btTaskSwitchLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int checkedPosition = (Integer) v.getTag();
					String changeState;
					// Any state the icon shows as on (not 0) is switched off, and 0 is switched on.
					if (getLeftItem(position).getState() != 0) {
						v.setBackgroundResource(R.drawable.switch_off);
						updateItem(getLeftItem(position).getId(), 0);
						changeState = "OFF";
					} else {
						v.setBackgroundResource(R.drawable.switch_on);
						updateItem(getLeftItem(position).getId(), 255);
						changeState = "ON";
					}
					// The fields are joined by asterisks and end with #; for task 7 switched on,
					// the command is *HA*, then UID, IMEI, TASK, 7 and ON, ending in #.
					String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*TASK*" + getLeftItem(position).getId() + "*" + changeState + "#";
					SmartComm.getInstance().sendMsg(strCmd);
					Log.d("zzz", "SmartComm Left strCmd = " + strCmd);
				}
			});
		}

//		Right 的状态同步
		if(getRightItem(position) != null)
		{
			holder.ivTaskIconRight.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + getRightItem(position).getImgIco()));
			holder.tvTaskNameRight.setText(getRightItem(position).getName());
			if(getRightItem(position).getState() == 0)
			{
				holder.btTaskSwitchRight.setBackgroundResource(R.drawable.switch_off);
			}
			else
			{
				holder.btTaskSwitchRight.setBackgroundResource(R.drawable.switch_on);
			}

			holder.btTaskSwitchRight.setTag(position);
			holder.btTaskSwitchRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int checkedPosition = (Integer) v.getTag();
					String changeState;
					// This toggle works like the left switch but acts on this row's right task.
					if (getRightItem(position).getState() != 0) {
						v.setBackgroundResource(R.drawable.switch_off);
						updateItem(getRightItem(position).getId(), 0);
						changeState = "OFF";
					} else {
						v.setBackgroundResource(R.drawable.switch_on);
						updateItem(getRightItem(position).getId(), 255);
						changeState = "ON";
					}
					String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*TASK*" + getRightItem(position).getId() + "*" + changeState + "#";
					SmartComm.getInstance().sendMsg(strCmd);
					Log.d("zzz", "SmartComm Right strCmd = " + strCmd);
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder
	{
		private LinearLayout tagLayout;
		private TextView tvTag;

		private RelativeLayout rlLayoutLeft;
		private ImageView ivTaskIconLeft;
		private TextView tvTaskNameLeft;
		private Button btTaskSwitchLeft;

		private RelativeLayout rlLayoutRight;
		private ImageView ivTaskIconRight;
		private TextView tvTaskNameRight;
		private Button btTaskSwitchRight;
	}
}
