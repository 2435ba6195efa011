/*
 * Finishes password recovery: it shows the phone that ForgetPwdActivity saved in
 * UserCenterManager, takes the new password twice, checks it locally, and sends command 11 with
 * the phone and both entries. The reply reaches handleResponse through callback. On success it
 * calls DuolaController.onVerifyResult(2), stores the new password for that phone through
 * UserCenterManager and opens LoginActivity. Back returns to ForgetPwdActivity and close only
 * finishes, and neither sends a request.
 */
package com.evrinix.duola.gamesdk.forgetpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TRetrievePassWordParamIn;

/**
 *@ClassName: NewPwdActivity 
 *@Description: 忘记密码设置新密码界面.
 */
public class NewPwdActivity extends Activity implements View.OnClickListener{
	
	private Button commitButton;
	
	private TextView phoneText, backButton;
	private ImageView closeButton;//关闭按钮
    
    EditText newPwdEdit, confirmPwdEdit;
    
    private String TAG = "NewPwdActivity";
    
    /**
     * submitNewPwd fills newPwd and confirmPwd; handleResponse later stores newPwd, so the saved
     * password is the one from the last submit.
     */
    String newPwd = "", confirmPwd = "", phone = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "layout", "activity_new_pwd"));
		DuolaUtils.setDialogWidth(this,30);
		setFinishOnTouchOutside(false);
		
		// 手机号
		phone = UserCenterManager.getInstance().getPhone();

		// The phone read just above stays fixed for this screen; submitNewPwd sends it and
		// handleResponse stores the new password under it, so the displayed phone is the account
		// that changes.
		phoneText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_register_phone"));
		phoneText.setText(phone);
		
		newPwdEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_new_pwd"));
        confirmPwdEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_renew_pwd"));
        
        backButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
        backButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);
        // Commit uses a ClickAction listener, so onClick handles only back and close.
        commitButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_commit_pwd"));
        commitButton.setOnClickListener(new ClickAction() {

            @Override
            public void onThrottledClick() {
            	submitNewPwd();
            }
        });
	}
	
	/**
	 * Repeats the lookups and listeners from onCreate, using the phone already read there.
	 */
	private void initViews(){
		
		
		phoneText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_register_phone"));
		phoneText.setText(phone);
		
		newPwdEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_new_pwd"));
        confirmPwdEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_renew_pwd"));
        
        backButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
        backButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);
        commitButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_commit_pwd"));
        commitButton.setOnClickListener(new ClickAction() {

            @Override
            public void onThrottledClick() {
            	submitNewPwd();
            }
        });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResId(this, "id", "btn_text_back")) {
			// Starts ForgetPwdActivity without a goType extra, so that screen reads -1 for it.
			Intent intent = new Intent(NewPwdActivity.this,ForgetPwdActivity.class);
			startActivity(intent);
			finish();
		}else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_close")) {
			finish();
		}
	}
	
	private void submitNewPwd() {
        // check pwd
        newPwd = newPwdEdit.getText().toString().trim();
        confirmPwd = confirmPwdEdit.getText().toString().trim();
        // Both entries were trimmed just above, so a password with outer spaces is checked and
        // sent without them, and one made only of spaces counts as empty.
        if (newPwd.equals("") || confirmPwd.equals("")) {
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "newpwd_reminder_not_empty"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is counted after trimming and must be 6 to 16 inclusive: 5 characters fail, 6 and
        // 16 pass, and 17 fail.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "register_tips_pwd"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Matching is checked after the length test, so the confirmation needs no length check of
        // its own.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "newpwd_reminder_disaffinity"),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        TRetrievePassWordParamIn paramIn = new TRetrievePassWordParamIn();
        paramIn.setSPhoneNum(phone);// 手机号
        paramIn.setSNewPwd(newPwd);// 密码，6-16位
        paramIn.setSPwdConfirm(confirmPwd);// 密码，6-16位
        // Command 11 is used in both calls, and handleResponse acts only on replies carrying 11.
        String sInputString = ProtocolManager.getInstance().buildRequest(11, paramIn);
        UserCenterManager.getInstance().sendCommand(11, this, sInputString, callback);
    }
    
    private void handleResponse(BaseResponse rsp) {
        int iCmd = rsp.getCmd();
        Logger.forTag(TAG).error("enter here mCallBack | " + rsp.getResponseRetCode());
        if (0 == rsp.getResponseRetCode()) {// 成功
            if (iCmd == 11) {// 进入下一步
                // onVerifyResult(2) runs before the stored password is updated and before
                // LoginActivity opens.
                DuolaController.getInstance().onVerifyResult(2);
                UserCenterManager.getInstance().updateStoredPassword(phone,newPwd);
                Intent intent = new Intent(NewPwdActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            String error = "";
            // Only command 11 builds a message, from ApkUtils.getSting and the return code in
            // brackets; any other failing command shows an empty toast.
            if (iCmd == 11) {
                error = String.format(getResources().getString(ResourceUtil.getResId(this, "string", "duola_getcode_fail")),
                        (new StringBuilder())
                                .append(ApkUtils.getSting(rsp.getResponseRetCode())).append("[")
                                .append(rsp.getResponseRetCode())
                                .append("]").toString());
            }
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Created with the instance, so it is ready before commit can trigger submitNewPwd.
     */
    UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {

        @Override
        public void onResult(Object rspObject) {
            handleResponse((BaseResponse) rspObject);
        }
    };

}
