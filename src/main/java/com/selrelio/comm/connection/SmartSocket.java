/*
 * Keeps one TCP connection to a host and turns its traffic into events. connect stores the address
 * and starts a thread that closes any previous socket, opens a new one, then blocks in readLoop.
 * Each chunk read is decoded as GBK text and posted as a system message event through EventCenter,
 * while connect success or failure is posted as a system state event. sendMessage writes raw bytes
 * on the caller's thread through the stream openSocket set up, so a connection must be opened
 * first.
 */
package com.selrelio.comm.connection;

import android.util.Log;

import com.selrelio.comm.ISystemEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.comm.event.EventID;
import com.selrelio.utils.Constants;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Queue;

public class SmartSocket {
	private final static String TAG = "SmartSocket";
	/**
	 * Created lazily in getInstance, so every caller shares the same socket and streams.
	 */
	private static SmartSocket instance;

	private Socket socket;
	private DataOutputStream socketOut;
	private DataInputStream socketIn;// 输入
	private final static int SOCKET_CONNECT_TIMEOUT = 5000; // 连接超时
	private final static int MESSAGE_LENGTH = 1024;

	private String ip;
	private int port;
	private final Object mutex = new Object();
	public Queue<String> messageOut; // 发送的信息

	public static SmartSocket getInstance() {
		if (instance == null) {
			instance = new SmartSocket();
		}
		return instance;
	}

	/**
	 * 连接socket
	 */
	public void connect(String ip, int port) {
		this.ip = ip;
		this.port = port;
		// The connect runs off the calling thread, so this returns before the socket is open; the
		// outcome arrives later as a state event.
		new SocketConnectThread().start();
	}

	/**
	 * 打开套接字
	 */
	private boolean openSocket() {
		try {
			Log.d(TAG, "try open socket");
			SocketAddress sa = new InetSocketAddress(ip, port);
			socket = new Socket();
			// Waits at most 5000 ms; a timeout throws into the catch, which posts
			// SOCKET_EXCEPTION.
			socket.connect(sa, SOCKET_CONNECT_TIMEOUT);
			socketOut = new DataOutputStream(socket.getOutputStream());
			socketIn = new DataInputStream(socket.getInputStream());
			EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_STATE_ID, SmartComm.SOCKET_CONNECTED);
			// Only reached after a successful connect, so these hold the last host that answered.
			Constants.LAST_IP = ip;
			Constants.FTP = ip;
			Constants.LAST_PORT = port;
			Log.d(TAG, "success open socket");
		} catch (Exception e) {
			Log.d(TAG, "e = " + e);
			EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_STATE_ID, SmartComm.SOCKET_EXCEPTION);

		}
		return true;

	}

	/**
	 * 发送数据
	 */
	public void sendMessage(byte[] sendbuf) {
		try {
			Log.d(TAG, "output");
			// If no socket was ever opened, socketOut is null and the exception is only logged, so
			// nothing is sent.
			socketOut.write(sendbuf);
			socketOut.flush();
		} catch (Exception e) {
			Log.d(TAG, "e = " + e);
		}
	}

	/**
	 * 关闭套接字
	 */
	public boolean closeSocket() {
		try {
			if (socket != null) {
				Log.i(TAG, "关闭Socket");
				socket.close();
			}
			if (socketOut != null) {
				socketOut.close();
			}
			if (socketIn != null) {
				socketIn.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "e = " + e);
		}
		return true;

	}

	class SocketConnectThread extends Thread {
		public void run() {
			// Closing first means a repeated connect replaces the earlier socket instead of
			// leaving it open.
			closeSocket();
			openSocket();
			readLoop();
		}
	}

	/**
	 * 判断Socket是否处于连接状态
	 */
	public boolean isSocketConnected() {
		// isConnected stays true after close, so isClosed is checked as well.
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isConnect() {
		try {
			// Probes the link by writing one zero byte to the peer; any write failure counts as
			// disconnected.
			socket.getOutputStream().write(0);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public void readLoop() {
		try {
			// 接收主机发来的消息
			char[] buffer = new char[MESSAGE_LENGTH];

			BufferedReader input = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "GBK"));
			Log.i(TAG, "等待接收主机指令");
			int dataLength = 0;
			while (true) {
				// Blocks until text arrives and takes at most 1024 chars, so one host message may
				// be split across events or several may be merged into one.
				dataLength = input.read(buffer);

				// 主机断开连接
				if (dataLength == -1) {
					// A return of -1 means the host closed the stream. The socket is closed and the
					// loop ends here; it does not reconnect.
					closeSocket();
					break;
				}
				Log.i(TAG, "dataLength = " + dataLength);

				if (dataLength > 0) {

					EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_MESSAGE_ID, new String(
							buffer, 0, dataLength));
				}
			}
			Log.i(TAG, "接收指令的循环已经停止");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void readLoop_() {
		// Each pass first sends a probe byte to the host, and the loop stops once that write
		// fails.
		while (isConnect()) {
			byte[] buffer = new byte[MESSAGE_LENGTH];
			try {
				DataInputStream input = new DataInputStream(socketIn);
				Log.i(TAG, "不停的读");
				int dataLength = input.read(buffer);
				if (dataLength > 0) {
					EventCenter
							.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_MESSAGE_ID, new String(
									buffer, 0, dataLength));
				}

			} catch (Exception e) {
				Log.d(TAG, "e = " + e);
			}
		}

	}
}
