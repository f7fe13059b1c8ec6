/*
 * Lists scenes for the bottom menu, one row per scene, showing its asset icon and display name. A
 * null list given to the constructor becomes an empty one. Rows reuse their views through a holder
 * kept in the view tag.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.model.SceneBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

/**
 * DeviceMenuSceneAdapter
 * <p/>
 * 本类描述:底部列表场景适配器
 */
public class DeviceMenuSceneAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SceneBean> sceneBeans;

    public DeviceMenuSceneAdapter(Context context, ArrayList<SceneBean> sceneBeans) {
        this.context = context;
        setSceneBeans(sceneBeans);
    }

    /**
     * Replaces a null list with an empty one so getCount can call size() safely.
     */
    private void setSceneBeans(ArrayList<SceneBean> sceneBeans) {
        if (sceneBeans == null) {
            this.sceneBeans = new ArrayList<SceneBean>();
        } else {
            this.sceneBeans = sceneBeans;
        }
    }

    @Override
    public int getCount() {
        return sceneBeans.size();
    }

    @Override
    public SceneBean getItem(int position) {
        // Returns a blank SceneBean when there are no scenes, instead of indexing an empty list.
        return getCount() == 0 ? new SceneBean() : sceneBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the scene ID, not its position.
        return getItem(position).getSceneID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_menu_scene, parent, false);
            vh.ivSceneImg = (ImageView) convertView.findViewById(R.id.iv_item_device_menu_scene_img);
            vh.tvSceneName = (TextView) convertView.findViewById(R.id.tv_item_device_menu_scene_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SceneBean sceneBean = getItem(position);
        // The icon is read from assets under Constants.assetsImagePath followed by the scene's
        // icon name.
        vh.ivSceneImg.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + sceneBean.getImgIco()));
        // Shows the scene's display name on the row.
        vh.tvSceneName.setText(sceneBean.getSceneDisplayName());
        return convertView;
    }

    class ViewHolder {
        private ImageView ivSceneImg;
        private TextView tvSceneName;
    }
}
