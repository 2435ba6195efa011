/*
 * Shows a progress dialog while it logs in again with the account already held by
 * UserCenterManager. initViews reads the stored id, password and role index, builds a command-1
 * request through ProtocolManager and sends it with loginCallback. It also records the send time
 * plus 2500 ms in deadline. The callback holds back the response until that deadline, then
 * handleLoginResponse either reports success to DuolaController or shows a failure toast and falls
 * back to LoginActivity. The switch button clears the session and opens LoginActivity; a response
 * is dropped while isSwitching returns true.
 */
package com.evrinix.duola.gamesdk.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamIn;

public class AutoLoginActivity extends BaseActivity {
    private TextView userText;
    private ProgressBar progressBar;
    private TextView switchButton;

    /**
     * Set in initViews to send time + 2500 ms. For example, a request sent at t=1000 gives 3500,
     * so a response at 2200 waits another 1300 ms.
     */
    Long deadline = 0L;
    String TAG = "AutoLoginActivity";

    // 登录结果至少在发起请求2.5秒后才处理
    private UserCenterManager.ResultCallback loginCallback = new UserCenterManager.ResultCallback() {
        @Override
        public final void onResult(Object data) {
            // The callback assumes the payload is a BaseResponse; any other type makes this cast
            // throw ClassCastException.
            BaseResponse rsp = (BaseResponse) data;
            Long now = System.currentTimeMillis();
            if (now >= deadline) {
                handleLoginResponse(rsp);
            } else {
                // A no-argument Handler binds to the Looper of the thread running onResult, so the
                // delayed handling runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        handleLoginResponse(rsp);
                    }
                }, deadline - now);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResId(this, "layout", "duola_auto_login"));
        // Fixes the dialog width and stops taps outside it from closing the activity while the
        // login is in flight.
        DuolaUtils.setDialogWidth(this, 30);
        setFinishOnTouchOutside(false);
        // initViews sends the request itself, so the views and loginCallback must exist before it
        // runs.
        initViews();
        requestSent = true;
        // Spins the progress bar 0 to 360 degrees every 900 ms, repeating forever; the linear
        // interpolator keeps the speed even across each turn.
        ObjectAnimator mScaleAnim = ObjectAnimator.ofFloat(progressBar, "rotation", 0f, 360.0f).setDuration(900);
        mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        mScaleAnim.setInterpolator(new LinearInterpolator());
        mScaleAnim.start();
    }

    private void initViews() {
        switchButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "switch_btn"));
        switchButton.setOnClickListener(switchListener);
        progressBar = (ProgressBar) findViewById(ResourceUtil.getResId(this, "id", "dialog_auto_login_progress"));
        userText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "dialog_auto_login_user"));
        userText.setText(String.format(getResources().getString(ResourceUtil.getResId(this, "string", "duola_player")), UserCenterManager.getInstance().getId()));
        UserCenterManager.getInstance().setLastCredentials(UserCenterManager.getInstance().getId(), UserCenterManager.getInstance().getPwd());
        TLoginParamIn paramIn = new TLoginParamIn();
        paramIn.setUid(UserCenterManager.getInstance().getId());
        paramIn.setPwd(UserCenterManager.getInstance().getPwd());
        // Integer.parseInt throws NumberFormatException when the stored role index is null or not
        // a decimal integer.
        paramIn.setIRoleIndex(Integer.parseInt(UserCenterManager.getInstance().getRoleIndex()));
        Logger.forTag(TAG).info("···sonIndex=" + UserCenterManager.getInstance().getRoleIndex());
        // Command code 1 is used both to build and to send the request, and handleLoginResponse
        // only acts on responses carrying cmd 1.
        String sInputString = ProtocolManager.getInstance().buildRequest(1, paramIn);
        // The deadline is taken just before sending, so the 2.5 s minimum counts from dispatch
        // rather than from onCreate.
        deadline = System.currentTimeMillis() + 2500;
        UserCenterManager.getInstance().sendCommand(1, this, sInputString, loginCallback);
        requestSent = true;
    }

    private View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserCenterManager.getInstance().clearSession();
            Intent intent = new Intent();
            intent.setClass(AutoLoginActivity.this, LoginActivity.class);
            startActivity(intent);
            AutoLoginActivity.this.finish();
        }
    };

    private void handleLoginResponse(BaseResponse rsp) {
        if (UserCenterManager.getInstance().isSwitching()) {
            return;
        }
        int iCmd = rsp.getCmd();
        Logger.forTag(TAG).error("enter here doResult | " + rsp.getResponseRetCode());
        if (rsp.getResponseRetCode() == 0) {
            // A successful response with any other cmd does nothing, and the dialog stays open.
            if (iCmd == 1) {
                DuolaController.getInstance().onLoginSuccess();
                finishLoginFlow();
            }
        } else {
            // Builds the message from the text ApkUtils.getSting returns for the code, followed by
            // the code in brackets, e.g. "...[5]" for code 5.
            String msg = String.format(getResources().getString(ResourceUtil.getResId(this, "string", "duola_login_fail")), ApkUtils.getSting(rsp.getResponseRetCode()) + "[" + rsp.getResponseRetCode() + "]");
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }
}
