/*
 * Collects a name for a new sub-account role, checks it, and sends command 7 to the user center.
 * When the reply code is 0, the shared callback closes the screen and puts the name in the result
 * intent. onCreate wires the views and listeners. The next button's handler writes the field
 * roleName, and the callback reads it later, so the returned name is the one last submitted. Back
 * and close both finish without a result. initViews and createRole hold the same validation and
 * request, but they read the text untrimmed.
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
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TCreateRoleParamIn;

public class NewSonActivity extends Activity implements View.OnClickListener{
	private Button nextButton; //下一步
	private TextView backButton; //返回
	private ImageView closeButton; //关闭
	private String TAG = "NewSonActivity";
	EditText nameEdit;
	String roleName;
	
	/**
	 * Receives every reply to sendCommand from this screen. For command 7 with return code 0, it
	 * puts roleName under "name" in the result intent and returns RESULT_OK, which
	 * SonManagerActivity reads for request 0.
	 */
	UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {
		
		@Override
		public void onResult(Object object) {
			BaseResponse bs = (BaseResponse) object;
			int iCmd = bs.getCmd();
			Logger.forTag(TAG).error("enter here mCallBack | "+bs.getResponseRetCode());
			if (bs.getResponseRetCode() == 0) {
				// Only command 7 is acted on after a success; a zero reply to any other command
				// leaves the screen open.
				if (iCmd == 7) {
					// Reuses the intent that started this activity as the result intent, adding
					// the name to its extras.
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("name", roleName);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent); // 返回-1，finish
					Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				// For any command other than 7 the text stays empty, so the toast shows nothing.
				// For command 7 with reply code 1005, the format argument is
				// ApkUtils.getSting(1005) followed by "[1005]".
				String text= "";
				if (iCmd == 7) {
					 text = String.format(
							getResources().getString(ResourceUtil.getResourceId(NewSonActivity.this, "string", "duola_create_role_fail")),
							ApkUtils.getSting(bs.getResponseRetCode()) + "[" + bs.getResponseRetCode() + "]");
				} 
				Toast.makeText(NewSonActivity.this, text,
						Toast.LENGTH_SHORT).show();
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved from name strings through ResourceUtil, so these
		// strings must match the resource names.
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "activity_new_son"));	
		DuolaUtils.setDialogWidth(this,30);
		// Touching outside the dialog-sized window does not close it. The screen ends only through
		// back, close, or a successful create.
		setFinishOnTouchOutside(false);
		
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_new_son_next"));
		backButton = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		nameEdit = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_new_son_name"));
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		
		backButton.setOnClickListener(this);
		
		// ClickAction delivers clicks to onThrottledClick. The request is sent from here, and the
		// answer comes back through callback.
		nextButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				roleName = nameEdit.getText().toString().trim();
				// Both checks and the request use the trimmed text, so spaces alone count as
				// empty; nine characters are rejected and eight are accepted.
				if ("".equals(roleName)) {
					Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY), Toast.LENGTH_SHORT).show();
				} else if (roleName.trim().length()>8) {
					// This Toast.makeText overload takes a string resource id rather than text.
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(NewSonActivity.this, "string", "duola_son_tips"), Toast.LENGTH_SHORT).show();
				} else {
					TCreateRoleParamIn paramIn = new TCreateRoleParamIn();
					// The request pairs the open id from DuolaController with the trimmed name.
					// The number 7 is the command built by ProtocolManager, the command sent, and
					// the iCmd the callback checks.
					paramIn.setSOpenId(DuolaController.getInstance().getOpenID());
					paramIn.setSRoleName(roleName);
					String sInputString = ProtocolManager.getInstance().buildRequest(7, paramIn);
					UserCenterManager.getInstance().sendCommand(7, NewSonActivity.this, sInputString, callback);
				}
				
			}
		});
		closeButton.setOnClickListener(this);
	}
	
	/**
	 * Same wiring as onCreate, except roleName keeps the raw text. For example, "  ab" passes both
	 * checks (trimmed length 2) and is sent with its leading spaces, which also come back in the
	 * result.
	 */
	private void initViews(){
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_new_son_next"));
		backButton = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		nameEdit = (EditText)findViewById(ResourceUtil.getResourceId(this, "id", "edt_new_son_name"));
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		
		backButton.setOnClickListener(this);
		
		nextButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				roleName = nameEdit.getText().toString();
				if ("".equals(roleName)) {
					Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY), Toast.LENGTH_SHORT).show();
				} else if (roleName.trim().length()>8) {
					Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(NewSonActivity.this, "string", "duola_son_tips"), Toast.LENGTH_SHORT).show();
				} else {
					TCreateRoleParamIn paramIn = new TCreateRoleParamIn();
					paramIn.setSOpenId(DuolaController.getInstance().getOpenID());
					paramIn.setSRoleName(roleName);
					String sInputString = ProtocolManager.getInstance().buildRequest(7, paramIn);
					UserCenterManager.getInstance().sendCommand(7, NewSonActivity.this, sInputString, callback);
				}
				
			}
		});
		closeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Both back and close end the screen without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_text_back")) {
			finish();
		}else if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_close")) {
			finish();
		}
	}
	
	/**
	 * Validates the name and sends the same command 7 request as the next button. The length check
	 * trims the text, but the name sent is the untrimmed text.
	 */
	private void createRole() {
		roleName = nameEdit.getText().toString();
		if ("".equals(roleName)) {
			Toast.makeText(getApplicationContext(), CodeUtil.getSting(ResultCode.CODE_NOT_EMPTY), Toast.LENGTH_SHORT).show();
		} else if (roleName.trim().length()>8) {
			Toast.makeText(getApplicationContext(), ResourceUtil.getResourceId(NewSonActivity.this, "string", "duola_son_tips"), Toast.LENGTH_SHORT).show();
		} else {
			TCreateRoleParamIn paramIn = new TCreateRoleParamIn();
			paramIn.setSOpenId(DuolaController.getInstance().getOpenID());
			paramIn.setSRoleName(roleName);
			String sInputString = ProtocolManager.getInstance().buildRequest(7, paramIn);
			UserCenterManager.getInstance().sendCommand(7, this, sInputString, callback);
		}
	}
	
}
