/*
 * Lets the logged-in user bind a phone number to the account from a dialog-sized screen. The user
 * first requests a verification code, sent as command 8, and then submits the phone and the code,
 * sent as command 9. Both requests are built by ProtocolManager and sent through UserCenterManager
 * with the shared callback field. sendPhoneCode and bindPhone each copy the phone text into the
 * phone field first, so the callback can record that number when a bind succeeds. Back reopens
 * UserActivity and close just finishes.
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
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TSendPhoneModMsgParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TUserModPhoneParamIn;

public class BundlingActivity extends Activity implements View.OnClickListener {

	private TextView backText;
	private ImageView closeView;
	private Button nextButton;
	EditText phoneInput, codeInput;
	Button getCodeButton;
	/**
	 * Overwritten from the input box by both sendPhoneCode and bindPhone, and read by the callback
	 * when command 9 succeeds.
	 */
	String phone = "";
	private String TAG = "bundlingActivity";
	/**
	 * Passed to DuolaUtils.startCountdown as the countdown length for the get-code button.
	 */
	int second = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "layout", "activity_bundling"));
		DuolaUtils.setDialogWidth(this, 30);
		// Keeps a tap outside the dialog-sized window from finishing the activity, so only back or
		// close leave it.
		setFinishOnTouchOutside(false);
		backText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));//返回文本
		phoneInput = (EditText) findViewById(ResourceUtil.getResId(this,"id", "edt_bundling_phone"));//手机号输入框
		codeInput = (EditText) findViewById(ResourceUtil.getResId(this,"id", "edt_bundling_code"));//验证码输入框
		closeView = (ImageView) findViewById(ResourceUtil.getResId(this,"id", "btn_close"));//关闭按钮
		nextButton = (Button) findViewById(ResourceUtil.getResId(this,"id", "btn_bundling_next"));//绑定按钮
		getCodeButton=(Button) findViewById(ResourceUtil.getResId(this, "id", "btn_get_code"));//获取验证码按钮

		closeView.setOnClickListener(this);
		// Code requests and bind requests go through ClickAction's onThrottledClick instead of
		// this activity's onClick, which handles only back and close.
		getCodeButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				sendPhoneCode();
			}
		});
		// 绑定手机号码
		nextButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				bindPhone();
			}
		});
		backText.setOnClickListener(this);
	}
	
	// 初始化控件引用并设置点击监听
    private void initViews() {
    	backText = (TextView) findViewById(  ResourceUtil.getResId(this, "id", "btn_text_back"));//返回文本
		phoneInput = (EditText) findViewById(  ResourceUtil.getResId(this,"id", "edt_bundling_phone"));//手机号输入框
		codeInput = (EditText) findViewById(  ResourceUtil.getResId(this,"id", "edt_bundling_code"));//验证码输入框
		closeView = (ImageView) findViewById(  ResourceUtil.getResId(this,"id", "btn_close"));//关闭按钮
		nextButton = (Button) findViewById(  ResourceUtil.getResId(this,"id", "btn_bundling_next"));//绑定按钮
		getCodeButton=(Button) findViewById(ResourceUtil.getResId(this, "id", "btn_get_code"));//获取验证码按钮
        
        closeView.setOnClickListener(this);
		//发送验证码
        getCodeButton.setOnClickListener(new ClickAction(){
			@Override
			public void onThrottledClick() {
				sendPhoneCode();
			}
        });
		// 绑定手机号码
        nextButton.setOnClickListener(new ClickAction(){
			@Override
			public void onThrottledClick() {
				bindPhone();
			}
        	
        });
		backText.setOnClickListener(this);
        
    }
	@Override
	public void onClick(View v) {
			// Ids are resolved by resource name at click time, because the views are looked up by
			// name through ResourceUtil.
			if (v.getId() == ResourceUtil.getResId(this, "id", "btn_text_back")) {
				Intent intent = new Intent(this, UserActivity.class);
				startActivity(intent);
				// Finishing after starting UserActivity keeps this screen off the back stack.
				finish();
			} else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_close")) {
				finish();
			}
	}

	/**
	 * 绑定手机号码
	 */
	private void bindPhone(){
		phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		// Checks run in order, and the first failure shows its toast and returns: either field
		// empty, then a bad phone format, then an invalid code.
		if (phone.equals("") || code.equals("")) {
			Toast.makeText(getApplicationContext(),
					CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY),
					Toast.LENGTH_SHORT).show();
			return;
		}else if(!DuolaUtils.isValidPhone(phone)){
			Toast.makeText(getApplicationContext(),
					ResourceUtil.getResId(this, "string", "forgetpwd_reminder_phone_format_wrong"),
					Toast.LENGTH_SHORT).show();
			return;
		}else if(!DuolaUtils.isValidVerifyCode(code)) {
			Toast.makeText(getApplicationContext(),
					CodeUtil.getSting(ResultCode.CODE_FAIL),
					Toast.LENGTH_SHORT).show();
			return;
		}
		TUserModPhoneParamIn paramIn = new TUserModPhoneParamIn();
		paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData("openid"));
		paramIn.setSPhoneNum(phone);
		// The server field is an int, so leading zeros are dropped, e.g. "012345" is sent as
		// 12345.
		paramIn.setICode(Integer.parseInt(code));
		// Mod type 0 matches the type sent with the code request in sendPhoneCode.
		paramIn.setIModType(0);
		String sInputString = ProtocolManager.getInstance().buildRequest(
				9, paramIn);
		// The number 9 goes both into the request body and to sendCommand, and the callback's
		// switch matches responses on that same number.
		UserCenterManager.getInstance().sendCommand(
				9, this,
				sInputString, callback);
	}
	
	/**
	 * 发送手机验证码
	 */
	private void sendPhoneCode(){
		phone = phoneInput.getText().toString();
		if (phone.equals("")) {
			Toast.makeText(getApplicationContext(),
					CodeUtil.getSting(ResultCode.PHONE_NOT_EMPTY),
					Toast.LENGTH_SHORT).show();
			return;
		}else if(!DuolaUtils.isValidPhone(phone)){
			Toast.makeText(getApplicationContext(),
					ResourceUtil.getResId(this, "string", "forgetpwd_reminder_phone_format_wrong"),
					Toast.LENGTH_SHORT).show();
			return;
		}else {
			// The countdown starts before the request is sent, so it runs whatever the server
			// later answers.
			DuolaUtils.startCountdown(getCodeButton, second);
			TSendPhoneModMsgParamIn paramIn = new TSendPhoneModMsgParamIn();
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData("openid"));
			paramIn.setSPhoneNum(phone);
			paramIn.setIModType(0);//绑定手机传0
			String sInputString = ProtocolManager.getInstance().buildRequest(
					8, paramIn);
			UserCenterManager.getInstance().sendCommand(
					8, this,
					sInputString, callback);
		}
	}
	
	/**
	 * Shared by both commands. A zero return code goes to the switch on the command number, and
	 * any other code shows the bind-fail message.
	 */
	UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {
		
		@Override
		public void onResult(Object data) {
			BaseResponse rsp = (BaseResponse) data;
			int iCmd = rsp.getCmd();
			Logger.forTag(TAG).error("enter here mCallBack | "+rsp.getResponseRetCode());
			if (rsp.getResponseRetCode() == 0) {
				// Only command 9 has a success case, so a successful code request (command 8)
				// shows nothing.
				switch (iCmd) {
				case 9://绑定手机号
					// Records the binding with the phone field so the rest of the SDK sees the
					// account as bound.
					UserCenterManager.getInstance().updatePhoneBinding(true,phone);
					// The success string is filled with ApkUtils' text for the code followed by
					// the code in brackets, e.g. text plus "[0]".
					String info = String.format(getResources().getString(ResourceUtil.getResId(getApplicationContext(), "string", "duola_user_bindphone_success")), ApkUtils.getSting(rsp.getResponseRetCode())+"["+rsp.getResponseRetCode()+"]");
					Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
			} else {
				// Reached for a nonzero code from either command, so a failed code request also
				// shows the bind-fail string.
				String error = String.format(getResources().getString(ResourceUtil.getResId(getApplicationContext(), "string", "duola_user_bindphone_fail")), ApkUtils.getSting(rsp.getResponseRetCode())+"["+rsp.getResponseRetCode()+"]");
				Toast.makeText(
						getApplicationContext(),
						error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
