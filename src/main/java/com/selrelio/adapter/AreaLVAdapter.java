/*
 * Lists areas that sit under no floor, one row per area, with an icon loaded from assets and the
 * area name. The list can be swapped through setAreaBeans, where null becomes an empty list. Row
 * views are recycled, and each keeps its holder in the view tag.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.model.AreaBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

/**
 * AreaLVAdapter
 * <p/>
 * 本类描述:无父区域列表适配器
 */
public class AreaLVAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AreaBean> areaBeans;

    public AreaLVAdapter(Context context, ArrayList<AreaBean> areaBeans) {
        this.context = context;
        setAreaBeans(areaBeans);
    }

    /**
     * Keeps the caller's list by reference and does not refresh the list view itself.
     */
    public void setAreaBeans(ArrayList<AreaBean> areaBeans) {
        if (areaBeans == null) {
            this.areaBeans = new ArrayList<AreaBean>();
        } else {
            this.areaBeans = areaBeans;
        }
    }

    @Override
    public int getCount() {
        return areaBeans.size();
    }

    @Override
    public AreaBean getItem(int position) {
        // Gives a blank AreaBean when the list is empty, so getItemId still has an object to read.
        return getCount() == 0 ? new AreaBean() : areaBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the area's ID, not its position.
        return getItem(position).getAreaID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_lv_noparent, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivAreaIcon = (ImageView) convertView.findViewById(R.id.iv_item_area_elv_child_area_img);
            viewHolder.tvAreaName = (TextView) convertView.findViewById(R.id.tv_item_area_elv_child_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AreaBean areaBean = getItem(position);
        // The icon file is looked up in assets under Constants.assetsImagePath plus the bean's
        // icon name.
        viewHolder.ivAreaIcon.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + areaBean.getImgIco()));
        viewHolder.tvAreaName.setText(areaBean.getAreaName());
        return convertView;
    }

    class ViewHolder {
        ImageView ivAreaIcon;
        TextView tvAreaName;
    }
}
