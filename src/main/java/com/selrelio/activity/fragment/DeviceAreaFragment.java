/*
 * A tablet screen for one area that lists its devices grouped under a sticky group header, shows
 * temperature, humidity and air-quality readings, and offers security arming plus a side drawer of
 * scenes and tasks. On creation it registers with EventCenter, loads devices, scenes and tasks
 * from DBHelper, builds the views, then sends STATE and SECURITY queries through SmartComm.
 * Replies come back as star-separated strings to messageEvent, are posted to handler, and are
 * parsed there to update the bean lists, adapters and icons. Clicks build command strings in the
 * same "*HA*UID*IMEI*..." form; device commands go through PatternDialog instead of being sent
 * directly.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.CustomDrawerLayout;
import com.selrelio.activity.view.PatternDialog;
import com.selrelio.adapter.DeviceAreaAdapter;
import com.selrelio.adapter.DeviceMenuSceneAdapter;
import com.selrelio.adapter.DeviceMenuTaskAdapter;
import com.selrelio.adapter.NavBarAdapter;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.AreaBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.NavBar;
import com.selrelio.model.SceneBean;
import com.selrelio.model.TaskBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives device key presses from DeviceAreaAdapter through keyClickListener and turns them into
 * COMMAND strings.
 */
public class DeviceAreaFragment extends Fragment implements DeviceAreaAdapter.KeyClickListener {

    private final String TAG = "zzz." + DeviceAreaFragment.class.getSimpleName();

    private DeviceAreaAdapter deviceAdapter;
    private ArrayList<SceneBean> sceneBeans;
    private ArrayList<TaskBean> taskBeans;
    /**
     * Scene named in the drawer after a STATE 5 reply; set by the handler, read only for
     * tvSceneMode.
     */
    protected SceneBean currentSceneBean;
    /**
     * Scene last tapped in the drawer, kept so the SCENE EXEC OK reply can name it in the toast
     * and the mode label.
     */
    protected SceneBean execSceneBean;
    /**
     * 1 means armed and 2 means disarmed, going by the icons the handler shows for each; set from
     * both CHECK replies and ON/OFF confirmations.
     */
    protected int alarmState;

    /**
     * Starts at -1 so the first onScroll call differs from it and sets the sticky header text.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Devices actually shown in lvDevice: deviceBeans minus the temperature, humidity and
     * air-quality sensors. Created once with the field and refilled by getData.
     */
    private ArrayList<DeviceBean> listedDevices = new ArrayList<>();
    private ArrayList<DeviceBean> deviceBeans;
    private PatternDialog patternDialog;
    private List<NavBar> navBars;

    private MainActivity activity;
    private FragmentManager manager;
    private AreaBean currentAreaBean;
    private DBHelper db;
    private CustomDrawerLayout drawerLayout;
    /**
     * Mirrors the drawer state through the drawer listener so the menu button knows whether to
     * open or close.
     */
    private boolean isMenuShow = false;
    private ImageView ivMenu;

    private LinearLayout llDeviceTag;
    private ListView lvDevice, lvScene, lvTask, lvNavBar;
    private TextView tvDeviceTemp, tvDeviceHumid, tvSceneMode, tvDeviceTag;
    private TextView tvPollutionNum, tvPollutionDesc, tvPollutionText;
    private ImageView ivTempHum, ivSafe, ivAreaSecurity;
    private Button btSecurityOn, btSecurityOff;
    private NavBarAdapter narBarAdapter;
    private DeviceMenuTaskAdapter taskAdapter;
    private DeviceMenuSceneAdapter sceneAdapter;

    //01 全局监听返回值处理
    private IMessageEvent messageEvent = new IMessageEvent() {
        // Called by EventCenter for each incoming message; the text is wrapped in a what=1 Message
        // and posted so all parsing and view updates run on the handler's thread.
        @Override
        public void onReceiveMessage(String string) {
            Log.d("zzz", string);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = string;
            handler.sendMessage(msg);
        }
    };

    /**
     * Built with the looper of the thread creating the fragment, so view changes made here happen
     * on that thread. PatternDialog is given this same handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages start with "*", so index 0 is empty; replies to this fragment's
                    // queries then hold HA, UID and IMEI at 1 to 3 and the keyword at 4.
                    String[] arrContent = msg.obj.toString().split("\\*");
                    // Short form: field 3 is the keyword and field 4 one "id:state;#" pair. This
                    // check stands apart from the else-if chain below, which only takes lengths 7
                    // and 8.
                    if (arrContent.length == 5 && (arrContent[3].equals("BROADCAST") || arrContent[3].equals("STATE"))) {
                        // Example: "12:255;#" loses ";#", splits into ["12","255"], and calls
                        // refreshDevice(12, 255).
                        String[] arrState = arrContent[4].replace(";#", "").split(":");
                        if (arrState.length == 2 && arrState[0].length() > 0) {
                            int deviceID = Integer.parseInt(arrState[0]);
                            int state = Integer.parseInt(arrState[1]);
                            refreshDevice(deviceID, state);
                            Log.i("DeviceActivity", "更新listView");
                            deviceAdapter.setDeviceBean(listedDevices);
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reply to checkDeviceState: field 6 lists every device as "id:state"
                    // separated by ";" and ending in ";#", e.g. "5:0;7:255;#" gives two refreshes
                    // before the adapter is told once.
                    if (arrContent.length == 7 && "STATE".equals(arrContent[4]) && arrContent[5].equals("2")) {
                        String[] arrDrive = arrContent[6].replace(";#", "").split(";");
                        for (int i = 0; i < arrDrive.length; i++) {
                            String[] arrState = arrDrive[i].split(":");
                            if (arrState.length == 2 && arrState[0].length() > 0) {
                                int deviceID = Integer.parseInt(arrState[0]);
                                int state = Integer.parseInt(arrState[1]);
                                Log.i("DeviceActivity", "deviceID = " + deviceID + " state = " + state);
                                refreshDevice(deviceID, state);
                            }
                        }
                        Log.i("DeviceActivity", "更新listview");
                        deviceAdapter.setDeviceBean(listedDevices);
                        deviceAdapter.notifyDataSetChanged();
                    } else if (arrContent.length == 8 && "SECURITY".equals(arrContent[4]) && "CHECK".equals(arrContent[6])) {
                        // Reply to checkSecurity, e.g. field 7 "1#" gives alarmState 1. Values
                        // other than 1 and 2 store alarmState but leave both icons as they were.
                        alarmState = Integer.parseInt(arrContent[7].replace("#", ""));
                        switch (alarmState) {
                            case 1:
                                ivSafe.setBackgroundResource(R.drawable.defence_on);
                                ivAreaSecurity.setImageResource(R.drawable.security_defence_set);
                                break;
                            case 2:
                                ivSafe.setBackgroundResource(R.drawable.defence_off);
                                ivAreaSecurity.setImageResource(R.drawable.security_defence_cancle);
                                break;
                        }
                        // A fresh device state query is sent after each security check reply, so
                        // the list is reloaded once the security state is known.
                        checkDeviceState();
                    } else if (arrContent.length == 7 && "STATE".equals(arrContent[4]) && arrContent[5].equals("5")) {
                        // Reply to checkSceneMode: the scene id is the part after ":" in field 6,
                        // e.g. "0:4;#" gives 4. currentSceneBean keeps its previous value when no
                        // scene in the area matches.
                        int sceneID = Integer.parseInt(arrContent[6].replace(";#", "").split(":")[1]);
                        for (int i = 0; i < sceneBeans.size(); i++) {
                            SceneBean sb = sceneBeans.get(i);
                            if (sb.getSceneID() == sceneID) {
                                currentSceneBean = sb;
                                break;
                            }
                        }
                        // Stays null until some STATE 5 reply has matched a scene, and then the
                        // label is left unchanged.
                        if (currentSceneBean != null) {
                            tvSceneMode.setText(currentSceneBean.getSceneName());
                        }
                    } else if (arrContent.length == 7 && "STATE".equals(arrContent[4]) && arrContent[5].equals("6") && !arrContent[6].equals("#")) {
                        // Reply to checkTask; a bare "#" in field 6 means no task states and is
                        // skipped. Each "id:state" entry goes to refreshTask before the task
                        // adapter is told once.
                        String[] taskArr = arrContent[6].replace(";#", "").split(";");
                        for (int i = 0; i < taskArr.length; i++) {
                            int taskID = Integer.parseInt(taskArr[i].split(":")[0]);
                            int taskState = Integer.parseInt(taskArr[i].split(":")[1]);
                            refreshTask(taskID, taskState);
                        }
                        taskAdapter.setTaskBeans(taskBeans);
                        taskAdapter.notifyDataSetChanged();
                    } else if (arrContent.length == 8 && arrContent[4].equals("TASK")) {
                        // Task switch notice: field 5 is the task id and field 6 ON or OFF, mapped
                        // to 255 or 0, the same range the STATE 6 reply uses.
                        int taskID = Integer.parseInt(arrContent[5]);
                        int taskState = arrContent[6].equals("ON") ? 255 : 0;
                        refreshTask(taskID, taskState);
                        taskAdapter.setTaskBeans(taskBeans);
                        taskAdapter.notifyDataSetChanged();
                    } else if (arrContent.length == 7 && arrContent[4].equals("SCENE") && arrContent[5].equals("EXEC") && arrContent[6].equals("OK#")) {
                        // Confirms the command sent from the scene list click; with no scene
                        // tapped since creation there is nothing to name, so the reply is ignored.
                        if (execSceneBean != null) {
                            activity.showToast(execSceneBean.getSceneName() + getString(R.string.scene_exe_success));
                            tvSceneMode.setText(execSceneBean.getSceneName());
                        }
                    } else if (arrContent.length == 8 && arrContent[4].equals("SECURITY") && arrContent[7].contains("OK")) {
                        // Confirmation of an ON/OFF security command from the buttons. Any word in
                        // field 6 other than ON is taken as disarmed. CHECK replies of the same
                        // length are caught by the earlier branch first.
                        if (arrContent[6].equals("ON")) {
                            alarmState = 1;
                            ivSafe.setBackgroundResource(R.drawable.defence_on);
                            ivAreaSecurity.setImageResource(R.drawable.security_defence_set);
                        } else {
                            alarmState = 2;
                            ivSafe.setBackgroundResource(R.drawable.defence_off);
                            ivAreaSecurity.setImageResource(R.drawable.security_defence_cancle);
                        }
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String strCmd;
            switch (v.getId()) {
                //安防开启
                case R.id.bt_device_security_on:
                    // Example for area 3: "*HA*<UID>*<IMEI>*SECURITY*3*ON*DELAY#". The icons
                    // change only when the SECURITY ... OK reply reaches the handler.
                    strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "SECURITY" + "*" + currentAreaBean.getAreaID() + "*" + "ON" + "*DELAY#";
                    SmartComm.getInstance().sendMsg(strCmd);
                    break;
                case R.id.bt_device_security_off:
                    //安防撤销
                    strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "SECURITY" + "*" + currentAreaBean.getAreaID() + "*" + "OFF" + "*DELAY#";
                    SmartComm.getInstance().sendMsg(strCmd);
                    break;
                //菜单
                case R.id.btn_main_menu:
                    // Decides by isMenuShow, which the drawer listener keeps up to date, rather
                    // than by asking the drawer.
                    if (isMenuShow) {
                        drawerLayout.closeDrawer(Gravity.END);
                    } else {
                        drawerLayout.openDrawer(Gravity.END);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the listener is added before any query is sent so replies are caught;
        // getData runs before initView, which reads currentAreaBean, navBars and the scene and
        // task lists; setData and the queries come last, since they and their replies touch views
        // and adapters made in initView.
        View view = inflater.inflate(R.layout.fragment_area_device, container, false);

        activity = (MainActivity) getActivity();
        manager = getFragmentManager();

        addEvents();
        getData();
        initView(view);
        setData();
        setListener();
        checkDeviceState();
        checkSecurity();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes every listener registered with this fragment as source, pairing with addEvents,
        // so messages stop reaching a detached fragment.
        EventCenter.removeSource(this);
        Log.e("zzz", "Device onDetach().");
    }

    /**
     * 添加事件
     */
    private void addEvents() {
        EventCenter.addListenerWithSource(this, messageEvent);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // When the activity has no area, currentAreaBean keeps whatever value it already had,
        // which is null on a first creation, and the DB queries below use it as is.
        AreaBean ab = activity.getAreaBean();
        if (ab != null) {
            currentAreaBean = ab;
            Constants.currentAreaBean = currentAreaBean;
            Log.d("DeviceActivity", "赋值 Constants.currentAreaBean = " + Constants.currentAreaBean.getAreaName());
        }
        // deviceBeans keeps every device of the area, sensors included; setData and refreshDevice
        // read the sensors from it.
        db = new DBHelper();
        deviceBeans = db.getDeviceBeanByArea(currentAreaBean);
        //分组显示准备
        int deviceGroupType = -1;
        navBars = new ArrayList<>();
        // A new NavBar starts whenever the group ID differs from the last kept device, so grouping
        // relies on the DB returning devices ordered by group. For example, groups 1,1,2,1 produce
        // three bars. Each NavBar records i, the position in deviceBeans. listedDevices is emptied first,
        // as a view made anew for this fragment fills it again.
        listedDevices.clear();
        for (int i = 0; i < deviceBeans.size(); i++) {
            //去除环境检测设备，如温度计、激光探头（PM2.5）
            if (deviceBeans.get(i).getDeviceTypeID() == Constants.DEVICETYPEID_WDCGQ ||
                    deviceBeans.get(i).getDeviceTypeID() == Constants.DEVICETYPEID_SDCGQ ||
                    deviceBeans.get(i).getDeviceTypeID() == Constants.DEVICETYPEID_KQZLCGQ) {
                continue;
            }
            if (deviceBeans.get(i).getGroupID() != deviceGroupType) {
                deviceGroupType = deviceBeans.get(i).getGroupID();
                navBars.add(new NavBar(i, deviceBeans.get(i).getGroupName()));
                Log.d("zzz", "Device GroupName = " + deviceBeans.get(i).getGroupName() + "; Index = " + i);
            }
            listedDevices.add(deviceBeans.get(i));
        }
        sceneBeans = db.getSceneByArea(currentAreaBean);
        taskBeans = db.getTaskByArea(currentAreaBean);
    }

    /**
     * 查询区域设备状态
     */
    private void checkDeviceState() {
        String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "STATE" + "*" + 2 + "*" + currentAreaBean.getAreaID() + "#";
        SmartComm.getInstance().sendMsg(strCmd);
    }

    /**
     * 查询区域场景模式
     */
    private void checkSceneMode() {
        String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "STATE" + "*" + 5 + "*" + currentAreaBean.getAreaID() + "#";
        SmartComm.getInstance().sendMsg(strCmd);
    }

    /**
     * 查询区域任务
     */
    private void checkTask() {
        String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "STATE" + "*" + 6 + "*" + currentAreaBean.getAreaID() + "#";
        SmartComm.getInstance().sendMsg(strCmd);
    }

    /**
     * 查询区域安防信息
     */
    private void checkSecurity() {
        String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "SECURITY" + "*" + currentAreaBean.getAreaID() + "*" + "CHECK" + "*0#";
        SmartComm.getInstance().sendMsg(strCmd);
    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        //返回按钮
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
        // Title reads "<tag title> --> <area name>", e.g. "Floor 1 --> Kitchen", and the activity
        // gets the same text.
        tvTitle.setText(activity.getTagTitle() + " --> " + currentAreaBean.getAreaName());
        activity.setGroupTitle(activity.getTagTitle() + " --> " + currentAreaBean.getAreaName());
        ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.popBackStack();
            }
        });

        ivMenu = (ImageView) v.findViewById(R.id.btn_main_menu);
        ivMenu.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(listener);

        ivAreaSecurity = (ImageView) v.findViewById(R.id.iv_area_security);

        drawerLayout = (CustomDrawerLayout) v.findViewById(R.id.parent_drawer_fo_area_device);
        lvDevice = (ListView) v.findViewById(R.id.lv_device);
        // The adapter is given the listedDevices list that refreshDevice updates, so notifyDataSetChanged
        // is enough to show new states.
        deviceAdapter = new DeviceAreaAdapter(activity, DeviceAreaFragment.this, 1, listedDevices, this);
        lvDevice.setAdapter(deviceAdapter);

        llDeviceTag = (LinearLayout) v.findViewById(R.id.ll_type_device_layout_tag);
        tvDeviceTag = (TextView) v.findViewById(R.id.tv_type_device_layout_tag);

        lvNavBar = (ListView) v.findViewById(R.id.lv_device_nar_bar);
        narBarAdapter = new NavBarAdapter(activity);
        narBarAdapter.addAllData(navBars);
        lvNavBar.setAdapter(narBarAdapter);

        // The nav bar list is filled but starts hidden; its click handler shows the device tag
        // header after a jump.
        lvNavBar.setVisibility(View.INVISIBLE);
        narBarAdapter.notifyDataSetChanged();

        tvSceneMode = (TextView) v.findViewById(R.id.tv_scene_mode);
        lvScene = (ListView) v.findViewById(R.id.lv_device_menu_scene);
        sceneAdapter = new DeviceMenuSceneAdapter(activity, sceneBeans);
        lvScene.setAdapter(sceneAdapter);

        lvTask = (ListView) v.findViewById(R.id.lv_device_menu_task);
        taskAdapter = new DeviceMenuTaskAdapter(activity, taskBeans);
        lvTask.setAdapter(taskAdapter);

        tvDeviceTemp = (TextView) v.findViewById(R.id.tv_device_temp);
        tvDeviceHumid = (TextView) v.findViewById(R.id.tv_device_humid);
        ivTempHum = (ImageView) v.findViewById(R.id.iv_device_temp_humid);

        tvPollutionNum = (TextView) v.findViewById(R.id.tv_device_air_pollution_index_num);
        tvPollutionDesc = (TextView) v.findViewById(R.id.tv_device_air_pollution_description);
        tvPollutionText = (TextView) v.findViewById(R.id.tv_device_air_pollution_arg);

        ivSafe = (ImageView) v.findViewById(R.id.iv_device_safe);
        btSecurityOn = (Button) v.findViewById(R.id.bt_device_security_on);
        btSecurityOn.setOnClickListener(listener);
        btSecurityOff = (Button) v.findViewById(R.id.bt_device_security_off);
        btSecurityOff.setOnClickListener(listener);
    }

    /**
     * 控件赋值
     */
    private void setData() {
        if (currentAreaBean != null) {
        }
        // Resets the sensor fields and shows the security buttons; each sensor found below then
        // hides the buttons again, so one sensor in the area is enough to replace them with
        // readings.
        hiddenTempHumi();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean deviceBean = deviceBeans.get(i);
            //显示或隐藏各自的
            if (deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_WDCGQ ||
                    deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_SDCGQ ||
                    deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_KQZLCGQ) {
                showTempHumi(deviceBean);
            }
        }
        // With no listed devices the sticky group header has nothing to label, so it is hidden.
        if (listedDevices.size() == 0) {
            llDeviceTag.setVisibility(View.INVISIBLE);
        } else {
            llDeviceTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Scene and task states are queried each time the drawer opens, so the drawer
                // shows current values rather than those from creation.
                isMenuShow = true;
                checkSceneMode();
                checkTask();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isMenuShow = false;
            }
        });

        lvDevice.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View childView = view.getChildAt(0);

                //如果第一个完全消失，既滑动到第二个
                if (firstVisibleItem != lastFirstVisibleItem) {
                    MarginLayoutParams params = (MarginLayoutParams) llDeviceTag.getLayoutParams();
                    params.topMargin = 0;
                    llDeviceTag.setLayoutParams(params);
                    tvDeviceTag.setText(deviceAdapter.getItem(firstVisibleItem).getGroupName());
                }

                //判断组数变化
                if (visibleItemCount > 1 && deviceAdapter.getItem(firstVisibleItem).getGroupID() != deviceAdapter.getItem(firstVisibleItem + 1).getGroupID()
                        && childView != null) {
                    LinearLayout childLl = (LinearLayout) view.getChildAt(1).findViewById(R.id.ll_item_device_tag);
                    childLl.setVisibility(View.VISIBLE);
                    // Push-up effect when the second visible row starts a new group: if the top
                    // row's bottom is above the header's height, the header moves up by the gap.
                    // Example: header 40 px, bottom 25 px gives topMargin -15.
                    int titleHeight = llDeviceTag.getHeight();
                    int bottom = childView.getBottom();
                    MarginLayoutParams params = (MarginLayoutParams) llDeviceTag.getLayoutParams();
                    if (bottom < titleHeight) {
                        float pushedDistance = bottom - titleHeight;
                        params.topMargin = (int) pushedDistance;
                        llDeviceTag.setLayoutParams(params);
                    } else {
                        if (params.topMargin != 0) {
                            params.topMargin = 0;
                            llDeviceTag.setLayoutParams(params);
                        }
                    }
                }
                // At the very top the sticky header already shows the first group, so the first
                // row's own tag is hidden.
                if (firstVisibleItem == 0 && childView != null) {
                    LinearLayout childLl = (LinearLayout) childView.findViewById(R.id.ll_item_device_tag);
                    childLl.setVisibility(View.INVISIBLE);
                }
                // When the top row starts a group, its inline tag is hidden while it is still
                // close to the top. Its top is bottom minus height, so the test means top is above
                // minus the header height; e.g. height 100, header 40, bottom 70 gives 110 > 100,
                // so it is hidden.
                if (firstVisibleItem >= 1 && deviceAdapter.getItem(firstVisibleItem).getGroupID() != deviceAdapter.getItem(firstVisibleItem - 1).getGroupID()
                        && childView != null) {
                    int titleHeight = llDeviceTag.getHeight();
                    int bottom = childView.getBottom();

                    if (bottom + titleHeight > childView.getHeight()) {
                        LinearLayout childLl = (LinearLayout) childView.findViewById(R.id.ll_item_device_tag);
                        childLl.setVisibility(View.INVISIBLE);
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        lvNavBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Jumps the device list to the position stored in the NavBar when the bars were
                // built in getData.
                int index = navBars.get(position).getIndex();
                lvDevice.setSelection(index);
                llDeviceTag.setVisibility(View.VISIBLE);
            }
        });

        lvScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Kept for the EXEC OK reply. The command is
                // "*HA*<UID>*<IMEI>*SCENE*EXEC*<sceneID>*1#", e.g. scene 4 ends in "EXEC*4*1#".
                execSceneBean = sceneBeans.get(position);
                String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + "SCENE"
                        + "*" + "EXEC" + "*" + sceneBeans.get(position).getSceneID() + "*" + 1 + "#";
                SmartComm.getInstance().sendMsg(strCmd);
            }
        });
    }

    /**
     * 更新当前的Task列表
     *
     * @param taskID    local Task ID
     * @param taskState 更新状态
     */
    protected void refreshTask(int taskID, int taskState) {
        // Goes through the whole list with no early exit, so every task with a matching id gets
        // the state; an unknown id changes nothing.
        for (TaskBean tb : taskBeans) {
            if (tb.getId() == taskID) {
                tb.setState(taskState);
            }
        }
    }

    /**
     * 初始化
     */
    private void hiddenTempHumi() {
        Log.i(TAG, "隐藏温湿度相关,显示安防开关");
        tvDeviceHumid.setText("");
        tvDeviceTemp.setText("");
        ivTempHum.setVisibility(View.INVISIBLE);
        tvPollutionDesc.setText("");
        tvPollutionNum.setText("");
        tvPollutionText.setVisibility(View.INVISIBLE);
        btSecurityOn.setVisibility(View.VISIBLE);
        btSecurityOff.setVisibility(View.VISIBLE);
    }

    private void showTempHumi(DeviceBean deviceBean) {
        int deviceTypeId = deviceBean.getDeviceTypeID();
        // Any sensor hides both security buttons; the reading shows "loading" until refreshDevice
        // gets a state for that device.
        btSecurityOn.setVisibility(View.INVISIBLE);
        btSecurityOff.setVisibility(View.INVISIBLE);
        switch (deviceTypeId) {
            case Constants.DEVICETYPEID_WDCGQ://温度计
                ivTempHum.setVisibility(View.VISIBLE);
                tvDeviceTemp.setText("loading");
                break;
            case Constants.DEVICETYPEID_SDCGQ://湿度计
                ivTempHum.setVisibility(View.VISIBLE);
                tvDeviceHumid.setText("loading");
                break;
            case Constants.DEVICETYPEID_KQZLCGQ://激光探头(PM2.5)
                tvPollutionText.setVisibility(View.VISIBLE);
                tvPollutionNum.setText("loading");
                tvPollutionDesc.setText("loading");
                break;
        }
    }

    /**
     * 更新设备state
     *
     * @param deviceID 设备ID
     * @param state    更新至状态
     */
    protected void refreshDevice(int deviceID, int state) {
        // Updates the device state and, for sensors, writes the value straight into the matching
        // field, e.g. a temperature state 26 shows "26℃" and a humidity state 60 shows "60%".
        for (DeviceBean device : deviceBeans) {
            //找到更新
            if (device.getDeviceID() == deviceID) {
                //更新
                device.setState(state);
                //查看是否是温度计、激光探头（PM2.5）、湿度计
                if (device.getDeviceTypeID() == Constants.DEVICETYPEID_WDCGQ) {
                    tvDeviceTemp.setText(state + "℃");
                } else if (device.getDeviceTypeID() == Constants.DEVICETYPEID_SDCGQ) {
                    tvDeviceHumid.setText(state + "%");
                } else if (device.getDeviceTypeID() == Constants.DEVICETYPEID_KQZLCGQ) {
                    tvPollutionNum.setText(state + "");
                    // Air-quality bands by upper bound: 0 to 50 excellent, up to 100 good, up to
                    // 150 little, up to 200 middle, up to 299 intense, 300 and above serious.
                    // Example: 120 fails the first two tests and passes "< 151", giving
                    // little_pollution.
                    if (state < 51) {
                        tvPollutionDesc.setText(R.string.excellent);
                    } else if (state < 101) {
                        tvPollutionDesc.setText(R.string.good);
                    } else if (state < 151) {
                        tvPollutionDesc.setText(R.string.little_pollution);
                    } else if (state < 201) {
                        tvPollutionDesc.setText(R.string.middle_pollution);
                    } else if (state < 300) {
                        tvPollutionDesc.setText(R.string.intense_pollution);
                    } else {
                        tvPollutionDesc.setText(R.string.serious_pollution);
                    }
                }
            }
        }
        // Also sets the state on matching entries of listedDevices, the list the device adapter
        // was built on, so the next notifyDataSetChanged shows it.
        for (DeviceBean device : listedDevices) {
            //找到更新
            if (device.getDeviceID() == deviceID) {
                device.setState(state);
            }
        }
    }

    @Override
    public void keyClickListener(int areaID, int deviceType, int deviceID, int value) {
        // Example: area 3, type 5, device 12, value 255 gives
        // "*HA*<UID>*<IMEI>*COMMAND*3*5*12*255#". The string is not sent here; it is passed to the
        // pattern dialog after the activity's pattern type is set.
        String cmdStr = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*"
                + "COMMAND" + "*" + areaID + "*" + deviceType + "*"
                + deviceID + "*" + value + "#";
        activity.setPatternType(Constants.DEVICE_PATTERN_TYPE);
        showPatternDialog(cmdStr);
    }

    /**
     * 创建PatternDialog
     */
    private void createPatternDialog() {
        // Made once on first use and reused afterwards.
        if (patternDialog == null) {
            patternDialog = new PatternDialog(activity, handler);
        }
    }

    private void showPatternDialog(String str) {
        createPatternDialog();
        // Each show replaces the dialog's command string with the one for the latest key press.
        patternDialog.setCmdStr(str);
        patternDialog.show();
    }

    /**
     * 关闭PatternDialog
     */
    private void dismissPatternDialog() {
        patternDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
