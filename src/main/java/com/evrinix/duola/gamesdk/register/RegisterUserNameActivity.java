/*
 * Username registration: the user enters a username, a password and a confirmation, and one shared
 * ClickAction checks them in order. Each failed check shows a toast and stops. On success the
 * username and password are stored as the account with role index "0", and LoginDoingActivity
 * starts with cmd 2 and registerType 1, where the phone flow passes registerType 2. Back opens
 * phone registration, and the rule link opens the user protocol screen with goType 0. Both of
 * those finish this screen.
 */
package com.evrinix.duola.gamesdk.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.ResourceUtil;

/**
 * 
 * 用户名注册界面
 *
 */
public class RegisterUserNameActivity extends BaseActivity {
	
    private String TAG;
    
    // 返回按钮文本
    private TextView backText;
    // 关闭图片
    private ImageView closeButton;
    // 注册按钮
    private Button registerButton;
    // 用户协议按钮
    private TextView ruleText;
    
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    
    /**
     * Shared register handler, attached to the register button in onCreate and initViews. The
     * checks run in this order: all fields non-empty, username format and length, password length,
     * then the two passwords matching.
     */
    private ClickAction submitListener = new ClickAction(){
		
		@Override
		public void onThrottledClick() {
			// All three inputs are trimmed first, so surrounding spaces never count toward the
			// length limits.
			String username = usernameInput.getText().toString().trim();
			String pwd = passwordInput.getText().toString().trim();
			String confirmPwd = confirmPasswordInput.getText().toString().trim();
			// An empty confirmation field triggers this message, not the mismatch one.
			if (username.equals("") || pwd.equals("") || confirmPwd.equals("")) {
				Toast.makeText(getApplicationContext(), 
						ResourceUtil.getResourceId(RegisterUserNameActivity.this, "string", 
								"login_reminder_not_empty"), Toast.LENGTH_SHORT)
						.show();
			} else {
				//校验用户名格式及长度
				if(!DuolaUtils.isValidUsername(username) || (username.length()<4 || username.length()>16) ){
					// Reached when isValidUsername fails or the trimmed length is outside 4 to 16.
					// For example, "abc" is rejected for length even if its format passes.
					Toast.makeText(getApplicationContext(), 
							ResourceUtil.getResourceId(RegisterUserNameActivity.this, "string", 
									"register_tips_name"), Toast.LENGTH_SHORT)
							.show();
				}else{
					// Same 6 to 16 password length rule as the phone flow. Only pwd is measured,
					// and confirmPwd must then equal it.
					if(pwd.length()<6|| pwd.length()>16){
						Toast.makeText(getApplicationContext(), 
								ResourceUtil.getResourceId(RegisterUserNameActivity.this, "string", 
										"register_tips_pwd"), Toast.LENGTH_SHORT)
								.show();
					}else{
						if (!pwd.equals(confirmPwd)) {
							Toast.makeText(getApplicationContext(), 
									ResourceUtil.getResourceId(RegisterUserNameActivity.this, "string", 
											"newpwd_reminder_disaffinity"), Toast.LENGTH_SHORT)
											.show();
						} else {
							// The username typed here, not a phone number, becomes the account
							// name.
							UserCenterManager.getInstance().setAccount(username, pwd);
							UserCenterManager.getInstance().setRoleIndex("0");
							
							Intent intent = new Intent();
							intent.setClass(RegisterUserNameActivity.this, LoginDoingActivity.class);		
							intent.putExtra("cmd", 2);
							intent.putExtra("registerType", 1);
				
							// This screen is not finished, so it remains below LoginDoingActivity.
							startActivity(intent);
						}
					}
				}
			}
		}
	};
	
    /*-------注册监听器-----begin---------*/
    // 返回手机注册
    private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(RegisterUserNameActivity.this, RegisterPhoneActivity.class);
			startActivity(intent);
  			// Finishing here means the typed username and passwords are lost when switching to
  			// phone registration.
  			finish();
		}
	};    // 关闭监听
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
		setContentView(ResourceUtil.getResourceId(this, "layout", "duola_account_register"));
		DuolaUtils.setDialogWidth(this,30);
		// Stops outside taps from closing the dialog-sized screen and discarding the typed input.
		setFinishOnTouchOutside(false);
		usernameInput = (EditText)findViewById(ResourceUtil
				.getResourceId(this, "id", "edt_register_username"));
		passwordInput = (EditText)findViewById(ResourceUtil
				.getResourceId(this, "id", "edt_register_password"));
		confirmPasswordInput = (EditText)findViewById(ResourceUtil
				.getResourceId(this, "id", "edt_register_password2"));
		backText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		backText.setOnClickListener(backClickListener);
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		closeButton.setOnClickListener(closeClickListener);
		registerButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_register"));
		// The same submitListener instance is attached here and in initViews, so both paths behave
		// the same.
		registerButton.setOnClickListener(submitListener);
		ruleText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "duola_rule_btn"));
		ruleText.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterUserNameActivity.this, UserProtocolActivity.class);
				// Passes the literal 0 as goType, where the phone flow passes
				// UserProtocolActivity.goTypePhone.
				intent.putExtra("goType", 0);
				startActivity(intent);
				// Finishing means returning from the protocol screen does not come back to this
				// screen.
				finish();
			}
		});
	}
	
	/**
	 * 初始化控件,注册listener
	 */
	private void initViews() {
		// Repeats onCreate's lookups and wiring for the same fields and listeners.
		usernameInput = (EditText)findViewById(ResourceUtil
				.getResourceId(this, "id", "edt_register_username"));
		passwordInput = (EditText)findViewById(ResourceUtil
				.getResourceId(this, "id", "edt_register_password"));
		confirmPasswordInput = (EditText)findViewById(ResourceUtil
				.getResourceId(this, "id", "edt_register_password2"));
		backText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		backText.setOnClickListener(backClickListener);
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		closeButton.setOnClickListener(closeClickListener);
		registerButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_register"));
		registerButton.setOnClickListener(submitListener);
		ruleText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "duola_rule_btn"));
		ruleText.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterUserNameActivity.this, UserProtocolActivity.class);
				intent.putExtra("goType", 0);
				startActivity(intent);
				finish();
			}
		});
	}
}
