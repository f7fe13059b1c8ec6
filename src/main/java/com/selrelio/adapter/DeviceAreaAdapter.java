/*
 * Binds a list of smart-home devices to one of four row layouts (on/off switch, dimmer or detail
 * row, appliance with remote button, three-button curtain) and turns taps on those rows into
 * device commands or detail screens. getItemViewType maps each device type ID to a layout, and
 * getView inflates or reuses that layout through a view holder, draws a group or type header, and
 * wires the controls. Commands for each device come from a device-ID map built from the database
 * in the constructor, and most taps end in MainActivity.updateDevice. Arrow and remote buttons
 * instead hide the hosting fragment and push a detail fragment onto the back stack, or launch the
 * camera activity after loading credentials into SystemValue. Icon taps toggle a device on or off,
 * and a SharedPreferences file keeps the last light value between off and on.
 */
package com.selrelio.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.VstarActivity;
import com.selrelio.activity.fragment.AirConditionFragment;
import com.selrelio.activity.fragment.BlindFragment;
import com.selrelio.activity.fragment.ColorPickerFragment;
import com.selrelio.activity.fragment.DVDFragment;
import com.selrelio.activity.fragment.LightFragment;
import com.selrelio.activity.fragment.MusicFragment;
import com.selrelio.activity.fragment.TVFragment;
import com.selrelio.activity.fragment.WaterFilterFragment;
import com.selrelio.model.CommandBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.MonitorBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.BitmapUtil;
import com.selrelio.utils.Constants;
import com.selrelio.vstar.BridgeService;
import com.selrelio.vstar.SystemValue;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import vstc2.nativecaller.NativeCaller;

/**
 * 房间与设备列表Fragment的Adapter<br>
 * 开关、开关（+按钮）布局<br>
 * 渐变布局<br>
 * 电器控制布局<br>
 * 窗帘布局<br>
 */

public class DeviceAreaAdapter extends BaseAdapter {

	/**
	 * Host activity; it inflates rows, loads asset images, shows toasts, receives setDeviceBean
	 * before a detail screen opens, and sends commands through updateDevice.
	 */
	private MainActivity context;
	/**
	 * Fragment that shows this list; each detail transaction hides it so popping the back stack
	 * shows it again.
	 */
	private Fragment fragment;
	/**
	 * Taken from the activity in the constructor and used for every detail-fragment transaction.
	 */
	private FragmentManager manager;
	/**
	 * Source of per-type command lists in setComandMap and of camera credentials in initVstar.
	 */
	private DBHelper db;
	/**
	 * Never null after construction, because setDeviceBean swaps a null argument for an empty
	 * list.
	 */
	private ArrayList<DeviceBean> deviceBeans;
	/**
	 * Opened on "color_light_value_pref" and keyed by device ID as a string; the touch listener
	 * writes a light's state here when turning it off and reads it back when turning it on.
	 */
	private SharedPreferences sp;

	// 必须为final
	private final int viewTypeSwitch = 0;
	/**
	 * The four view-type constants are switch case labels in getView, so they have to be
	 * compile-time constants, and each must be distinct and below viewTypeNum.
	 */
	private final int viewTypeDimmer = 1;
	private final int viewTypeElectricAppliance = 2;
	private final int viewTypeOutBlind = 3;
    /**
     * Receives switch commands for the two gesture-capable device types when Constants.isGesture
     * is set, instead of the activity.
     */
    private KeyClickListener listener;
	/**
	 * Returned by getViewTypeCount; it must cover every value getItemViewType can return (0 to 3
	 * here) or list recycling hands back a row of the wrong layout.
	 */
	private int viewTypeNum = 4;
	/**
	 * Value 1 groups rows under group-name headers; any other value groups them under
	 * device-type-name headers.
	 */
	private int fragmentType;//第一个房间列表,第二个设备列表

	/**
	 * Built once in the constructor from the devices present then; setDeviceBean does not rebuild
	 * it, so a device added later has a null entry and its row shows no commands.
	 */
	HashMap<Integer, ArrayList<CommandBean>> commandMap = new HashMap<>();

	/**
	 * Order matters: the device list must be set before setComandMap runs, because that method
	 * walks deviceBeans.
	 */
	public DeviceAreaAdapter(MainActivity context,Fragment fragment,
			int fragmentType,ArrayList<DeviceBean> deviceBean,KeyClickListener listener) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.manager = context.getFragmentManager();
		this.fragmentType = fragmentType;
		this.listener = listener;
		// A null list becomes an empty one, so the command-map loop below runs zero times instead
		// of failing.
		setDeviceBean(deviceBean);
		db = new DBHelper();
		// One database query per device; two devices of the same type each get their own lookup
		// and their own list in the map.
		setComandMap();
		// Must be ready before any row is touched, since MyTouchListener reads and writes this
		// preference file.
		sp = context.getSharedPreferences("color_light_value_pref", Context.MODE_PRIVATE);
		Log.d("zzz","size = " + getCount());
	}

	/**
	 * Each device's ID is mapped to the commands of its type. For a switch, index 0 is the on
	 * command and 1 the off command; for a curtain, 0 is open, 1 close and 2 stop.
	 */
	private void setComandMap() {
		for (int i = 0; i < deviceBeans.size(); i++) {
			// A duplicate device ID in the list overwrites the earlier entry; it gets the list of
			// whichever type comes later.
			ArrayList<CommandBean> cbs = db.getCommandsByDeviceType(deviceBeans.get(i).getDeviceTypeID());
			commandMap.put(deviceBeans.get(i).getDeviceID(), cbs);
		}
	}

	/**
	 * Replaces only the list. Callers that want the rows redrawn still need to tell the list view
	 * that the data changed.
	 */
	public void setDeviceBean(ArrayList<DeviceBean> deviceBeans) {
		if (deviceBeans != null) {
			this.deviceBeans = deviceBeans;
		} else {
			// An empty list makes getCount return 0, so the list shows no rows.
			this.deviceBeans = new ArrayList<DeviceBean>();
		}
	}

	@Override
	public int getCount() {
		// DeviceBean的数量
		return deviceBeans.size();
	}

	@Override
	public DeviceBean getItem(int position) {
		// With an empty list this returns a fresh empty bean rather than throwing. With a
		// non-empty list an out-of-range position still throws from ArrayList.get.
		return getCount() == 0 ? new DeviceBean() : deviceBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The device ID serves as the stable item ID, which makes getItemId depend on getItem's
		// empty-list fallback too.
		return getItem(position).getDeviceID();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's view type gets set; the other three stay null
		// and are never used in this call.
		ViewHolder1 vh1 = null;
		ViewHolder2 vh2 = null;
		ViewHolder3 vh3 = null;
		ViewHolder4 vh4 = null;

        // inflate xml
        final int type = getItemViewType(position);
        // 如果特定的type类型的convertView为null
        if (convertView == null) {
            // A new row inflates the layout for its type, looks up its child views once, and
            // stores them in the holder set as the view's tag. This works because the list only
            // passes a recycled view of the same type.
            switch (type) {
                case viewTypeSwitch:
                    vh1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_device_1, parent, false);
                    vh1.ivDeviceImg = (ImageView) convertView
                            .findViewById(R.id.iv_item_device_image);
                    vh1.tvAreaName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_1_areaname);
                    vh1.tvDeviceName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_1_devicename);
                    vh1.btSwitchOn = (Button) convertView
                            .findViewById(R.id.bt_item_device_1_switch_on);
                    vh1.btSwitchOff = (Button) convertView
                            .findViewById(R.id.bt_item_device_1_switch_off);
                    convertView.setTag(vh1);
                    break;

                case viewTypeDimmer:
                    vh2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_device_2, parent, false);
                    vh2.ivDeviceImg = (ImageView) convertView
                            .findViewById(R.id.iv_item_device_image);
                    vh2.tvAreaName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_2_areaname);
                    vh2.tvDeviceName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_2_devicename);
                    vh2.tvLightPercent = (TextView) convertView
                            .findViewById(R.id.tv_item_device_2_light_percent);
                    vh2.rlArrowsRight = (LinearLayout) convertView
                            .findViewById(R.id.rl_item_device_2_arrows_right_bg);
                    vh2.tivDeviceColor = (ImageView) convertView.findViewById(R.id.v_item_device_2_light_percent);
                    convertView.setTag(vh2);
                    break;

                case viewTypeElectricAppliance:
                    vh3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_device_3, parent, false);
                    vh3.ivDeviceImg = (ImageView) convertView
                            .findViewById(R.id.iv_item_device_image);
                    vh3.tvAreaName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_3_areaname);
                    vh3.tvDeviceName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_3_devicename);
                    vh3.btOn = (Button) convertView.findViewById(R.id.bt_item_device_3_switch_on);
                    vh3.btOff = (Button) convertView.findViewById(R.id.bt_item_device_3_switch_off);
                    vh3.btremoteControl = (Button) convertView.findViewById(R.id.bt_item_device_3_switch_remote_control);
                    convertView.setTag(vh3);
                    break;

                case viewTypeOutBlind:
                    vh4 = new ViewHolder4();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_device_4, parent, false);
                    vh4.ivDeviceImg = (ImageView) convertView
                            .findViewById(R.id.iv_item_device_4_image);
                    vh4.tvAreaName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_4_areaname);
                    vh4.tvDeviceName = (TextView) convertView
                            .findViewById(R.id.tv_item_device_4_devicename);
                    vh4.btClose = (Button) convertView
                            .findViewById(R.id.bt_item_device_4_switch_close);
                    vh4.btStop = (Button) convertView
                            .findViewById(R.id.bt_item_device_4_switch_stop);
                    vh4.btOpen = (Button) convertView
                            .findViewById(R.id.bt_item_device_4_switch_open);

                    convertView.setTag(vh4);
                    break;
            }
        } else {
            // A recycled view already carries the holder for its own type, since getViewTypeCount
            // keeps each layout in its own pool.
            switch (type) {
                case viewTypeSwitch:
                    vh1 = (ViewHolder1) convertView.getTag();
                break;
                case viewTypeDimmer:
                    vh2 = (ViewHolder2) convertView.getTag();
                break;
                case viewTypeElectricAppliance:
                    vh3 = (ViewHolder3) convertView.getTag();
                break;
                case viewTypeOutBlind:
                    vh4 = (ViewHolder4) convertView.getTag();
                break;
            }
        }

        // These two IDs are looked up in every layout, so each of the four item layouts has to
        // contain a header container and header text with these IDs.
        LinearLayout llDeviceTag = (LinearLayout) convertView
                .findViewById(R.id.ll_item_device_tag);
        TextView tvDeviceTag = (TextView) convertView
                .findViewById(R.id.tv_item_device_tag);

        //分为房间列表(1)与设备列表()
        if (fragmentType == 1) {
            // The header shows only on the first row of a run with the same group ID. For example,
            // group IDs 3,3,5 give headers on rows 0 and 2, so rows of one group must be adjacent
            // to share a header.
            llDeviceTag.setVisibility(View.VISIBLE);
            // Visibility is reset to VISIBLE just above, so a recycled row that once hid its
            // header shows it again when its group changes.
            if (position != 0 && getItem(position).getGroupID() == getItem(position - 1).getGroupID()) {
                llDeviceTag.setVisibility(View.GONE);
            } else if (position == 0) {
                llDeviceTag.setVisibility(View.VISIBLE);
                tvDeviceTag.setText(getItem(position).getGroupName());
            }
            // Text is set on every row, including rows whose header is hidden, so a row that later
            // shows its header already has the right name.
            tvDeviceTag.setText(getItem(position).getGroupName());
        } else {
            llDeviceTag.setVisibility(View.VISIBLE);
            // Device-list mode follows the same rule but compares device type IDs, so rows of one
            // type must be adjacent.
            if (position != 0 && getItem(position).getDeviceTypeID() == getItem(position - 1).getDeviceTypeID()) {
                llDeviceTag.setVisibility(View.GONE);
            }
            // Uses the type name where room mode uses the group name.
            tvDeviceTag.setText(getItem(position).getDeviceTypeName());
        }
        //tag布局结束
        final DeviceBean deviceBean = getItem(position);

        // Captured once per bind; the click listeners below read commands from this list while
        // reading the row position from the view tag at click time.
        final ArrayList<CommandBean> cbs = commandMap.get(deviceBean.getDeviceID());

        switch (type) {
            case viewTypeSwitch:

                // 二维码设备
                if (getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXDG
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_HZJDXTG
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTG
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTSD
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJDXCZ
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_JXS
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_JH
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_GLZWS
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_800ZWS) {

                    // A state of 0 picks the "close_"-prefixed asset for the off look. The two
                    // gesture-capable switch types always use their plain icon whatever their
                    // state.
                    if (deviceBean.getState() == 0 && deviceBean.getDeviceTypeID() != Constants.DEVICETYPEID_800ZWS &&
                            deviceBean.getDeviceTypeID() != Constants.DEVICETYPEID_GLZWS) {
                        vh1.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + "close_"
                                        + getItem(position).getImgIco())));
                    } else {
                        vh1.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                        + getItem(position).getImgIco())));
                    }
                } else {
                    vh1.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                            BitmapUtil.getImageFromAssetsFile(context,
                                    Constants.assetsImagePath + getItem(position).getImgIco())));
                }

                // This tag is set but MyTouchListener takes its index from its constructor, not
                // from the tag.
                vh1.ivDeviceImg.setTag(position);

                // A fresh touch listener per bind replaces the one a recycled row held, so taps
                // act on the device now shown.
                vh1.ivDeviceImg.setOnTouchListener(new MyTouchListener(convertView, position));

                vh1.tvAreaName.setText(getItem(position).getAreaName());
                vh1.tvDeviceName.setText(getItem(position).getDeviceName());
                // A switch needs both an on and an off command. With fewer, both buttons become
                // INVISIBLE, so they still take up space and keep the layout aligned.
                if (cbs == null || cbs.size() == 0 || cbs.size() < 2) {
                    vh1.btSwitchOn.setVisibility(View.INVISIBLE);
                    vh1.btSwitchOff.setVisibility(View.INVISIBLE);
                } else {
                    vh1.btSwitchOn.setVisibility(View.VISIBLE);
                    vh1.btSwitchOff.setVisibility(View.VISIBLE);

                    // Button labels come from the Chinese command names in the database, in
                    // command-list order.
                    vh1.btSwitchOn.setText(cbs.get(0).getCommandNameCn());
                    vh1.btSwitchOff.setText(cbs.get(1).getCommandNameCn());

                    vh1.btSwitchOn.setTag(position);
                    vh1.btSwitchOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reading the position back from the tag gives the position of the
                            // latest bind, since the tag is reset on each bind.
                            int position = (int) v.getTag();
                            DeviceBean deviceBean = getItem(position);
                            // Gesture-capable switches send through the KeyClickListener when
                            // gesture mode is on; every other case sends the command value through
                            // the activity.
                            if ((deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_800ZWS
                                    || deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_GLZWS) && Constants.isGesture) {
                            listener.keyClickListener(deviceBean.getAreaID(), deviceBean.getDeviceTypeID(), deviceBean.getDeviceID(), cbs.get(0).getCommandValue());
                            } else {
                                context.updateDevice(deviceBean.getAreaID(), deviceBean.getDeviceTypeID(), deviceBean.getDeviceID(), cbs.get(0).getCommandValue());
                        }
                    }
                    });

                    //关按键
                    vh1.btSwitchOff.setTag(position);
                    // Same routing as the on button, but sends the second command value (index 1).
                    vh1.btSwitchOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            DeviceBean deviceBean = getItem(position);
                            if ((deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_800ZWS
                                    || deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_GLZWS) && Constants.isGesture) {
                                listener.keyClickListener(deviceBean.getAreaID(), deviceBean.getDeviceTypeID(), deviceBean.getDeviceID(), cbs.get(1).getCommandValue());
                            } else {
                                context.updateDevice(deviceBean.getAreaID(), deviceBean.getDeviceTypeID(), deviceBean.getDeviceID(), cbs.get(1).getCommandValue());
                            }
                        }
                    });
                }
                break;

            case viewTypeDimmer:

                // 二维码设备
                if (getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_HZJDXTG
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTG
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTSD) {
                    // For these three light types, state 0 shows the "close_" icon and any other
                    // value shows the normal icon.
                    if (getItem(position).getState() == 0) {
                        vh2.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath + "close_"
                                        + getItem(position).getImgIco())));
                    } else {
                        vh2.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                        + getItem(position).getImgIco())));
                    }
                } else if (getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_DXNZCL
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_SXNZCL) {
                    // 二维码设备
                    String img;
                    // Curtain icons are picked by substring: an icon name containing d15, d16 or
                    // d17 uses the "blind" image set and any other uses "curtain".
                    if (getItem(position).getImgIco().contains("d15") || getItem(position).getImgIco().contains("d16") ||
                            getItem(position).getImgIco().contains("d17")) {
                        img = "blind";
                    } else {
                        img = "curtain";
                    }

                    // State 0 shows the closed image and 255 the open image. Any value in between
                    // shows the stop image, so a partly opened curtain looks stopped.
                    if (getItem(position).getState() == 0) {
                        vh2.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                        + img + "_close.png")));
                    } else if (getItem(position).getState() == 255) {
                        vh2.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                        + img + "_open.png")));
                    } else {
                        vh2.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                        + img + "_stop.png")));
                    }

                } else {

                    // Every other dimmer-layout type, such as cameras, music and type 72, shows
                    // its stored icon with no state variant.
                    vh2.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                            BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath +
                                    getItem(position).getImgIco())));
                }

                // The image ID the touch listener looks up has to exist in this layout, because
                // the listener finds the icon through that ID.
                vh2.ivDeviceImg.setOnTouchListener(new MyTouchListener(convertView, position));

                vh2.tvAreaName.setText(getItem(position).getAreaName());
                vh2.tvDeviceName.setText(getItem(position).getDeviceName());

                // 监控、宣传、音乐等设备不显示亮度和颜色
                if (getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_BJYY
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_WSDKSXT
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_MZSXT
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_LMTSXT
                        || getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_HSSXT
                        || getItem(position).getDeviceTypeID() == 72) {
                    // These types only open a detail screen from the arrow, so both the percentage
                    // text and the color swatch are removed from the layout.
                    vh2.tvLightPercent.setVisibility(View.GONE);
                    vh2.tivDeviceColor.setVisibility(View.GONE);
                } else if (getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTSD) {
                    // 注意极其容易出问题，因为型号为15的设备同样可以调色，也可以调亮度
                    Log.i("DeviceLVAdapter", "调色布局  position = " + position);

                    // Color lights hide the percentage and show a swatch whose color comes from
                    // the packed state value.
                    vh2.tvLightPercent.setVisibility(View.GONE);
                    vh2.tivDeviceColor.setVisibility(View.VISIBLE);
                    int status = getItem(position).getState();
                    // The state packs blue in bits 16 and up, red in bits 8-15 and green in bits
                    // 0-7. For example, 0x102030 gives B=0x10=16, R=(0x2030)>>8=32 and
                    // G=0x2030-32*256=48.
                    int color_B = status >> 16;
                    int color_R = (status - (color_B << 16)) >> 8;
                    int color_G = status - (color_B << 16) - (color_R << 8);
                    // Color.rgb takes red, green, blue in that order, so the decoded channels are
                    // passed back in RGB order, not in the B-R-G storage order.
                    int color_value = Color.rgb(color_R, color_G, color_B);

                    vh2.tivDeviceColor.setBackgroundColor(color_value);
                } else {
                    Log.i("DeviceLVAdapter", "调光布局  position = " + position);
                    vh2.tvLightPercent.setVisibility(View.VISIBLE);
                    vh2.tivDeviceColor.setVisibility(View.GONE);
                    // Converts the 0-255 state to a rounded percentage. For example, 128 gives
                    // 128*100/255=50.196, plus 0.5 makes 50.696, truncated to 50%; 255 gives 100%
                    // and 0 gives 0%.
                    vh2.tvLightPercent.setText((int) (getItem(position).getState() * 100.0 / 255.0 + 0.5) + "%");
                }

                // The arrow's tag carries the position so its shared click listener can look up
                // the device at click time.
                vh2.rlArrowsRight.setTag(position);

                // 单击事件
                vh2.rlArrowsRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any exception from the transaction, native camera calls or activity
                        // start is caught and printed, so a failed tap does not crash the list.
                        try {
                            int position = (int) v.getTag();
                            FragmentTransaction transaction;

                            DeviceBean deviceBean = getItem(position);
                            // The device type picks the detail screen; types with no case here,
                            // including the curtains' own fallbacks, do nothing.
                            switch (deviceBean.getDeviceTypeID()) {
                                case Constants.DEVICETYPEID_HZJDXTG:
                                case Constants.DEVICETYPEID_ZJSXTG:
                                    context.setDeviceBean(deviceBean);

                                    // Each detail screen follows the same pattern: hand the device
                                    // to the activity, hide this list's fragment, add the new
                                    // fragment to main_frame, and add the change to the back stack
                                    // so Back removes it and shows the list again.
                                    transaction = manager.beginTransaction();
                                    LightFragment lightFragment = new LightFragment();
                                    transaction.hide(fragment);
                                    transaction.add(R.id.main_frame, lightFragment);
                                    transaction.addToBackStack(null);

                                    transaction.commit();
                                    break;
                                case Constants.DEVICETYPEID_ZJSXTSD:
                                    context.setDeviceBean(deviceBean);
                                    transaction = manager.beginTransaction();
                                    //颜色
                                    ColorPickerFragment colorFragment = new ColorPickerFragment();
                                    transaction.hide(fragment);
                                    transaction.add(R.id.main_frame,
                                            colorFragment);
                                    transaction.addToBackStack(null);

                                    transaction.commit();
                                    break;

                                case Constants.DEVICETYPEID_SXNZCL:
                                case Constants.DEVICETYPEID_DXNZCL:
                                    context.setDeviceBean(deviceBean);
                                    transaction = manager.beginTransaction();
                                    BlindFragment blindFragment = new BlindFragment();
                                    transaction.hide(fragment);
                                    transaction.add(R.id.main_frame,
                                            blindFragment);
                                    transaction.addToBackStack(null);

                                    transaction.commit();
                                    break;

                                case Constants.DEVICETYPEID_WSDKSXT:
                                case Constants.DEVICETYPEID_MZSXT:
                                case Constants.DEVICETYPEID_HSSXT:
                                case Constants.DEVICETYPEID_LMTSXT: // 电子相册
                                    // All four camera-type cases need Constants.loginFlag. Once
                                    // logged in, only the WSDKSXT type goes further; the other
                                    // three reach the break and do nothing.
                                    if (!Constants.loginFlag) {
                                        context.showToast(context.getResources().getString(R.string.login_to_try_again));
                                        return;
                                    }

                                    // Vstar监控
                                    if (deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_WSDKSXT) {
                                        // Copies the stored uid, username and password for this
                                        // device into SystemValue's static fields, which the check
                                        // below and the camera activity use.
                                        initVstar(deviceBean.getDeviceID());// 读取监控的账号参数

                                        // If any of the three credentials is missing, a toast is
                                        // shown and the camera is not started.
                                        if (TextUtils.isEmpty(SystemValue.deviceName)
                                                || TextUtils.isEmpty(SystemValue.deviceId)
                                                || TextUtils.isEmpty(SystemValue.devicePass)) {
                                            context.showToast(context.getString(R.string.no_effect_param));
                                            return;
                                        }

                                        // Network setup runs on a new thread, so the service start
                                        // and activity launch below go ahead at once without
                                        // waiting for it.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    NativeCaller.PPPPInitial("ABC");

                                                    // If detection returns within one second, the thread
                                                    // sleeps three seconds more; a slower detection
                                                    // skips the sleep.
                                                    long lStartTime = new Date().getTime();
                                                    int nRes = NativeCaller.PPPPNetworkDetect();
                                                    Log.e("zzz" + ".Test2014", "nRes:" + nRes);

                                                    long lEndTime = new Date().getTime();
                                                    if (lEndTime - lStartTime <= 1000) {
                                                        Thread.sleep(3000);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();

                                        // Starts BridgeService, then stops any live stream and P2P
                                        // session still open for this device ID before
                                        // VstarActivity opens.
                                        Intent intent = new Intent();
                                        intent.setClass(context, BridgeService.class);
                                        context.startService(intent);
                                        NativeCaller.StopPPPPLivestream(SystemValue.deviceId);
                                        NativeCaller.StopPPPP(SystemValue.deviceId);

                                        // The device bean travels to the camera screen as the
                                        // "extra_currentDevice" extra, so DeviceBean must be
                                        // Serializable or Parcelable.
                                        Intent intent2 = new Intent(context, VstarActivity.class);
                                        intent2.putExtra("extra_currentDevice", deviceBean);

                                        context.setDeviceBean(deviceBean);
                                        // 打开视频监控
                                        context.startActivity(intent2);
                                    }
                                    break;

                                case Constants.DEVICETYPEID_BJYY:
                                    //音乐
                                    context.setDeviceBean(deviceBean);

                                    transaction = manager.beginTransaction();
                                    MusicFragment musicFragment = new MusicFragment();
                                    transaction.hide(fragment);
                                    transaction.add(R.id.main_frame,
                                            musicFragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                    break;
                                // Type 72 opens the water-filter screen the same way as the other
                                // detail fragments.
                                case 72:
                                    context.setDeviceBean(deviceBean);
                                    transaction = manager.beginTransaction();
                                    WaterFilterFragment waterFilterFragment = new WaterFilterFragment();
                                    transaction.hide(fragment);
                                    transaction.add(R.id.main_frame, waterFilterFragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // Failures are only printed to the log; the user sees no error
                            // message.
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // END 调光和调色

            case viewTypeElectricAppliance:

                // Appliance rows show area and device names and take the same icon touch handling
                // as the other layouts.
                vh3.tvAreaName.setText(getItem(position).getAreaName());
                vh3.tvDeviceName.setText(getItem(position).getDeviceName());

                vh3.ivDeviceImg.setOnTouchListener(new MyTouchListener(convertView, position));

                // The plain icon is set first for every appliance. Only ZJDXCZ then replaces it
                // with a state-based image, so TV, air-conditioner and DVD rows always show the
                // plain icon.
                vh3.ivDeviceImg
                        .setBackground(new BitmapDrawable(context.getResources(),
                                BitmapUtil.getImageFromAssetsFile(context,
                                        Constants.assetsImagePath + getItem(position).getImgIco())));

                // For ZJDXCZ, state 0 shows the "close_" icon and any other state the normal one.
                if (getItem(position).getDeviceTypeID() == Constants.DEVICETYPEID_ZJDXCZ) {
                    if (getItem(position).getState() == 0) {
                        vh3.ivDeviceImg.setBackground(new BitmapDrawable(context
                                .getResources(), BitmapUtil
                                .getImageFromAssetsFile(context,
                                        Constants.assetsImagePath+ "close_"
                                                + getItem(position).getImgIco())));
                    } else {
                        vh3.ivDeviceImg.setBackground(new BitmapDrawable(context
                                .getResources(), BitmapUtil
                                .getImageFromAssetsFile(context,
                                        Constants.assetsImagePath
                                                + getItem(position).getImgIco())));
                    }
                }

                // Fewer than two commands leaves both buttons showing the no-command text, and
                // without the listeners a recycled row may still hold.
                if (cbs == null || cbs.size() == 0 || cbs.size() < 2) {
                    vh3.btOn.setText(R.string.no_cmd);
                    vh3.btOff.setText(R.string.no_cmd);
                    vh3.btOn.setOnClickListener(null);
                    vh3.btOff.setOnClickListener(null);
                } else {
                    // With two or more commands, index 0 labels the on button and index 1 the off
                    // button; any further commands are ignored.
                    vh3.btOn.setText(cbs.get(0).getCommandNameCn());
                    vh3.btOff.setText(cbs.get(1).getCommandNameCn());

                    // Both buttons send through the activity only; unlike switch rows there is no
                    // gesture routing here.
                    vh3.btOn.setTag(position);
                    vh3.btOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position comes from the tag set on this bind, while the command
                            // value comes from the list captured with that same bind.
                            int pos = (int) v.getTag();
                            context.updateDevice(getItem(pos).getAreaID(), getItem(
                                    pos).getDeviceTypeID(), getItem(pos)
                                    .getDeviceID(), cbs.get(0)
                                    .getCommandValue());
                        }
                    });

                    vh3.btOff.setTag(position);
                    vh3.btOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            context.updateDevice(getItem(pos).getAreaID(), getItem(
                                    pos).getDeviceTypeID(), getItem(pos)
                                    .getDeviceID(), cbs.get(1)
                                    .getCommandValue());
                        }
                    });
                }

                // The remote button's tag holds the device type ID, but MyOnClickListener finds
                // the device from its own stored position instead.
                vh3.btremoteControl.setText(">>");
                // A new MyOnClickListener is made on each bind, so the stored position matches the
                // row now shown.
                vh3.btremoteControl.setTag(getItem(position).getDeviceTypeID());
                vh3.btremoteControl
                        .setOnClickListener(new MyOnClickListener(position));

                break;
            case viewTypeOutBlind:

                String img;
                // Uses the same d15/d16/d17 substring rule as the dimmer curtain branch to choose
                // blind or curtain images.
                if (getItem(position).getImgIco().contains("d15") || getItem(position).getImgIco().contains("d16") ||
                        getItem(position).getImgIco().contains("d17")) {
                    img = "blind";
                } else {
                    img = "curtain";
                }

                // State 0 shows the closed image, 255 the open image, and any other value the stop
                // image.
                if (getItem(position).getState() == 0) {
                    vh4.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                            BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                    + img + "_close.png")));
                } else if (getItem(position).getState() == 255) {
                    vh4.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                            BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                    + img + "_open.png")));
                } else {
                    vh4.ivDeviceImg.setBackground(new BitmapDrawable(context.getResources(),
                            BitmapUtil.getImageFromAssetsFile(context, Constants.assetsImagePath
                                    + img + "_stop.png")));
                }

                vh4.tvAreaName.setText(getItem(position).getAreaName());
                vh4.tvDeviceName.setText(getItem(position).getDeviceName());

                // 需要开、关、停三个命令
                if (cbs == null || cbs.size() == 0 || cbs.size() < 3) {
                    // With fewer than three commands every button shows the no-command text, and
                    // old listeners are cleared so a recycled row sends nothing.
                    vh4.btClose.setText(R.string.no_cmd);
                    vh4.btStop.setText(R.string.no_cmd);
                    vh4.btOpen.setText(R.string.no_cmd);
                    vh4.btClose.setOnClickListener(null);
                    vh4.btStop.setOnClickListener(null);
                    vh4.btOpen.setOnClickListener(null);
                    break; // no command to send, so none of the listeners below
                } else {
                    // Button order on screen differs from command order: close uses index 1, stop
                    // index 2 and open index 0.
                    vh4.btClose.setText(cbs.get(1).getCommandNameCn());
                    vh4.btStop.setText(cbs.get(2).getCommandNameCn());
                    vh4.btOpen.setText(cbs.get(0).getCommandNameCn());
                }

                // Each button stores the position so its listener can look up the current device
                // when clicked.
                vh4.btClose.setTag(position);
                vh4.btClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the close command (index 1) for the device at the tagged position.
                        int pos = (int) v.getTag();
                        context.updateDevice(getItem(pos).getAreaID(), getItem(
                                pos).getDeviceTypeID(),
                                getItem(pos).getDeviceID(), cbs.get(1)
                                        .getCommandValue());
                    }
                });

                vh4.btStop.setTag(position);
                vh4.btStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        context.updateDevice(getItem(pos).getAreaID(), getItem(
                                pos).getDeviceTypeID(),
                                getItem(pos).getDeviceID(), cbs.get(2)
                                        .getCommandValue());
                    }
                });

                vh4.btOpen.setTag(position);
                vh4.btOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        context.updateDevice(getItem(pos).getAreaID(), getItem(
                                pos).getDeviceTypeID(),
                                getItem(pos).getDeviceID(), cbs.get(0)
                                        .getCommandValue());
                    }
                });

                break;

            }
        // Every path returns the inflated or recycled row; with an unknown view type the row would
        // stay null, but getItemViewType only returns values 0 to 3.
        return convertView;
	}

	/**
	 * Opens the remote-control screen for an appliance row's ">>" button, using the position
	 * captured when the row was bound.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int pos;

		/**
		 * The position is fixed at bind time; getView makes a new listener on each bind, so a
		 * recycled row gets the right position again.
		 */
		MyOnClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Uses the same hide-add-back-stack transaction as the dimmer arrow, so Back returns
			// to the list.
			DeviceBean deviceBean = getItem(pos);
			FragmentTransaction transaction;
			// Only TV, air conditioner and DVD have remote screens; any other appliance type,
			// ZJDXCZ included, ignores the tap.
			switch (deviceBean.getDeviceTypeID()) {
			// TV
			case Constants.DEVICETYPEID_TV:
				context.setDeviceBean(deviceBean);

				transaction = manager.beginTransaction();
				TVFragment tvFragment = new TVFragment();
				transaction.hide(fragment);
				transaction.add(R.id.main_frame, tvFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				break;

			// Air-condition
			case Constants.DEVICETYPEID_KT:
				context.setDeviceBean(deviceBean);

				transaction = manager.beginTransaction();
				AirConditionFragment airFragment = new AirConditionFragment();
				transaction.hide(fragment);
				transaction.add(R.id.main_frame, airFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				break;

			// DVD
			case Constants.DEVICETYPEID_DVD:
				context.setDeviceBean(deviceBean);

				transaction = manager.beginTransaction();
				DVDFragment dvdFragment = new DVDFragment();
				transaction.hide(fragment);
				transaction.add(R.id.main_frame, dvdFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				break;

			}
		}
	}

	/**
	 * Turns a tap on a row's icon into an on/off toggle: it brightens the icon while pressed, then
	 * on release sends the new state and redraws the icon for the state the row shows now.
	 */
	class MyTouchListener implements View.OnTouchListener {
		private int index;
		/**
		 * The row view, used to find the icon by ID; it belongs to the bind that made this
		 * listener.
		 */
		private View tempView;

		public MyTouchListener(View tempView, int index) {
			this.index = index;
			this.tempView = tempView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// 以下型号的设备不处理图标点击
			int typeID = getItem(index).getDeviceTypeID();
			// For the listed type IDs the tap does nothing, but the method still returns true, so
			// those touches are consumed too.
			if (typeID != 10 && typeID != 13 && typeID != 21 && typeID != 31
					&& typeID != 32 && typeID != 33 && typeID != 34
					&& typeID != 41 && typeID != 42 && typeID != 43
					&& typeID != 56 && typeID != 57 && typeID != 58
					&& typeID != 59 && typeID != 60 && typeID != 61
					&& typeID != 62 && typeID != 63 && typeID != 64
					&& typeID != 65 && typeID != 66 && typeID != 67
					&& typeID != 68 && typeID != 71 && typeID != 72) {

				// The icon is looked up by ID, so only layouts that contain iv_item_device_image
				// respond here; the curtain layout uses a different ID and gets no touch listener.
				ImageView iv1 = (ImageView) tempView
						.findViewById(R.id.iv_item_device_image);
				DeviceBean deviceBean = getItem(index);
				int state = deviceBean.getState();

				// The device's state is read once when the event arrives; ACTION_UP decides on and
				// off from this value.
				switch (event.getAction()) {
				// On press the current background bitmap is brightened as pressed feedback. This
				// needs the background to be a BitmapDrawable, which getView always sets.
				case MotionEvent.ACTION_DOWN:
					// 资源中还没有做颜色处理，所以只有将src转换成bitmap，进行颜色处理后填充一次
					iv1.setBackground(BitmapUtil.changeBrightnessBitmap(
							context,
							((BitmapDrawable) v.getBackground()).getBitmap()));
					break;

				case MotionEvent.ACTION_UP:
					// A state of 0 means the device is off, so release turns it on. Any non-zero
					// state turns it off.
					if (state == 0) {
						iv1.setBackground(new BitmapDrawable(context
								.getResources(), BitmapUtil
								.getImageFromAssetsFile(context,
										Constants.assetsImagePath + "close_"
												+ deviceBean.getImgIco())));

						if (deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTSD
								|| deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTG
								|| deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_HZJDXTG) {
							// Lights restore the value saved when they were last turned off, with
							// 0xff as the default for a device that has never been saved.
							int st = sp.getInt("" + deviceBean.getDeviceID(), 0xff);
							// A saved 0 would send another "off", so it is replaced with 0xff to
							// make sure the light turns on.
							if (st == 0) {
								st = 0xff;
							}
							// The restored value is sent as is, so a color light gets back its
							// packed color and a dimmer its old brightness.
							context.updateDevice(deviceBean.getAreaID(),
									deviceBean.getDeviceTypeID(),
									deviceBean.getDeviceID(), st);
							Log.i("由灭到亮", "typeID = " + deviceBean.getDeviceTypeID() + "index = " + index + "  state值：" + st);
						} else {
							// Other device types are turned on with 0xff.
							context.updateDevice(deviceBean.getAreaID(),
									deviceBean.getDeviceTypeID(),
									deviceBean.getDeviceID(), 0xff);
						}
				    	} else {
						// Release while on first redraws the normal icon. The new off state shows
						// once the row is bound again with updated data.
						iv1.setBackground(new BitmapDrawable(context
								.getResources(), BitmapUtil
								.getImageFromAssetsFile(context,
										Constants.assetsImagePath
												+ deviceBean.getImgIco())));
							if (deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTSD
									|| deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_ZJSXTG
									|| deviceBean.getDeviceTypeID() == Constants.DEVICETYPEID_HZJDXTG) {
								Log.i("由亮到灭", "deviceBean = " + deviceBean.getDeviceTypeID()
										+ "index = " + index + "  保存颜色值 :"
										+ deviceBean.getState());
								// Saves the current state under the device ID so the next turn-on
								// can restore it; commit writes it synchronously before the off
								// command is sent.
								SharedPreferences.Editor et = sp.edit();
								et.putInt("" + deviceBean.getDeviceID(), deviceBean.getState());
								et.commit();
							}

							// Every device type turns off by sending 0.
							context.updateDevice(deviceBean.getAreaID(),
									deviceBean.getDeviceTypeID(),
									deviceBean.getDeviceID(), 0);

					}
					break;
				// A cancelled press, such as the list starting to scroll, only undoes the
				// brightened icon and sends no command.
				case MotionEvent.ACTION_CANCEL:
					if (state == 0) {
						iv1.setBackground(new BitmapDrawable(context
								.getResources(), BitmapUtil
								.getImageFromAssetsFile(context,
										Constants.assetsImagePath + "close_"
												+ deviceBean.getImgIco())));
					} else {
						iv1.setBackground(new BitmapDrawable(context
								.getResources(), BitmapUtil
								.getImageFromAssetsFile(context,
										Constants.assetsImagePath
												+ deviceBean.getImgIco())));
					}
					break;
				}
			}
			// Returning true claims the whole gesture, so the icon gets the up and cancel events
			// that follow the down event.
			return true;
		}

	}

	/**
	 * 根据设备型号返回列表项的布局类型
	 * */
	@Override
	public int getItemViewType(int position) {

		// 即用户绘制开关组件的类型
		int viewType = viewTypeSwitch;

		// Device types not listed here keep the default switch layout; each group of labels picks
		// one of the four layouts.
		switch (getItem(position).getDeviceTypeID()) {
		case Constants.DEVICETYPEID_HZJDHXDG://感应开关
		case Constants.DEVICETYPEID_ZJSXDG: // 二维码开关
		case Constants.DEVICETYPEID_HZJDXCZ://工业无线开关
		case Constants.DEVICETYPEID_JXS: // 二维码情景开关
		case Constants.DEVICETYPEID_JH: // 二维码三键开关
			viewType = viewTypeSwitch;
			break;

		case Constants.DEVICETYPEID_HZJDXTG: // 二维码地脚灯
		case Constants.DEVICETYPEID_ZJSXTG: // 二维码灯
		case Constants.DEVICETYPEID_ZJSXTSD: // 二维码舞台灯
		case Constants.DEVICETYPEID_SXNZCL:
		case Constants.DEVICETYPEID_DXNZCL:
		case Constants.DEVICETYPEID_WSDKSXT: // 监控设备
		case Constants.DEVICETYPEID_MZSXT: // 宣传设备
		case Constants.DEVICETYPEID_HSSXT:
		case Constants.DEVICETYPEID_BJYY: // 音乐设备
        case Constants.DEVICETYPEID_LMTSXT: //电子相册
        case 72: // 触屏饮水机
			viewType = viewTypeDimmer;
			break;

		case Constants.DEVICETYPEID_ZJDXCZ: // 二维码电器控制
		case Constants.DEVICETYPEID_TV: // 电视
		case Constants.DEVICETYPEID_KT: // 空调
		case Constants.DEVICETYPEID_DVD: // DVD
			viewType = viewTypeElectricAppliance;
			break;

		case Constants.DEVICETYPEID_SXWZCL: // 卷帘
		case Constants.DEVICETYPEID_DXWZCL: // 通用外部
			viewType = viewTypeOutBlind;
			break;
		}
		// Always a value from 0 to 3, which stays below getViewTypeCount.
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct layouts returned by getItemViewType, or rows may be
		// recycled into the wrong holder type.
		return viewTypeNum;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled as a list item, so the list fires no item clicks; all interaction
		// goes through the buttons, arrows and icons inside each row.
		return false;
	}

    /**
     * Implemented by the owner of the list. Only switch rows of the two gesture-capable types use
     * it, and only while Constants.isGesture is set; the arguments are the ones updateDevice would
     * get.
     */
    public interface KeyClickListener {
        void keyClickListener(int areaId, int deviceTypeId, int deviceId, int commandValue);
    }

	/**
	 * Cached child views of the switch layout, stored as the row's tag so a recycled row skips its
	 * findViewById calls.
	 */
	class ViewHolder1 {
		private ImageView ivDeviceImg;
		private TextView tvAreaName;
		private TextView tvDeviceName;
		private Button btSwitchOn;
		private Button btSwitchOff;
	}

	/**
	 * Cached views of the dimmer layout; the percentage text and color swatch are shown or hidden
	 * per device type on each bind.
	 */
	class ViewHolder2 {
		private ImageView ivDeviceImg;
		private TextView tvAreaName;
		private TextView tvDeviceName;
		private TextView tvLightPercent;
		private ImageView tivDeviceColor;
		private LinearLayout rlArrowsRight;
	}

	/**
	 * Cached views of the appliance layout, including the remote button that opens the TV,
	 * air-conditioner or DVD screen.
	 */
	class ViewHolder3 {
		private ImageView ivDeviceImg;
		private TextView tvAreaName;
		private TextView tvDeviceName;
		private Button btOn;
		private Button btremoteControl;
		private Button btOff;
	}

	/**
	 * Cached views of the curtain layout; its icon uses its own view ID, so MyTouchListener never
	 * finds it.
	 */
	class ViewHolder4 {
		private ImageView ivDeviceImg;
		private TextView tvAreaName;
		private TextView tvDeviceName;
		private Button btOpen;
		private Button btStop;
		private Button btClose;
	}

    /**
     * 初始化视频监控
     */
    private void initVstar(int DeviceId) {
        // Reads the monitor record for this device ID; the record is used right away, so one has
        // to exist.
        MonitorBean mb = db.getMonitorByDeviceId(DeviceId);
        Log.d("devcieLVAdapter","monitor = " + mb.toString());
        // These static fields are shared across the app, so the last camera opened decides what
        // BridgeService and VstarActivity see.
        SystemValue.deviceId = mb.getUid();
        SystemValue.deviceName = mb.getUsername();
        SystemValue.devicePass = mb.getPassword();
    }
}
