/*
 * Base class for the room screen tests. Before each test it copies the app's database to a temp
 * file, starts a TestGateway on that copy and logs in. After each test it stops the gateway and
 * deletes the copy. The helpers click tabs, rooms, device rows and the back and menu buttons,
 * always looking up views in the fragment now in main_frame. Each action is paired with reply(),
 * which waits for the gateway's answer and idles so the screen shows it. The Config qualifiers fix
 * a 1280×800 landscape mdpi screen, so the pad layouts are used.
 */
package com.selrelio.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.TestGateway;
import com.selrelio.activity.MainActivity;
import com.selrelio.comm.SmartComm;
import com.selrelio.model.DeviceBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Logged in to the gateway stand-in, which serves a copy of the bundled database, on the pad's
 * screen; ways to open the tabs and rooms and to drive their screens.
 */
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class RoomScreens {
	protected TestGateway gw;
	protected MainActivity main;
	/**
	 * This is the gateway's temp copy; the app's own file at DBPATH + DBNAME stays separate and is
	 * what sql() changes.
	 */
	protected File served;

	@Before
	public void setUp() throws Exception {
		served = File.createTempFile("served", ".db");
		// REPLACE_EXISTING is needed because createTempFile has already made the empty file.
		Files.copy(new File(Constants.DBPATH + Constants.DBNAME).toPath(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
		gw = new TestGateway("db=" + served);
		main = gw.login();
	}

	@After
	public void tearDown() throws Exception {
		gw.stop();
		served.delete();
	}

	/** Runs SQL on the app's copy of the house, which the screens opened next read. */
	protected static void sql(String sql, Object... args) {
		// The database is opened and closed on every call, so each change is written before a
		// screen next opens it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Constants.DBPATH + Constants.DBNAME, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, args);
		db.close();
	}

	/** Opens MainActivity's tab at a position. */
	protected void tab(int position) throws Exception {
		// Old replies are cleared so that later waits only see answers from the new tab.
		gw.replies.clear();
		ListView tabs = (ListView) main.findViewById(R.id.tab_list);
		tabs.performItemClick(tabs.getChildAt(position), position, position);
		TestGateway.idleFor(300);
	}

	/** Opens a room from the area tab: the room without a floor, or one of the floor's rooms. */
	protected void room(String name) throws Exception {
		// 门厅 is the one room listed outside a floor, in lv_area. Every other name is looked for in
		// the first floor's child row.
		if (name.equals("门厅")) {
			ListView lv = (ListView) find(R.id.lv_area);
			lv.performItemClick(lv.getChildAt(0), 0, 0);
		} else {
			ExpandableListView elv = (ExpandableListView) find(R.id.elv_area);
			// Expanding group 0 puts its child row at index 1, after the group header. 客厅 is that
			// row's left cell and any other name its right cell; the assertion catches a wrong
			// name.
			elv.expandGroup(0);
			TestGateway.idleFor(100);
			View cell = elv.getChildAt(1).findViewById(name.equals("客厅") ? R.id.ll_item_area_elv_child_layout_left
					: R.id.ll_item_area_elv_child_layout_right);
			assertEquals(name, text(cell, name.equals("客厅") ? R.id.tv_item_area_elv_child_name_left
					: R.id.tv_item_area_elv_child_name_right));
			cell.performClick();
		}
		// Opening a room makes the app ask for states, and the STATE*2* answer ends the step.
		reply("STATE*2*");
	}

	/** Opens the control screen of the room's device at a row: its arrow, or the appliance's remote. */
	protected void open(int position) throws Exception {
		// Rows with a detail screen have an arrow. Other rows are opened through their
		// remote-control button, which must then exist.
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
		// The drawer's state before the press is kept, so the wait ends when it flips, whether
		// opening or closing.
		final boolean open = drawer.isDrawerOpen(Gravity.END);
		find(R.id.btn_main_menu).performClick();
		final View decor = main.getWindow().getDecorView();
		// On each poll the whole window is drawn into this off-screen bitmap, so the drawer's
		// slide goes on as it would on screen.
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
		// The frame is *HA*, the user id, the IMEI and then tail, sent through the app's own
		// SmartComm.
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
		// Only visible rows have child views, so a position outside the visible range is first
		// scrolled in with setSelection. The child index is the offset from the first visible row:
		// position 7 with rows 5 to 9 shown is child 2.
		if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			TestGateway.idleFor(100);
		}
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	protected View row(int listId, int position, int viewId) throws Exception {
		return row(listId, position).findViewById(viewId);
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
		// Robolectric's shadow records the resource a drawable was made from, so tests can compare
		// backgrounds with R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	protected int icon(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** What the gateway stand-in keeps under key in one of its maps (deviceValues, armStates, tasks). */
	protected String kept(String map, String key) {
		// The map is fetched with an unchecked cast; a key it lacks gives null.
		return gw.<Map<String, String>>kept(map).get(key);
	}

	/** Waits for the gateway's reply holding part, then lets the screen take it in. */
	protected void reply(String part) throws Exception {
		// The failure message lists every reply seen, so a mismatch shows what did come. The 200
		// ms idle lets the main looper update the views.
		assertNotNull(part + " in " + gw.replies, gw.reply(part, 5000));
		TestGateway.idleFor(200);
	}

	/** Draws a pattern (point numbers 0-8) by touch on the pattern dialog in front. */
	protected void draw(int... points) throws Exception {
		drawOn(ShadowDialog.getLatestDialog().findViewById(R.id.lpv_dialog_pattern), points);
	}

	/** Draws a pattern (point numbers 0-8) by touch on the pattern grid given. */
	protected void drawOn(View grid, int... points) throws Exception {
		// The 3×3 grid is centred on the shorter side. For a 300×400 view, cells are 100, left is
		// 50 and top is (400 - 300) / 2 + 50 = 100. Point 5, at row 1 and column 2, is then
		// touched at (250, 200).
		float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		float left = (grid.getWidth() - 3 * cell) / 2 + cell / 2, top = (grid.getHeight() - 3 * cell) / 2 + cell / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point presses down and the later ones move, one millisecond apart. The up
			// comes after them, and the looper is idled so the dialog reacts.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, left + cell * (points[i] % 3), top + cell * (points[i] / 3), 0));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
