/*
 * Shows the signed-in account: the username from login data and, when that data holds a valid
 * phone, the phone itself, otherwise a not-bound prompt. onCreate sets phoneBound before
 * initViews, which reads it to choose the phone text and the bind or unbind label. onClick reads
 * the flag again to open UnbundlingActivity or BundlingActivity. Other buttons go back to
 * FloatActivity, open ModifyPwdActivity, or close the screen. Account cancellation opens
 * DialogActivity for a result with request code 1, and onActivityResult logs out only when that
 * request returns RESULT_OK.
 */
package com.evrinix.duola.gamesdk.floatuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;

/**
 *@ClassName: UserActivity 
 *@Description: 用户中心.
 */
public class UserActivity extends Activity implements View.OnClickListener {

    private TextView modifyPwdButton, backText, unbindButton, usernameText, phoneText,cancelAccountButton;

    private ImageView closeButton;//关闭按钮
    
    /**
     * Every click branch reuses these two fields, and each branch assigns a fresh Intent or Bundle
     * before use, so nothing carries over from an earlier click.
     */
    private Bundle extras;
    private Intent intent;
    
    private boolean phoneBound = false;//登录数据中的手机号有效时为已绑定.
    
    private String TAG = "UserActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResId(this, "layout", "activity_user"));
        DuolaUtils.setDialogWidth(this,30);
        
      if(DuolaUtils.isValidPhone(UserCenterManager.getInstance().getLoginData("phone"))){
    	  phoneBound = true;
      }else{
    	  phoneBound = false;
      }
        
        Logger.forTag("duola").error("Phone is Bunding :"+ phoneBound);
        
        // This must run after phoneBound is set, since initViews reads the flag; with the order
        // swapped the screen would show the not-bound texts even for a bound phone.
        initViews();
    }
    
    private void initViews(){
    	backText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
        // The account-cancel action is the view with id btn_user_name; onClick matches that same
        // id to open the cancel confirmation.
        cancelAccountButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_user_name"));
        unbindButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_user_unbundling"));
        modifyPwdButton = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_user_pwd"));
        usernameText=(TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_user_name"));
        String name=UserCenterManager.getInstance().getLoginData("username");
        usernameText.setText(name);
        phoneText=(TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_user_unbundling"));
        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);
        
        modifyPwdButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        cancelAccountButton.setOnClickListener(this);
        Logger.forTag("duola").error("Phone:"+UserCenterManager.getInstance().getLoginData("phone"));
        if (phoneBound) {
            // These setText calls take string resource ids, so the label and prompt come from
            // string resources, while the bound case shows the raw phone from login data.
            unbindButton.setText(ResourceUtil.getResId(this, "string", "duola_user_unbundling_btn"));
            phoneText.setText(UserCenterManager.getInstance().getLoginData("phone"));
            
        } else {
            phoneText.setText(ResourceUtil.getResId(this, "string", "duola_user_unbundling"));
            unbindButton.setText(ResourceUtil.getResId(this, "string", "duola_user_bundling_btn"));
        }
    }
    @Override
    public void onClick(View v) {

        // Ids are looked up by name on each click and compared with the clicked view; a view whose
        // id matches none of the five branches is ignored.
        if (v.getId() == ResourceUtil.getResId(this, "id", "btn_text_back")) {
        	intent=new Intent(UserActivity.this, FloatActivity.class);
        	startActivity(intent);
        	
            finish();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_user_name")) {// 注销账户
        	
        	intent=new Intent(UserActivity.this, DialogActivity.class);
        	extras=new Bundle();
        	extras.putString("title", "确定注销账户？");
        	// Request code 1 must match the check in onActivityResult, or a confirmed cancel would
        	// not log out.
        	extras.putInt("state", 2);
        	intent.putExtras(extras);
        	startActivityForResult(intent, 1);
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_user_pwd")) {// 修改密码
        	intent=new Intent(UserActivity.this, ModifyPwdActivity.class);
        	startActivity(intent);
            finish();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_user_unbundling")) {// 解绑操作
            if(phoneBound){
            	//解绑
            	intent=new Intent(UserActivity.this, UnbundlingActivity.class);
            	extras=new Bundle();
            	// In the bound case phoneText holds the login-data phone set in initViews, so that
            	// number is what UnbundlingActivity receives under the key phone.
            	extras.putString("phone",phoneText.getText().toString());
            	intent.putExtras(extras);
            	startActivity(intent);
                finish();
            }else{
            	//绑定
            	intent = new Intent(UserActivity.this, BundlingActivity.class);
            	startActivity(intent);
                finish();
            }
        }else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_close")) {
            finish();
        }
    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Logger.forTag(TAG).info("···requestCode="+requestCode+"  resultCode="+resultCode);
    	// Any other request code, or a result other than RESULT_OK such as a dismissed dialog,
    	// leaves the session and this screen as they are.
    	if (requestCode==1) {
    		if(resultCode==RESULT_OK){
    			Logger.forTag(TAG).info("···logout()···");
        		DuolaController.getInstance().logout();
        		// Logout also closes FloatActivity through its static instance, if one is still
        		// open, before closing this screen.
        		if (FloatActivity.instance != null) {
        			FloatActivity.instance.finish();
        		}
        		finish();
    		}
		}
    }
}
