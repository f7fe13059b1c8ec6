/*
 * Lists combined commands by display name. runOn returns a click listener that shows a toast with
 * the tapped command's name and sends a GRPCMD frame running that command on one given device. A
 * null command list becomes an empty one. Rows reuse a single TextView through a holder kept in
 * the view tag.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.app.BaseActivity;
import com.selrelio.comm.SmartComm;
import com.selrelio.model.CombineCommandBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class GroupCmdAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CombineCommandBean> commands;

    public GroupCmdAdapter(Context context, ArrayList<CombineCommandBean> commands) {
        this.context = context;
        setCommands(commands);
    }

    /**
     * Replaces a null list with an empty one so getCount is always defined.
     */
    private void setCommands(ArrayList<CombineCommandBean> commands) {
        if (commands == null) {
            this.commands = new ArrayList<CombineCommandBean>();
        } else {
            this.commands = commands;
        }
    }

    @Override
    public int getCount() {
        return commands.size();
    }

    @Override
    public CombineCommandBean getItem(int position) {
        // Returns a blank CombineCommandBean when the list is empty.
        return getCount() == 0 ? new CombineCommandBean() : commands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the command's ID.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_cmd, parent, false);
            viewHolder.tvCmd = (TextView) convertView.findViewById(R.id.tv_item_group_cmd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCmd.setText(getItem(position).getDisplayName());
        return convertView;
    }

    /**
     * A tap on a listed command shows its name and runs it on device.
     */
    public AdapterView.OnItemClickListener runOn(final BaseActivity activity, final DeviceBean device) {
        // The listener indexes the command list at click time with the tapped position, so it sees
        // whatever list this adapter holds then.
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                activity.showToast(commands.get(position).getDisplayName());

                // The frame has the form *HA*<UID>*<IMEI>*GRPCMD*<area>*<type>*<device>*<command
                // id>#, which runs the list entry's combined command on this device.
                String cmdStr = "*HA*" + Constants.UID + "*" + Constants.IMEI
                        + "*GRPCMD*" + device.getAreaID() + "*"
                        + device.getDeviceTypeID() + "*"
                        + device.getDeviceID() + "*"
                        + commands.get(position).getId() + "#";
                // For area 3, type 2, device 10 and command 5, the frame is
                // "*HA*<UID>*<IMEI>*GRPCMD*3*2*10*5#".
                SmartComm.getInstance().sendMsg(cmdStr);
            }
        };
    }

    class ViewHolder{
        TextView tvCmd;
    }
}
