/*
 * Tests the DBHelper queries and LoginDBHelper under Robolectric, against the house data the app
 * reads. readsTheBundledHouse checks counts and values in that data, going from floors to rooms
 * and then to the devices, scenes and tasks of the first room. everyQueryClosesItsCursors runs
 * those reads and several more under a StrictMode policy that counts leaked SQLite objects, and it
 * expects none. The last two tests write data: setParaValue changes only parameters that already
 * exist, and one user is inserted, updated, looked up and deleted.
 */
package com.selrelio.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.StrictMode;
import android.os.strictmode.Violation;

import com.selrelio.model.AreaBean;
import com.selrelio.model.DBUser;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.DeviceTypeGroupBean;
import com.selrelio.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private final DBHelper db = new DBHelper();

	@Test
	public void readsTheBundledHouse() {
		ArrayList<AreaBean> floors = db.getParentArea();
		assertEquals(1, floors.size());
		// getArea gives rooms keyed by floor name, so the name of the single floor selects its
		// rooms.
		ArrayList<AreaBean> rooms = db.getArea(floors).get(floors.get(0).getAreaName());
		assertEquals(2, rooms.size());
		assertEquals(1, db.getNoParentArea().size());
		assertEquals(4, db.getNoParentArea().get(0).getAreaID());

		ArrayList<DeviceBean> devices = db.getDeviceBeanByArea(rooms.get(0));
		assertEquals(8, devices.size());
		assertEquals(rooms.get(0).getAreaName(), devices.get(0).getAreaName());
		ArrayList<DeviceTypeGroupBean> groups = db.getAllDeviceTypeGroup();
		// Each group's list may hold only devices of that group, and the lists must add up to
		// getAllDeviceBean's size.
		int all = 0;
		for (DeviceTypeGroupBean g : groups) {
			for (DeviceBean d : db.getDevicesByGrp(g)) {
				assertEquals(g.getTypeID(), d.getGroupID());
				all++;
			}
		}
		assertEquals(db.getAllDeviceBean().size(), all);

		assertEquals(1, db.getGlobalScene().size());
		assertEquals(3, db.getAllScene().size());
		assertEquals(1, db.getSceneByArea(rooms.get(0)).size());
		assertEquals(1, db.getGlobalTask().size());
		assertEquals(1, db.getTaskByArea(rooms.get(0)).size());
		assertEquals("打开", db.getCommandsByDeviceType(Constants.DEVICETYPEID_HZJDHXDG).get(0).getCommandNameCn());
		assertEquals(1, db.getCombineCommandByDeviceID(5).size());
		assertEquals("VSTC000001ABCDE", db.getMonitorByDeviceId(14).getUid());
	}

	@Test
	public void everyQueryClosesItsCursors() throws Exception {
		final AtomicInteger leaks = new AtomicInteger();
		// The Executor runs each report at once on the thread that raised it, which can be a
		// finalizer thread. That is why the count is an AtomicInteger.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(new Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		}, new StrictMode.OnVmViolationListener() {
			public void onVmViolation(Violation v) {
				leaks.incrementAndGet();
			}
		}).build());
		// Reruns the first test's reads so that they are also checked for leaks. Its asserts still
		// apply here.
		readsTheBundledHouse();
		db.getSecurityArea(db.getParentArea_());
		db.getOneArea(4);
		db.getAllChildAreaBean();
		db.getAllAreaBean();
		db.getDeviceBeanByDeviceID(5);
		db.getUserGroupArea(1);
		db.getAllTask();
		db.getParaValue(Constants.PAREMETERS_PARAM_LASTUSERNAME);
		// At most ten gc rounds are run. The loop stops early once a leak is counted.
		for (int i = 0; i < 10 && leaks.get() == 0; i++) { // a leaked cursor reports when it is finalized
			System.gc();
			System.runFinalization();
		}
		assertEquals(0, leaks.get());
	}

	@Test
	public void setParaValueUpdatesButNeverInserts() {
		db.setParaValue(Constants.PAREMETERS_PARAM_LASTUSERNAME, "admin");
		assertEquals("admin", db.getParaValue(Constants.PAREMETERS_PARAM_LASTUSERNAME));
		// An unknown name has no row to update, so nothing is stored and the read gives null.
		db.setParaValue("NoSuchParameter", "x");
		assertNull(db.getParaValue("NoSuchParameter"));
	}

	@Test
	public void loginDBHelperKeepsUpdatesAndDeletesAUser() {
		LoginDBHelper users = new LoginDBHelper(RuntimeEnvironment.getApplication());
		DBUser user = new DBUser("admin", "123456", true, false);
		users.insertOrUpdate(user);
		user.setPassWord("654321");
		// The same name again replaces the row, which leaves one user with the new password.
		users.insertOrUpdate(user);
		assertEquals(1, users.queryAllUser().size());
		// A DBUser with the same name but a different password and different flags is found in the
		// set. For this to pass, equals and hashCode must disregard those fields.
		assertTrue(new HashSet<DBUser>(users.queryAllUser()).contains(new DBUser("admin", "", false, false)));
		assertEquals("654321", users.queryPasswordByName("admin"));
		assertTrue(users.queryIsSavedByName("admin"));
		users.delete("admin");
		assertTrue(users.queryAllUser().isEmpty());
	}
}
