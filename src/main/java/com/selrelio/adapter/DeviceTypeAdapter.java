/*
 * Lists the device type groups shown by TypeFragment, one row per group, with an icon from assets
 * and the group name. The activity is the context for both inflating rows and loading assets. A
 * null group list becomes an empty one. Rows reuse their views through a holder stored in the view
 * tag.
 */
package com.selrelio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.fragment.TypeFragment;
import com.selrelio.model.DeviceTypeGroupBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

/**
 * DeviceTypeAdapter
 * <p/>
 * 本类描述:按照设备类别显示时候的适配器
 */
public class DeviceTypeAdapter extends BaseAdapter {
    private MainActivity activity;
    private ArrayList<DeviceTypeGroupBean> deviceTypeGroups;
    private TypeFragment fragment;

    public DeviceTypeAdapter(MainActivity activity, TypeFragment fragment, ArrayList<DeviceTypeGroupBean> deviceTypeGroups) {
        this.activity = activity;
        this.fragment = fragment;
        setDeviceTypeGroups(deviceTypeGroups);
    }

    /**
     * Replaces a null list with an empty one so getCount and getItem always have a list to read.
     */
    private void setDeviceTypeGroups(ArrayList<DeviceTypeGroupBean> deviceTypeGroups) {
        if (deviceTypeGroups == null) {
            this.deviceTypeGroups = new ArrayList<DeviceTypeGroupBean>();
        } else {
            this.deviceTypeGroups = deviceTypeGroups;
        }
    }

    @Override
    public int getCount() {
        return deviceTypeGroups.size();
    }

    @Override
    public DeviceTypeGroupBean getItem(int position) {
        // Returns a blank DeviceTypeGroupBean when there are no groups, instead of indexing an
        // empty list.
        return getCount() == 0 ? new DeviceTypeGroupBean() : deviceTypeGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the group's type ID.
        return getItem(position).getTypeID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_type_listview, parent, false);
            vh.btDeviceRightArrows = (ImageView) convertView.findViewById(R.id.iv_item_type_arrows_right);
            vh.ivDeviceTypeImg = (ImageView) convertView.findViewById(R.id.iv_item_type_icon);
            vh.tvDeviceTypeName = (TextView) convertView.findViewById(R.id.tv_item_type_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        DeviceTypeGroupBean DevicetypeGroupBean = getItem(position);
        // The icon path is Constants.assetsImagePath followed by the group's icon name, read
        // through the activity.
        vh.ivDeviceTypeImg.setImageBitmap(BitmapUtil.getImageFromAssetsFile(activity, Constants.assetsImagePath + DevicetypeGroupBean.getTypeGroupImgIco()));
        vh.tvDeviceTypeName.setText(DevicetypeGroupBean.getTypeGroupName());
        return convertView;
    }

    class ViewHolder {
        private ImageView btDeviceRightArrows;
        private ImageView ivDeviceTypeImg;
        private TextView tvDeviceTypeName;
    }
}
