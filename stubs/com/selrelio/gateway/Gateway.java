/*
 * Stands in for the home gateway the app logs in to and controls the house through: its TCP frame
 * server, its P2P session endpoint, its HTTP server on port 8088 and the device lookup service that
 * tells the app where the gateway is (HTTPS, with the self-signed certificate for
 * device-lookup.example in data/lookup.p12, password "gateway", which the tests' JVM trusts). Plain
 * JDK only; run it by hand or start it from a test.
 *
 *   java stubs/com/selrelio/gateway/Gateway.java [port=6000] [user=admin] [password=123456]
 *        [group=1] [db=src/main/res/raw/zjdata.db] [data=stubs/gateway] [p2p=6001] [lookup=443]
 *
 * It keeps what it is told (device values, arm states, tasks, the scene, the music player) and
 * answers queries from that; water purifier values come from data/water.properties.
 */
package com.selrelio.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Merges name=value arguments over defaults (unknown names throw), loads songs.txt and
 * water.properties, and start(), needed before getPort or getP2PPort, opens loopback TCP and P2P
 * listeners, the HTTP server and a TLS lookup whose getip answer carries the TCP port. Each
 * accepted socket runs a Session that reads frames of a 4-byte marker, a big-endian int length and
 * a Base64 AES payload, and ignores everything but a matching ACCESS until login. houseReply reads
 * and updates the house state under the Gateway's lock; COMMAND values go to every logged-in
 * session, and a P2P DOWNLOAD holds its bytes until that session's START sends them raw.
 */
public class Gateway {
	public static final String HOST = "127.0.0.1";
	public static final int HTTP_PORT = 8088; // fixed in the app
	private static final String KEY = "AES_KEY_16_BYTES"; // SmartMessageOut.key
	private static final String VERSION = "V4.0.3";

	private final Map<String, String> args = new HashMap<String, String>();
	private final File db;
	private final File data;
	private ServerSocket tcp;
	private ServerSocket p2p;
	private HttpServer http;
	private HttpsServer lookup;
	private final List<Session> sessions = new ArrayList<Session>();

	// the house as the gateway was told it
	private final Map<String, String> deviceValues = new LinkedHashMap<String, String>();
	private final Map<String, String> deviceAreas = new HashMap<String, String>();
	private final Map<String, String> armStates = new LinkedHashMap<String, String>();
	private String globalArm = "2";
	private final Map<String, String> tasks = new LinkedHashMap<String, String>();
	private String scene = "0";
	private final List<String> songs = new ArrayList<String>();
	private int song;
	private int playState;
	private String playMode = "3";
	private final Properties water = new Properties();

	public static void main(String[] args) throws Exception {
		Gateway gateway = new Gateway(args);
		gateway.start();
		System.out.println("gateway: tcp " + HOST + ":" + gateway.getPort() + ", p2p " + gateway.getP2PPort()
				+ ", http " + HTTP_PORT + ", lookup " + gateway.arg("lookup"));
	}

	/** Arguments are name=value pairs; see the top of this file for names and defaults. */
	public Gateway(String... pairs) throws IOException {
		String[] defaults = { "port=6000", "user=admin", "password=123456", "group=1",
				"db=src/main/res/raw/zjdata.db", "data=stubs/gateway", "p2p=6001", "lookup=443" };
		for (String pair : defaults) {
			args.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		for (String pair : pairs) {
			int i = pair.indexOf('=');
			if (i < 0 || !args.containsKey(pair.substring(0, i))) {
				throw new IllegalArgumentException("unknown argument " + pair);
			}
			args.put(pair.substring(0, i), pair.substring(i + 1));
		}
		db = new File(arg("db"));
		data = new File(arg("data"));
		for (String line : new String(Files.readAllBytes(new File(data, "songs.txt").toPath()), "UTF-8").split("\n")) {
			if (line.trim().length() > 0) {
				songs.add(line.trim());
			}
		}
		FileInputStream in = new FileInputStream(new File(data, "water.properties"));
		water.load(in);
		in.close();
	}

	public String arg(String name) {
		return args.get(name);
	}

	public int getPort() {
		return tcp.getLocalPort();
	}

	public int getP2PPort() {
		return p2p.getLocalPort();
	}

	public void start() throws IOException {
		InetAddress host = InetAddress.getByName(HOST);
		tcp = new ServerSocket(Integer.parseInt(arg("port")), 50, host);
		p2p = new ServerSocket(Integer.parseInt(arg("p2p")), 50, host);
		accept(tcp);
		accept(p2p);
		http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
		http.createContext("/cgi-bin/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				if (path.equals("/cgi-bin/getDatabase.cgi") && db.exists()) {
					reply(ex, 200, database());
				} else if (path.equals("/cgi-bin/main.cgi") && "appinit".equals(q.get("cmd"))) {
					reply(ex, 200, initZip());
				} else if (path.equals("/cgi-bin/main.cgi") && "musicget".equals(q.get("cmd"))
						|| path.equals("/cgi-bin/getMusic.cgi")) { // the app's second ask for the list
					reply(ex, 200, (songs.isEmpty() ? "empty" : musicJson()).getBytes("UTF-8"));
				} else {
					reply(ex, 404, "error".getBytes("UTF-8"));
				}
			}
		});
		http.start();
		lookup = HttpsServer.create(new InetSocketAddress(host, Integer.parseInt(arg("lookup"))), 0);
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(new File(data, "lookup.p12"));
			keys.load(in, "gateway".toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "gateway".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			lookup.setHttpsConfigurator(new HttpsConfigurator(tls));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		lookup.createContext("/api/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				if ("getip".equals(q.get("action")) && q.get("imei") != null) {
					// [2] LAN IP, [3] WAN IP, [4] TCP port, as LoginActivity reads it
					String answer = q.get("imei") + ";online;" + HOST + ";" + HOST + ";" + getPort();
					ex.getResponseHeaders().set("Content-Type", "text/plain"); // the app reads it with getContent()
					reply(ex, 200, answer.getBytes("UTF-8"));
				} else {
					reply(ex, 404, "error".getBytes("UTF-8"));
				}
			}
		});
		lookup.start();
	}

	public void stop() {
		try {
			tcp.close();
			p2p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		http.stop(0);
		lookup.stop(0);
		synchronized (sessions) {
			for (Session s : sessions) {
				s.close();
			}
		}
	}

	private void accept(final ServerSocket server) {
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						new Session(server.accept()).start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(p.substring(0, i), java.net.URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private byte[] database() throws IOException {
		return db.exists() ? Files.readAllBytes(db.toPath()) : new byte[0];
	}

	/** init/init.cfg and init/title.png from the data folder, zipped. */
	private byte[] initZip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] { "init.cfg", "title.png" }) {
			zip.putNextEntry(new ZipEntry("init/" + name));
			zip.write(Files.readAllBytes(new File(data, name).toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	private String musicJson() {
		StringBuilder sb = new StringBuilder("{\"music\":[");
		for (int i = 0; i < songs.size(); i++) {
			sb.append(i > 0 ? "," : "").append("{\"name\":\"")
					.append(songs.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
		}
		return sb.append("]}").toString();
	}

	/** The music list file the P2P MUSIC download carries: "<number> <name>" lines. */
	private byte[] musicFile() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < songs.size(); i++) {
			sb.append(String.format("%02d %s\n", i + 1, songs.get(i)));
		}
		return sb.toString().getBytes("UTF-8");
	}

	static String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("GBK"), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "GBK");
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** One app connection (TCP or P2P): reads its frames and answers each. */
	class Session extends Thread {
		private final Socket socket;
		private boolean loggedIn;
		private byte[] pending; // announced download, sent after the app's START

		Session(Socket socket) {
			this.socket = socket;
			setDaemon(true);
		}

		public void run() {
			synchronized (sessions) {
				sessions.add(this);
			}
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] marker = new byte[4];
				while (true) {
					in.readFully(marker);
					byte[] payload = new byte[in.readInt()];
					in.readFully(payload);
					answer(decrypt(new String(payload, "ISO-8859-1")));
				}
			} catch (Exception e) {
				close();
			}
			synchronized (sessions) {
				sessions.remove(this);
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/** One '#'-terminated reply per write, with a pause so the app reads each on its own. */
		void write(byte[] bytes) throws IOException {
			synchronized (this) {
				socket.getOutputStream().write(bytes);
				socket.getOutputStream().flush();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		void send(String text) throws IOException {
			write(text.getBytes("GBK"));
		}

		private void answer(String frame) throws Exception {
			String[] f = frame.replaceAll("#$", "").split("\\*", -1);
			if (f.length < 5 || !"HA".equals(f[1])) {
				return;
			}
			String head = "*HA*" + f[2] + "*" + f[3] + "*";
			String cmd = f[4];
			if (cmd.equals("ACCESS") && f.length > 7) {
				if (f[6].equals(arg("user")) && f[7].equals(md5(arg("password")))) {
					loggedIn = true;
					send(head + "ACCESS*CHECK*" + f[6] + "*OK*" + arg("group") + "*NULL#");
				}
				return;
			}
			if (!loggedIn) {
				return;
			}
			String reply = null;
			synchronized (Gateway.this) {
				reply = houseReply(head, f);
			}
			if (cmd.equals("COMMAND") && f.length > 8) {
				String broadcast = "*HA*" + f[3] + "*BROADCAST*" + f[7] + ":" + f[8] + ";#";
				synchronized (sessions) {
					for (Session s : sessions) {
						if (s.loggedIn) {
							s.send(broadcast);
						}
					}
				}
			} else if (cmd.equals("P2P") && frame.endsWith("DOWNLOAD#")) {
				pending = f[5].equals("DATABASE") ? database() : f[5].equals("INIT") ? initZip() : musicFile();
				send(head + "P2P*" + f[5] + "*OK*" + pending.length + "#");
			} else if (cmd.equals("P2P") && frame.endsWith("START#") && pending != null) {
				write(pending);
				pending = null;
			} else if (reply != null) {
				send(reply);
			} else {
				send(head + cmd + "*OK#");
			}
		}
	}

	/** Reply to a frame that reads or changes the house, or null for a plain acknowledgement. */
	private String houseReply(String head, String[] f) {
		String cmd = f[4];
		if (cmd.equals("VERSION")) {
			return head + "VERSION*" + VERSION + "#";
		} else if (cmd.equals("COMMAND") && f.length > 8) {
			deviceAreas.put(f[7], f[5]);
			deviceValues.put(f[7], f[8]);
			return null;
		} else if (cmd.equals("STATE") && f.length > 6) {
			// STATE 3 asks for a device type group the frames never name: every known device, in
			// the list reply of STATE 2 that the type tab reads
			StringBuilder sb = new StringBuilder(head + "STATE*" + (f[5].equals("3") ? "2" : f[5]) + "*");
			if (f[5].equals("2") || f[5].equals("3")) {
				for (Map.Entry<String, String> e : deviceValues.entrySet()) {
					if (f[5].equals("3") || f[6].equals(deviceAreas.get(e.getKey()))) {
						sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
					}
				}
			} else if (f[5].equals("5")) {
				sb.append(f[6]).append(':').append(scene).append(';');
			} else if (f[5].equals("6")) {
				for (Map.Entry<String, String> e : tasks.entrySet()) {
					sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
				}
			} else if (f[5].equals("7")) {
				for (Map.Entry<String, String> e : armStates.entrySet()) {
					sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
				}
			}
			return sb.append('#').toString();
		} else if (cmd.equals("SECURITY") && f.length > 6 && f[6].equals("CHECK")) {
			String state = armStates.containsKey(f[5]) ? armStates.get(f[5]) : globalArm;
			return head + "SECURITY*" + f[5] + "*CHECK*" + state + "#";
		} else if (cmd.equals("SECURITY") && f.length > 6) {
			String state = f[6].equals("ON") ? "1" : "2";
			if (f[5].equals("0")) {
				globalArm = state;
				for (Map.Entry<String, String> e : armStates.entrySet()) {
					e.setValue(state);
				}
			} else {
				armStates.put(f[5], state);
			}
			return head + "SECURITY*" + f[5] + "*" + f[6] + "*OK#";
		} else if (cmd.equals("SCENE") && f.length > 6) {
			scene = f[6];
			return head + "SCENE*EXEC*OK#";
		} else if (cmd.equals("TASK") && f.length > 6) {
			tasks.put(f[5], f[6].equals("ON") ? "255" : "0");
			return head + "TASK*" + f[5] + "*" + f[6] + "*OK#";
		} else if (cmd.equals("MP3") && f.length > 7) {
			return head + "MP3*" + f[5] + "*" + music(f[6], f[7]) + "#";
		} else if (cmd.equals("WATERFILTER") && f.length > 7 && f[6].equals("QUERY")) {
			return head + "WATERFILTER*" + f[5] + "*QUERY*" + f[7] + "*" + water.getProperty(f[7], "NODATA") + "#";
		} else if (cmd.equals("WATERFILTER") && f.length > 8) {
			return head + "WATERFILTER*" + f[5] + "*" + f[6] + "*" + f[7] + "*OK#";
		} else if (cmd.equals("CONFIG") && f.length > 5 && f[5].equals("TIME")) {
			return head + "CONFIG*TIME*" + new SimpleDateFormat("yyyy-MM-dd:HH/mm/ss").format(new Date()) + "#";
		} else if (cmd.equals("USERID")) {
			return head + "USERID*GET*" + arg("user") + "#";
		}
		return null;
	}

	/** Plays the player's command; the reply tail after "MP3*<area>*". */
	private String music(String op, String arg) {
		if (op.equals("QUERY")) {
			String name = songs.isEmpty() ? "" : songs.get(song); // no songs: nothing loaded
			return "QUERY*a:" + playState + ";b:" + name + ";c:;d:" + playMode + ";e:50;f:0";
		} else if (op.equals("PLAY")) {
			song = Math.max(0, songs.indexOf(arg));
			playState = 1;
		} else if (op.equals("PAUSE")) {
			playState = playState == 1 ? 2 : 1;
		} else if (op.equals("STOP")) {
			playState = 0;
		} else if (op.equals("PREV") || op.equals("NEXT")) {
			int n = Math.max(1, songs.size());
			song = (song + (op.equals("NEXT") ? 1 : n - 1)) % n;
			playState = 1;
		} else if (op.equals("MODE")) {
			playMode = arg;
		}
		return op + "*OK";
	}
}
