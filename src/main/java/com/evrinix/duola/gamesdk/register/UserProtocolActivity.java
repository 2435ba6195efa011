/*
 * Shows the user-agreement layout in a window that setDialogWidth sizes and that outside touches
 * do not close, and reads a goType extra saying which registration screen opened it. The back text
 * starts that registration screen again and finishes this one; the close icon only finishes.
 */
package com.evrinix.duola.gamesdk.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.ResourceUtil;

public class UserProtocolActivity extends Activity implements View.OnClickListener {
	
	private ImageView closeImage;
	private TextView backTextView;
	
	public static int goTypePhone = 1;
	
	private int goType;
	private static int staticFlag;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "layout",
				"activity_user_protocol"));
		DuolaUtils.setDialogWidth(this, 20);
		
		setFinishOnTouchOutside(false);
		bindViews();
		// Without the extra, goType is -1, which matches neither branch in onClick.
		goType = getIntent().getIntExtra("goType", -1);
	}
	
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		closeImage = (ImageView) findViewById(ResourceUtil.getResId(this, "id",
				"btn_close"));//关闭按钮
		backTextView = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"btn_text_back"));

		backTextView.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getResId(this, "id", "btn_text_back")){//用户协议关闭，返回注册
			Intent intent = new Intent();
			// goTypePhone is a non-final static, so this compares against its current value, 1
			// unless reassigned; 0 selects the username screen.
			if(goType == goTypePhone){
				intent.setClass(UserProtocolActivity.this, RegisterPhone2Activity.class);
			}else if(goType == 0){
				intent.setClass(UserProtocolActivity.this, RegisterUserNameActivity.class);
			}
			startActivity(intent);
			finish();
		}else if(v.getId() == ResourceUtil.getResId(this, "id", "btn_close")){//关闭当前页面
			finish();
		}
			
	}

}
