/*
 * Lays scenes out two per row. initItemData walks the scene list in order and pairs each scene
 * with the next one when both share an area, storing the pair in leftList and rightList under the
 * same row index. getView then draws one row per left entry and hides the right pane when a row
 * has no partner. It shows the area tag only on the first row of each area. Each run button sends
 * a scene-execute command through SmartComm and, when logged in, hands the scene to the
 * OnListenerSceneCommand listener.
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
import com.selrelio.model.SceneBean;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class SceneLVAdapter extends BaseAdapter {

	/**
	 * Told which scene ran, only after the command is sent and only while Constants.loginFlag is
	 * set.
	 */
	private OnListenerSceneCommand listenerCommand;
	
	private Context context;
	private ArrayList<SceneBean> sceneBeans;
	/**
	 * Both are keyed by row index. rightList holds an entry only for rows whose second slot is
	 * filled, so lookups pass a default.
	 */
	private SparseArray<SceneBean> leftList, rightList;
	
	public SceneLVAdapter(Context context, ArrayList<SceneBean> sceneBeans, OnListenerSceneCommand listener) {
		this.context = context;
		this.listenerCommand = listener;
		initItemData(sceneBeans);
	}

	/**
	 * Rebuilds the rows from scratch; observers are not notified here.
	 */
	public void setAllData(ArrayList<SceneBean> sceneBeans) {
		initItemData(sceneBeans);
	}
	
	/**
	 * Scenes must not be null. A scene already placed as the previous row's right item is
	 * recognised by scene ID and skipped. Example with A, B in area 1 and C, D in area 2: A goes
	 * to left[0] with B as right[0], and B matches right[0] and is skipped. C goes to left[1] with
	 * D as right[1], and D is skipped, giving rows [A, B] and [C, D]. Three scenes A, B, C in one
	 * area give [A, B] and [C].
	 */
	private void initItemData(ArrayList<SceneBean> scenes) {
		this.sceneBeans = scenes;
		this.leftList = new SparseArray<SceneBean>();
		this.rightList = new SparseArray<SceneBean>();
		
		for (int i = 0; i < sceneBeans.size(); i++) {
			if (i > 0) {
				if (sceneBeans.get(i).getSceneID() == rightList.get(leftList.size() - 1, new SceneBean()).getSceneID())
					continue;
				leftList.put(leftList.size(), sceneBeans.get(i));
			} else {
				leftList.put(0, sceneBeans.get(i));
			}
			
			// Only the very next scene can become the partner, and only if its area matches this
			// row's left scene.
			if (((i + 1) < sceneBeans.size()) && (sceneBeans.get(i + 1).getAreaID() == leftList.get(leftList.size() - 1).getAreaID())) {
				rightList.put(leftList.size() - 1, sceneBeans.get(i + 1));
			}
		}
		
		// The scene count bounds the row count, so this loop reaches every row key.
		for (int i = 0; i < sceneBeans.size(); i++) {
			if (leftList.get(i, null) != null) {
				Log.d("zzz", "Left Scene List [ " + i + " ] = " + leftList.get(i).getSceneName());
			}
			
			if (rightList.get(i, null) != null) {
				Log.d("zzz", "Right Scene List [ " + i + " ] = " + rightList.get(i).getSceneName());
			}
		}
	}
	
	@Override
	public int getCount() {
		return leftList.size();
	}

	public SceneBean getLeftItem(int position) {
		return leftList.get(position, null);
	}
	
	public SceneBean getRightItem(int position) {
		return rightList.get(position, null);
	}

	@Override
	public SceneBean getItem(int position) {
		// A row's item is its left scene; the right one is read through getRightItem.
		return getCount() == 0 ? new SceneBean() : getLeftItem(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getSceneID();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SceneViewHolder vh;
		if (convertView == null) {
			vh = new SceneViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_scene_list_layout, parent, false);
			
			vh.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_task_tag);
			vh.tvTag = (TextView) convertView.findViewById(R.id.tv_item_task_tag);
			
			// Left Task Layout
			vh.rlLayoutLeft = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_scene_layout_left);
			vh.ivSceneIconLeft = (ImageView) convertView
					.findViewById(R.id.iv_item_scene_icon_left);
			vh.tvSceneNameLeft = (TextView) convertView
					.findViewById(R.id.tv_item_scene_name_left);
			vh.btnSceneDoLeft = (Button) convertView
					.findViewById(R.id.bt_item_scene_do_left);

			// Right Task Layout
			vh.rlLayoutRight = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_scene_layout_right);
			vh.ivSceneIconRight = (ImageView) convertView
					.findViewById(R.id.iv_item_scene_icon_right);
			vh.tvSceneNameRight = (TextView) convertView
					.findViewById(R.id.tv_item_scene_name_right);
			vh.btnSceneDoRight = (Button) convertView
					.findViewById(R.id.bt_item_scene_do_right);

			convertView.setTag(vh);
		} else {
			vh = (SceneViewHolder) convertView.getTag();
		}

		if (getRightItem(position) == null) {
			// INVISIBLE rather than GONE keeps the right pane's space in the row.
			vh.rlLayoutRight.setVisibility(View.INVISIBLE);
		} else {
			vh.rlLayoutRight.setVisibility(View.VISIBLE);
		}

		// The area tag appears only when this row's left scene is in a different area from the
		// previous row's, so each area is labelled once.
		if (position > 0 && (getLeftItem(position).getAreaID() == getLeftItem(position - 1).getAreaID())) {
			vh.tagLayout.setVisibility(View.GONE);
		}else {
			vh.tagLayout.setVisibility(View.VISIBLE);
		}
		
		vh.tvTag.setText(getLeftItem(position).getAreaName());
		
		// Left
		if (getLeftItem(position) != null) {
			vh.ivSceneIconLeft
					.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context,
							Constants.assetsImagePath
									+ getLeftItem(position).getImgIco()));
			vh.tvSceneNameLeft.setText(getLeftItem(position).getSceneDisplayName());
			
			// Listeners are set again on every bind, so a recycled row acts on its current
			// position. The scene is looked up at click time.
			vh.btnSceneDoLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Command form is *HA*, UID, IMEI, SCENE*EXEC, the scene ID and 1,
					// star-separated and closed by #. It is sent whatever the login state.
					String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*SCENE*EXEC*" + getLeftItem(position).getSceneID() + "*1#";
					SmartComm.getInstance().sendMsg(strCmd);
					if(Constants.loginFlag) {
						listenerCommand.onSceneCommand(getLeftItem(position));
					}
				}
			});
		}

		// Right
		if (getRightItem(position) != null) {
			vh.ivSceneIconRight.setImageBitmap(BitmapUtil
					.getImageFromAssetsFile(context, Constants.assetsImagePath
							+ getRightItem(position).getImgIco()));
			vh.tvSceneNameRight.setText(getRightItem(position).getSceneDisplayName());
			vh.btnSceneDoRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*SCENE*EXEC*" + getRightItem(position).getSceneID() + "*1#";
					SmartComm.getInstance().sendMsg(strCmd);
					if(Constants.loginFlag) {
						listenerCommand.onSceneCommand(getRightItem(position));
					}
				}
			});
		}

		return convertView;
	}

	class SceneViewHolder {
		private LinearLayout tagLayout;
		private TextView tvTag;
		private RelativeLayout rlLayoutLeft, rlLayoutRight;
		private ImageView ivSceneIconLeft, ivSceneIconRight;
		private TextView tvSceneNameLeft, tvSceneNameRight;
		private Button btnSceneDoLeft, btnSceneDoRight;
	}
	
	public interface OnListenerSceneCommand {
		public void onSceneCommand(SceneBean sceneBean);
	}
}
