/*
 * Tests SmartComm's connect, login, command, version and download calls against a TestGateway
 * started for each test. It checks the replies the gateway gets and the state left in SmartSocket
 * and Constants. setUp writes seeded random bytes to a temp file that the gateway serves as its
 * database, so a download can be compared byte for byte. tearDown stops the gateway and deletes
 * that file. Each test sets Constants.loginFlag after the login reply and before sending further
 * frames.
 */
package com.selrelio.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrelio.TestGateway;
import com.selrelio.comm.connection.SmartSocket;
import com.selrelio.utils.Constants;
import com.selrelio.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

/** SmartComm driven as LoginActivity and SettingFragment drive it, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmartCommTest {
	/**
	 * DBPATH and DBNAME are joined as plain strings, so DBPATH must end with a separator.
	 */
	private static final File DB = new File(Constants.DBPATH + Constants.DBNAME);

	private TestGateway gw;
	private File served;

	@Before
	public void setUp() throws Exception {
		served = File.createTempFile("served", ".db");
		byte[] bytes = new byte[5000];
		// Seed 1 gives the same 5000 bytes on every run.
		new Random(1).nextBytes(bytes);
		Files.write(served.toPath(), bytes);
		gw = new TestGateway("db=" + served);
	}

	@After
	public void tearDown() throws Exception {
		gw.stop();
		served.delete();
	}

	/** Looks the gateway up and connects over TCP as LoginActivity does (the login frame follows). */
	private void socketLogin(String password) throws Exception {
		// The lookup answer is split on ';', and fields 3, 2 and 4 are passed in that order, with
		// 4 parsed as an int. An answer with fewer than five fields throws here.
		String[] info = HttpUtil.post("https://device-lookup.example/api/?action=getip&imei=" + TestGateway.IMEI).split(";");
		SmartComm.getInstance().socketConnected(TestGateway.IMEI, info[3], info[2], Integer.parseInt(info[4]), TestGateway.USER, password);
	}

	@Test
	public void socketLoginThenCommandGetsBroadcast() throws Exception {
		socketLogin(TestGateway.PASSWORD);
		// gw.reply waits up to the given milliseconds for a reply holding the text and returns
		// null if none comes, which the wrong-password test depends on.
		String reply = gw.reply("ACCESS*CHECK", 5000);
		assertEquals(10, reply.split("\\*").length); // LoginActivity's check; field 8 the user group
		assertEquals("1", reply.split("\\*")[8]);
		// Set by hand, since no login screen runs to set it.
		Constants.loginFlag = true;
		SmartComm.getInstance().sendMsg("*HA*" + Constants.UID + "*" + TestGateway.IMEI + "*COMMAND*3*1*12*255#");
		assertNotNull(gw.reply("*BROADCAST*12:255;#", 5000));
		assertTrue(SmartSocket.getInstance().isSocketConnected());
		gw.gateway.stop(); // the host drops the link
		// After the gateway stops, the socket must report itself disconnected within 5 s.
		assertTrue(TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !SmartSocket.getInstance().isSocketConnected();
			}
		}, 5000));
	}

	@Test
	public void wrongPasswordGetsNoLoginReply() throws Exception {
		socketLogin("654321");
		// The TCP link itself is made, but the login frame gets no ACCESS*CHECK within 1.5 s.
		assertNotNull(gw.reply("Socket Connected", 5000));
		assertNull(gw.reply("ACCESS*CHECK", 1500));
		SmartComm.getInstance().closeSocketConnect();
		assertFalse(SmartSocket.getInstance().isSocketConnected());
	}

	@Test
	public void versionQuerySetsVersionNumber() throws Exception {
		socketLogin(TestGateway.PASSWORD);
		assertNotNull(gw.reply("ACCESS*CHECK", 5000));
		Constants.loginFlag = true;
		// Reset to 0, so the assertion shows that getVersionNum set the value.
		Constants.versionNum = 0;
		SmartComm.getInstance().getVersionNum();
		assertNotNull(gw.reply("*VERSION*", 5000));
		// The gateway's version answer sets versionNum to 40003 and isExtension to true.
		assertEquals(40003, Constants.versionNum);
		assertEquals(true, Constants.isExtension);
	}

	@Test
	public void p2pLoginThenDatabaseDownload() throws Exception {
		// Deleted first, so the comparison below sees only what the download wrote.
		DB.delete();
		SmartComm.getInstance().p2pConnected(TestGateway.IMEI, TestGateway.USER, TestGateway.PASSWORD);
		assertNotNull(gw.reply("ACCESS*CHECK", 5000));
		Constants.loginFlag = true;
		SmartComm.getInstance().downloadDatabase(Constants.DBNAME);
		// "File over" marks the end of the transfer, after which the file can be compared.
		assertNotNull(gw.reply("File over", 5000));
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(DB.toPath()));
		DB.delete();
	}
}
