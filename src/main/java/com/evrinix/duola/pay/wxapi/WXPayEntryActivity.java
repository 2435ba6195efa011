/*
 * Shows the WeChat payment outcome and reports it to DuolaController as a result code. onResp
 * turns the response code into payResult and a message; the OK button or onDestroy then passes
 * payResult to onResult, and resultReported keeps the second path from repeating the first.
 */
package com.evrinix.duola.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.utils.ResourceUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI wxApi;
	private Button okButton;
	private TextView messageText;
	// 支付结果码：40成功，41取消，42失败
	private int payResult = 42;
	// set once the OK button has reported payResult, so onDestroy does not report it again
	private boolean resultReported = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getResId(this, "layout", "activity_pay_callback"));
		
		Log.d(TAG, "onCreate");
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	
    	messageText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_msg"));
    	
    	okButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_ok"));
    	// handleIntent may call onResp, which writes to messageText, so the view lookups above
    	// must run first.
    	wxApi.handleIntent(getIntent(), this);
    	okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DuolaController.getInstance().onResult(payResult);
				// The flag is set before finish, so the onDestroy that finish leads to skips its
				// own report.
				resultReported = true;
				finish();
			}
		});
    	 	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit, so a result reaches DuolaController even when the page is closed
		// without the OK button; after the OK button it has been reported already.
		if (!resultReported) {
			DuolaController.getInstance().onResult(payResult);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later payment intents reach this same instance here and are handled as in onCreate.
		setIntent(intent);
    	wxApi.handleIntent(intent, this);
	}

        @Override
	public void onReq(BaseReq req) {
		
	}

        @Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Example: errCode -1 falls to default, giving 42; if no response arrives at all,
		// payResult keeps its starting 42 as well.
		switch (resp.errCode) {
        case 0: 
      	  payResult = 40;
      	  messageText.setText("支付成功");
            break;
        case -2: 
        	payResult = 41;
        	messageText.setText("支付取消");
        	break;
        default: 
      	  payResult = 42;
      	  messageText.setText("支付失败");
            break;
    }
	}
}
