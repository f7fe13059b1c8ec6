/*
 * startSess connects on a new thread, and that thread then stays in readLoop. readLoop splits each
 * chunk between a pending file download and text, which is posted as a message event. Text
 * matching the size pattern updates announcedSize. A caller then sets the file name and calls
 * startReadDownload, after which that many bytes go to a temp file that is renamed when complete.
 * downloadLeft is shared between the caller's thread and the reader thread.
 */
package com.selrelio.comm.connection;

import android.util.Log;

import com.selrelio.comm.ISystemEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.comm.event.EventID;
import com.selrelio.p2p.P2PNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * P2P连接（登录方式2）：按主机UID建立会话，收发与Socket相同的指令，并接收主机发来的文件。
 * 结果与SmartSocket一样经EventCenter通知：ISystemEvent 1 为SmartComm的P2P_*状态，2 为收到的内容。
 */
public class CommApis {
	private final static String TAG = "CommApis";
	private static CommApis instance;

	private P2PNetwork session;
	private String fileName = "";
	private int announcedSize;// 主机在 *P2P*...*OK*<size># 中告知的文件大小
	private OutputStream downloadOut;
	private boolean downloadOk;
	private File downloadTemp;
	private volatile int downloadLeft;// 还要写入文件的字节数

	public static CommApis getInstance() {
		if (instance == null) {
			instance = new CommApis();
		}
		return instance;
	}

	public int initIOTCRDT() {
		return P2PNetwork.init();
	}

	/**
	 * 异步建立会话，成功后一直读取主机的数据
	 */
	public void startSess(final String uid) {
		new Thread() {
			public void run() {
				P2PNetwork s;
				try {
					s = P2PNetwork.connect(uid);
				} catch (IOException e) {
					Log.d(TAG, "e = " + e);
					EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_STATE_ID, SmartComm.P2P_EXCEPTION);
					return;
				}
				// The session is stored only after connect succeeds, so sendMsg drops frames until
				// then.
				session = s;
				EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_STATE_ID, SmartComm.P2P_CONNECTED);
				readLoop(s);
			}
		}.start();
	}

	/**
	 * 主动关闭会话，不再通知断开
	 */
	public void stopSess() {
		P2PNetwork s = session;
		// Cleared before closing, so when the read ends readLoop sees that session no longer
		// equals s and sends no disconnect event.
		session = null;
		if (s != null) {
			s.close();
		}
	}

	/**
	 * Synchronized so frames from different threads are written one after another.
	 */
	public synchronized void sendMsg(byte[] frame) {
		if (frame == null || session == null) {
			Log.d(TAG, "无法发送");
			return;
		}
		try {
			session.write(frame);
		} catch (IOException e) {
			Log.d(TAG, "e = " + e);
		}
	}

	public void settingFileName(String name) {
		fileName = name;
	}

	/**
	 * 接下来主机发来的 announcedSize 个字节写入 CommItem 目录下的 fileName
	 */
	public void startReadDownload() {
		File dir = new File(CommItem.getDEFAULT_DIR());
		dir.mkdirs();
		downloadTemp = new File(dir, fileName + ".temp");
		try {
			downloadOut = new FileOutputStream(downloadTemp);
			downloadOk = true;
		} catch (IOException e) {
			Log.e(TAG, "e = " + e);
			downloadOk = false;// 数据照常读走，结束时报告失败
		}
		// Set last, after the stream is ready, because readLoop starts writing as soon as it sees
		// a positive value.
		downloadLeft = announcedSize;
	}

	private void readLoop(P2PNetwork s) {
		byte[] buffer = new byte[1024];
		Pattern sizePattern = Pattern.compile("\\*P2P\\*.*\\*OK\\*(\\d+)#");
		try {
			int length;
			while ((length = s.read(buffer)) != -1) {
				int used = 0;
				if (downloadLeft > 0) {
					// File bytes come first in a chunk: with 300 bytes left and 1024 read, 300 go
					// to the file and the remaining 724 are handled as text.
					used = saveDownload(buffer, length);
				}
				if (length > used) {
					String text = new String(buffer, used, length - used, "GBK");
					Matcher matcher = sizePattern.matcher(text);
					if (matcher.find()) {
						// Only the latest announcement is kept; the next startReadDownload uses
						// it.
						announcedSize = Integer.parseInt(matcher.group(1));
					}
					EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_MESSAGE_ID, text);
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "e = " + e);
		}
		if (downloadLeft > 0) {
			// A connection that ends mid-download reports the download as failed.
			downloadLeft = 0;
			downloadOk = false;
			endDownload();
		}
		// 主机断开（主动stopSess时不通知）
		if (session == s) {
			session = null;
			EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_STATE_ID, SmartComm.P2P_DISCONNCET);
		}
	}

	private int saveDownload(byte[] buffer, int length) {
		int used = Math.min(length, downloadLeft);
		try {
			if (downloadOk) {
				downloadOut.write(buffer, 0, used);
			}
		} catch (IOException e) {
			Log.e(TAG, "e = " + e);
			downloadOk = false;
		}
		downloadLeft -= used;
		if (downloadLeft == 0) {
			endDownload();
		}
		return used;
	}

	private void endDownload() {
		boolean saved = false;
		if (downloadOut != null) {
			try {
				downloadOut.close();
				// The temp file becomes fileName only if every write succeeded; otherwise it is
				// deleted below.
				saved = downloadOk && downloadTemp.renameTo(new File(downloadTemp.getParent(), fileName));
			} catch (IOException e) {
				Log.e(TAG, "e = " + e);
			}
			downloadOut = null;
		}
		if (!saved) {
			downloadTemp.delete();
		}
		EventCenter.notifyEvent(ISystemEvent.class, EventID.EVENT_SYSTEM_STATE_ID,
				saved ? SmartComm.P2P_DOWNLOAD_OVER : SmartComm.P2P_DOWNLOAD_ERROR);
	}
}
