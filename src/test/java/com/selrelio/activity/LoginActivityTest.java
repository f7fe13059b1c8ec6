/*
 * Drives LoginActivity against a Gateway started with group=3 and checks what each user action
 * leaves behind: started activities, toasts, dialogs, stored users and parameters, Constants
 * fields and filled-in text. Each test gets a fresh gateway in setUp and a full teardown in
 * tearDown, so Constants and activities reset between tests. All waits go through
 * TestGateway.idleUntil, whose clock follows real time.
 */
package com.selrelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrelio.TestGateway;
import com.selrelio.model.DBUser;
import com.selrelio.sql.DBHelper;
import com.selrelio.sql.LoginDBHelper;
import com.selrelio.utils.Constants;
import com.selrelio.utils.HttpUtil;
import com.smart.home.v4_pad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** LoginActivity's jobs against the gateway stand-in (user admin, password 123456, user group 3). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private TestGateway gw;

	@Before
	public void setUp() throws Exception {
		gw = new TestGateway("group=3");
	}

	@After
	public void tearDown() throws Exception {
		// Runs even after a failed assertion, so the next test starts with no gateway running and
		// no activities open.
		gw.stop();
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void socketLoginOpensMainAndIsRemembered() throws Exception {
		// Non-null means the login started MainActivity within 10 s.
		assertNotNull(gw.loginIntent(TestGateway.PASSWORD, false));
		assertEquals(3, Constants.userGroupId);
		assertEquals(TestGateway.PASSWORD, new LoginDBHelper(RuntimeEnvironment.getApplication()).queryUserByName("admin").getPassWord());
		DBHelper db = new DBHelper();
		assertEquals("admin", db.getParaValue("LastUserName"));
		assertEquals(TestGateway.IMEI, db.getParaValue("IMEI"));
		// The saved IntranetPort equals the gateway's listening port, as a string.
		assertEquals(String.valueOf(gw.gateway.getPort()), db.getParaValue("IntranetPort"));
	}

	@Test
	public void wrongPasswordOpensNothingAndTimesOut() throws Exception {
		final LoginActivity login = gw.typeLogin("654321", false);
		// The progress dialog is already showing right after the click.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Up to 25 s is allowed for the time_out toast to appear.
		TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.getString(R.string.time_out).equals(ShadowToast.getTextOfLatestToast());
			}
		}, 25000);
		assertEquals(login.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
		// The timeout also dismisses the dialog and starts no activity.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldShowsIllegalChar() throws Exception {
		LoginActivity login = gw.typeLogin("", false);
		assertEquals(login.getString(R.string.illegal_char), ShadowToast.getTextOfLatestToast());
		// No dialog at all: the empty field is rejected with a toast before the progress dialog
		// would show.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void p2pLoginGoesThroughCommApisOnly() throws Exception {
		// Cleared first, so the final assertNull shows that nothing set it during the P2P login.
		Constants.FTP = null;
		LoginActivity login = gw.typeLogin(TestGateway.PASSWORD, true);
		assertNotNull(TestGateway.started(login, MainActivity.class, 10000));
		login.findViewById(R.id.rl_login_setting_parameter).performClick(); // looks the host up
		lookedUp(login);
		// Gives late replies and posted work half a second to run before the checks.
		TestGateway.idleFor(500);
		// LINK_STYLE 2 is the value this P2P login leaves behind.
		assertEquals(2, Constants.LINK_STYLE);
		assertNull(Constants.FTP); // the socket never connected
	}

	/** Waits until the host lookup's answer shows on the settings page: the stand-in's port. */
	private void lookedUp(final LoginActivity login) throws Exception {
		TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// An empty port field means the lookup has not answered yet.
				return text(login, R.id.edit_port).length() > 0;
			}
		}, 5000);
		// If 5 s pass without an answer, this fails here with an empty field.
		assertEquals(String.valueOf(gw.gateway.getPort()), text(login, R.id.edit_port));
		assertEquals("127.0.0.1", text(login, R.id.edit_lan_ip));
		assertEquals("127.0.0.1", text(login, R.id.edit_wan_ip));
	}

	@Test
	public void savedUsersDropDown() throws Exception {
		LoginActivity login = gw.start(LoginActivity.class, null);
		LoginDBHelper users = new LoginDBHelper(login);
		// alice and bob differ only in the third constructor argument; picking alice fills pw1,
		// while picking bob leaves the password empty.
		users.insertOrUpdate(new DBUser("alice", "pw1", true, false));
		users.insertOrUpdate(new DBUser("bob", "pw2", false, false));
		login.findViewById(R.id.dropdown_button).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("alice", text(login, R.id.edit_user));
		assertEquals("pw1", text(login, R.id.edit_pwd));
		assertFalse(pop.isShowing());

		login.findViewById(R.id.dropdown_button).performClick();
		// The latest popup is fetched again after every click, instead of reusing pop.
		list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, 1, 1);
		assertEquals("bob", text(login, R.id.edit_user));
		assertEquals("", text(login, R.id.edit_pwd));
		login.findViewById(R.id.dropdown_button).performClick();
		list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// getView builds a fresh row 0 (alice), and its delete button is pressed directly, without
		// the row being on screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ib_item_login_delete_username).performClick();
		// Only bob remains; the comparison relies on DBUser.equals.
		assertEquals(Arrays.asList(new DBUser("bob", "pw2", false, false)), users.queryAllUser());
	}

	@Test
	public void scanFillsHostId() throws Exception {
		LoginActivity login = gw.start(LoginActivity.class, null);
		login.findViewById(R.id.btn_scan_p2p_id).performClick();
		// btn_scan_p2p_id starts CaptureActivity with a plain start, and getNextStartedActivity
		// consumes that intent.
		assertEquals(CaptureActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.ib_scan_device_id).performClick();
		// ib_scan_device_id starts it for a result; peek leaves the request in place so that
		// receiveResult can match it below.
		Intent scan = shadowOf(login).peekNextStartedActivityForResult().intent;
		final CaptureActivity capture = gw.start(CaptureActivity.class, scan);
		// Reads CaptureActivity's private camera field so a frame can be fed to it through the
		// shadow.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(qrNv21("HOST-0042", 640, 480));
		// Waits up to 5 s for CaptureActivity to finish after the frame.
		TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		}, 5000);
		// The result is handed to login by hand, using capture's result code and result intent.
		shadowOf(login).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("HOST-0042", text(login, R.id.edit_uid));
		// One scan fills both the host id field and the P2P id field.
		assertEquals("HOST-0042", text(login, R.id.edit_p2p_id));
	}

	/** A camera preview frame (NV21) that shows text as a QR code. */
	private static byte[] qrNv21(String text, int w, int h) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		// NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 640 x 480 gives
		// 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// 128 in every chroma byte means no colour; the luma part is overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int i = 0; i < w * h; i++) {
			// Index i is pixel (i % w, i / w), so i = 641 is (1, 1); dark modules get luma 0 and
			// light ones get 255.
			frame[i] = m.get(i % w, i / w) ? 0 : (byte) 255;
		}
		return frame;
	}

	@Test
	public void settingsPageOpensLooksTheHostUpAndCloses() throws Exception {
		LoginActivity login = gw.start(LoginActivity.class, null);
		TestGateway.type(login, R.id.edit_uid, TestGateway.IMEI);
		login.findViewById(R.id.rl_login_setting_parameter).performClick();
		// Opening the settings swaps the login page for the settings page.
		assertEquals(View.GONE, login.findViewById(R.id.rl_login).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_setting).getVisibility());
		lookedUp(login);
		for (int id : new int[] { R.id.edit_lan_ip, R.id.edit_wan_ip, R.id.edit_port }) {
			// Emptying the fields first means lookedUp can only pass if btn_auto fills them again.
			TestGateway.type(login, id, "");
		}
		login.findViewById(R.id.btn_auto).performClick(); // 自动获取
		lookedUp(login);
		// the lookup's reply is UTF-8 text: the stand-in echoes the host id first
		assertEquals("主机;online;127.0.0.1;127.0.0.1;" + gw.gateway.getPort(),
				HttpUtil.post("https://device-lookup.example/api/?action=getip&imei=" + Uri.encode("主机")));
		// Confirm returns to the login page.
		login.findViewById(R.id.btn_confirm).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.rl_login_setting).getVisibility());
	}

	@Test
	public void enterWithoutLogin() throws Exception {
		LoginActivity login = gw.start(LoginActivity.class, null);
		login.findViewById(R.id.btn_no_login).performClick();
		// With ms 0 the queue is still checked at least once, which finds the intent the click has
		// just queued.
		MainActivity main = gw.start(MainActivity.class, TestGateway.started(login, MainActivity.class, 0));
		// Entering without a login leaves loginFlag false.
		assertFalse(Constants.loginFlag);
		// the bundled house: the floor 一楼 with its rooms, and the room 门厅 without a floor
		assertEquals(1, ((ExpandableListView) main.findViewById(R.id.elv_area)).getExpandableListAdapter().getGroupCount());
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_area)).getAdapter().getCount());
	}
}
