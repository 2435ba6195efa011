/*
 * First step of phone registration: the user enters a phone number, requests an SMS code and
 * submits the code. The get-code button sends command 4, built from a TSendPhoneBindMsgParamIn
 * with the phone and mod type 2, and starts a countdown on the button. Next (submitPhone)
 * validates the inputs and sends command 5, built from a TPhoneBindVerifyParamIn with the phone
 * and the numeric code. Both requests share one callback, and handleResponse uses the response's
 * command number to tell them apart. Only a zero result for command 5 stores the phone in
 * UserCenterManager, opens RegisterPhone2Activity and finishes this screen. The phone field is
 * shared state: each get-code or Next click overwrites it, and handleResponse saves whatever value
 * it holds when the reply arrives.
 */
package com.evrinix.duola.gamesdk.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TPhoneBindVerifyParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TSendPhoneBindMsgParamIn;

/**
 * 
 * 手机注册界面，第1部
 *
 */
public class RegisterPhoneActivity extends BaseActivity {
	
    /**
     * Tag passed to Logger in handleResponse.
     */
    private String TAG = "RegisterPhoneActivity";
    
    // 返回按钮文本
    private TextView backText;
    // 关闭图片
    private ImageView closeButton;
    // 下一步按钮
    private Button nextButton;
    // 返回账户注册文本
    private TextView accountLink;
    
    private RelativeLayout contentLayout;
    Button getCodeButton;
    // 输入手机号码组件
    EditText phoneInput;
    // 输入短信验证码组件
    EditText codeInput;
	private Handler handler;
	
    /**
     * Countdown length passed to DuolaUtils.startCountdown for the get-code button.
     */
    int second = 60;
	/**
	 * Set from the phone input on each get-code and Next click. handleResponse reads it later,
	 * when the command 5 reply arrives.
	 */
	String phone="";
	
	
	// 获取验证码与校验验证码的请求回调
	 UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {
			@Override
			public void onResult(Object result) {
				// The result is cast without a check, so anything other than a BaseResponse fails
				// here with a ClassCastException.
				BaseResponse rsp = (BaseResponse) result;
				handleResponse(rsp);
			}
	};

	// 创建后即被丢弃，消息不会送达
	{
		new Handler(){
			@Override			
			public void handleMessage(Message msg)
			{
				InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE ); 
				inputManager.showSoftInput(phoneInput, 0); 
			}   
		};
	}
	
	/*-------注册监听器-----begin---------*/
    // 返回账户登录界面
    private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
        	Intent intent = new Intent();
			intent.setClass(RegisterPhoneActivity.this, LoginActivity.class);
			startActivity(intent);
  			// Finishing keeps this screen from staying under the login screen.
  			finish();
		}
	};
    // 关闭监听
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	/*-------注册监听器-----end---------*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "duola_phone_register"));
		DuolaUtils.setDialogWidth(this,30);
		// Keeps the dialog open on outside taps, so the typed phone and code survive a stray tap.
		setFinishOnTouchOutside(false);
		// 初始化各种控件
		phoneInput = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_phone"));
		codeInput = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_code"));
		backText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		backText.setOnClickListener(backClickListener);
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		closeButton.setOnClickListener(closeClickListener);
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_register_next"));
		nextButton.setOnClickListener(new ClickAction(){

			@Override
			public void onThrottledClick() {
				submitPhone();
			}
		});
		accountLink = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "tv_register_username"));
		accountLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterPhoneActivity.this, RegisterUserNameActivity.class);
				startActivity(intent);
				// Switching to username registration finishes this screen, and any typed phone or
				// code is dropped.
				finish();
			}
		});
		
		getCodeButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_get_code"));
		getCodeButton.setOnClickListener(new ClickAction(){

			@Override
			public void onThrottledClick() {
				// The trimmed phone is stored in the field so that a later command 5 reply saves
				// this number, unless Next replaces it first.
				phone = phoneInput.getText().toString().trim();
				// An invalid number only shows a toast: no request is sent and no countdown
				// starts.
				if (!DuolaUtils.isValidPhone(phone))
				{
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(RegisterPhoneActivity.this, "string", 
							"forgetpwd_reminder_phone_format_wrong"), Toast.LENGTH_SHORT)
							.show();
				} else {
					TSendPhoneBindMsgParamIn request = new TSendPhoneBindMsgParamIn();
					request.setSPhoneNum(phone);
					request.setIModType(2);
					// The same number, 4, is used to build and to send the request. handleResponse
					// later recognises the reply by rsp.getCmd() == 4.
					String input = ProtocolManager.getInstance().buildRequest(4, request);
					UserCenterManager.getInstance().sendCommand(4, RegisterPhoneActivity.this, input, callback);
					// The countdown starts when the request is sent, not when it succeeds. A
					// failure reply only shows a toast and does not stop the countdown here.
					DuolaUtils.startCountdown(getCodeButton, second);
				}
			}	
		});
	}
	
	/**
	 * 初始化控件,注册listener
	 */
	private void initViews() {
		// Repeats the lookups and listener setup done in onCreate, binding the same fields to the
		// same views and handlers.
		phoneInput = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_phone"));
		codeInput = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_code"));
		backText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		backText.setOnClickListener(backClickListener);
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		closeButton.setOnClickListener(closeClickListener);
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_register_next"));
		nextButton.setOnClickListener(new ClickAction(){

			@Override
			public void onThrottledClick() {
				submitPhone();
			}
		});
		/*========事件监听==========*/
		accountLink = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "tv_register_username"));
		accountLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterPhoneActivity.this, RegisterUserNameActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		getCodeButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_get_code"));
		getCodeButton.setOnClickListener(new ClickAction(){

			@Override
			public void onThrottledClick() {
				phone = phoneInput.getText().toString().trim();
				if (!DuolaUtils.isValidPhone(phone))
				{
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(RegisterPhoneActivity.this, "string", 
							"forgetpwd_reminder_phone_format_wrong"), Toast.LENGTH_SHORT)
							.show();
				} else {
					TSendPhoneBindMsgParamIn request = new TSendPhoneBindMsgParamIn();
					request.setSPhoneNum(phone);
					request.setIModType(2);
					String input = ProtocolManager.getInstance().buildRequest(4, request);
					UserCenterManager.getInstance().sendCommand(4, RegisterPhoneActivity.this, input, callback);
					DuolaUtils.startCountdown(getCodeButton, second);
				}
			}	
		});
	}
	
	// 处理请求结果
	private void handleResponse(BaseResponse rsp) {
		// The command number decides which request this reply belongs to: 4 is the code request
		// and 5 is the code check.
		int iCmd = rsp.getCmd();
		// Every response code is logged at error level, including 0.
		Logger.forTag(TAG)
				.error("enter here mCallBack | " + rsp.getResponseRetCode());
		// Zero is treated as success for both commands.
		if (rsp.getResponseRetCode() == 0) {
			// 获取验证码成功
			if (iCmd == 4) {
				// A successful code request reports 0 to DuolaController and stays on this screen,
				// because the user still has to enter the code.
				DuolaController.getInstance().onVerifyResult(0);
			} else if (iCmd == 5) {
				// 绑定成功
				UserCenterManager.getInstance().setPhone(phone);
				DuolaController.getInstance().onVerifyResult(1);
				Intent intent = new Intent(this, RegisterPhone2Activity.class);
				startActivity(intent);
				finish();
			}
		} else {
			// Stays empty for any failing command other than 4 or 5, which then shows a blank
			// toast.
			String errorMsg = "";
			if (iCmd == 4) {
				// The format argument is the text from ApkUtils.getSting followed by the code in
				// brackets. For example, a return code 12 is appended as "[12]" after that text.
				errorMsg = String.format(
						getResources().getString(ResourceUtil.getResourceId(this, "string",
								"duola_getcode_fail")),
						ApkUtils.getSting(rsp.getResponseRetCode())+"["+rsp.getResponseRetCode()+"]");
			} else if (iCmd == 5) {
				// 校验验证码失败
				errorMsg = String.format(
						getResources().getString(ResourceUtil.getResourceId(this, "string",
								"duola_getcode_next_fail")),
						ApkUtils.getSting(rsp.getResponseRetCode())+"["+rsp.getResponseRetCode()+"]");
			}
			Toast.makeText(getApplicationContext(), errorMsg,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
	}

	private void submitPhone() {
		// The checks run in a fixed order (empty, phone format, code format) and stop at the first
		// failure with a toast.
		phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (phone.equals("") || code.equals("")) {
			Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(this, "string", 
					"forgetpwd_reminder_not_empty"), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!DuolaUtils.isValidPhone(phone))
			{
				Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(this, "string", 
						"forgetpwd_reminder_phone_format_wrong"), Toast.LENGTH_SHORT)
						.show();
			} else if (!DuolaUtils.isValidVerifyCode(code)) {
				// This toast takes its text from CodeUtil for ResultCode.CODE_FAIL, unlike the
				// other toasts here, which use layout string resources.
				Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_FAIL), Toast.LENGTH_SHORT)
						.show();
			} else {
				TPhoneBindVerifyParamIn request = new TPhoneBindVerifyParamIn();
				request.setSPhoneNum(phone);
				// The code is sent as an int, so leading zeros are lost: "0123" is sent as 123.
				request.setICode(Integer.parseInt(code));
				String input = ProtocolManager.getInstance().buildRequest(5,request);
				// Nothing is disabled while the check is in flight. The reply goes through
				// callback to the command 5 branch of handleResponse.
				UserCenterManager.getInstance().sendCommand(5, this, 
						input, callback);
			}
		}
	}
	
}
