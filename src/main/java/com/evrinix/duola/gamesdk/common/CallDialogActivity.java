package com.evrinix.duola.gamesdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.DuolaUtils;

public class CallDialogActivity extends Activity {
	private Button confirmButton;
	private Button cancelButton;
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getId(this, "layout",
				"duola_call_dialog"));
		
		DuolaUtils.setDialogWidth(this, 30);
		phone = getIntent().getExtras().getString("phone");
		bindViews();
	}

	private void bindViews() {
		confirmButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_queding_call"));
		cancelButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_quxiao_call"));
		confirmButton.setOnClickListener(new CallDialogActivity$1(this));
		cancelButton.setOnClickListener(new CallDialogActivity$2(this));
	}
}
