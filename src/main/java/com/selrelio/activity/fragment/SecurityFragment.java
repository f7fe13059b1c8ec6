/*
 * Shows and controls the arming state of the security areas and of the whole system, and keeps
 * that display in step with messages from the communication module. onCreateView loads three lists
 * from DBHelper: parent areas, their children keyed by parent area name, and areas with no parent.
 * It then sends a state query, registers messageEvent with EventCenter and builds the two
 * adapters. Each incoming string is passed through handler, split on '*', and written into the
 * shared AreaBean objects, the adapters and Constants.globalSafeState. The arm and disarm buttons
 * only send commands and change nothing locally, so the display follows the replies. The listener
 * is removed in onDetach.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.SecurityELVAdapter;
import com.selrelio.adapter.SecurityLVAdapter;
import com.selrelio.app.SelrelioApplication;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.AreaBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityFragment extends Fragment implements SecurityELVAdapter.OnSecurityELVListener {

    private static final String tag = "zzz.SecurityFragment";

    private MainActivity activity;
    private ExpandableListView securityElv;
    private ListView lvNoParentArea;
    private LinearLayout llDivider;
    private ImageView ivSecurityState;
    private TextView tvState;
    private Button btnOn, btnOff;
    private SecurityELVAdapter elvAdapter;
    private SecurityLVAdapter lvNoParentAreaAdapter;
    private DBHelper db;
    private ArrayList<AreaBean> parentAreas;
    /**
     * Child lists keyed by parent area name; every lookup below uses getAreaName() as the key.
     */
    private HashMap<String, ArrayList<AreaBean>> childAreas;
    private ArrayList<AreaBean> noParentAreas;//无父区域集合

    /**
     * 用于接收通信模块的数据并交由Handler来将其呈现在ui上
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The regex needs the escape because '*' is special. A leading '*' makes
                    // element 0 empty, so the fields count from 1.
                    String[] arrContent = msg.obj.toString().split("\\*");
                    Log.i(tag, "回码长度：" + arrContent.length);
                    // The shape of the message picks the branch: 7 fields with "STATE" in field 4
                    // is a list of areas; 8 fields with "0" in field 5 is the whole system; 8
                    // fields with anything else in field 5 is one area, whose id is that field.
                    if (arrContent.length == 7 && arrContent[4].equals("STATE")) {
                        //刷新各个区域的布防状态
                        String[] arrDrive = arrContent[6].replace(";#", "").split(";");
                        for (int i = 0; i < arrDrive.length; i++) {
                            String[] arrState = arrDrive[i].split(":");
                            // Entries that are not exactly id:state, or that have an empty id, are
                            // skipped; a non-numeric id or state makes Integer.parseInt throw.
                            if (arrState.length == 2) {
                                if (arrState[0].length() > 0) {
                                    int areaId = Integer.parseInt(arrState[0]);//获得回码中的区域编号
                                    int alarmState = Integer.parseInt(arrState[1]);//获得回码中的布防状态
                                    updateData(areaId, alarmState);
                                }
                            }
                        }
                        //更新总系统那根节点的数据
                        updateRootState();
                        Log.i(tag, "更新listview");
                    } else if (arrContent.length == 8 && arrContent[5].equals("0")) {
                        int state = 0;
                        int resId = 0;//资源ID
                        int txtId = 0;
                        // Only "ON" gives state 1 with the armed image; any other value counts as
                        // state 2.
                        if (arrContent[6].equals("ON")) {
                            state = 1;
                            resId = R.drawable.protection_set;
                            txtId = R.string.security_on;
                        } else {
                            state = 2;
                            resId = R.drawable.protection_release;
                            txtId = R.string.security_off;
                        }
                        //更新全局布防状态
                        Constants.globalSafeState = state;
                        //更新各个区域的布防状态
                        updateAllData(state);
                        Log.i(tag, "更新listview");
                        ivSecurityState.setImageResource(resId);
                        tvState.setText(txtId);
                    }
                    // 单个区域的布防状态
                    else if (arrContent.length == 8 && !arrContent[5].equals("0")) {
                        int state;
                        if (arrContent[6].equals("ON")) {
                            state = 1;
                        } else {
                            state = 2;
                        }
                        // Field 5 holds the single area's numeric id.
                        int areaId = Integer.parseInt(arrContent[5]);
                        updateData(areaId, state);
                        updateRootState();
                        Log.d(tag,"state = "+Constants.globalSafeState);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run too, which does nothing for a plain
            // Handler.
            return false;
        }
    });
    private IMessageEvent messageEvent = new IMessageEvent() {
        @Override
        public void onReceiveMessage(String string) {
            Log.d("zzz",string);
            // Wraps the raw string with what = 1, the only code the handler parses.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = string;
            handler.sendMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security, container, false);
        // initData fills the lists that setAdapter wraps, and initView must come before setData,
        // which writes to the state image and text.
        initData();
        addEvents();
        initView(view);
        setData();
        setAdapter();
        setListener();
        return view;
    }

    /**
     * 初始化相关数据
     *
     */
    private void initData() {
        activity = (MainActivity) getActivity();
        db = new DBHelper();
        parentAreas = db.getParentArea_();
        Log.i(tag, "parentAreas = " + parentAreas.toString());
        childAreas = db.getSecurityArea(parentAreas);
        Log.i(tag, "childAreas = " + childAreas);

        noParentAreas = new ArrayList<AreaBean>();
        noParentAreas = db.getNoParentArea();
        Log.i(tag, "noParentAreas = " + noParentAreas);
        /**
         * 获取全局布防状态
         */
        String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*STATE*7*0#";// 判断布防与撤防
        SmartComm.getInstance().sendMsg(strCmd);
    }

    /**
     * @todo    监听事件
     */
    private void addEvents() {
        // Registered with this fragment as its source, so onDetach can remove it by the same key.
        EventCenter.addListenerWithSource(this, messageEvent);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventCenter.removeSource(this);
        Log.e("zzz", "Setting onDetach().");
    }

    /**
     * 初始化View
     *
     * @param v
     */
    private void initView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
        tvTitle.setText(activity.getTagTitle());
        securityElv = (ExpandableListView) v.findViewById(R.id.elv_security);
        lvNoParentArea = (ListView) v.findViewById(R.id.lv_security);
        llDivider = (LinearLayout) v.findViewById(R.id.ll_security_divider);
        ivSecurityState = (ImageView) v.findViewById(R.id.iv_security_state);
        tvState = (TextView) v.findViewById(R.id.tv_security_txt);
        //布防设置
        btnOn = (Button) v.findViewById(R.id.btn_setting_global_security_on);
        btnOff = (Button) v.findViewById(R.id.btn_setting_global_security_off);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Any value other than 1 or 2 leaves the layout's default image and text.
        if (Constants.globalSafeState == 1) {
            ivSecurityState.setImageResource(R.drawable.protection_set);
            tvState.setText(activity.getString(R.string.security_on));
        } else if (Constants.globalSafeState == 2) {
            ivSecurityState.setImageResource(R.drawable.protection_release);
            tvState.setText(activity.getString(R.string.security_off));
        }
    }
    /**
     * @param groupPosition
     * @param state
     * @Description 实现SecurityELVAdapter中的接口
     */
    @Override
    public void onGroupSelected(int groupPosition, boolean state) {
        // A false flag expands the group and true collapses it; the expand and collapse listeners
        // then resize the list.
        if (!state) {
            securityElv.expandGroup(groupPosition);
        } else {
            securityElv.collapseGroup(groupPosition);
        }
    }

    /**
     * @todo 更新系统全局节点的数据
     */
    private void updateRootState() {
        //初始化根节点为撤防的状态
        Constants.globalSafeState = 2;
        //1.遍历无父区域集合，若有区域布防，则返回，并更新系统全局节点的数据
        for (AreaBean areaBean : noParentAreas) {
            if (areaBean.getAlarmState() == 1) {
                Constants.globalSafeState = 1;
                setData();
                return;
            }
        }
        //2.遍历elv集合，若有区域布防，则返回，并更新系统全局节点的数据
        for (AreaBean parentArea : parentAreas) {
            ArrayList<AreaBean> tmpList = childAreas.get(parentArea.getAreaName());
            for (AreaBean childArea : tmpList) {
                if (childArea.getAlarmState() == 1) {
                    Constants.globalSafeState = 1;
                    setData();
                    return;
                }
            }
        }
        setData();
    }

    /**
     * @param areaID     区域编号
     * @param alarmState 布防状态
     * @Description 更新全局数据
     */
    private void updateData(int areaID, int alarmState) {
        // Every bean with a matching id in the no-parent list is updated in place; only when there
        // is none is the id looked up in the grouped lists.
        boolean isNoParent = false;
        ArrayList<AreaBean> tmpAreaBeans = noParentAreas;
        for (AreaBean areaBean : tmpAreaBeans) {
            if (areaBean.getAreaID() == areaID) {//说明该areaBean在无父节点集合中
                areaBean.setAlarmState(alarmState);
                isNoParent = true;
            }
        }
        if (isNoParent) {
            // The adapter gets the same list reference back, so the notify redraws the beans just
            // changed.
            lvNoParentAreaAdapter.setAreaBeans(tmpAreaBeans);
            lvNoParentAreaAdapter.notifyDataSetChanged();
        } else {//说明该areaBean在有父节点集合中
            updateElvArea(areaID, alarmState);
        }
    }

    /**
     * @param alarmState
     * @Description 更新所有数据
     */
    private void updateAllData(int alarmState) {
        //更新ELV中的数据
        for (AreaBean parentArea : parentAreas) {
            ArrayList<AreaBean> tmpList = childAreas.get(parentArea.getAreaName());
            for (AreaBean childArea : tmpList) {
                childArea.setAlarmState(alarmState);
            }
            childAreas.put(parentArea.getAreaName(), tmpList);
        }
        elvAdapter.updateAllData(childAreas);
        elvAdapter.notifyDataSetChanged();

        //更新无父节点的list中的数据
        for (AreaBean areaBean : noParentAreas) {
            // The areas with no parent take the same state, so updateRootState later agrees with
            // the system state.
            areaBean.setAlarmState(alarmState);
        }
        lvNoParentAreaAdapter.setAreaBeans(noParentAreas);
        lvNoParentAreaAdapter.notifyDataSetChanged();
    }

    /**
     * @param areaID     区域编号
     * @param alarmState 布防状态
     * @Description 更新数据（索引在ELV中）
     */
    private void updateElvArea(int areaID, int alarmState) {
        // The bean comes fresh from the database, so it is a separate object from the one in
        // childAreas. The adapter is updated with it, and the matching bean in childAreas is then
        // changed too, so updateRootState sees the new state.
        AreaBean tmpArea = db.getOneArea(areaID);
        tmpArea.setAlarmState(alarmState);
        elvAdapter.updateChildItem(tmpArea);
        elvAdapter.notifyDataSetChanged();
        // For an area whose parent id is 0, the list stored under its own name is fetched, and
        // element 0 of that list is given the new state.
        if (tmpArea.getParentAreaID() == 0) {//父区域编号为0：以区域名取出对应组的集合
            if (childAreas.get(tmpArea.getAreaName()) != null) {
                ArrayList<AreaBean> tmpList = childAreas.get(tmpArea.getAreaName());
                AreaBean tmpAreaBean = tmpList.get(0);
                tmpAreaBean.setAlarmState(tmpArea.getAlarmState());
                childAreas.put(tmpArea.getAreaName(), tmpList);
            }
        } else {
            // Otherwise the parent is found by id, and the child with the same area id in that
            // parent's list takes the state.
            for (AreaBean parentArea : parentAreas) {
                if (parentArea.getAreaID() == tmpArea.getParentAreaID()) {
                    ArrayList<AreaBean> tmpList = childAreas.get(parentArea.getAreaName());
                    for (AreaBean childArea : tmpList) {//这里根据parentArea的areaID找到集合中相应的子项
                        if (childArea.getAreaID() == tmpArea.getAreaID()) {
                            childArea.setAlarmState(tmpArea.getAlarmState());
                        }
                    }
                    childAreas.put(parentArea.getAreaName(), tmpList);
                }
            }
        }
    }

    /**
     * @todo 设置适配器
     */
    private void setAdapter() {
        // Passing null hides the default expand arrow on group rows.
        securityElv.setGroupIndicator(null);
        elvAdapter = new SecurityELVAdapter(activity, parentAreas, childAreas, this);
        securityElv.setAdapter(elvAdapter);
        // 自适应ExpandableListView高度
        float height = 160;
        float dividerHeight = 4;
        LinearLayout.LayoutParams lp;
        // The height counts groups only: each takes 160 + 4 px, so 3 groups give (int)(3 × 164 +
        // 0.5) = 492 px. Expanding a group is handled by the listeners in setListener.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (elvAdapter.getGroupCount() * (height + dividerHeight) + 0.5f));
        securityElv.setLayoutParams(lp);
        lvNoParentAreaAdapter = new SecurityLVAdapter(getActivity(), noParentAreas);
        lvNoParentArea.setAdapter(lvNoParentAreaAdapter);
        // 自适应ListView高度
        float lvNoParentHeight = 160;
        float lvDividerHeight = 4;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (noParentAreas.size() * (lvNoParentHeight + lvDividerHeight) + 0.5f));
        lvNoParentArea.setLayoutParams(llp);
        // The divider is shown only when both lists have at least one entry.
        if (elvAdapter.getGroupCount() == 0 || lvNoParentAreaAdapter.getCount() == 0) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        securityElv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Resizes the list on expand, since the fixed height from setAdapter covers group
                // rows only.
                SelrelioApplication.getInstance().setExpandedListViewHeightBasedOnChildren(securityElv, groupPosition);
                Log.d(tag, "展开 " + groupPosition);
            }
        });

        securityElv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // The matching resize on collapse.
                SelrelioApplication.getInstance().setCollapseListViewHeightBasedOnChildren(securityElv, groupPosition);
                Log.d(tag, "收缩 " + groupPosition);
            }
        });
        securityElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d(tag, "position = " + groupPosition);
                // Returning false lets the default expand or collapse go ahead.
                return false;
            }
        });
        btnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Split on '*', this has the 8-field shape the handler's whole-system branch
                // parses, with "0" in field 5 and "ON" in field 6.
                String cmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*SECURITY*0*ON*DELAY#";
                SmartComm.getInstance().sendMsg(cmd);
            }
        });
        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shape as the arm command, but with "OFF" in field 6, which the handler
                // reads as state 2.
                String cmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*SECURITY*0*OFF*DELAY#";
                SmartComm.getInstance().sendMsg(cmd);
            }
        });
    }

}
