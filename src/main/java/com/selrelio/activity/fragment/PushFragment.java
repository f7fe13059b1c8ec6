/*
 * Shows the push settings screen: a switch that binds this host to push notifications by tag, and
 * a pull-to-refresh list of stored push records that can be cleared. A receiver registered on the
 * activity turns the push service's tag callbacks into messages on the fragment's handler. Those
 * messages drive a chain: a click asks for the current tags, deletes any that exist, and then
 * either sets the host's tags (switching on) or turns the switch off. The bind state is kept under
 * the key Constants.IMEI in the "push_set" preferences and is written only when that chain
 * finishes. Records are a serialized list in the private file push_record_files; it is read on
 * open and on refresh and overwritten with an empty list on clear.
 */
package com.selrelio.activity.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.push.Utils;
import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.MyListView;
import com.selrelio.adapter.PushRecordAdapter;
import com.selrelio.app.SelrelioApplication;
import com.selrelio.model.BPushNotificationBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PushFragment extends Fragment {
    private static final int MSG_SET_ALIAS = 1001;

    private static final int MSG_SET_TAGS = 1002;
    private final String TAG = "PushFragment";

    int count = 0;

    private MainActivity activity;

    /**
     * Records read from push_record_files. It stays null if no read has succeeded yet and is
     * replaced each time a refresh reads the file.
     */
    private ArrayList<BPushNotificationBean> pushContent;

    /**
     * In-memory switch state loaded by getData. A click flips it at once, but the button image and
     * the stored value change only in handler cases 2 and 3.
     */
    private boolean isBind = false;
    /**
     * Direction of the current toggle, true while switching on. onListTags and handler case 2 read
     * it to choose between setting tags and finishing the switch-off.
     */
    private boolean isSetTags = false;

    /**
     * As an inner class this receiver reads isSetTags and posts straight to this fragment's
     * handler.
     */
    private MyPushTags pushTags;
    private Dialog clearDialog;

    private Button btnSetPush;

    private MyListView lvPushRecord;
    private PushRecordAdapter pushRecordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pust, container, false);
        activity = (MainActivity) getActivity();
        receiveBroadCast();
        // getData must run before initView, because the switch image and the adapter's list come
        // from the values it loads.
        getData();
        initView(view);
        // Clears the new-record flag each time this view is created.
        setData();
        return view;
    }

    /**
     * The receiver is registered on the activity while this view shows; onDestroyView removes it.
     */
    private void receiveBroadCast() {
        pushTags = new MyPushTags();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.android.pushservice.action.MESSAGE");
        intentFilter.addAction("com.baidu.android.pushservice.action.RECEIVE");
        intentFilter.addAction(
                "com.baidu.android.pushservice.action.notification.CLICK");
        activity.registerReceiver(pushTags, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(pushTags);
    }

    /**
     * Bind state is stored in "push_set" under the key Constants.IMEI and defaults to off; the
     * records are the list in push_record_files, none while that file is missing.
     */
    @SuppressWarnings("unchecked")
    private void getData() {
        SharedPreferences preferences = activity.getSharedPreferences("push_set", Context.MODE_PRIVATE);
        isBind = preferences.getBoolean(Constants.IMEI, false);
        try {
            // Any read or cast failure is only logged and leaves pushContent as it was, so a
            // refresh after a failed read shows the previous list again.
            ObjectInputStream ois = new ObjectInputStream(activity.openFileInput("push_record_files"));
            pushContent = (ArrayList<BPushNotificationBean>) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
        tvTitle.setText(activity.getTagTitle() + " --> 推送设置");
        ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.popBackStack();
            }
        });
        TextView tvUUID = (TextView) v.findViewById(R.id.tv_push_host_id);
        tvUUID.setText(Constants.IMEI);
        btnSetPush = (Button) v.findViewById(R.id.btn_push_bind_switch);
        btnSetPush.setOnClickListener(listener);
        // At this point the switch image reflects only the stored bind state.
        if (isBind) {
            btnSetPush.setBackgroundResource(R.drawable.switch_on);
        } else {
            btnSetPush.setBackgroundResource(R.drawable.switch_off);
        }
        lvPushRecord = (MyListView) v.findViewById(R.id.lv_push_record_list);

        // pushContent can still be null here when no record file could be read.
        pushRecordAdapter = new PushRecordAdapter(activity, pushContent);
        lvPushRecord.setAdapter(pushRecordAdapter);
        lvPushRecord.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void refresh() {
                // getData runs off the main thread and replaces pushContent. About a second later
                // message 4 hands the list to the adapter on the handler's thread and ends the
                // refresh.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            getData();
                            sleep(1000);
                            handler.sendEmptyMessage(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }.start();
            }
        });
        ImageView ivDelete = (ImageView) v.findViewById(R.id.iv_push_record_clear);
        ivDelete.setOnClickListener(listener);
    }

    private void setData() {
        SharedPreferences sp = activity.getSharedPreferences("push_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // commit writes synchronously, so the flag is cleared before the view is returned.
        ed.putBoolean("hasNewPushRecord", false);
        ed.commit();
    }

    /**
     * Builds the confirm dialog; showClearDialog calls this only once and reuses the dialog
     * afterwards.
     */
    private void createClearDialog() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_db, null);
        clearDialog = new Dialog(activity, R.style.MyDialogTheme);
        clearDialog.setContentView(rootView);
        Window window = clearDialog.getWindow();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is sized from the default display, e.g. 1280 by 800 gives a window of 640 by
        // 280 pixels.
        lp.width = (int) (display.getWidth() * 0.5);
        lp.height = (int) (display.getHeight() * 0.35);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        clearDialog.setCanceledOnTouchOutside(true);

        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_exit_dialog_msg);
        tvMsg.setText(activity.getString(R.string.clear_push_list));
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_update_db_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });
        TextView tvEnsure = (TextView) rootView.findViewById(R.id.tv_update_db_dialog_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list on screen is emptied first, then an empty ArrayList is serialized over
                // push_record_files so a later getData reads no records.
                pushRecordAdapter.setPushList(new ArrayList<BPushNotificationBean>());
                pushRecordAdapter.notifyDataSetChanged();
                FileOutputStream fos = null;
                ObjectOutputStream oos = null;
                try {
                    // The file is opened through SelrelioApplication.currentActivity rather than
                    // this fragment's activity; MODE_PRIVATE replaces any existing content.
                    fos = SelrelioApplication.currentActivity.openFileOutput("push_record_files", Context.MODE_PRIVATE);
                    oos = new ObjectOutputStream(fos);
                    ArrayList<BPushNotificationBean> list = new ArrayList<>();
                    oos.writeObject(list);
                    oos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed in finally whether or not the write succeeded; a
                    // failed write is only logged and the dialog still closes.
                    try {
                        if (oos != null) {
                            oos.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                clearDialog.dismiss();
            }
        });
    }

    private void showClearDialog() {
        if (clearDialog == null) {
            createClearDialog();
        }
        clearDialog.show();
    }

    private void dismissClearDialog() {
        clearDialog.dismiss();
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_push_bind_switch://推送绑定按钮
                    // Without a login only a toast appears and no tag request starts.
                    if (Constants.loginFlag) {
                        Log.d("hjinz", "bing = " + isBind);
                        if (isBind) {
                            isSetTags = false;
                            // Both directions start with listTags; isSetTags tells the callbacks
                            // which way to go. isBind is flipped here, before any callback
                            // arrives.
                            PushManager.listTags(activity);
                            isBind = false;
                        } else {
                            isSetTags = true;
                            PushManager.listTags(activity);
                            isBind = true;
                        }
                    } else {
                        activity.showToast(getResources().getString(R.string.login_to_try_again));
                    }
                    break;
                case R.id.iv_push_record_clear://清除推送记录
                    showClearDialog();
                    break;
                default:
                    break;
            }
        }
    };


    //设置tags    回调函数里面进行回调
    private void setTAG() {
        // Tags come from Constants.IMEI through Utils.getTagsList; the result arrives in
        // onSetTags, which posts message 3 on success.
        List<String> list = Utils.getTagsList(Constants.IMEI);
        PushManager.setTags(activity, list);
    }

    //删除tag    回调函数里面进行回调
    private void deleteTAG(String tags) {
        // "null" is the marker onListTags uses for no tags. With nothing to delete, message 2 is
        // posted at once and the chain continues as if a delete had succeeded; otherwise the
        // result of delTags arrives in onDelTags.
        if (!tags.equals("null")) {
            PushManager.delTags(activity, Utils.getTagsList(tags));
        } else {
            handler.sendEmptyMessage(2);
        }

    }


    /**
     * Built with the Looper of the thread that constructs the fragment. Messages: 1 and -1 carry
     * the tag list when switching on or off, 2 means the delete is done, 3 means the set is done,
     * and 4 means the records were reloaded.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // When switching on with no existing tags, the tags are set directly. Otherwise
                // they are deleted first and set after message 2, e.g. "a,b" goes through
                // deleteTAG, then onDelTags, then message 2, then setTAG.
                case 1:
                    final String tags = msg.obj.toString();
                    if (tags.equals("null")) {
                        setTAG();
                    } else {
                        deleteTAG(tags);
                    }
                    break;
                // When switching off, deleteTAG posts message 2 itself if the list is "null".
                case -1:
                    deleteTAG(msg.obj.toString());
                    break;
                // Reached after a successful delete or when there was nothing to delete.
                case 2: //删除tag完成
                    if (isSetTags) {
                        setTAG();
                    } else {
                        isBind = false;
                        btnSetPush.setBackgroundResource(R.drawable.switch_off);
                        activity.showToast(getResources().getString(R.string.can_not_receive_push));
                        SharedPreferences preferences = activity.getSharedPreferences("push_set", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(Constants.IMEI, isBind);
                        editor.commit();
                    }
                    break;
                // Posted only by onSetTags with error code 0. A failed setTags posts nothing, so
                // the button image and the stored state stay as they were.
                case 3: //设置tag成功
                    isBind = true;
                    btnSetPush.setBackgroundResource(R.drawable.switch_on);
                    activity.showToast(getResources().getString(R.string.can_receive_push));
                    SharedPreferences preferences = activity.getSharedPreferences("push_set", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(Constants.IMEI, isBind);
                    editor.commit();
                    break;
                // If the refresh read failed, pushContent is the same list as before;
                // refreshCompete ends the list's refresh state.
                case 4:
                    pushRecordAdapter.setPushList(pushContent);
                    pushRecordAdapter.notifyDataSetChanged();
                    lvPushRecord.refreshCompete();
                    break;

                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing in the
            // base class.
            return false;
        }
    });

    @SuppressWarnings("static-access")
    private class MyPushTags extends PushMessageReceiver {

        //绑定回调函数
        @Override
        public void onBind(Context context, int errorCode, String appid, String userId,
                           String channel, String requestId) {
        }

        //解绑回调函数
        @Override
        public void onUnbind(Context context, int errorCode, String requestId) {
        }

        //setTags 回调函数
        @Override
        public void onSetTags(Context context, int errorCode,
                              List<String> sucessTags, List<String> failTags, String requestId) {
            String responseString = "onSetTags errorCode=" + errorCode
                    + " sucessTags=" + sucessTags
                    + " failTags=" + failTags
                    + " requestId=" + requestId;
            Log.d("zzz." + TAG, responseString);
            if (errorCode == 0) {
                handler.sendEmptyMessage(3);
            }
        }

        //delTags 回调函数
        @Override
        public void onDelTags(Context context, int errorCode,
                              List<String> sucessTags, List<String> failTags, String requestId) {
            String responseString = "onDelTags errorCode=" + errorCode
                    + " sucessTags=" + sucessTags
                    + " failTags=" + failTags
                    + " requestId=" + requestId;
            Log.i("zzz." + TAG, responseString);
            if (errorCode == 0) {
                handler.sendEmptyMessage(2);
            } else {
                // The handler has no case for -2, so a failed delete ends the chain with the
                // switch unchanged.
                handler.sendEmptyMessage(-2);
            }
        }

        //listTags 回调函数
        @Override
        public void onListTags(Context context, int errorCode, List<String> tags,
                               String requestId) {
            String responseString = "onListTags errorCode=" + errorCode + " tags="
                    + tags;
            Log.i("zzz." + TAG, responseString);
            // The direction comes from isSetTags. The tags are joined with commas, e.g. [a, b, c]
            // becomes "a,b,c", and a null or empty list becomes the string "null".
            Message msg = new Message();
            if (isSetTags) {
                msg.what = 1;
            } else {
                msg.what = -1;
            }
            if (tags == null || tags.isEmpty()) {
                msg.obj = "null";
            } else {
                msg.obj = tags.get(0);
                if (tags.size() > 1) {
                    for (int i = 1; i < tags.size(); i++) {
                        msg.obj = msg.obj + "," + tags.get(i);
                    }
                }
            }
            handler.sendMessage(msg);
        }


        //checkBindState 回调函数，
        @Override
        public void onCheckBindState(Context context, int errorCode,
                                     String requestId, boolean isBound) {
            super.onCheckBindState(context, errorCode, requestId, isBound);

        }

        //推送消息的回调函数
        @Override
        public void onMessage(Context context, String message,
                              String customContentString) {
        }

        //通知点击回调函数
        @Override
        public void onNotificationClicked(Context context, String title,
                                          String description, String customContentString) {
        }

        //通知推送消息到达回调函数
        @Override
        public void onNotificationArrived(Context context, String title,
                                          String description, String customContentString) {
        }
    }

}
