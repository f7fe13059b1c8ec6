package com.selrelio.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.TestGateway;
import com.selrelio.activity.MainActivity;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.DeviceBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Logged in to the gateway stand-in on the bundled house; ways to open rooms and drive their screens. */
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class RoomScreens {
	protected TestGateway gw;
	protected MainActivity main;
	protected final List<String> replies = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		gw = new TestGateway();
		main = gw.login();
		EventCenter.addListenerWithSource(this, new IMessageEvent() {
			public void onReceiveMessage(String message) {
				replies.add(message);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		EventCenter.removeSource(this);
		gw.stop();
	}

	/** Opens a room from the area tab: the room without a floor, or one of the floor's rooms. */
	protected void room(String name) throws Exception {
		if (name.equals("门厅")) {
			ListView lv = (ListView) find(R.id.lv_area);
			lv.performItemClick(lv.getChildAt(0), 0, 0);
		} else {
			ExpandableListView elv = (ExpandableListView) find(R.id.elv_area);
			elv.expandGroup(0);
			TestGateway.idleFor(100);
			View cell = elv.getChildAt(1).findViewById(name.equals("客厅") ? R.id.ll_item_area_elv_child_layout_left
					: R.id.ll_item_area_elv_child_layout_right);
			assertEquals(name, text(cell, name.equals("客厅") ? R.id.tv_item_area_elv_child_name_left
					: R.id.tv_item_area_elv_child_name_right));
			cell.performClick();
		}
		reply("STATE*2*");
	}

	/** Opens the control screen of the room's device at a row: its arrow, or the appliance's remote. */
	protected void open(int position) throws Exception {
		View arrow = row(R.id.lv_device, position).findViewById(R.id.rl_item_device_2_arrows_right_bg);
		(arrow != null ? arrow : row(R.id.lv_device, position).findViewById(R.id.bt_item_device_3_switch_remote_control)).performClick();
		TestGateway.idleFor(300);
	}

	protected void back() throws Exception {
		find(R.id.btn_main_back).performClick();
		TestGateway.idleFor(200);
	}

	/** Presses the menu button and draws frames, as the screen would, until the drawer has slid. */
	protected void menu() throws Exception {
		final DrawerLayout drawer = (DrawerLayout) find(R.id.parent_drawer_fo_area_device);
		final boolean open = drawer.isDrawerOpen(Gravity.END);
		find(R.id.btn_main_menu).performClick();
		final View decor = main.getWindow().getDecorView();
		final Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		assertTrue(TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				decor.draw(canvas);
				return drawer.isDrawerOpen(Gravity.END) != open;
			}
		}, 5000));
	}

	/** Sends a frame as the app sends it and waits for the gateway's answer. */
	protected void send(String tail, String answer) throws Exception {
		SmartComm.getInstance().sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*" + tail);
		reply(answer);
	}

	protected Fragment top() {
		return main.getFragmentManager().findFragmentById(R.id.main_frame);
	}

	protected View find(int id) {
		return top().getView().findViewById(id);
	}

	/** The row at a list position, scrolled into view first if needed. */
	protected View row(int listId, int position) throws Exception {
		ListView lv = (ListView) find(listId);
		if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			TestGateway.idleFor(100);
		}
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	protected DeviceBean device(int listId, int position) {
		return (DeviceBean) ((ListView) find(listId)).getAdapter().getItem(position);
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	protected static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	protected int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	protected Map<String, String> kept(String field) {
		return ReflectionHelpers.getField(gw.gateway, field);
	}

	/** Waits for the gateway's reply holding part, then lets the screen take it in. */
	protected void reply(final String part) throws Exception {
		assertTrue(part + " in " + replies, TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (String r : replies) {
					if (r.contains(part)) {
						return true;
					}
				}
				return false;
			}
		}, 5000));
		TestGateway.idleFor(200);
	}
}
