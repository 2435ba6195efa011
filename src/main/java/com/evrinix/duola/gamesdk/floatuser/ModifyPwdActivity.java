/*
 * Lets a logged-in user change their password from a dialog-style screen. changePassword checks
 * the three fields locally and sends command 10 through UserCenterManager only if all checks pass.
 * The shared callback handles the reply: on success it stores the new password locally, shows a
 * toast and finishes; on failure it shows the error text and leaves the form open. The back and
 * forgot-password actions replace this screen with another one, and close simply finishes.
 */
package com.evrinix.duola.gamesdk.floatuser;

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
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.forgetpwd.ForgetPwdActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.zxsdk.jce.ZXSDK.TChangePassWordParamIn;

/**
 * 功能描述:修改密码子页面
 */
public class ModifyPwdActivity extends Activity implements View.OnClickListener {

	private TextView backText;
	private ImageView closeButton;
	/**
	 * Despite its name, this field holds the old password; changePassword reads it as oldPwd.
	 */
	EditText usernameEdit;
	EditText passwordEdit;
	EditText confirmPwdEdit;
	private TextView forgetPwdText;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(ModifyPwdActivity.this,"layout","activity_modify_pwd"));
		DuolaUtils.setDialogWidth(this, 30);
		// Touching outside the dialog does not dismiss it, so typed input is not lost by a stray
		// tap.
		setFinishOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","btn_close"));
		backText = (TextView) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","btn_text_back"));
		okButton = (Button) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","btn_ok"));
		usernameEdit = (EditText) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","edt_modify_username"));
		passwordEdit = (EditText) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","edt_modify_password"));
		confirmPwdEdit = (EditText) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","edt_modify_password2"));
		forgetPwdText = (TextView) findViewById(ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","txt_forget_pwd"));
		forgetPwdText.setOnClickListener(this);
		backText.setOnClickListener(this);
		// The OK button uses ClickAction's onThrottledClick instead of this class's onClick. It is
		// therefore absent from the id checks below.
		okButton.setOnClickListener(new ClickAction() {
			
			@Override
			public void onThrottledClick() {
				changePassword();
			}
		});
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","btn_text_back")) {
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","btn_close")) {
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(ModifyPwdActivity.this,"id","txt_forget_pwd")) {
			//			忘记密码
			openForgetPwd();
		}
	}
	
	private void openForgetPwd(){
		Intent intent = new Intent();
		intent.setClass(this, ForgetPwdActivity.class);
		// goType tells ForgetPwdActivity that it was opened from the change-password screen. This
		// screen finishes right after launching it.
		intent.putExtra("goType", ForgetPwdActivity.goTypeModifyPwd);
		startActivityForResult(intent, 0);
		finish();
	}

	private String TAG = "ModifyPwdActivity";
	/**
	 * Written by changePassword before validation and read by the callback on success, so it must
	 * still hold the submitted value when the reply arrives.
	 */
	String confirmPwd = "";
	UserCenterManager.ResultCallback callback = new UserCenterManager
			.ResultCallback() {

		@Override
		public void onResult(Object data) {
			final BaseResponse rsp = (BaseResponse) data;
			int iCmd = rsp.getCmd();
			Logger.forTag(TAG).error(
					"enter here mCallBack | " + rsp.getResponseRetCode());
			// Any non-zero return code shows the failure toast, whatever the command. A zero code
			// only acts for command 10; replies for other commands are ignored.
			if (rsp.getResponseRetCode() == 0) {
				switch (iCmd) {
				case 10: {
					
					// Keeps the locally stored password in step with the server so later logins
					// use the new one.
					UserCenterManager.getInstance().updatePassword(confirmPwd);
					
					// The string resource is a format pattern filled with the message for the
					// return code plus the code in brackets. On this path the code is always 0, so
					// the text ends in "[0]".
					String info = String.format(getResources().getString(ResourceUtil.getResourceId(getApplicationContext(), "string", "duola_changepwd_success")), ApkUtils.getSting(rsp.getResponseRetCode()) + "[" + rsp.getResponseRetCode() + "]");
					Toast.makeText(getApplicationContext(), info,
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
				}
			} else {
				
				String error = String.format(getResources().getString(ResourceUtil.getResourceId(getApplicationContext(), "string", "duola_changepwd_fail")), ApkUtils.getSting(rsp.getResponseRetCode()) + "[" + rsp.getResponseRetCode() + "]");
				Toast.makeText(getApplicationContext(), error,
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	private void changePassword() {
		String oldPwd = usernameEdit.getText().toString().trim(); /* 原密码 */
		String pwd = passwordEdit.getText().toString().trim(); /* 新密码 */
		confirmPwd = confirmPwdEdit.getText().toString().trim();/* 确认新密码 */
		// Checks run in order and stop at the first failure: any empty field, then a new-password
		// length outside 6..20 inclusive, then a mismatch with the confirmation. For example,
		// "abc12" has length 5 and is rejected before the match is checked.
		if (oldPwd.equals("") || pwd.equals("") || confirmPwd.equals("")) {

			Toast.makeText(getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			// This makeText overload takes a string resource id, so the message is read from
			// resources.
			Toast.makeText(
					getApplicationContext(),
					ResourceUtil.getResourceId(ModifyPwdActivity.this,"string","register_tips_pwd"),
					Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(confirmPwd)) {
			Toast.makeText(
					getApplicationContext(),
					ResourceUtil.getResourceId(ModifyPwdActivity.this,"string",
							"newpwd_reminder_disaffinity"), Toast.LENGTH_SHORT)
					.show();
		} else {
			TChangePassWordParamIn inParam = new TChangePassWordParamIn();
			inParam.setSOpenId(UserCenterManager.getInstance().getLoginData(
					"openid"));
			inParam.setSOldPwd(oldPwd);
			inParam.setSNewPwd(pwd);
			inParam.setSPwdConfirm(confirmPwd);
			// The same command number 10 is used to build the request, to send it, and in the
			// callback's switch; all three must agree.
			String sInputString = ProtocolManager.getInstance().buildRequest(
					10, inParam);

			UserCenterManager.getInstance().sendCommand(
					10, this, sInputString,
					callback);
		}
	}
}
