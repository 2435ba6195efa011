/*
 * Receives WeChat callback intents: onCreate builds an IWXAPI for an app id and hands it the
 * launching intent, and onNewIntent hands over each later intent, so the library can call onReq or
 * onResp on this activity.
 */
package com.evrinix.duola.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent rather than the one that created the
		// activity.
		setIntent(intent);
                api.handleIntent(intent, this);
	}


	// 微信发送请求到第三方应用时，会回调到该方法
        @Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
        @Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;
	}
	
}
