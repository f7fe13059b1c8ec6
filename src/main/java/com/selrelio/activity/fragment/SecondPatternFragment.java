/*
 * Runs the second, confirming step of drawing an unlock pattern. It hashes the new drawing with
 * MD5 and compares the result with the hash kept in Constants.TEMP_PATTERN_PASSWORD. On a match it
 * saves the hash through ConfigManager, copies it into the global Constants fields and replaces
 * main_frame with GestureManagementFragment. On a mismatch or a drawing error it shows a red
 * message and, one second later, clears the temporary hash and goes back to FirstPatternFragment.
 * init must run before initView, because the title reads the activity and type.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.LocusPasswordView;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;
import com.smart.home.v4_pad.R;

public class SecondPatternFragment extends Fragment {
    private MainActivity activity;
    // fragmentManager
    private FragmentManager manager;
    /**
     * Pattern flow type, read once from the activity; only OPEN_PATTERN_TYPE and
     * CHANGE_PATTERN_TYPE set a title, and any other value leaves the layout's default title text.
     */
    private int type;
    /**
     * Carries the delayed return to the first step; it is created in init and cleared in
     * onDestroyView.
     */
    private Handler mHandler;
    private LocusPasswordView mLocusView;
    private TextView tvTopText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern, container, false);
        // Order matters: initView uses activity and type, which are only set here.
        init();
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the one-second return posted by showDisparity, so it cannot commit a transaction
        // after this view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * @Description 初始化工作
     */
    private void init() {
        activity = (MainActivity) getActivity();
        manager = getFragmentManager();
        mHandler = new Handler();
        type = activity.getPatternType();
    }

    /**
     * @param v
     * @Description 初始化view
     */
    private void initView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
        if(type == Constants.OPEN_PATTERN_TYPE){
            tvTitle.setText(activity.getTagTitle()+" --> 手势密码设置 --> 开启手势密码");
        }else if(type == Constants.CHANGE_PATTERN_TYPE){
            tvTitle.setText(activity.getTagTitle()+" --> 手势密码设置 --> 修改手势密码");
        }
        //back按钮
        ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(listener);

        tvTopText = (TextView) v.findViewById(R.id.tv_top_text);
        tvTopText.setText(getString(R.string.enter_again_for_confirmation));
        tvTopText.setTextColor(Color.BLACK);
        mLocusView = (LocusPasswordView) v.findViewById(R.id.locus_pwd_view);
        mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {

            @Override
            public void onComplete(final String password) {
                Log.d("PatternLog", "SecondPattern completed");
                // Both sides are hashes, so the first step must store its value with the same
                // MD5Util.generateMD5 for equal patterns to match.
                if (MD5Util.generateMD5(password).equals(Constants.TEMP_PATTERN_PASSWORD)) {
                    savePatternPassword(MD5Util.generateMD5(password));
                } else {
                    // Marks the drawn path as wrong, then starts the one-second return to the
                    // first step.
                    mLocusView.markError();
                    showDisparity();
                }
            }

            @Override
            public void onError(String string) {
                // A drawing error is treated like a mismatch: the whole two-step entry restarts.
                showDisparity();
            }
        });

    }

    /**
     * @Description 设置手势密码
     */
    private void savePatternPassword(String password) {
        // The state and hash are saved first, so they are already stored when the globals change
        // and the screen leaves.
        ConfigManager.getInstance(activity).setGestureState(true);
        ConfigManager.getInstance(activity).setPatternPassword(password);
        //write global var
        Constants.PATTERN_PASSWORD = password;
        Constants.isGesture = true;
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = new GestureManagementFragment();
        ft.replace(R.id.main_frame, fragment);
        ft.commit();
    }

    /**
     *@Description 密码不一致
     */
    private void showDisparity(){
        tvTopText.setText(getString(R.string.pattern_password_no_match));
        tvTopText.setTextColor(Color.RED);
        // The 1000 ms delay leaves the red message on screen for a second before the first step
        // replaces this fragment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //clear the temp var
                Constants.TEMP_PATTERN_PASSWORD = null;
                //跳转到F1
                FragmentTransaction ft = manager.beginTransaction();
                Fragment fragment = new FirstPatternFragment();
                ft.replace(R.id.main_frame, fragment);
                ft.commit();
            }
        }, 1000);
    }
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };
}
