/*
 * Handles the first step of password recovery: the user enters a phone, asks for an SMS code, then
 * submits phone and code. Once the server accepts them, the phone is saved in UserCenterManager
 * and NewPwdActivity opens. sendCode and verifyCode each validate the input, build a request with
 * ProtocolManager for command 4 or 5, and send it through UserCenterManager with the shared
 * callback, which passes the reply to handleResponse. handleResponse branches on the command in
 * the reply and reads the phone field left by the last request. The goType extra chooses where the
 * back button leads.
 */
package com.evrinix.duola.gamesdk.forgetpwd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.gamesdk.floatuser.ModifyPwdActivity;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.PluginUtils;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TPhoneBindVerifyParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TSendPhoneBindMsgParamIn;

/**
 *@ClassName: ForgetPwdActivity 
 *@Description: 输入手机号忘记密码(从登录忘记密码进)与修改密码的忘记密码.
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {

    private Button nextButton;

    private TextView backButton, qqText;
    private ImageView closeButton;//关闭按钮
    
    // 是否为修改密码里的忘记密码，若是返回键返回到修改密码界面
    public static int goTypeModifyPwd=1;
    /**
     * Read from the goType extra in onCreate, and -1 when the extra is missing; onClick sends back
     * to LoginActivity for 0 and to ModifyPwdActivity for goTypeModifyPwd.
     */
    private int goType;
    
    EditText phoneEdit, codeEdit;
    private String TAG = "ForgetPwdActivity";
    Button getCodeButton;
    /**
     * Countdown length passed on each code request; nothing in this class changes it.
     */
    int second = 60;

    /**
     * Both sendCode and verifyCode overwrite this; on a successful verify reply handleResponse
     * saves this value, which is the number from the latest request.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResId(this, "layout", "activity_forget_pwd"));
        DuolaUtils.setDialogWidth(this,30);
        // Touches outside the dialog-styled window don't finish it, so only back and close end
        // this screen.
        setFinishOnTouchOutside(false);
        phoneEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_forget_phone"));
        codeEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_get_code"));
        backButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
        backButton.setOnClickListener(this);
       
        
        qqText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_qq"));
        qqText.setOnClickListener(this);
        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);
        
        nextButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_forget_next"));
        // Next and get-code use ClickAction listeners instead of this activity, which is why
        // onClick has no branch for them.
        nextButton.setOnClickListener(new ClickAction() {
            @Override
            public void onThrottledClick() {
                verifyCode();
            }
        });
        
        getCodeButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_get_code"));
        getCodeButton.setOnClickListener(new ClickAction() {

            @Override
            public void onThrottledClick() {
                sendCode();
            }
        });
        
        goType=getIntent().getIntExtra("goType", -1);
        
    }
    
    /**
     * Repeats the lookups and listeners from onCreate; running it again swaps in equivalent
     * listeners on the same views.
     */
    private void initViews(){
        phoneEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_forget_phone"));
        codeEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_get_code"));
        backButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
        backButton.setOnClickListener(this);
       
        
        qqText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_qq"));
        qqText.setOnClickListener(this);
        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);
        
        nextButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_forget_next"));
        nextButton.setOnClickListener(new ClickAction() {
            @Override
            public void onThrottledClick() {
                verifyCode();
            }
        });
        
        getCodeButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_get_code"));
        getCodeButton.setOnClickListener(new ClickAction() {

            @Override
            public void onThrottledClick() {
                sendCode();
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getResId(this, "id", "btn_text_back")) {
        	Intent intent = new Intent();
        	// goType 0 returns to login and goTypeModifyPwd returns to the modify-password screen;
        	// in both cases this screen finishes after starting the next.
        	if (goType==0) {
        		intent.setClass(ForgetPwdActivity.this, LoginActivity.class);
        	}else if (goType==goTypeModifyPwd) {
        		intent.setClass(ForgetPwdActivity.this, ModifyPwdActivity.class);
        	}
            startActivity(intent);
            finish();
        }else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_close")) {
            finish();
        }else if (v.getId() == ResourceUtil.getResId(this, "id", "txt_qq")) {
            // Opens a chat link through ACTION_VIEW only when the messaging app with that package
            // is installed, and otherwise shows a toast instead.
            if (PluginUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
                startActivity(intent);
            } else {
                // 未安装QQ的提示
                Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
            }
        } 
    }
    private void sendCode() {
        phone = phoneEdit.getText().toString();
        // An invalid phone returns before the countdown starts or any request is sent.
        if (!DuolaUtils.isValidPhone(phone)) {
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "forgetpwd_reminder_phone_format_wrong"),
                    Toast.LENGTH_SHORT).show();
            return;
        }else{
        	// The countdown starts before the request is sent and does not depend on the server
        	// reply.
        	DuolaUtils.startCountdown(getCodeButton,second);
        }

        TSendPhoneBindMsgParamIn paramIn = new TSendPhoneBindMsgParamIn();
        paramIn.setSPhoneNum(phone);// 手机号
        // Mod type 3 is also set in verifyCode, so both requests of this flow carry the same
        // value.
        paramIn.setIModType(3);
        
        String sInputString = ProtocolManager.getInstance()
                .buildRequest(4, paramIn);
        // Command 4 goes to both buildRequest and sendCommand; handleResponse reads the command
        // back from the reply to pick the get-code error text.
        UserCenterManager.getInstance().sendCommand(4, this, sInputString,
                callback);
    }
    
    private void verifyCode() {
        phone = phoneEdit.getText().toString();
        // Only the code is trimmed; the phone reaches the checks and the request as typed.
        String code = codeEdit.getText().toString().trim();
        if (phone.equals("") || code.equals("")) {
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "forgetpwd_reminder_not_empty"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DuolaUtils.isValidPhone(phone)) {
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "forgetpwd_reminder_phone_format_wrong"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Integer.parseInt below throws NumberFormatException on text that is not a whole number,
        // and this check is the last one before that call.
        if (!DuolaUtils.isValidVerifyCode(code)) {
            Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_FAIL), Toast.LENGTH_SHORT).show();
            return;
        }

        TPhoneBindVerifyParamIn paramIn = new TPhoneBindVerifyParamIn();
        paramIn.setSPhoneNum(phone);
        // Parsing drops leading zeros, so a typed 012345 is sent as 12345.
        paramIn.setICode(Integer.parseInt(code));// 验证码
        paramIn.setIModType(3);
        String sInputString = ProtocolManager.getInstance().buildRequest(5, paramIn);
        UserCenterManager.getInstance().sendCommand(5, this, sInputString, callback);
    }

    private void handleResponse(BaseResponse rsp) {
        int iCmd = rsp.getCmd();
        Logger.forTag(TAG).error("enter here mCallBack | " + rsp.getResponseRetCode());
        // A zero return code means success; a successful command 4 reply needs no action here
        // because the countdown is already running.
        if (0 == rsp.getResponseRetCode()) {// 成功
            if (iCmd == 5) {// 进入下一步
                UserCenterManager.getInstance().setPhone(phone);
                Intent intent = new Intent(ForgetPwdActivity.this, NewPwdActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            String error = "";
            if (iCmd == 4) {
                // The format argument is the message from ApkUtils.getSting for the return code,
                // followed by the code in brackets; for code 7 it reads as that message then [7].
                error = String.format(getResources().getString(ResourceUtil.getResId(this, "string", "duola_getcode_fail")),
                        (new StringBuilder())
                                .append(ApkUtils.getSting(rsp.getResponseRetCode())).append("[")
                                .append(rsp.getResponseRetCode())
                                .append("]").toString());
            } else if (iCmd == 5) {
                error = String.format(getResources().getString(ResourceUtil.getResId(this, "string", "duola_getcode_next_fail")),
                        (new StringBuilder())
                                .append(ApkUtils.getSting(rsp.getResponseRetCode())).append("[")
                                .append(rsp.getResponseRetCode())
                                .append("]").toString());
            }
            // A failing reply whose command is neither 4 nor 5 leaves error empty, so the toast
            // shows no text.
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Both requests share this callback, and it is created with the instance, so it exists before
     * onCreate wires up the buttons.
     */
    UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {

        @Override
        public void onResult(Object rspObject) {
            handleResponse((BaseResponse) rspObject);
        }
    };
    
    private static int lastState;
}
