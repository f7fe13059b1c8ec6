/*
 * Lists tasks, each with an on/off switch drawn from the task's state. A tap on the switch flips
 * the stored state through updateItem, redraws that button, and sends a TASK command through the
 * SmartComm singleton. The constructor stores the given list as is, while setTaskBeans turns null
 * into an empty list.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.comm.SmartComm;
import com.selrelio.model.TaskBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

/**
 * DeviceMenuTaskAdapter
 * <p/>
 * 本类描述:底部菜单项目的适配器
 * 它显示的项目为底部菜单项目
 */
public class DeviceMenuTaskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TaskBean> taskBeans = new ArrayList<TaskBean>();

    public DeviceMenuTaskAdapter(Context context, ArrayList<TaskBean> taskBeans) {
        this.context = context;
        this.taskBeans = taskBeans;
    }

    /**
     * Sets the state on every task with a matching ID, so duplicate IDs all change together. It
     * only updates data; the views are not redrawn.
     */
    public void updateItem(int taskId, int taskState) {
        for (TaskBean taskBean : taskBeans) {
            if (taskBean.getId() == taskId) {
                taskBean.setState(taskState);
            }
        }
    }

    public void setTaskBeans(ArrayList<TaskBean> taskBeans) {
        if (taskBeans == null) {
            this.taskBeans = new ArrayList<TaskBean>();
        } else {
            this.taskBeans = taskBeans;
        }
    }

    @Override
    public int getCount() {
        return taskBeans.size();
    }

    @Override
    public TaskBean getItem(int position) {
        return taskBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, not the task ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuTaskViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MenuTaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_list_fo_area, parent, false);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_task_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_task_name);
            viewHolder.btnSwitch = (Button) convertView.findViewById(R.id.bt_item_task_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuTaskViewHolder) convertView.getTag();
        }
        viewHolder.ivIcon.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + getItem(position).getImgIco()));
        viewHolder.tvName.setText(getItem(position).getName());

        // State 0 draws the off switch, and any other value draws the on switch.
        if (getItem(position).getState() == 0) {//关闭状态
            viewHolder.btnSwitch.setBackgroundResource(R.drawable.switch_off);
        } else {//开启状态
            viewHolder.btnSwitch.setBackgroundResource(R.drawable.switch_on);
        }
        // A new listener is set on each bind so that it reads the task at this row's current
        // position.
        viewHolder.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String opt;
                // Any state drawn as on (not 0) switches off to 0, and 0 switches on to 255. The
                // button and the stored state are updated before the command is sent.
                if (getItem(position).getState() != 0) {
                    v.setBackgroundResource(R.drawable.switch_off);
                    updateItem(getItem(position).getId(), 0);
                    opt = "OFF";
                } else {
                    v.setBackgroundResource(R.drawable.switch_on);
                    updateItem(getItem(position).getId(), 255);
                    opt = "ON";
                }
                // Builds the frame *HA*<UID>*<IMEI>*TASK*<task id>*<ON or OFF>#. Turning task 7 on
                // ends with "*TASK*7*ON#".
                String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*TASK*" + getItem(position).getId() + "*" + opt + "#";
                SmartComm.getInstance().sendMsg(strCmd);
            }
        });
        return convertView;
    }

    class MenuTaskViewHolder {
        ImageView ivIcon;
        TextView tvName;
        Button btnSwitch;
    }
}
