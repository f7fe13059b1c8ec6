/*
 * Shows a water filter device's readings and lets the user refresh them or start a flush, by
 * sending text commands through SmartComm. Creating the view registers messageEvent with
 * EventCenter and then sends the first query. Each reply arrives through messageEvent, is posted
 * to handler as message 0 and parsed there, and each recognised reply sends the next query, so the
 * readings load one at a time in a fixed chain from YUANTDS to LVXIN5. A shared timeoutTimer posts
 * a failure message if waitProgress is still visible when it fires, and the five filter animations
 * in ProgressThread hide it on success.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.RoundProgressBar;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.DeviceBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the refresh and flush areas that initView registers.
 */
public class WaterFilterFragment extends Fragment implements View.OnClickListener {
	private MainActivity activity;
	private DeviceBean currentDeviceBean;

	private ProgressBar waitProgress;
	private RelativeLayout rlRefresh;
	private ImageView ivRefresh;
	private TextView tvRefresh;
	private RelativeLayout rlFlush;
	private ImageView ivFlush;
	private TextView tvFlush;
	private TextView tvWaterQuality;
	private TextView tvFilterBefore;
	private TextView tvFilterAfter;
	private TextView tvFilterTotal;
	private TextView tvFilterFlow;
	private TextView tvWaterMake;
	private TextView tvWaterFull;
	private TextView tvWaterLack;
	private ImageView ivWaterMake;
	private ImageView ivWaterFull;
	private ImageView ivWaterLack;
	private TextView tvFilterNormal;
	private TextView tvFilterFixing;
	private RoundProgressBar rpb1;
	private RoundProgressBar rpb2;
	private RoundProgressBar rpb3;
	private RoundProgressBar rpb4;
	private RoundProgressBar rpb5;
	
	private String strCmd;// 发送的指令
	private String[] arrContent;// 收到的指令串拆开
	/**
	 * Last value received for each query key, with the trailing # removed; state is also
	 * overwritten while its status bits are decoded.
	 */
	protected String jingshuliang;
	protected String yuantds;
	protected String jingtds;
	protected String liuliang;
	protected String state;
	protected String lvxin1;
	protected String lvxin2;
	protected String lvxin3;
	protected String lvxin4;
	protected String lvxin5;
	protected String ro;
	protected String cswendu;
	protected String hjwendu;
	/**
	 * Number of filter animations finished since the last query chain started; ProgressThread
	 * changes it only under the fragment's lock and resets it at five.
	 */
	public int count;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_water_filter, container,
				false);
		activity = (MainActivity) getActivity();
		// The device whose ID, area ID and type ID go into every command; read once each time the
		// view is created.
		currentDeviceBean = activity.getDeviceBean();
		// The listener is registered before the first query is sent so that no reply is missed,
		// and initView must run before getWaterFilterParam, which shows waitProgress.
		addEvents();
		initView(view);
		getWaterFilterParam();
		return view;
	}

	private void addEvents() {
		// Registered with this fragment as its source, so onDetach can remove it with
		// removeSource(this).
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters the listener that addEvents added under this fragment as source, and drops
		// the pending timeout and the messages not yet handled, which need the fragment attached.
		EventCenter.removeSource(this);
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		Log.e("zzz", "Setting onDetach().");
	}

	/**
	 * Caches every view that the handler and click code update later; the title is built as "<tag
	 * title> --> <device name>".
	 */
	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle() + " --> "
				+ currentDeviceBean.getDeviceName());
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});

		waitProgress = (ProgressBar) v.findViewById(R.id.pb_water_filter);
		rlRefresh = (RelativeLayout) v
				.findViewById(R.id.rl_water_filter_refreshing);
		rlRefresh.setOnClickListener(this);
		ivRefresh = (ImageView) v.findViewById(R.id.iv_water_filter_refresh);
		tvRefresh = (TextView) v.findViewById(R.id.tv_water_filter_refreshing);
		rlFlush = (RelativeLayout) v.findViewById(R.id.rl_water_filter_flushing);
		rlFlush.setOnClickListener(this);
		ivFlush = (ImageView) v.findViewById(R.id.iv_water_filter_flushing);
		tvFlush = (TextView) v.findViewById(R.id.tv_water_filter_flushing);
		tvWaterQuality = (TextView) v.findViewById(R.id.tv_water_filter_quality);
		tvFilterBefore = (TextView) v.findViewById(R.id.tv_water_filter_before_filter);
		tvFilterAfter = (TextView) v.findViewById(R.id.tv_water_filter_after_filter);
		tvFilterTotal = (TextView) v.findViewById(R.id.tv_water_filter_total);
		tvFilterFlow = (TextView) v.findViewById(R.id.tv_water_filter_flow);
		tvWaterMake = (TextView) v.findViewById(R.id.tv_water_filter_make_water);
		tvWaterFull = (TextView) v.findViewById(R.id.tv_water_filter_fill);
		tvWaterLack = (TextView) v.findViewById(R.id.tv_water_filter_lack);
		ivWaterMake = (ImageView) v.findViewById(R.id.iv_water_filter_make);
		ivWaterFull = (ImageView) v.findViewById(R.id.iv_water_filter_max);
		ivWaterLack = (ImageView) v.findViewById(R.id.iv_water_filter_low);
		tvFilterNormal = (TextView) v.findViewById(R.id.tv_water_filter_normal);
		tvFilterFixing = (TextView) v.findViewById(R.id.tv_water_filter_fixing);
		rpb1 = (RoundProgressBar) v.findViewById(R.id.rp_water_filter_1);
		rpb2 = (RoundProgressBar) v.findViewById(R.id.rp_water_filter_2);
		rpb3 = (RoundProgressBar) v.findViewById(R.id.rp_water_filter_3);
		rpb4 = (RoundProgressBar) v.findViewById(R.id.rp_water_filter_4);
		rpb5 = (RoundProgressBar) v.findViewById(R.id.rp_water_filter_5);
	}

	protected Timer timeoutTimer;

	/**
	 * Asks only for YUANTDS; the handler sends each following query only after the previous reply
	 * arrives. Resetting count lets the five filter animations of this chain hide waitProgress.
	 */
	private void getWaterFilterParam() {
		count = 0;
		// 获取原TDS值
		waitProgress.setVisibility(View.VISIBLE);
		// Query command fields, separated by *: HA, UID, IMEI, WATERFILTER, device ID, QUERY and
		// the key, with # closing the command.
		strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*"
				+ "WATERFILTER*" + currentDeviceBean.getDeviceID() + "*"
				+ "QUERY" + "*" + "YUANTDS#";
		SmartComm.getInstance().sendMsg(strCmd);
		// The queries and the flush share timeoutTimer, so a pending timeout from either is cancelled and
		// only one stays scheduled.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		timeoutTimer = new Timer();
		TimerTask timeoutTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread and posts message -2 only if no success path has hidden
				// waitProgress within the 10 seconds.
				if (waitProgress.getVisibility() == View.VISIBLE) {
					handler.sendEmptyMessage(-2);
				}
			}
		};
		timeoutTimer.schedule(timeoutTask, 10000);
	}

	/**
	 * Puts all three work indicators back to the inactive look, then highlights one: 1 making
	 * water, 2 full, 3 lacking water; 0 and any other value leave all three inactive.
	 */
	private void refreshFilterWorkState(int state) {
		ivWaterMake.setBackgroundResource(R.drawable.ic_water_filter_create_pre);
		ivWaterFull.setBackgroundResource(R.drawable.ic_water_filter_max_pre);
		ivWaterLack.setBackgroundResource(R.drawable.ic_water_filter_low_pre);
		tvWaterMake.setTextColor(getResources().getColor(R.color.color_text_color));
		tvWaterFull.setTextColor(getResources().getColor(R.color.color_text_color));
		tvWaterLack.setTextColor(getResources().getColor(R.color.color_text_color));
		switch (state) {
		case 0:
			break;
		case 1:
			ivWaterMake.setBackgroundResource(R.drawable.ic_water_filter_create_normal);
			tvWaterMake.setTextColor(getResources().getColor(R.color.color_main_color));
			break;
		case 2:
			ivWaterFull.setBackgroundResource(R.drawable.ic_water_filter_max_nomal);
			tvWaterFull.setTextColor(getResources().getColor(R.color.color_main_color));
			break;
		case 3:
			ivWaterLack.setBackgroundResource(R.drawable.ic_water_filter_low_nomal);
			tvWaterLack.setTextColor(getResources().getColor(R.color.color_main_color));
			break;
		default:
			break;
		}
	}

	/**
	 * True when the last STATE reply flagged a repair; reFreshReparedState reads it.
	 */
	protected boolean isRepared;

	/**
	 * Colors exactly one of the two labels: the fixing label red when isRepared, otherwise the
	 * normal label in the main color.
	 */
	protected void reFreshReparedState() {
		if (isRepared) {
			tvFilterNormal.setTextColor(getResources().getColor(R.color.color_text_color));
			tvFilterFixing.setTextColor(getResources().getColor(R.color.color_red));
		} else {
			tvFilterNormal.setTextColor(getResources().getColor(R.color.color_main_color));
			tvFilterFixing.setTextColor(getResources().getColor(R.color.color_text_color));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_water_filter_refreshing:
			getWaterFilterParam();
			break;
		case R.id.rl_water_filter_flushing:
			// The flush shows waitProgress and highlights the flush button until an OK# reply or
			// the 5-second timeout restores them.
			waitProgress.setVisibility(View.VISIBLE);
			ivFlush.setBackgroundResource(R.drawable.ic_water_filter_flushing_normal);
			tvFlush.setTextColor(getResources().getColor(R.color.color_main_color));
			// Unlike the queries, the flush command carries the area ID and the device type ID
			// before the device ID, and 9 in place of QUERY and the key; this local strCmd hides
			// the field.
			String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
					+ "*" + "WATERFILTER*" + currentDeviceBean.getAreaID() + "*"
					+ currentDeviceBean.getDeviceTypeID() + "*"
					+ currentDeviceBean.getDeviceID() + "*" + "9#";
			SmartComm.getInstance().sendMsg(strCmd);
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			timeoutTimer = new Timer();
			TimerTask timeoutTask = new TimerTask() {
				@Override
				public void run() {
					if (waitProgress.getVisibility() == View.VISIBLE) {
						handler.sendEmptyMessage(-1);
					}
				}
			};
			// Replaces any pending query timeout, so a flush started during a query chain leaves
			// only this 5-second one.
			timeoutTimer.schedule(timeoutTask, 5000);
			break;
		default:
			break;
		}
	}

	/**
	 * Animates one RoundProgressBar from 0 up to a filter value on its own thread, then counts
	 * itself toward the five needed to hide waitProgress.
	 */
	class ProgressThread extends Thread {
		private int progress;
		private RoundProgressBar rpb;
		private int upProgress = 0;

		public ProgressThread(int progress, RoundProgressBar rpb) {
			// Negative values are clamped, so a reply of -5 animates only the value 0.
			if (progress >= 0) {
				this.progress = progress;
			} else {
				this.progress = 0;
			}
			if (rpb != null) {
				this.rpb = rpb;
			}
		}

		@Override
		public void run() {
			// Steps through 0, 1, ..., progress with 15 ms pauses; a value of 60 takes 61 steps,
			// about 0.9 s, and the setProgress after the loop sets the same final value again.
			while (upProgress <= progress) {
				rpb.setProgress(upProgress);
				upProgress++;
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			rpb.setProgress(progress);
			// getWaterFilterParam resets count. The fifth finished animation (one per filter,
			// LVXIN1 to LVXIN5) sends message 10, which hides the wait indicator. A filter
			// reported as NODATA starts no thread, so the indicator then stays until the timeout.
			// The animations finish on their own threads, so they count one at a time.
			synchronized (WaterFilterFragment.this) {
				count++;
				if (count == 5) {
					handler.sendEmptyMessage(10);
					count = 0;
				}
			}
		}
	}

	/**
	 * Built without a Looper, so it runs on the looper of the thread that constructs the fragment;
	 * replies and timeouts update views only through it. Codes: 0 received string, -1 flush
	 * timeout, -2 query timeout, 10 all five animations done.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A reply that matches a branch below has 9 fields, WATERFILTER at index 4, the
				// key at index 7 and the value with its trailing # at index 8.
				arrContent = msg.obj.toString().split("\\*");
				Log.i("DeviceActivity", "\ufffd\ufffd\ufffd\ubce4\ufffd\u0223\ufffd" + arrContent.length);
				// Any 9-field reply whose last field is OK# counts as the flush acknowledgement;
				// hiding waitProgress here also stops either pending timeout from posting its
				// failure message.
				if (arrContent.length == 9
						&& arrContent[8].equals("OK#")) {
					waitProgress.setVisibility(View.INVISIBLE);
					ivFlush.setBackgroundResource(R.drawable.ic_water_filter_flushing_press);
					tvFlush.setTextColor(getResources().getColor(R.color.color_text_color));
				}
				// Each branch stores one reading, updates its view unless the value is NODATA,
				// then sends the next query; an empty value returns at once and ends the chain, so
				// waitProgress is left to the timeout. The chain runs YUANTDS, JINGTDS,
				// JINGSHUILIANG, LIULIANG, STATE, then LVXIN1 to LVXIN5, whatever order the
				// branches are written in.
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("JINGSHUILIANG")) {
					jingshuliang = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(jingshuliang)) {
						if (!jingshuliang.equals("NODATA")) {
							tvFilterTotal.setText(jingshuliang);
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "LIULIANG#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("YUANTDS")) {
					yuantds = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(yuantds)) {
						if (!yuantds.equals("NODATA")) {
							tvFilterBefore.setText(yuantds);
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "JINGTDS#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("JINGTDS")) {
					jingtds = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(jingtds)) {
						if (!jingtds.equals("NODATA")) {
							tvFilterAfter.setText(jingtds);
							// Quality bands: below 50 high quality, 50 to 99 healthy, 100 and
							// above good; for example, 75 gives healthy.
							int jingtdsINT = Integer.parseInt(jingtds);
							if (jingtdsINT < 50) {
								tvWaterQuality.setText(getResources().getString(R.string.high_quality));
							} else if (jingtdsINT < 100) {
								tvWaterQuality.setText(getResources().getString(R.string.healthy));
							} else {
								tvWaterQuality.setText(getResources().getString(R.string.good_1));
							}
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "JINGSHUILIANG#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("LIULIANG")) {
					liuliang = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(liuliang)) {
						if (!liuliang.equals("NODATA")) {
							// Flow is shown as a band, not as a number. For example, 180 fails <
							// 100 and < 150 but passes < 200, giving ">150"; 300 and above give
							// ">300". The plain number set first is always replaced.
							int liuliangINT = Integer.parseInt(liuliang);
							tvFilterFlow.setText("" + liuliangINT);
							if (liuliangINT < 100) {
								tvFilterFlow.setText("<100");
							} else if (liuliangINT < 150) {
								tvFilterFlow.setText(">100");
							} else if (liuliangINT < 200) {
								tvFilterFlow.setText(">150");
							} else if (liuliangINT < 250) {
								tvFilterFlow.setText(">200");
							} else if (liuliangINT < 300) {
								tvFilterFlow.setText(">250");
							} else {
								tvFilterFlow.setText(">300");
							}
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "STATE#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("STATE")) {
					state = arrContent[8].replace("#", "");
					// Both repair labels are reset before decoding, so a NODATA reply leaves both
					// in the plain text color.
					tvFilterNormal.setTextColor(getResources().getColor(R.color.color_text_color));
					tvFilterFixing.setTextColor(getResources().getColor(R.color.color_text_color));
					if (!TextUtils.isEmpty(state)) {
						if (!state.equals("NODATA")) {
							// Indices count from the left, so index 0 is the 128 bit. Example: 144
							// gives 10010000; index 0 sets state 2 and then index 3 sets 1, so the
							// later index wins and "making water" is shown. A value above 255
							// gives more than eight characters, which shifts the indices.
							int stateINT = Integer.parseInt(state);
							String binaryString = Integer.toBinaryString(stateINT);// 二进制字符串
							/*
							 * 确保二进制位数为8 位，不满8 位在前面补0
							 */
							int len = binaryString.length();
							if (binaryString.length() < 8) {
								for (int i = 0; i < 8 - len; i++) {
									binaryString = 0 + binaryString;
								}
							}
							Log.d("binaryString", "\ufffd\ufffd\ufffd\ufffd\ufffd\u01bb\ufffd\ufffd\ufffd\u05f4\u032c binaryString = "
									+ binaryString);

							isRepared = false;
							// 遍历二进制数字符串
							for (int i = 0; i < binaryString.length(); i++) {
								// 判断每个字符是否是数字，若是数字转换成int类型(判断工作状态)
								char bitChar = binaryString.charAt(i);
								if ((bitChar >= 48) && (bitChar <= 57)) {
									// 将字符连接到一个空字符串上，然后调用Integer.parseInt
									int value = Integer.parseInt(""
											+ binaryString.charAt(i));
									// 第0、1、3位分别对应工作状态2、3、1；第2、4、5位表示需要维修
									if (value == 1 && i == 0) {
										System.out.println("\ufffd\ufffd\u02ee\u05f4\u032c");
										state="2";
										
									} else if (value == 1
											&& i == 1) {
										System.out.println("\u0231\u02ee\u05f4\u032c");
										state="3";
									} else if (value == 1 && i == 3
											) {
										System.out.println("\ufffd\ufffd\u02ee\u05f4\u032c");
										state="1";
									} 
									if (value == 1
											&& (i == 4 || i == 5 || i == 2)) {
										isRepared = true;
									}
								}
							}
							reFreshReparedState();
							// If none of indices 0, 1 or 3 is 1, state still holds the raw number.
							// For example, 4 (00000100) matches no case, so every work indicator
							// stays inactive, while its index 5 marks a repair.
							refreshFilterWorkState(Integer.parseInt(state));

						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "LVXIN1#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("LVXIN1")) {
					// Each LVXIN reply animates its own ring, rpb1 to rpb5, on a new
					// ProgressThread and then queries the next filter.
					lvxin1 = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(lvxin1)) {
						if (!lvxin1.equals("NODATA")) {
							new ProgressThread(Integer.parseInt(lvxin1), rpb1)
									.start();
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "LVXIN2#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("LVXIN2")) {
					lvxin2 = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(lvxin2)) {
						if (!lvxin2.equals("NODATA")) {
							new ProgressThread(Integer.parseInt(lvxin2), rpb2)
									.start();
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "LVXIN3#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("LVXIN3")) {
					lvxin3 = "0";
					lvxin3 = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(lvxin3)) {
						if (!lvxin3.equals("NODATA")) {
							new ProgressThread(Integer.parseInt(lvxin3), rpb3)
									.start();
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "LVXIN4#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("LVXIN4")) {
					lvxin4 = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(lvxin4)) {
						if (!lvxin4.equals("NODATA")) {
							new ProgressThread(Integer.parseInt(lvxin4), rpb4)
									.start();
						}
					} else {
						return false;
					}
					strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*" + "WATERFILTER*"
							+ currentDeviceBean.getDeviceID() + "*" + "QUERY"
							+ "*" + "LVXIN5#";
					SmartComm.getInstance().sendMsg(strCmd);
				}
				if (arrContent.length == 9
						&& arrContent[4].equals("WATERFILTER")
						&& arrContent[7].equals("LVXIN5")) {
					// LVXIN5 ends the chain: no further query is sent, and an empty value only
					// skips the animation.
					lvxin5 = arrContent[8].replace("#", "");
					if (!TextUtils.isEmpty(lvxin5)
							&& !lvxin5.equals("NODATA")) {
						new ProgressThread(Integer.parseInt(lvxin5), rpb5)
								.start();
					}
				}
				break;
			case -1:
				// Flush timeout: restores the flush button just as an OK# reply does, then reports
				// the failure.
				ivFlush.setBackgroundResource(R.drawable.ic_water_filter_flushing_press);
				tvFlush.setTextColor(getResources().getColor(R.color.color_text_color));
				waitProgress.setVisibility(View.INVISIBLE);
				activity.showToast(getResources().getString(R.string.flush_failed));
				break;
			case -2:
				// Query timeout: only hides the indicator and reports the failure; views already
				// filled keep their values.
				waitProgress.setVisibility(View.INVISIBLE);
				activity.showToast(getString(R.string.update_failed));
				break;
			case 10:
				// Posted by the fifth ProgressThread to finish.
				waitProgress.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Receives each message EventCenter delivers to this source and only forwards the raw string
	 * as message 0, so parsing and view updates happen on the handler's thread, not the caller's.
	 */
	private IMessageEvent messageEvent = new IMessageEvent() {

		@Override
		public void onReceiveMessage(String string) {
			Log.d("zzz", string);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = string;
			handler.sendMessage(msg);
		}
	};
}
