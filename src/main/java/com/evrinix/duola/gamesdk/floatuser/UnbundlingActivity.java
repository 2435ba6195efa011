/*
 * Unbinds the phone number passed in the "phone" extra from the logged-in account, in two steps.
 * The get-code button sends command 8 with mod type 1 and starts a countdown of second (60) on
 * that button. The next button checks the typed code and opens a DialogActivity confirmation with
 * request 0. When that returns OK, onActivityResult sends command 9 with the phone and the code as
 * an int. The shared callback clears the local binding and closes the screen on a zero reply to
 * command 9. The fields phone and code carry state from the click handlers to onActivityResult.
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
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TSendPhoneModMsgParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TUserModPhoneParamIn;

public class UnbundlingActivity extends Activity implements View.OnClickListener{
	private Button nextButton; //下一步
	/**
	 * Left package-visible so the anonymous click handlers and requestCode can pass it to
	 * startCountdown.
	 */
	Button getCodeButton; //获取验证码
	private TextView backButton; //返回
	private ImageView closeButton; //关闭
	private TextView phoneText; //手机号码
	EditText codeEdit; //验证码
	/**
	 * Filled once from the launching intent; both requests send it and the next button checks it.
	 */
	String phone="";
	/**
	 * Set by the last next-button click and read later in onActivityResult, after the confirmation
	 * returns.
	 */
	String code="";
	private String TAG = "UnbundlingActivity";
	int second=60;
	
	/**
	 * Receives replies to both command 8 and command 9. A zero reply to command 8 is ignored,
	 * while any non-zero reply, including one to the code request, shows the unbind-failure text.
	 */
	UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {
		
		@Override
		public void onResult(Object object) {
			BaseResponse bs = (BaseResponse) object;
			int iCmd = bs.getCmd();
			Logger.forTag(TAG).error("enter here mCallBack | " + bs.getResponseRetCode());
			if (bs.getResponseRetCode() == 0) {
				if (iCmd == 9) {
						// The local binding is cleared only after the server accepts command 9, so
						// a failed request leaves the stored phone state unchanged.
						UserCenterManager.getInstance().updatePhoneBinding(false, ""); // 更新本地数据
						// This branch runs only on reply code 0, so the format argument is
						// ApkUtils.getSting(0) followed by "[0]".
						String info = String.format(getResources().
								getString(ResourceUtil.getResourceId(getApplicationContext(), "string", "duola_user_unbind_success")),
								ApkUtils.getSting(bs.getResponseRetCode()) + "[" + bs.getResponseRetCode() + "]");
						Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
						finish();
					
				} 
			} else {
				// For a reply code of 12, the format argument is ApkUtils.getSting(12) followed by
				// "[12]".
				String info = String.format(getResources().
						getString(ResourceUtil.getResourceId(getApplicationContext(), "string", "duola_user_unbind_fail")),
						ApkUtils.getSting(bs.getResponseRetCode()) + "[" + bs.getResponseRetCode() + "]");
				Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "activity_unbundling"));	
		DuolaUtils.setDialogWidth(this,30);
		setFinishOnTouchOutside(false);
		
		// The launching intent must carry extras with "phone". The number is shown in a TextView,
		// not typed, and it is what both requests send.
		Bundle mBundle = getIntent().getExtras();
		phone = mBundle.getString("phone");
		phoneText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "edt_unbundling_phone"));
		codeEdit = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_unbundling_code"));
		
		phoneText.setText(phone);
		
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_unbundling_next"));
		//获取验证码的倒计时
		getCodeButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_get_code"));
		getCodeButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				// A number from the extra that fails isValidPhone blocks the request with a toast,
				// and no countdown starts.
				if (!DuolaUtils.isValidPhone(phone)) {
					// This Toast.makeText overload takes a string resource id rather than text.
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(UnbundlingActivity.this, "string", "forgetpwd_reminder_phone_format_wrong"), Toast.LENGTH_SHORT).show();
				} else {
					// The countdown starts before the request is sent, without waiting for its
					// reply.
					DuolaUtils.startCountdown(getCodeButton, second);
					TSendPhoneModMsgParamIn paramIn = new TSendPhoneModMsgParamIn();
					paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData("openid"));
					paramIn.setSPhoneNum(phone);
					// The same mod type 1 goes into the command 9 request built in
					// onActivityResult.
					paramIn.setIModType(1);
					String sInputString = ProtocolManager.getInstance().buildRequest(8, paramIn);
					UserCenterManager.getInstance().sendCommand(8, UnbundlingActivity.this, sInputString, callback);
				}
			}
		});
		
		nextButton.setOnClickListener(new ClickAction() {
			
			@Override
			public void onThrottledClick() {
				code = codeEdit.getText().toString();
				// Both values must be non-empty. The code is not trimmed, so input made only of
				// spaces passes here and is left to isValidVerifyCode.
				if (phone.equals("") || code.equals("")) {
					Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY), Toast.LENGTH_SHORT).show();
				} else {
					// Only a code accepted by isValidVerifyCode reaches the confirmation; it stays
					// in the code field until onActivityResult reads it.
					if (DuolaUtils.isValidVerifyCode(code)){
						Intent intent = new Intent(UnbundlingActivity.this, DialogActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("title","确定解除绑定手机号？");
						// State 1 is handed to DialogActivity, and request 0 routes its OK to the
						// command 9 request.
						mBundle.putInt("state",1);
						intent.putExtras(mBundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_FAIL), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		backButton = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	/**
	 * Repeats the view wiring from onCreate; phone must already hold the extra's value before this
	 * runs, since it is displayed and sent.
	 */
	private void initViews(){
		phoneText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "edt_unbundling_phone"));
		codeEdit = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_unbundling_code"));
		
		phoneText.setText(phone);
		
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_unbundling_next"));
		//获取验证码的倒计时
		getCodeButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_get_code"));
		getCodeButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				if (!DuolaUtils.isValidPhone(phone)) {
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(UnbundlingActivity.this, "string", "forgetpwd_reminder_phone_format_wrong"), Toast.LENGTH_SHORT).show();
				} else {
					DuolaUtils.startCountdown(getCodeButton, second);
					TSendPhoneModMsgParamIn paramIn = new TSendPhoneModMsgParamIn();
					paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData("openid"));
					paramIn.setSPhoneNum(phone);
					paramIn.setIModType(1);
					String sInputString = ProtocolManager.getInstance().buildRequest(8, paramIn);
					UserCenterManager.getInstance().sendCommand(8, UnbundlingActivity.this, sInputString, callback);
				}
			}
		});
		
		nextButton.setOnClickListener(new ClickAction() {
			
			@Override
			public void onThrottledClick() {
				code = codeEdit.getText().toString();
				if (phone.equals("") || code.equals("")) {
					Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY), Toast.LENGTH_SHORT).show();
				} else {
					if (DuolaUtils.isValidVerifyCode(code)){
						Intent intent = new Intent(UnbundlingActivity.this, DialogActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("title","确定解除绑定手机号？");
						mBundle.putInt("state",1);
						intent.putExtras(mBundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_FAIL), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		backButton = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_text_back")) {
			// Back reopens UserActivity before finishing; close only finishes.
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			finish();
		}else if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_close")) {
			finish();
		}
	}
	
	/**
	 * Runs the same checks as the next button's handler and launches the confirmation with request
	 * 0.
	 */
	private void confirmUnbind() {
		code = codeEdit.getText().toString();
		if (phone.equals("") || code.equals("")) {
			Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY), Toast.LENGTH_SHORT).show();
		} else {
			if (DuolaUtils.isValidVerifyCode(code)){
				Intent intent = new Intent(this, DialogActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("title","确定解除绑定手机号？");
				mBundle.putInt("state",1);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_FAIL), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Validates the phone, starts the countdown, then sends command 8, as the get-code handler
	 * does; getCodeButton must already be bound.
	 */
	private void requestCode() {
		if (!DuolaUtils.isValidPhone(phone)) {
			Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(this, "string", "forgetpwd_reminder_phone_format_wrong"), Toast.LENGTH_SHORT).show();
		} else {
			DuolaUtils.startCountdown(getCodeButton, second);
			TSendPhoneModMsgParamIn paramIn = new TSendPhoneModMsgParamIn();
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData("openid"));
			paramIn.setSPhoneNum(phone);
			paramIn.setIModType(1);
			String sInputString = ProtocolManager.getInstance().buildRequest(8, paramIn);
			UserCenterManager.getInstance().sendCommand(8, this, sInputString, callback);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only after the confirmation dialog returns OK; code still holds the value from the
		// last next-button click.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
			TUserModPhoneParamIn paramIn = new TUserModPhoneParamIn();
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData("openid"));
			paramIn.setSPhoneNum(phone);
			// parseInt drops leading zeros, so "012345" is sent as 12345. Any text
			// isValidVerifyCode accepts must also parse as an int, or this line throws
			// NumberFormatException.
			paramIn.setICode(Integer.parseInt(code));
			paramIn.setIModType(1);
			String sInputString = ProtocolManager.getInstance().buildRequest(9, paramIn);
			// The reply reaches callback, which on code 0 for command 9 clears the binding and
			// closes the screen.
			UserCenterManager.getInstance().sendCommand(9, this, sInputString, callback);
		} 
	}
	
}
