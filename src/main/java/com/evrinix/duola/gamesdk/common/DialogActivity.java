/*
 * A generic confirm/cancel dialog whose meaning is chosen by an int "state" extra. onCreate binds
 * the views and attaches the listeners, then reads title, state, phone, sonIndex, name and msg
 * from the extras. It shows the amount field only for the custom-amount state. Confirm is
 * dispatched on state: some states return RESULT_OK to the starter, while others report a
 * ResultCode to DuolaController, open the dialer or start an APK install. Cancel reports exit or
 * pay cancellation for those two states and always finishes.
 */
package com.evrinix.duola.gamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.DuolaUtils;

public class DialogActivity extends Activity {
	private Button confirmButton;
	private Button cancelButton;
	private String title;
	Intent intent;
	/**
	 * Values expected in the "state" extra. They drive both listeners' switches, and only
	 * STATE_CUSTOM_AMOUNT changes the layout, by showing the input field.
	 */
	private static final int STATE_UNBIND_PHONE = 1;
	private static final int STATE_LOGOUT = 2;
	private static final int STATE_SWITCH_ROLE = 3;
	private static final int STATE_CUSTOM_AMOUNT = 4;
	private static final int STATE_EXIT = 5;
	private static final int STATE_INSTALL_PLUGIN = 6;
	private static final int STATE_PAY_CONFIRM = 7;
	private static final int STATE_CALL = 8;
	private View divider;
	String phone;
	String userName;
	EditText inputField;
	private String TAG;
	private TextView titleView;
	private TextView messageView;
	// 子账号索引
	int sonIndex = 0;

	/**
	 * Bundle.getInt yields 0 when the "state" key is absent, which matches no case. Confirm then
	 * does nothing, and cancel just closes the dialog.
	 */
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

		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		inputField.setOnKeyListener(new InputKeyListener());
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// Expects extras on the launching intent. A missing sonIndex reads as 0, and "name" is
		// copied only when present; its presence is what lets the switch-role confirm go ahead.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		state = bundle.getInt("state");
		phone = bundle.getString("phone");
		sonIndex = bundle.getInt("sonIndex");
		if(bundle.getString("name") != null){
			userName = bundle.getString("name");
		}
		titleView.setText(title);
		// The msg block below runs last and sets the divider again, so the divider ends up visible
		// only when a "msg" extra exists, whatever the state. For example, custom amount with no
		// msg shows the input but hides the divider.
		if (state == STATE_CUSTOM_AMOUNT) {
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
		if (state == STATE_CUSTOM_AMOUNT) {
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
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		inputField.setOnKeyListener(new InputKeyListener());
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	private static final class ConfirmClickListener implements View.OnClickListener {

		private DialogActivity activity;
	
		ConfirmClickListener(DialogActivity activity) {
			this.activity = activity;
		}
	
		@SuppressWarnings("deprecation")
		@Override
		public final void onClick(View view) {
			switch (activity.state) {
			// Unbind-phone and logout confirm the same way: the launching intent goes back
			// unchanged with RESULT_OK, leaving the action to the activity that started this one
			// for a result.
			case STATE_UNBIND_PHONE:
				activity.intent = activity.getIntent();
				activity.setResult(Activity.RESULT_OK, activity.intent);
				activity.finish();
				break;
			case STATE_LOGOUT:
				activity.intent = activity.getIntent();
				activity.setResult(Activity.RESULT_OK, activity.intent);
				activity.finish();
				break;
			//切换
			case STATE_SWITCH_ROLE:
				// Without a "name" extra the click is ignored and the dialog stays open. Otherwise
				// the role index is stored as a string in UserCenterManager before smallChanger is
				// called.
				if (activity.userName!= null) {
					UserCenterManager.getInstance().setRoleIndex(activity.sonIndex+"");
					DuolaController.getInstance().smallChanger();
					activity.intent = activity.getIntent();
					activity.setResult(Activity.RESULT_OK, activity.intent);

					activity.finish();
				}
				break;
			case STATE_CUSTOM_AMOUNT:
				String money = activity.inputField.getText().toString();
				// Empty input shows a toast and keeps the dialog open so the user can retry.
				if ("".equals(money)) {
					Toast.makeText(activity.getApplicationContext(), "输入不能为空",Toast.LENGTH_SHORT).show();
					break;
				}
				// Accepts 1 to 9999. For example, "50" is returned to the caller as a "money"
				// string extra with RESULT_OK, while "0" or "10000" fall through to the range
				// toast and the dialog stays open.
				if (Integer.parseInt(money) > 0
						&& Integer.parseInt(money) <= 9999) {
					activity.intent = activity.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("money", money);
					activity.intent.putExtras(bundle);
					activity.setResult(Activity.RESULT_OK, activity.intent);
					activity.finish();
					break;
				}
				Toast.makeText(activity.getApplicationContext(), "输入的自定义金额在(1-9999元)之间",Toast.LENGTH_SHORT).show();
				break;
			case STATE_EXIT:
				// Reports EXIT_SUCCESS to DuolaController before closing. The cancel listener
				// reports EXIT_CANCEL for the same state.
				DuolaController.getInstance().onSdkExit(
						ResultCode.EXIT_SUCCESS);
				activity.finish();
				break;
			case STATE_INSTALL_PLUGIN:
				// 安装已下载的 APK
				activity.intent = new Intent(Intent.ACTION_VIEW);
				activity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The package is read from a fixed file name at the root of external storage, so
				// it must already have been saved there under that name.
				activity.intent.setDataAndType(Uri.parse("file://"
						+ Environment.getExternalStorageDirectory().getAbsolutePath() + 
						"/DuolaPay.apk"), "application/vnd.android.package-archive");
				activity.startActivity(activity.intent);
				activity.finish();
				break;
			case STATE_PAY_CONFIRM:
				//支付成功
				DuolaController.getInstance().onResult(ResultCode.PAY_SUCCESS);
				activity.finish();
				break;
			case STATE_CALL:	
				// Dials the same way as CallDialogActivity, but this dialog closes itself after
				// handing off to the dialer.
				activity.intent = new Intent(Intent.ACTION_DIAL);
				Uri teluri =Uri.parse("tel:" + activity.phone);
				activity.intent.setData(teluri);
				activity.startActivity(activity.intent);
				activity.finish();
				break;
			default:
				break;
			}
		}

	}

	private static final class InputKeyListener implements View.OnKeyListener {

		private DialogActivity activity;
	
		@Override
		public final boolean onKey(View view, int keyCode, KeyEvent event) {
			// Returns false so key events are never consumed and the EditText handles typing
			// normally.
			return false;
		}
	}

	private static final class CancelClickListener implements View.OnClickListener {

		private DialogActivity activity;
	
		CancelClickListener(DialogActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public final void onClick(View view) {
			// Only the exit and pay-confirm states report a cancellation. Every state then closes
			// without setting a result, so a caller waiting for one sees RESULT_CANCELED.
			switch (activity.state) {
			case STATE_EXIT:
				DuolaController.getInstance().onSdkExit(
						ResultCode.EXIT_CANCEL);
				break;
			case STATE_PAY_CONFIRM:
				DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
				break;
			default:
				break;
			}
		
			activity.finish();
		}
	}
}
