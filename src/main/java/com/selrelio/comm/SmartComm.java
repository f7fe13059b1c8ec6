/*
 * Keeps one connection to the home controller over a plain socket or a P2P session, logs in once
 * it connects, and then sends framed text commands. Connection state changes arrive through the
 * ISystemEvent listener registered in the constructor. They are forwarded as message codes to a
 * background handler thread, which sets Constants.LINK_STYLE and sends the login frame. Every sent
 * command arms a 4-second clock on that thread, and any incoming message cancels it. If the clock
 * fires while no download is running, a reconnect thread for the current link style starts.
 * Incoming replies go out to IMessageEvent listeners and also drive version decoding and the file
 * download handshakes.
 */
package com.selrelio.comm;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selrelio.app.SelrelioApplication;
import com.selrelio.comm.connection.CommApis;
import com.selrelio.comm.connection.CommItem;
import com.selrelio.comm.connection.SmartSocket;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.comm.event.EventID;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartComm {
    private static SmartComm instance;

    /**
     * P2P link codes. onSystemState passes them straight to SocketHandler as msg.what, so they
     * must stay distinct from the socket codes below.
     */
    public static final int P2P_EXCEPTION = 0;
    public static final int P2P_CONNECTED = 1;
    public static final int P2P_DOWNLOAD_OVER = 2;
    public static final int P2P_DISCONNCET = -1;
    public static final int P2P_DOWNLOAD_ERROR = 3;

    public static final int SOCKET_EXCEPTION = 10;
    public static final int SOCKET_CONNECTED = 11;

    private String p2pUID = "";
    private String user = "";
    private String password = "";
    private String wanIP = "";
    private String lanIP = "";
    private int port;
    private boolean isLan = true;//SOCKET连接的时候区分内外网

    private boolean isConnected = false;
    /**
     * True while clockRunnable is posted. postClock uses it to arm only one timeout at a time, and
     * removeClock skips removal when nothing is pending.
     */
    private boolean isClock = false;
    /**
     * Set when a download handshake sends START and cleared on download over or error. While it is
     * true, clockRunnable never reconnects.
     */
    private boolean isDownload = false;
    /**
     * Stored by downloadMusicDir so the START command sent after a later MUSIC OK reply repeats
     * the same area and device.
     */
    private int MusicAreaID, MusicDeviceID;

    private SocketHandler handler;

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean isLan) {
        this.isLan = isLan;
    }

    /**
     * Creates the shared instance on first call. The constructor is also public, and each
     * construction starts its own handler thread and registers another listener.
     */
    public static SmartComm getInstance() {
        if (instance == null) {
            instance = new SmartComm();
        }
        return instance;
    }

    public SmartComm() {
        // All state messages and the reply clock run on this one looper, so handleMessage and
        // clockRunnable never run at the same time.
        HandlerThread handlerThread = new HandlerThread("socket_handler");
        handlerThread.start();
        handler = new SocketHandler(handlerThread.getLooper());
        addEvents();
    }

    /**
     * Returns the digits captured between "*OK*" and the last "#", using the last match, or 0 when
     * there is none. For "*HA*3*X*P2P*DATABASE*OK*2048#" the group is "2048", giving 2048. Text
     * that is not a plain integer makes parseInt throw.
     */
    private int getFileSize(String msg) {
        int nFileSize = 0;
        Pattern pattern = Pattern.compile("\\*OK\\*(.*)#");
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            nFileSize = Integer.parseInt(matcher.group(1));
        }
        return nFileSize;
    }

    private void addEvents() {
        // Registers systemEvent under SmartComm.class so connection state changes and received
        // text reach this object.
        EventCenter.addListenerWithSource(SmartComm.class, systemEvent);
    }

    @SuppressLint("HandlerLeak")
    class SocketHandler extends Handler {

        public SocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the socket_handler thread. Each case reacts to one connection event posted
            // by onSystemState.
            switch (msg.what) {
                case P2P_EXCEPTION:
                    Log.d("smart", "P2P error");
                    break;
                case P2P_DISCONNCET:
                    //通知界面连接断开
                    EventCenter.notifyEvent(IMessageEvent.class, EventID.EVENT_RECEIVE_MESSAGE_ID, "break");
                    break;
                case P2P_CONNECTED:
                    Log.d("smart", "P2P connected!");
                    isConnected = true;
                    Constants.LINK_STYLE = 2;//P2P
                    // Sends the getLoginMsg frame directly instead of through sendMsg, so it keeps
                    // that frame's '#' markers and no reply clock is armed.
                    CommApis.getInstance().sendMsg(SmartMessageOut.getLoginMsg(user, password));//登录
                    break;
                case P2P_DOWNLOAD_OVER:
                    // Download end and download error both report DOWNLOAD*OVER to the controller,
                    // then clear isDownload so the reply clock can trigger reconnects again.
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DOWNLOAD*OVER#");
                    EventCenter.notifyEvent(IMessageEvent.class, EventID.EVENT_RECEIVE_MESSAGE_ID, "File over");
                    isDownload = false;
                    break;
                case P2P_DOWNLOAD_ERROR:
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DOWNLOAD*OVER#");
                    EventCenter.notifyEvent(IMessageEvent.class, EventID.EVENT_RECEIVE_MESSAGE_ID, "Download error");
                    isDownload = false;
                    break;
                //-----socket连接-----
                case SOCKET_CONNECTED:
                    isConnected = true;
                    Constants.LINK_STYLE = 1;//Socket
                    EventCenter.notifyEvent(IMessageEvent.class, EventID.EVENT_RECEIVE_MESSAGE_ID, "Socket Connected");
                    SmartSocket.getInstance().sendMessage(SmartMessageOut.getLoginMsg(user, password));//登录
                    break;
                case SOCKET_EXCEPTION:
                    // Falls back once: the first failure on the LAN address retries the stored WAN
                    // address on the same port. A failure while already on WAN is reported to
                    // listeners instead.
                    if (isLan) {
                        isLan = false;
                        Log.e("SmartComm", "外网连接 IP = " + wanIP + " Port = " + port);
                        SmartSocket.getInstance().connect(wanIP, port);
                    } else {
                        EventCenter.notifyEvent(IMessageEvent.class, EventID.EVENT_RECEIVE_MESSAGE_ID, "conn to host failed");
                    }
                    break;
            }
        }
    }

    protected ISystemEvent systemEvent = new ISystemEvent() {

        @Override
        public void onSystemState(int nextState) {
            // Hands the state code to the handler thread rather than acting here, so state changes
            // are processed in order on one thread.
            handler.sendEmptyMessage(nextState);
        }

        @Override
        public void onMessage(String readMsg) {
            Log.d("ZZZSmartComm", "****readMsg = " + readMsg);
            // Any incoming message counts as the reply the clock waits for, so the pending
            // reconnect timeout is cancelled first.
            removeClock();
            EventCenter.notifyEvent(IMessageEvent.class, EventID.EVENT_RECEIVE_MESSAGE_ID, readMsg);

            if (readMsg.contains("*VERSION*")) {
                decodeVersion(readMsg);
            }

            // The controller answers a DOWNLOAD request with OK and a file size. A positive size
            // starts reading the transfer and asks the controller to START. A zero or missing size
            // ends the exchange with DOWNLOAD*OVER. These are independent ifs, so a message
            // matching several patterns triggers each of them.
            if (readMsg.contains("*P2P*DATABASE*OK")) {
                if (getFileSize(readMsg) > 0) {
                    CommApis.getInstance().startReadDownload();
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DATABASE*START#");
                    isDownload = true;
                } else {
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DOWNLOAD*OVER#");
                }
            }
            if (readMsg.contains("*P2P*INIT*OK")) {
                if (getFileSize(readMsg) > 0) {
                    CommApis.getInstance().startReadDownload();
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*INIT*START#");
                    isDownload = true;
                } else {
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DOWNLOAD*OVER#");
                }
            }
            if (readMsg.contains("*P2P*MUSIC*OK")) {
                if (getFileSize(readMsg) > 0) {
                    CommApis.getInstance().startReadDownload();
                    // isExtension is set by decodeVersion. When it is true, the START command
                    // carries the area and device ids stored by downloadMusicDir.
                    if (Constants.isExtension) {
                        sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*MUSIC*" + MusicAreaID
                                + "*" + MusicDeviceID + "*START#");
                        isDownload = true;
                    } else {
                        sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*MUSIC*START#");
                        isDownload = true;
                    }
                } else {
                    sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DOWNLOAD*OVER#");
                }
            }
        }
    };

    /**
     * Stores the credentials and restarts the P2P session keyed by IMEI, stopping any earlier
     * session first. Nothing starts if initIOTCRDT returns a negative result. Login happens only
     * when P2P_CONNECTED later arrives.
     */
    public void p2pConnected(String IMEI, String user, String password) {
        Constants.IMEI = IMEI;
        this.p2pUID = IMEI;
        this.user = user;
        this.password = password;
        int result = CommApis.getInstance().initIOTCRDT();
        if (result >= 0) {
            CommApis.getInstance().stopSess();
            CommApis.getInstance().startSess(p2pUID);
        }
    }

    public void closeP2PConnect() {
        CommApis.getInstance().stopSess();
    }

    /**
     * Always tries the LAN address first. The WAN fallback happens in the SOCKET_EXCEPTION case,
     * and isLan is set back to true so that fallback can happen again.
     */
    public void socketConnected(String IMEI, String wanIP, String lanIP, int port, String user, String password) {
        Constants.IMEI = IMEI;
        this.wanIP = wanIP;
        this.lanIP = lanIP;
        this.port = port;
        this.user = user;
        this.password = password;
        Log.e("SmartComm", "内网连接 IP = " + lanIP + " Port = " + port);
        SmartSocket.getInstance().connect(lanIP, port);
        isLan = true;
    }

    public void closeSocketConnect() {
        SmartSocket.getInstance().closeSocket();
    }

    public void getVersionNum() {
        String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*VERSION*QUERY#";
        sendMsg(strCmd);
    }

    /**
     * Turns "*VERSION*V1.2.10#" into a number: it strips V, splits on dots and left-pads
     * single-digit parts, so "01"+"02"+"10" gives 10210. Comparing that number with
     * Constants.VERSION_CONTROL sets isExtension, which picks the music command format. A version
     * that is not numeric makes parseInt throw.
     */
    private void decodeVersion(String readMsg) {
        Pattern pattern = Pattern.compile("\\*VERSION\\*(.*)#");
        Matcher matcher = pattern.matcher(readMsg);
        String versionText = "";
        while (matcher.find()) {
            versionText = matcher.group(1);
        }
        Log.d("zzz", "decode Version = " + versionText);
        String[] ver = versionText.replace("V", "").split("\\.");
        String system = "";
        for (String s : ver) {
            if (s.length() == 1) {
                s = "0" + s;
            }
            system += s;
        }

        Constants.versionNum = Integer.parseInt(system);
        if (Constants.versionNum > Constants.VERSION_CONTROL) {
            Constants.isExtension = true;
        } else {
            Constants.isExtension = false;
        }
        Log.d("zzz", "decode VersionNum = " + Constants.versionNum);
        Log.d("zzz", "isExtension = " + Constants.isExtension);
    }


//---------End version--------

    public void sendMsg(String msg) {
            Log.d("ZZZSmartComm", "sendMsg = " + msg);
        // Only the access check may be sent before login. Each sent command increments
        // Constants.UID after the caller has already embedded the old value, then goes out by
        // socket when LINK_STYLE is 1 or by P2P otherwise, and arms the reply clock.
        if (Constants.loginFlag || msg.contains("ACCESS*CHECK")) {
            Constants.UID++;
            if (Constants.LINK_STYLE == 1) {
                SmartSocket.getInstance().sendMessage(SmartMessageOut.getMessageBuf(msg));
            } else {
                CommApis.getInstance().sendMsg(SmartMessageOut.getMessageBuf(msg));
            }
            postClock();//定时重连
        }else{
                Log.e("info", "无法发送指令");
                // A rejected command shows a retry toast on the main thread one second later, and
                // only if the app's activity is on top.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SelrelioApplication.getInstance().isTopActivity()) {
                            SelrelioApplication.currentActivity.showToast(SelrelioApplication.currentActivity.getResources().getString(R.string.login_to_try_again));
                        }
                    }
                }, 1000);
            }
    }

    /**
     * Reconnects to Constants.LAST_IP and LAST_PORT, then holds reconnectedFlag for 5 seconds so
     * clockRunnable cannot start another reconnect in that window.
     */
    class ReSocketConnectThread extends Thread {
        @Override
        public void run() {
            int count = 0;
            Log.d("SmartComm", "lastIP = " + Constants.LAST_IP + "; lastPort = " + Constants.LAST_PORT + "; count = " + count);
            SmartSocket.getInstance().connect(Constants.LAST_IP, Constants.LAST_PORT);
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("zzz", "Socket重连");
            Constants.reconnectedFlag = false;
        }
    }

    /**
     * Restarts the session for the stored p2pUID and holds reconnectedFlag for 20 seconds.
     */
    class ReP2PConnectThread extends Thread {
        @Override
        public void run() {
            CommApis.getInstance().stopSess();
            int result = CommApis.getInstance().initIOTCRDT();
            if (result >= 0) {
                CommApis.getInstance().startSess(p2pUID);
            }
            try {
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("zzz", "P2P重连");
            Constants.reconnectedFlag = false;
        }
    }

    /**
     * LINK_STYLE 1 means socket; any other value uses the P2P reconnect.
     */
    private void reConnecting() {
        if (Constants.LINK_STYLE == 1) {
            new ReSocketConnectThread().start();
        } else {
            new ReP2PConnectThread().start();
        }
    }

    /**
     * Sets the file name and target directory before sending the request, so they are in place
     * when the OK reply starts the read in onMessage.
     */
    public void downloadDatabase(String dataPath) {
        CommApis.getInstance().settingFileName(dataPath);
        CommItem.setDEFAULT_DIR("/data/data/com.smart.home.v4_pad/databases");
        sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*DATABASE*DOWNLOAD#");
    }


    public void downloadInit(String localDir) {
        CommApis.getInstance().settingFileName(localDir);
        CommItem.setDEFAULT_DIR(SelrelioApplication.getInstance().getFilesDir().getAbsolutePath() + "/initDir");
        sendMsg("*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*INIT*DOWNLOAD#");
    }

    /**
     * isExtension, taken from the last decoded version reply, decides whether the request carries
     * the area and device ids.
     */
    public void downloadMusicDir(String localDir, int areaID, int deviceID) {
        MusicAreaID = areaID;
        MusicDeviceID = deviceID;

        CommApis.getInstance().settingFileName(localDir);
        CommItem.setDEFAULT_DIR(SelrelioApplication.getInstance().getApplicationContext()
                .getFilesDir().getAbsolutePath());
        String strMsg = "";
        if (Constants.isExtension) {
            strMsg = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*MUSIC*" + areaID
                    + "*" + deviceID + "*DOWNLOAD#";
        } else {
            strMsg = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*P2P*MUSIC*DOWNLOAD#";
        }
        sendMsg(strMsg);
    }

    // 发送后若4秒内无回复则重连
    private void postClock() {
        // Arms at most one timeout. Later sends within 4 seconds do not extend it, so the clock
        // counts from the first unanswered send.
        if (!isClock) {
            isClock = true;
            handler.postDelayed(clockRunnable, 4 * 1000);
        }
    }

    private void removeClock() {
        if (isClock) {
            isClock = false;
            handler.removeCallbacks(clockRunnable);
        }
    }

    private Runnable clockRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs when no message arrives within 4 seconds of a send. reconnectedFlag blocks a
            // new reconnect while a reconnect thread is still waiting, and isDownload blocks
            // reconnects during a transfer.
            isClock = false;
            if (!Constants.reconnectedFlag && !isDownload) {
                Constants.reconnectedFlag = true;
                reConnecting();
                Log.e("ZZZLoop", "Runnable reConnecting");
            }
            Log.e("ZZZLoop", "ClockRunnable");
        }
    };
}
