/*
 * Connects the Lua side of the game to the channel SDK. Static methods taking a Lua function
 * handle store that handle and forward the request to the single SDKImp object. They do so either
 * by a direct call or by posting a message to ZxSDKHandler. The SDK reports back through the
 * instance callbacks, which call the stored Lua function with a string result and then release it.
 * All state is static and set by the constructor, so before it runs the forwarding methods do
 * nothing. Activity lifecycle events are passed through the same SDK object, and native methods
 * give the C++ side its own entry points.
 */
package com.zx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zx.sdk.SDKImp;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class ZxSDKHelper {
	private static Activity mContext						= null;
	private static ZxSDKImp msdkImp							= null;
	private static ZxSDKHandler sHandler					= null;
	/**
	 * getUserInfo returns this same object on every call, so a change made through one caller is
	 * seen by all.
	 */
	private static SDKUserInfo mUserInfo                    = new SDKUserInfo();
	/**
	 * Filled by initSDK from the application's manifest meta-data; both stay 0 until then.
	 */
	public  int channelId                                   = 0;
	public  int platformId                                  = 0;
	/**
	 * Lua function handles, where -1 means none is pending. The login, logout, pay and ad handlers
	 * call the stored function once, release it and reset it to -1, so a second result for the
	 * same request is dropped.
	 */
	private static int luaFunc 								= -1;
	private static int luaPayFunc 							= -1;
	private static int luaLogoutFunc 						= -1;
	private static int luaWatchADFunc						= -1;
	private static int mSdkType                        	   	= 0;

	/**
	 * All three static fields are overwritten here, so building a second helper redirects every
	 * static method to the new context, handler and SDK object. SDKImp is handed this helper,
	 * whose instance callbacks deliver its results to Lua.
	 */
	public ZxSDKHelper(Activity pContext, ZxSDKHandler handler)
	{
		mContext = pContext;
		sHandler = handler;
		msdkImp = new SDKImp(mContext, this);
	}
	
	public ZxSDKImp getSDKImp()
	{
		return msdkImp;
	}
	
	/**
	 * The ids are read before msdkImp.initSDK runs, so they are already set when the SDK starts.
	 * If the package lookup throws, the ids keep their previous values and SDK init still goes
	 * ahead. This runs the SDK init on the caller's thread, not through the handler.
	 */
	public void initSDK()
	{
		PackageManager mPackageManager = mContext.getPackageManager();
		try
		{
			ApplicationInfo mInfo = mPackageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// getInt returns 0 for a missing key, so a manifest without these entries leaves both
			// ids at 0.
			// metaData is null when the manifest declares no application meta-data at all.
			if (mInfo.metaData != null) {
				this.channelId = mInfo.metaData.getInt("channelId");
				System.out.println("[alive_java]"+this.channelId+" ");
				Log.d("[alive_java]"+this.channelId+" " , "out");
				this.platformId = mInfo.metaData.getInt("platformlId");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("ZxSDK Helper.........", " init sdk ");
		if(msdkImp != null){
			msdkImp.initSDK();
		}
	}
	
	public static void sdkDoLogin(int callbackId)
	{
		Log.d("ZxSDK Helper.........", " sdk do login");
		// The handle is stored before the SDK is called, so a login result reported synchronously
		// inside sdkDoLogin still finds it.
		luaFunc = callbackId;
		if(msdkImp != null){
			msdkImp.sdkDoLogin();
		}
	}
	

	/**
	 * Stores the logout handle and calls the SDK directly. skdLoginOut below instead posts a
	 * message and leaves luaLogoutFunc untouched.
	 */
	public static void sdkLoginOut(int callbackId)
	{
		Log.d("ZxSDK Helper.........", " sdk do sdkLoginOut");
		luaLogoutFunc = callbackId;
		if(msdkImp != null){
			msdkImp.sdkLoginOut();
		}
	}
	
	public void sdkLoginSuccess(String token) {
		Log.d("sdkLoginSuccess........","token == " + token);
		// With no pending handle the token is dropped; otherwise it reaches Lua unchanged as the
		// single string argument.
		if (luaFunc != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc,token);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			luaFunc = -1;
        }
	}

	public void sdkLogoutSuccess(){
		// Lua receives the fixed string "0" as the logout result.
		String logout = "0";
		Log.d("sdkLogoutSuccess ........","111111111");
		if (luaLogoutFunc != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLogoutFunc,logout);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLogoutFunc);
			luaLogoutFunc = -1;
		}
	}
	
	public static void sdkShowSprite()
	{
		if(msdkImp != null){
			// Posted rather than called, so the SDK call runs on the handler's Looper thread
			// whatever thread invoked this.
			Message msg = new Message();
			msg.what = ZxSDKHandler.HANDLER_DO_SHOWSPRITE;
			msg.obj = msdkImp;
			sHandler.sendMessage(msg);
		}
	}
	
	public static void sdkHideSprite()
	{
		if(msdkImp != null){
			Message msg = new Message();
			msg.what = ZxSDKHandler.HANDLER_DO_HIDESPRITE;
			msg.obj = msdkImp;
			sHandler.sendMessage(msg);
		}
	}

    public static void StartPay(String priceName, String chargeCount, String orderId, String backData, int luaFunc)
    {
    }
    
	
	// need sdk
	public static void sdkCharge(String name, String price, String cpOrder, String serverURL, String extra, int luaFuc)
	{
		// Log.d rejects a null message with NullPointerException, so cpOrder must not be null.
		Log.d("sdkcharge","111111111111");
		if(msdkImp != null){
			Log.d("sdkCharge",cpOrder);
			// The handle is stored only when an SDK object exists; without one no pay result ever
			// reaches Lua. The arguments go to the SDK as chargeCode = name, chargeCount = price,
			// orderId = cpOrder and extraData = extra, along with the Lua handle.
			luaPayFunc = luaFuc;
			msdkImp.sdkCharge(name, price, cpOrder, extra, luaFuc);
		}
	}

	public void sdkPaySuccess(String backData) {
		// A success reaches Lua as "0|" plus the SDK data, for example backData "abc" becomes
		// "0|abc". sdkPayFail passes its data without that prefix.
		String strResult = "0|";
		strResult = strResult + backData;
		if(luaPayFunc != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayFunc, strResult);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayFunc);
			luaPayFunc = -1;
		}
	}
	
	public void sdkPayFail(String backData) {
		if(luaPayFunc != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayFunc, backData);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayFunc);
			luaPayFunc = -1;
		}
	}
	
	public static void sdkExit()
	{
		// Calls the SDK directly on the caller's thread, unlike sdkQuitApp, which goes through the
		// handler.
		if(msdkImp != null){
			msdkImp.sdkExit();
		}
	}
    
    public static void skdLoginOut()
    {
        if(msdkImp != null){
            Message msg = new Message();
            msg.what = ZxSDKHandler.HANDLER_DO_LOGINOUT;
            msg.obj = msdkImp;
            sHandler.sendMessage(msg);
        }
    }
    
    public static void sdkChangeAccount()
    {
        if(msdkImp != null){
            Message msg = new Message();
            msg.what = ZxSDKHandler.HANDLER_DO_CHANGEACCOUNT;
            msg.obj = msdkImp;
            sHandler.sendMessage(msg);
        }
    }

    public static com.zx.lib.SDKUserInfo getUserInfo()
    {
        return mUserInfo;
    }
	
	public static void sdkQuitApp()
    {
        if(msdkImp != null){
            Message msg = new Message();
            msg.what = ZxSDKHandler.HANDLER_DO_QUITAPP;
            msg.obj = msdkImp;
            sHandler.sendMessage(msg);
        }
    }
	
	public static void normalQuitApp()
    {
        // The dialog is built on mContext and needs a Looper thread to show. The empty negative
        // listener means that button only closes the dialog, since AlertDialog buttons dismiss it
        // by default. Only the positive button reaches native code.
        new AlertDialog.Builder(mContext)
        .setTitle("\u95c1\ue0ac\u62f7\u95b8\u6223\u6ae3\u9225\u6a3c\u62cb\u951f\ufffd")
        .setMessage("\u95b9\ue1ba\u528e\u9225\u6a3c\ufffd\u89c4\u5cb8\u951f\u65a4\u62f7\u95b8\u6220\u5124\u9416\u5815\u5e4b\u8e47\u30e7\u5439")
        .setNegativeButton("\u95b8\u6b10\u7257\u7ec9\ufffd",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
        })
        .setPositiveButton("\u7efe\ue167\u5596\u9423\ufffd",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    nativeonSdkQuitApp();
                }
        })
        .show();
    }
	
	/**
	 * This and the lifecycle methods below forward their arguments unchanged to the SDK object and
	 * do nothing when none exists.
	 */
	public void sdkOnDestroy() {
		if(msdkImp != null){
			msdkImp.sdkOnDestroy();
		}
	}
	
	public void sdkOnPause() {
		if(msdkImp != null){
			msdkImp.sdkOnPause();
		}
	}
	
	public void sdkOnResume() {
		if(msdkImp != null){
			msdkImp.sdkOnResume();
		}
	}
	
	public void sdkExtraProcess(Intent data) {
		if(msdkImp != null){
			msdkImp.sdkExtraProcess(data);
		}
	}
	
	public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
		if(msdkImp != null){
			msdkImp.sdkonActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void sdkOnSaveInstanceState(Bundle savedInstanceState) {
		if(msdkImp != null){
			msdkImp.sdkOnSaveInstanceState(savedInstanceState);
		}
	}
	
	public void sdkonRestart() {
		if(msdkImp != null){
			msdkImp.sdkonRestart();
		}
	}
	
	public void sdkonStart() {
		if(msdkImp != null){
			msdkImp.sdkonStart();
		}
	}
	
	public void sdkOnStop() {
		if(msdkImp != null){
			msdkImp.sdkOnStop();
		}
	}

	public static void sdkGuangGaoShow(String guangaoId,boolean isAward,int luaFunc)
	{
		Log.d("ZxSDK Helper.........", " sdk do login");
		// The cast requires the helper to have been built with an AppActivity; any other Activity
		// throws ClassCastException here after the handle is already stored.
		luaWatchADFunc = luaFunc;
		AppActivity nowActivity = (AppActivity)mContext;
		nowActivity.loadAd(guangaoId,isAward);
	}
	
	public void sdkGuangGaoWatchFinish(int ret){
		// This and the static sdkGGFinish share luaWatchADFunc. Whichever runs first delivers ret
		// as a decimal string, for example 1 becomes "1", and the other then finds -1 and does
		// nothing.
		if(luaWatchADFunc != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaWatchADFunc, String.valueOf(ret));
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaWatchADFunc);
			luaWatchADFunc = -1;
		}
	}
	public static void sdkGGFinish(int ret){
		if(luaWatchADFunc != -1){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaWatchADFunc, String.valueOf(ret));
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaWatchADFunc);
			luaWatchADFunc = -1;
		}
	}
	//////////////////////////////////////////
    /////    jni c++ 方法
    //////////////////////////////////////////
    public static native void nativeonSDKOpenLogin();
    
    public static native int nativeSDKType();
    
    /**
     *  用于登陆回调
     **/
    public static native void nativeonLoginSuccess(com.zx.lib.SDKUserInfo userInfo);

    /**
     *  登录失败检测
     **/
    public static native void nativeonLoginFailedNotify(String strInfo, int result, int luaFuc);

    /**
     *  注销设计
     **/
    public static native void nativeonSDKLoginoutNotify(String strInfo, int result, int luaFuc);

    /**
     *  充值通知检测
     **/
    public static native void nativeonChargeNotify(String strInfo, int result, int luaFuc);

    /** 
     *  SDK初始化通知
     **/
    public static native void nativeonInitSDKNotify(String strInfo, int result, int luaFuc);
    
    //  退出设计
    public static native void nativeonSdkQuitApp();
    /////   extra API
    //分配 透传id
    public static native byte[] getSDKAppKey(int channelId);
    //分配透传key
    public static native byte[] getSDKAppSecret(int channelId);
    /**
     * 实现ZxSDKImp接口后需要实现的函数
     * */
    public interface ZxSDKImp {
		/**
		 * The constructor assigns a new SDKImp to a field of this interface type, so SDKImp must
		 * implement every method declared here.
		 */
		public void initSDK();

		public void sdkDoLogin();

		/**
		 * sdkCharge fills these in order with the item name, price, game order id, extra data and
		 * the Lua pay handle.
		 */
		public void sdkCharge(String chargeCode, String chargeCount, String orderId, String extraData, int luaFuc);


		public void sdkLoginOut();

        public void sdkShowSprite();

        public void sdkHideSprite();

		public void sdkChangeAccount();

		public void sdkQuitApp();

		public void sdkExit();

		public void sdkOnDestroy();

		public void sdkOnPause();

		public void sdkOnResume();

		public void sdkExtraProcess(Intent data);

		public void sdkonActivityResult(int requestCode, int resultCode, Intent data);

		public void sdkOnSaveInstanceState(Bundle savedInstanceState);

		public void sdkonRestart();

		public void sdkonStart();

		public void sdkOnStop();
    }
	
}
