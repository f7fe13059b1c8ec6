/*
 * Covers the area and type tabs and the room screen against a TestGateway on the bundled database,
 * using the RoomScreens helpers. Readings and device values are set first through send(), which
 * sends a COMMAND frame as the app would and waits for the broadcast, so the room opened next
 * shows them. Some tests change the app's database through sql() and then reopen a room. The
 * pattern test sets the static lock fields in Constants.
 */
package com.selrelio.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selrelio.TestGateway;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;
import com.smart.home.v4_pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The area and type tabs, the room screen and its device rows, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest extends RoomScreens {

	@Test
	public void areaTabOpensRooms() throws Exception {
		// Floor group 0 must show its name and 2 rooms, while 门厅 sits alone in the separate list.
		ExpandableListView elv = (ExpandableListView) find(R.id.elv_area);
		assertEquals("一楼", text(elv.getChildAt(0), R.id.tv_item_area_elv_group_name));
		assertEquals("2", text(elv.getChildAt(0), R.id.tv_item_area_elv_group_child_num));
		assertEquals("门厅", text(row(R.id.lv_area, 0), R.id.tv_item_area_elv_child_area_name));
		room("卧室");
		assertEquals(DeviceAreaFragment.class, top().getClass());
		// Only the end of the title is checked: the room name.
		assertTrue(text(find(R.id.tv_main_title)).endsWith("卧室"));
		// The room's security check is waited for before leaving.
		reply("SECURITY*3*CHECK");
		back();
		assertEquals(AreaFragment.class, top().getClass());
		room("门厅");
		assertTrue(text(find(R.id.tv_main_title)).endsWith("门厅"));
	}

	@Test
	public void roomShowsDevicesReadingsArmingAndDrawer() throws Exception {
		// Devices 10, 11 and 12 are given 26, 55 and 120, which the room must show as 26℃, 55% and
		// index 120 with its pollution text.
		send("COMMAND*3*59*10*26#", "BROADCAST*10:26");
		send("COMMAND*3*60*11*55#", "BROADCAST*11:55");
		send("COMMAND*3*64*12*120#", "BROADCAST*12:120");
		room("卧室");
		reply("STATE*2*10:26;11:55;12:120;");
		assertEquals(2, ((ListView) find(R.id.lv_device)).getCount()); // the sensors are read-outs, not rows
		assertEquals("窗帘", text(row(R.id.lv_device, 0), R.id.tv_item_device_tag));
		assertEquals("家电", text(row(R.id.lv_device, 1), R.id.tv_item_device_tag));
		assertEquals("26℃", text(find(R.id.tv_device_temp)));
		assertEquals("55%", text(find(R.id.tv_device_humid)));
		assertEquals("120", text(find(R.id.tv_device_air_pollution_index_num)));
		assertEquals(main.getString(R.string.little_pollution), text(find(R.id.tv_device_air_pollution_description)));
		send("COMMAND*3*59*10*27#", "BROADCAST*10:27");
		assertEquals("27℃", text(find(R.id.tv_device_temp)));
		// After the fragment is detached and attached again, the rebuilt list must still count 2,
		// so no rows are lost or added twice.
		Fragment room = top(); // its view made anew
		main.getFragmentManager().beginTransaction().detach(room).commit();
		main.getFragmentManager().executePendingTransactions();
		main.getFragmentManager().beginTransaction().attach(room).commit();
		main.getFragmentManager().executePendingTransactions();
		assertEquals(2, ((ListView) find(R.id.lv_device)).getCount());

		back();
		room("客厅");
		// The CHECK answer leaves area 2 shown as disarmed. Arming then stores "1" in armStates
		// and swaps both the room icon and the area icon.
		reply("SECURITY*2*CHECK*2#");
		assertEquals(R.drawable.defence_off, background(find(R.id.iv_device_safe)));
		find(R.id.bt_device_security_on).performClick();
		reply("SECURITY*2*ON*OK");
		assertEquals("1", kept("armStates", "2"));
		assertEquals(R.drawable.defence_on, background(find(R.id.iv_device_safe)));
		assertEquals(R.drawable.security_defence_set, icon(find(R.id.iv_area_security)));

		menu();
		reply("STATE*5*2:0;");
		ListView scenes = (ListView) find(R.id.lv_device_menu_scene);
		assertEquals("会客模式", text(scenes.getChildAt(0), R.id.tv_item_device_menu_scene_name));
		scenes.performItemClick(scenes.getChildAt(0), 0, 0);
		// Running scene 2 stores it in the gateway, toasts its name with the success text and
		// shows it as the room's mode.
		reply("SCENE*EXEC*OK");
		assertEquals("2", gw.kept("scene"));
		assertEquals("会客模式" + main.getString(R.string.scene_exe_success), ShadowToast.getTextOfLatestToast());
		assertEquals("会客模式", text(find(R.id.tv_scene_mode)));
		row(R.id.lv_device_menu_task, 0).findViewById(R.id.bt_item_task_switch).performClick();
		reply("TASK*2*ON*OK");
		// Switching task 2 on stores 255.
		assertEquals("255", kept("tasks", "2"));
		// Closing and reopening the drawer makes it query again. The mode must still read 会客模式,
		// and task 2 must show on from the STATE*6 answer.
		menu();
		menu();
		reply("STATE*5*2:2;");
		assertEquals("会客模式", text(find(R.id.tv_scene_mode)));
		reply("STATE*6*2:255;");
		assertEquals(R.drawable.switch_on, background(row(R.id.lv_device_menu_task, 0).findViewById(R.id.bt_item_task_switch)));
	}

	@Test
	public void deviceRowsSendTheirCommands() throws Exception {
		room("客厅");
		// Row 0's switch-on must bring value 255 to device 1 and to the row's DeviceBean.
		row(R.id.lv_device, 0).findViewById(R.id.bt_item_device_1_switch_on).performClick();
		reply("BROADCAST*1:255");
		assertEquals(255, device(R.id.lv_device, 0).getState());
		touch(row(R.id.lv_device, 2).findViewById(R.id.iv_item_device_image)); // the colour light, on
		reply("BROADCAST*3:0");
		assertEquals(0, device(R.id.lv_device, 2).getState());
		touch(row(R.id.lv_device, 2).findViewById(R.id.iv_item_device_image)); // back on with its colour
		// 65408 is 255 << 8 | 128, the colour the light returns with, under the layout used for
		// colour lights.
		reply("BROADCAST*3:65408");
		View curtain = row(R.id.lv_device, 3);
		// The stop button reads 停止 while its command exists. Open, stop and close send 255, 240
		// and 0.
		assertEquals("停止", text(curtain, R.id.bt_item_device_4_switch_stop));
		curtain.findViewById(R.id.bt_item_device_4_switch_open).performClick();
		reply("BROADCAST*4:255");
		curtain.findViewById(R.id.bt_item_device_4_switch_stop).performClick();
		reply("BROADCAST*4:240");
		curtain.findViewById(R.id.bt_item_device_4_switch_close).performClick();
		reply("BROADCAST*4:0");
		assertEquals("0", kept("deviceValues", "4"));
		row(R.id.lv_device, 5).findViewById(R.id.bt_item_device_3_switch_on).performClick(); // air conditioner
		reply("BROADCAST*6:1");

		// rows without their commands send nothing: a curtain with no stop, six DVD players with none
		sql("DELETE FROM CommandCfg WHERE DeviceTypeID = ? AND CommandTypeID = ?", 32, 3);
		sql("DELETE FROM CommandCfg WHERE DeviceTypeID = ?", 43);
		// Device 7 is copied as IDs 16 to 20, with the last column set to the new id too.
		for (int id = 16; id < 21; id++) {
			sql("INSERT INTO Devices SELECT ?, DeviceName, DeviceTypeID, AreaID, State, Enabled, ImgIco, ? FROM Devices WHERE ID = ?", id, id, 7);
		}
		// The room is reopened so the screen reads the changed database.
		back();
		room("客厅");
		gw.replies.clear();
		row(R.id.lv_device, 3).findViewById(R.id.bt_item_device_4_switch_stop).performClick();
		ListView lv = (ListView) find(R.id.lv_device);
		// The list is scrolled one full height to bring the copied rows in.
		lv.scrollListBy(lv.getHeight()); // the DVD rows scrolled in take the rows' views scrolled out
		for (int i = 0; i < lv.getChildCount(); i++) {
			View on = lv.getChildAt(i).findViewById(R.id.bt_item_device_3_switch_on);
			// Only buttons labelled no_cmd are tapped, and each must send nothing.
			if (on != null && text(on).equals(main.getString(R.string.no_cmd))) {
				on.performClick();
			}
		}
		// The STATE query's answer marks the end. No reply gathered up to it may hold a BROADCAST,
		// which any sent command would have caused.
		send("STATE*2*2#", "STATE*2*");
		for (String r : gw.replies) {
			assertFalse(r, r.contains("BROADCAST"));
		}
	}

	@Test
	public void lockAsksForThePatternFirst() throws Exception {
		Constants.isGesture = true; // the pattern lock is on
		// The stored pattern is the MD5 of the point string 0125, which draw(0, 1, 2, 5) matches.
		Constants.PATTERN_PASSWORD = MD5Util.generateMD5("0125");
		room("门厅");
		row(R.id.lv_device, 1).findViewById(R.id.bt_item_device_1_switch_on).performClick();
		TestGateway.idleFor(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		draw(6, 7, 8, 5); // not the stored pattern
		// After the wrong pattern, the dialog must still be showing.
		TestGateway.idleFor(1200);
		assertTrue(dialog.isShowing());
		assertNull(kept("deviceValues", "15")); // nothing sent before the pattern
		draw(0, 1, 2, 5);
		// The right pattern sends the switch for device 15 and closes the dialog.
		reply("BROADCAST*15:255");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void typeTabListsGroupsAndTheirDevices() throws Exception {
		send("COMMAND*2*13*2*77#", "BROADCAST*2:77"); // the dimmer, as the gateway keeps it
		tab(1);
		ListView types = (ListView) find(R.id.lv_type);
		// Six types are listed. The first, 灯光, opens TypeDeviceFragment with three devices.
		assertEquals(6, types.getCount());
		assertEquals("灯光", text(types.getChildAt(0), R.id.tv_item_type_name));
		types.performItemClick(types.getChildAt(0), 0, 0);
		reply("STATE*2*");
		assertEquals(TypeDeviceFragment.class, top().getClass());
		assertEquals(3, ((ListView) find(R.id.lv_type_device)).getCount());
		// Row 1 must show 77, the value sent before the tab opened.
		assertEquals(77, device(R.id.lv_type_device, 1).getState());
		assertEquals("开关灯", text(row(R.id.lv_type_device, 0), R.id.tv_item_device_tag));
		row(R.id.lv_type_device, 0).findViewById(R.id.bt_item_device_1_switch_on).performClick();
		reply("BROADCAST*1:255");
		// The switch-on stores 255 in row 0's DeviceBean.
		assertEquals(255, device(R.id.lv_type_device, 0).getState());
	}
}
