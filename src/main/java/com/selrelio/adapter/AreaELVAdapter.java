/*
 * Shows floors as the groups of an expandable list, with each floor's areas as children packed two
 * to a row. The floor list sets the group order. The map, keyed by a floor's area name, holds that
 * floor's areas. Child row n shows map entries 2n and 2n+1. Every group and child lookup goes
 * through both collections, so each floor's name is expected to be a key in the map. A tap on
 * either half of a row is passed to the OnAreaELVListener given at construction, with the tapped
 * area.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.model.AreaBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AreaELVAdapter
 * <p/>
 * 本类描述:区域可展开列表适配器
 */
public class AreaELVAdapter extends BaseExpandableListAdapter {
    /**
     * Floors in display order; a null list given to the constructor becomes an empty one.
     */
    private ArrayList<AreaBean> floor;
    /**
     * Areas of each floor, keyed by the floor's getAreaName(); one list holds all the areas shown
     * under that floor.
     */
    private HashMap<String, ArrayList<AreaBean>> areaMap;
    private Context context;
    /**
     * Both halves of a child row report taps here through onChildrenClick.
     */
    private OnAreaELVListener elvListener;

    public AreaELVAdapter(Context context, ArrayList<AreaBean> floor, HashMap<String, ArrayList<AreaBean>> map, OnAreaELVListener elvListener) {
        this.context = context;
        this.elvListener = elvListener;
        // A null argument becomes an empty collection, so getGroupCount never has to deal with
        // null.
        setFloor(floor);
        setMap(map);
    }

    private void setMap(HashMap<String, ArrayList<AreaBean>> map) {
        if (map == null) {
            this.areaMap = new HashMap<String, ArrayList<AreaBean>>();
        } else {
            this.areaMap = map;
        }
    }

    private void setFloor(ArrayList<AreaBean> floor) {
        if (floor == null) {
            this.floor = new ArrayList<AreaBean>();
        } else {
            this.floor = floor;
        }
    }

    @Override
    public int getGroupCount() {
        return floor.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts rows, not areas, rounding up so an odd last area still gets a row: 5 areas give
        // (5+1)/2 = 3 rows, and 4 areas give 2. With no floors it returns 0 without touching the
        // map.
        return getGroupCount() == 0 ? 0 : (areaMap.get(floor.get(groupPosition).getAreaName()).size()+1) / 2;
    }

    /**
     * The real number of areas under the floor, as opposed to the row count from getChildrenCount.
     */
    private int getChildrenListSize(int groupPosition) {
        return areaMap.get(getGroup(groupPosition).getAreaName()).size();
    }

    private AreaBean getLeftChild(int groupPosition, int childPosition) {
        // The left item of row n is entry 2n, so row 2 shows entry 4; it always exists because n <
        // ceil(size/2).
        return getChildrenCount(groupPosition) == 0 ? new AreaBean() : areaMap.get(getGroup(groupPosition).getAreaName()).get(childPosition * 2);
    }

    private AreaBean getRightChild(int groupPosition, int childPosition) {
        // The right item is entry 2n+1; callers must first check it is below the list size,
        // because the last row of an odd list has none.
        return getChildrenCount(groupPosition) == 0 ? new AreaBean() :  areaMap.get(getGroup(groupPosition).getAreaName()).get(childPosition * 2 + 1);
    }

    @Override
    public AreaBean getGroup(int groupPosition) {
        // Returns a blank AreaBean when there are no floors instead of indexing an empty list.
        return getGroupCount() == 0 ? new AreaBean() : floor.get(groupPosition);
    }

    @Override
    public AreaBean getChild(int groupPosition, int childPosition) {
        // Same lookup as getLeftChild, so a row's item and ID come from its left area.
        return getChildrenCount(groupPosition) == 0 ? new AreaBean() : areaMap.get(getGroup(groupPosition).getAreaName()).get(childPosition * 2);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child IDs are area IDs, which hasStableIds reports as stable.
        return getGroup(groupPosition).getAreaID();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getAreaID();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Log.i("info", "isExpanded" + isExpanded);
        // Inflates a new group view on every call instead of reusing convertView, then sets the
        // arrow from isExpanded.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_area_elv_group, parent, false);

        ImageView ivGroupImg = (ImageView) convertView.findViewById(R.id.iv_item_area_elv_group_img);
        TextView tvGroupName = (TextView) convertView.findViewById(R.id.tv_item_area_elv_group_name);
        TextView tvGroupChildNum = (TextView) convertView.findViewById(R.id.tv_item_area_elv_group_child_num);
        ImageView ivAction = (ImageView) convertView.findViewById(R.id.img_elv_group);

        if (isExpanded) {
            ivAction.setImageResource(R.drawable.ic_expandable_down);
        } else {
            ivAction.setImageResource(R.drawable.ic_expandable_right);
        }

        ivGroupImg.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + getGroup(groupPosition).getImgIco()));
        tvGroupName.setText(getGroup(groupPosition).getAreaName());
        // Shows the number of areas, not the number of two-area rows.
        tvGroupChildNum.setText(getChildrenListSize(groupPosition) + "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        // The first inflation caches the six child views in a holder stored as the view's tag;
        // recycled rows read it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_elv_child, null);
            viewHolder = new ChildViewHolder();
            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item_area_elv_child_layout_left);
            viewHolder.leftChildIcon = (ImageView) convertView.findViewById(R.id.iv_item_area_elv_child_icon_left);
            viewHolder.leftChildName = (TextView) convertView.findViewById(R.id.tv_item_area_elv_child_name_left);
            viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.ll_item_area_elv_child_layout_right);
            viewHolder.rightChildIcon = (ImageView) convertView.findViewById(R.id.iv_item_area_elv_child_icon_right);
            viewHolder.rightChildName = (TextView) convertView.findViewById(R.id.tv_item_area_elv_child_name_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Hides the right half only on the last row of an odd list. With 5 areas, row 2 gives
        // (2+1)*2 = 6, which is not < 5, so it is INVISIBLE; row 1 gives 4 < 5, so it is visible.
        // With an even count it is always visible.
        if (getChildrenListSize(groupPosition) % 2 == 0) {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
        } else if ((childPosition + 1) * 2 < getChildrenListSize(groupPosition)) {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        }

        // Declared final so the click listener below reports the area bound on this pass.
        final AreaBean areaBean = getLeftChild(groupPosition, childPosition);
        viewHolder.leftChildName.setText(areaBean.getAreaName());
        viewHolder.leftChildIcon.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + areaBean.getImgIco()));
        viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elvListener.onChildrenClick(areaBean);
            }
        });

        // Fills the right half only when entry 2n+1 exists; on the odd last row it was already
        // made invisible above.
        if (childPosition * 2 + 1 < getChildrenListSize(groupPosition)) {
            final AreaBean rightArea = getRightChild(groupPosition, childPosition);
            viewHolder.rightChildIcon.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + rightArea.getImgIco()));
            viewHolder.rightChildName.setText(rightArea.getAreaName());
            viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    elvListener.onChildrenClick(rightArea);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the views of a two-area row so a recycled row skips findViewById.
     */
    class ChildViewHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        ImageView leftChildIcon;
        TextView leftChildName;
        ImageView rightChildIcon;
        TextView rightChildName;
    }

    /**
     * Callback supplied by the host; in this adapter, getChildView calls onChildrenClick with the
     * area whose half was tapped.
     */
    public interface OnAreaELVListener {
        void onGroupSelected(int groupPosition, boolean isExpanded);
        void onChildrenClick(AreaBean areaBean);
    }
}
