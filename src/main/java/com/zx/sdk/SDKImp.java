/*
 * initSDK must run before the other calls: it registers mResponse with DuolaSDK, using the
 * helper's platformId as app id, and every later result comes back through that listener. A
 * successful login copies openId, token and username into the helper's shared SDKUserInfo before
 * telling Lua, and logout clears it. sdkCharge keeps extraData in mExtraData so onPayResult can
 * return it whichever way the payment went; a second charge before the first result replaces it.
 * The other methods forward straight to DuolaSDK.
 */
package com.zx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.DuolaSDKInfo;
import com.evrinix.duola.DuolaSDKPayInfo;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.IMessageResponse;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.zx.lib.SDKUserInfo;
import com.zx.lib.ZxSDKHelper;

/**
 * Glue from the Lua bridge (ZxSDKHelper) to DuolaSDK. DuolaSDK's results come back through
 * IMessageResponse and are handed to the helper's Java side, which calls Lua.
 */
public class SDKImp implements ZxSDKHelper.ZxSDKImp {
	private static final String TAG = "SDKImp";

	private final Activity mActivity;
	private final ZxSDKHelper mHelper;
	/** backData of the charge under way, handed back with its result */
	private String mExtraData = "";

	public SDKImp(Activity activity, ZxSDKHelper helper) {
		mActivity = activity;
		mHelper = helper;
	}

	private final IMessageResponse mResponse = new IMessageResponse() {
		@Override
		public void onInitResult(int resultCode, String msg) {
			Log.d(TAG, "onInitResult " + resultCode + " " + msg);
		}

		@Override
		public void onLoginResult(int resultCode, String info) {
			Log.d(TAG, "onLoginResult " + resultCode + " " + info);
			// A failed login reaches only the log; Lua gets no call and the user info is left as
			// it was.
			if (resultCode == ResultCode.RET_SUCC) {
				SDKUserInfo userInfo = ZxSDKHelper.getUserInfo();
				userInfo.setOpenId(DuolaSDK.getOpenID());
				userInfo.setToken(DuolaSDK.getAccessToken());
				userInfo.setUserName(UserCenterManager.getInstance().getLoginData("username"));
				mHelper.sdkLoginSuccess(DuolaSDK.getAccessToken());
			}
		}

		@Override
		public void onLoginOutResult(int resultCode, String info) {
			Log.d(TAG, "onLoginOutResult " + resultCode + " " + info);
			// User info is cleared and Lua is told on every result code, not only on success.
			ZxSDKHelper.getUserInfo().clear();
			mHelper.sdkLogoutSuccess();
		}

		@Override
		public void onSmallChangerResult(int resultCode, String info) {
			Log.d(TAG, "onSmallChangerResult " + resultCode + " " + info);
			// the chosen sub-account logs in
			DuolaSDK.login();
		}

		@Override
		public void onPayResult(int resultCode, String info) {
			Log.d(TAG, "onPayResult " + resultCode + " " + info);
			// Both branches hand back the stored backData, so Lua gets the extraData of the most
			// recent sdkCharge with either result.
			if (resultCode == ResultCode.RET_SUCC) {
				mHelper.sdkPaySuccess(mExtraData);
			} else {
				mHelper.sdkPayFail(mExtraData);
			}
		}

		@Override
		public void onExitResult(int resultCode, String info) {
			Log.d(TAG, "onExitResult " + resultCode + " " + info);
			if (resultCode == ResultCode.RET_SUCC) {
				// Only a successful exit finishes the game activity; any other code leaves it
				// running.
				mActivity.finish();
			}
		}
	};

	@Override
	public void initSDK() {
		DuolaSDKInfo info = new DuolaSDKInfo();
		// platformId is read when init runs, so it must be set on the helper before initSDK is
		// called.
		info.setAppId(mHelper.platformId);
		DuolaSDK.init(mActivity, info, mResponse);
	}

	@Override
	public void sdkDoLogin() {
		DuolaSDK.login();
	}

	@Override
	public void sdkCharge(String chargeCode, String chargeCount, String orderId, String extraData, int luaFuc) {
		mExtraData = extraData;
		DuolaSDKPayInfo payInfo = new DuolaSDKPayInfo();
		payInfo.setSkuName(chargeCode);
		payInfo.setPrice(chargeCount);
		payInfo.setCpOrder(orderId);
		payInfo.setExtra(extraData);
		DuolaSDK.pay(payInfo);
	}

	@Override
	public void sdkLoginOut() {
		DuolaSDK.logout();
	}

	@Override
	public void sdkShowSprite() {
		DuolaSDK.showFloatView();
	}

	@Override
	public void sdkHideSprite() {
		DuolaSDK.hideFloatView();
	}

	@Override
	public void sdkChangeAccount() {
		DuolaSDK.smallChanger();
	}

	@Override
	public void sdkQuitApp() {
		// sdkQuitApp and sdkExit both start the same exit flow; the activity closes only when
		// onExitResult reports success.
		DuolaSDK.exit();
	}

	@Override
	public void sdkExit() {
		DuolaSDK.exit();
	}

	// DuolaSDK has no lifecycle hooks, so the lifecycle calls below have nothing to forward.
	@Override
	public void sdkOnDestroy() {
	}

	@Override
	public void sdkOnPause() {
	}

	@Override
	public void sdkOnResume() {
	}

	@Override
	public void sdkExtraProcess(Intent data) {
	}

	@Override
	public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void sdkOnSaveInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void sdkonRestart() {
	}

	@Override
	public void sdkonStart() {
	}

	@Override
	public void sdkOnStop() {
	}
}
