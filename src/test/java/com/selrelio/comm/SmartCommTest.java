package com.selrelio.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrelio.comm.event.EventCenter;
import com.selrelio.gateway.Gateway;
import com.selrelio.utils.Constants;
import com.selrelio.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** SmartComm driven as LoginActivity and SettingFragment drive it, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmartCommTest {
	private static final String IMEI = "GW0001";
	private static final File DB = new File("/data/data/com.smart.home.v4_pad/databases/zjdata.db");

	private Gateway gateway;
	private File served;
	private final List<String> messages = new ArrayList<String>();
	private final IMessageEvent listener = new IMessageEvent() {
		@Override
		public void onReceiveMessage(String message) {
			messages.add(message);
		}
	};

	@Before
	public void setUp() throws Exception {
		DB.getParentFile().mkdirs();
		served = File.createTempFile("served", ".db");
		byte[] bytes = new byte[5000];
		new Random(1).nextBytes(bytes);
		Files.write(served.toPath(), bytes);
		gateway = new Gateway("port=0", "p2p=0", "db=" + served);
		gateway.start();
		System.setProperty("p2p.port", String.valueOf(gateway.getP2PPort()));
		Constants.loginFlag = false;
		EventCenter.addListenerWithSource(this, listener);
	}

	@After
	public void tearDown() throws Exception {
		await("no such reply", 300); // takes in the last replies, which stops SmartComm's reconnect clock
		EventCenter.removeSource(this);
		SmartComm.getInstance().closeSocketConnect();
		SmartComm.getInstance().closeP2PConnect();
		gateway.stop();
		served.delete();
	}

	/** The first message received that contains part, idling the main looper up to ms. */
	private String await(String part, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String m : messages) {
				if (m.contains(part)) {
					return m;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Looks the gateway up and connects over TCP as LoginActivity does (the login frame follows). */
	private void socketLogin(String password) throws Exception {
		String[] info = HttpUtil.post("http://device-lookup.example/api/?action=getip&imei=" + IMEI).split(";");
		SmartComm.getInstance().socketConnected(IMEI, info[3], info[2], Integer.parseInt(info[4]), "admin", password);
	}

	@Test
	public void socketLoginThenCommandGetsBroadcast() throws Exception {
		socketLogin("123456");
		String reply = await("ACCESS*CHECK", 5000);
		assertEquals(10, reply.split("\\*").length); // LoginActivity's check; field 8 the user group
		assertEquals("1", reply.split("\\*")[8]);
		Constants.loginFlag = true;
		SmartComm.getInstance().sendMsg("*HA*" + Constants.UID + "*" + IMEI + "*COMMAND*3*1*12*255#");
		assertNotNull(await("*BROADCAST*12:255;#", 5000));
	}

	@Test
	public void wrongPasswordGetsNoLoginReply() throws Exception {
		socketLogin("654321");
		assertNotNull(await("Socket Connected", 5000));
		assertNull(await("ACCESS*CHECK", 1500));
	}

	@Test
	public void versionQuerySetsVersionNumber() throws Exception {
		socketLogin("123456");
		assertNotNull(await("ACCESS*CHECK", 5000));
		Constants.loginFlag = true;
		Constants.versionNum = 0;
		SmartComm.getInstance().getVersionNum();
		assertNotNull(await("*VERSION*", 5000));
		assertEquals(40003, Constants.versionNum);
		assertEquals(true, Constants.isExtension);
	}

	@Test
	public void p2pLoginThenDatabaseDownload() throws Exception {
		DB.delete();
		SmartComm.getInstance().p2pConnected(IMEI, "admin", "123456");
		assertNotNull(await("ACCESS*CHECK", 5000));
		Constants.loginFlag = true;
		SmartComm.getInstance().downloadDatabase("zjdata.db");
		assertNotNull(await("File over", 5000));
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(DB.toPath()));
		DB.delete();
	}
}
