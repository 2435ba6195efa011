/*
 * Second step of phone registration, where the user sets a password for the phone number confirmed
 * in the first step. onCreate reads that phone from UserCenterManager before initViews shows it,
 * so the first step must store it before starting this screen. submitPassword checks the two
 * password fields in a fixed order and toasts the first failure it finds. On success it stores the
 * phone and password as the account, sets role index "0" and starts LoginDoingActivity with cmd 2
 * and registerType 2. Back returns to the first step, and the rule link opens the user protocol
 * screen.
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
 * 手机注册界面，第2部
 *
 */
public class RegisterPhone2Activity extends BaseActivity {
	
    private String TAG;
    
    // 返回按钮文本
    private TextView backText;
    // 关闭图片
    private ImageView closeButton;
    // 注册按钮
    private Button registerButton;
    // 用户协议按钮
    private TextView ruleText;
    // 用户名文本
    private TextView usernameText;
    // 密码输入框
    EditText passwordInput;
    // 确认密码输入框
    EditText confirmPasswordInput;
    // 手机号码
    String phone = "";
    
    /*-------注册监听器-----begin---------*/
    // 返回监听事件
    private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This starts a new first-step screen and finishes this one, so the phone and code
			// fields on that screen start empty again.
			Intent intent = new Intent(RegisterPhone2Activity.this, RegisterPhoneActivity.class);
            startActivity(intent);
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
		setContentView(ResourceUtil.getResourceId(this, "layout", "activity_register_phone2"));	
		DuolaUtils.setDialogWidth(this,30);
		// Keeps this dialog-sized screen open when the user taps outside it, so a stray tap cannot
		// drop the half-finished registration.
		setFinishOnTouchOutside(false);
		// This must run before initViews, which puts this value into usernameText.
		phone = UserCenterManager.getInstance().getPhone();
		// 找到控件
		initViews();
	}
	
	/**
	 * 初始化控件,注册listener
	 */
	private void initViews() {
		 usernameText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_username"));
		 usernameText.setText(phone);
		passwordInput = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_password"));
		confirmPasswordInput = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_register_password2"));
		backText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		backText.setOnClickListener(backClickListener);
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		closeButton.setOnClickListener(closeClickListener);
		registerButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_register"));
		// The handler runs through ClickAction's onThrottledClick rather than a plain onClick.
		registerButton.setOnClickListener(new ClickAction(){
			@Override
			public void onThrottledClick() {
				submitPassword();
			}	
		});
		
		ruleText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "duola_rule_btn"));
		ruleText.setOnClickListener(new ClickAction() {
		
			@Override
			public void onThrottledClick() {
				Intent intent = new Intent();
				intent.setClass(RegisterPhone2Activity.this, UserProtocolActivity.class);
				intent.putExtra("goType", UserProtocolActivity.goTypePhone);
				startActivity(intent);
				// Finishing here means that returning from the protocol screen does not land back
				// on this screen, so the typed passwords are lost.
				finish();
			}
		});
	}
	
	// 校验密码并进入注册流程
	private void submitPassword() {
		// Both values are trimmed before any check, so "  abc123  " counts as the six-character
		// password "abc123".
		String pwd = passwordInput.getText().toString().trim();
		String confirmPwd = confirmPasswordInput.getText().toString().trim();
		// The empty check comes first, so an empty confirmation field gets this message rather
		// than the mismatch one.
		if (pwd.equals("") || confirmPwd.equals("")) {
			Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(this, "string", 
					"newpwd_reminder_not_empty"), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Only pwd is length-checked, and confirmPwd must then equal it. For example, 5
			// characters is rejected, 6 and 16 are accepted, and 17 is rejected.
			if(pwd.length()<6|| pwd.length()>16){
				Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(this, "string", 
						"register_tips_pwd"), Toast.LENGTH_SHORT)
						.show();
			}else{
				if (!pwd.equals(confirmPwd))
				{
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(this, "string", 
					"newpwd_reminder_disaffinity"), Toast.LENGTH_SHORT)
					.show();
				} else {
					// The phone number from the first step becomes the account name.
					UserCenterManager.getInstance().setAccount(phone, pwd);
					UserCenterManager.getInstance().setRoleIndex("0");
					Intent intent = new Intent();
					intent.setClass(RegisterPhone2Activity.this, LoginDoingActivity.class);		
					intent.putExtra("cmd", 2);
					intent.putExtra("registerType", 2);
					// This screen is not finished here, so it stays below LoginDoingActivity.
					startActivity(intent);
				}
			}
		}
	}
}
