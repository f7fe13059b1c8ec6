/*
 * Lists the scenes this user can run and reports whether a run succeeded. The list holds global
 * scenes first, then each scene whose area belongs to the user's group; the adapter calls
 * onSceneCommand when a scene is run. That call shows a progress dialog and starts a 5 s timer,
 * while replies from EventCenter are parsed on the handler. A matching success reply closes the
 * dialog; otherwise the timer leads to a failure toast. A scroll listener keeps a floating area
 * header above the list and pushes it up as the next area's first row reaches it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.CustomProgressDialog;
import com.selrelio.adapter.SceneLVAdapter;
import com.selrelio.app.SelrelioApplication;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.AreaBean;
import com.selrelio.model.SceneBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SceneFragment extends Fragment implements SceneLVAdapter.OnListenerSceneCommand {
    private MainActivity activity;
    private ListView listView;
    /**
     * Starts at -1 so the header text is set on the first scroll callback that has items.
     */
    private int lastFirstVisibleItem = -1;
    private ArrayList<SceneBean> sceneBeans;
    private SceneLVAdapter adapter;
    private LinearLayout llDeviceTag;
    private TextView tvDeviceTag;

    /**
     * Replaced by a new dialog on each scene run (message 19).
     */
    protected CustomProgressDialog myDialog;
    /**
     * Scene of the latest run; its name goes into the success toast.
     */
    private SceneBean currentSceneBean;

    /**
     * Only one timeout is pending at a time; a new run cancels the previous one.
     */
    private Timer timeoutTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, container, false);
        // initData must run before initView, which hands sceneBeans to the adapter.
        initData();
        addEvents();
        initView(view);
        setListener();
        return view;
    }

    private void initData() {
        activity = (MainActivity) getActivity();
        sceneBeans = new ArrayList<>();
        DBHelper db = new DBHelper();
        ArrayList<SceneBean> globalSceneList = db.getGlobalScene();
        for (SceneBean scene : globalSceneList) {
            sceneBeans.add(scene);
        }
        ArrayList<SceneBean> tempSceneList = db.getAllScene();
        ArrayList<AreaBean> grpAreaBeans = db.getUserGroupArea(Constants.userGroupId);
        // The inner break adds each scene at most once, even when several group areas share its
        // area ID. Scenes in no group area are left out, so an empty group shows only global
        // scenes.
        for (SceneBean sceneBean : tempSceneList) {
            for (AreaBean areaBean : grpAreaBeans) {
                if (sceneBean.getAreaID() == areaBean.getAreaID()) {
                    sceneBeans.add(sceneBean);
                    break;
                }
            }
        }
    }

    private void addEvents() {
        // Registered with this fragment as the source, so that onDetach can remove it with
        // removeSource.
        EventCenter.addListenerWithSource(this, messageEvent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling the timer stops a pending timeout from posting message 20 after detach.
        EventCenter.removeSource(this);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        Log.e("zzz", "Setting onDetach().");
    }


    private IMessageEvent messageEvent = new IMessageEvent() {

        @Override
        public void onReceiveMessage(String message) {
            Log.d("zzz", message);
            // The reply is forwarded as message 1, so parsing and dialog handling run on the
            // handler's thread.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = message;
            handler.sendMessage(msg);

        }
    };

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://场景执行回码
                    // Only the success, which closes the dialog, stops the 5s timeout toast.
                    String[] arrContent = msg.obj.toString().split("\\*");
                    Log.i("zzz.DeviceActivity", "回码长度：" + arrContent.length);
                    // Success needs exactly seven '*' fields, e.g. "a*b*c*d*SCENE*EXEC*OK": field
                    // 4 SCENE, field 5 EXEC, field 6 containing OK.
                    // Only a scene run from this screen, whose dialog shows, is answered here.
                    if (arrContent.length == 7 && myDialog != null && myDialog.isShowing()) {
                        if (arrContent[4].equals("SCENE") && arrContent[5].equals("EXEC") && arrContent[6].contains("OK")) {
                            myDialog.dismiss();
                            activity.showToast(currentSceneBean.getSceneName() + getResources().getString(R.string.scene_exe_success));
                        }
                    }
                    break;

                case 19:
                    // Each run gets a fresh dialog built on SelrelioApplication.currentActivity.
                    myDialog = new CustomProgressDialog(SelrelioApplication.currentActivity);
                    myDialog.show();
                    break;
                // Posted only by the timeout, 5 s after a run whose dialog is still showing.
                case 20:
                    myDialog.dismiss();
                    activity.showToast("场景执行失败");
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public void onSceneCommand(SceneBean sceneBean) {
        currentSceneBean = sceneBean;
        // The dialog is created later on the handler, so 19 is posted before the timer, whose
        // check runs 5 s later.
        handler.sendEmptyMessage(19);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Cancelling first means only the latest run's timeout can fire, e.g. two runs 2 s apart
        // give one check, 7 s after the first run.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {         //5s 无回码  则取消dialog
            @Override
            public void run() {
                // Runs on the Timer thread. It only posts message 20, so the dialog and toast are
                // handled by the handler.
                // The dialog still shows when no success came.
                Log.i("Timer", "myDialog.isShowing() = " + myDialog.isShowing());
                if (myDialog.isShowing()) {
                    handler.sendEmptyMessage(20);
                }
            }
        }, 5 * 1000);
    }

    private void initView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
        tvTitle.setText(activity.getTagTitle());
        listView = (ListView) v.findViewById(R.id.lv_scene);
        adapter = new SceneLVAdapter(activity, sceneBeans, this);
        listView.setAdapter(adapter);
        llDeviceTag = (LinearLayout) v.findViewById(R.id.ll_type_device_layout_tag);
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
                // The top visible row, used for its bottom edge and its inline area tag.
                View childView = view.getChildAt(0);
                // 隐藏或者显示浮动的tag
                if (firstVisibleItem != lastFirstVisibleItem && totalItemCount > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llDeviceTag
                            .getLayoutParams();
                    params.topMargin = 0;
                    llDeviceTag.setLayoutParams(params);
                    tvDeviceTag.setText(adapter.getLeftItem(firstVisibleItem)
                            .getAreaName());
                }

                // When the top two visible rows belong to different areas, the second row's inline
                // tag is shown and the floating header follows the top row's bottom edge.
                if (visibleItemCount > 1
                        && adapter.getLeftItem(firstVisibleItem).getAreaID() != adapter
                        .getLeftItem(firstVisibleItem + 1).getAreaID()
                        && childView != null) {
                    ((LinearLayout) view.getChildAt(1).findViewById(
                            R.id.ll_item_task_tag)).setVisibility(View.VISIBLE);
                    int titleHeight = llDeviceTag.getHeight();
                    int bottom = childView.getBottom();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llDeviceTag
                            .getLayoutParams();
                    // The header is pushed up by the overlap, e.g. with a 40 px header and the top
                    // row ending at 25 px, topMargin becomes -15.
                    if (bottom < titleHeight) {
                        float pushedDistance = bottom - titleHeight;
                        params.topMargin = (int) pushedDistance;
                        llDeviceTag.setLayoutParams(params);
                    } else {
                        // setLayoutParams is called only when the margin actually changes.
                        if (params.topMargin != 0) {
                            params.topMargin = 0;
                            llDeviceTag.setLayoutParams(params);
                        }
                    }
                }

                // With the list at its start, the first row's inline tag is hidden and the
                // floating header shows its area.
                if (firstVisibleItem == 0) {
                    if (childView != null) {
                        ((LinearLayout) childView
                                .findViewById(R.id.ll_item_task_tag))
                                .setVisibility(View.INVISIBLE);
                    }
                }
                // A top row that starts a new area hides its inline tag while less than a header's
                // height of it has scrolled off, e.g. row height 100, header 40, bottom 80 gives
                // 120 > 100.
                if (firstVisibleItem >= 1) {
                    if (adapter.getLeftItem(firstVisibleItem).getAreaID() != adapter
                            .getLeftItem(firstVisibleItem - 1).getAreaID()) {
                        if (childView != null) {
                            int titleHeight = llDeviceTag.getHeight();
                            if (childView.getBottom() + titleHeight > childView
                                    .getHeight()) {
                                ((LinearLayout) childView
                                        .findViewById(R.id.ll_item_task_tag))
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }
}
