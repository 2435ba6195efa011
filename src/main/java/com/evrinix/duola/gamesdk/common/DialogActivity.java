package com.evrinix.duola.gamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.DuolaUtils;

public class DialogActivity extends Activity {
	private Button confirmButton;
	private Button cancelButton;
	private String title;
	Intent intent;
	private static int STATE_ONE = 1;
	private static int STATE_TWO = 2;
	private static int STATE_THREE = 3;
	private static int STATE_FOUR = 4;
	private static int STATE_FIVE = 5;
	private static int STATE_SIX = 6;
	private static int STATE_SEVEN = 7;
	private static int STATE_EIGHT = 8;
	private View divider;
	String phone;
	String userName;
	EditText inputField;
	private String TAG;
	private TextView titleView;
	private TextView messageView;
	// 子账号索引
	int sonIndex = 0;

	int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getId(this, "layout",
				"duola_dialog"));

		DuolaUtils.setDialogWidth(this, 30);
		confirmButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_queding_call"));
		cancelButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_quxiao_call"));
		inputField = (EditText) findViewById(ResourceUtil.getId(this, "id",
				"edit_dialog"));
		
		titleView = (TextView)findViewById(ResourceUtil.getId(this, "id",
		"txt_dialog_title"));
		
		messageView = (TextView)findViewById(ResourceUtil.getId(this, "id",
		"txt_msg"));
		divider = findViewById(ResourceUtil.getId(this, "id", "line"));

		confirmButton.setOnClickListener(new DialogActivity$1(this));
		inputField.setOnKeyListener(new DialogActivity$2());
		cancelButton.setOnClickListener(new DialogActivity$3(this));

		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		state = bundle.getInt("state");
		phone = bundle.getString("phone");
		sonIndex = bundle.getInt("sonIndex");
		if(bundle.getString("name") != null){
			userName = bundle.getString("name");
		}
		titleView.setText(title);
		if (state == STATE_FOUR) {
			inputField.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}else{
			inputField.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		if (bundle.getString("msg") != null) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(bundle.getString("msg"));
			divider.setVisibility(View.VISIBLE);
		}else{
			messageView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

	}

	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		state = bundle.getInt("state");
		phone = bundle.getString("phone");
		sonIndex = bundle.getInt("sonIndex");
		if(bundle.getString("name") != null){
			userName = bundle.getString("name");
		}
		titleView.setText(title);
		if (state == STATE_FOUR) {
			inputField.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}else{
			inputField.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		if (bundle.getString("msg") != null) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(bundle.getString("msg"));
			divider.setVisibility(View.VISIBLE);
		}else{
			messageView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		
		confirmButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_queding_call"));
		cancelButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_quxiao_call"));
		inputField = (EditText) findViewById(ResourceUtil.getId(this, "id",
				"edit_dialog"));
		
		titleView = (TextView)findViewById(ResourceUtil.getId(this, "id",
		"txt_dialog_title"));
		
		messageView = (TextView)findViewById(ResourceUtil.getId(this, "id",
		"txt_msg"));
		divider = findViewById(ResourceUtil.getId(this, "id", "line"));		
		confirmButton.setOnClickListener(new DialogActivity$1(this));
		inputField.setOnKeyListener(new DialogActivity$2());
		cancelButton.setOnClickListener(new DialogActivity$3(this));
	}

}
