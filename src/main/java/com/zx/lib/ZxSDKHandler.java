/*
 * Runs SDK actions on the thread whose Looper this handler is bound to. A sender sets a message's
 * what to one of the HANDLER_DO_ codes and its obj to the SDK object. handleMessage then picks the
 * matching private method, which casts obj to SDKImp and calls one method on it. ZxSDKHelper posts
 * the logout, sprite show and hide, account change and quit messages this way, so those SDK calls
 * run on this handler's thread rather than the caller's.
 */
package com.zx.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zx.sdk.SDKImp;

import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;

public class ZxSDKHandler extends Handler 
{
	private AppActivity mActivity;
    /**
     * Codes 0 to 9 are the what values handleMessage understands; a message with any other what
     * falls through the switch and is ignored.
     */
    public final static int HANDLER_DO_INITSDK        = 0;
    public final static int HANDLER_DO_LOGIN          = 1;
    public final static int HANDLER_DO_LOGINOUT       = 2;
    public final static int HANDLER_DO_SHOWSPRITE     = 3;
    public final static int HANDLER_DO_HIDESPRITE     = 4;
    public final static int HANDLER_DO_CHARGE         = 5;
    public final static int HANDLER_DO_SDKEXIT        = 6;
    public final static int HANDLER_DO_CHANGEACCOUNT  = 7;
    // 　标注需要退出游戏时处理的脚本指令
    public final static int HANDLER_DO_QUITAPP        = 8;
    //   只是标注开发者自己需要处理的命令，有些情况下可能有用
    public final static int HANDLER_DO_CUSTOMACTION   = 9;

	/**
	 * The implicit no-argument Handler constructor binds to the calling thread's Looper. This
	 * handler must therefore be created on a thread that has one, or Handler throws a
	 * RuntimeException.
	 */
	public ZxSDKHandler(AppActivity activity) {
		mActivity = activity;
	}

    @Override
    public void handleMessage(Message msg) 
    {
        // Every case relies on msg.obj being an SDKImp. A null obj fails with NullPointerException
        // at the method call, and any other type fails with ClassCastException, both thrown on the
        // handler's thread.
        switch (msg.what){
            case HANDLER_DO_INITSDK:
                sdkDoInit(msg);
                break;
            case HANDLER_DO_LOGIN:
                sdkDoLogin(msg);
                break;
            case HANDLER_DO_LOGINOUT:
                sdkDoLoginOut(msg);
                break;
            case HANDLER_DO_SHOWSPRITE:
                sdkDoShowSprite(msg);
                break;
            case HANDLER_DO_HIDESPRITE:
                sdkDoHideSprite(msg);
                break;
            case HANDLER_DO_CHARGE:
                sdkDoCharge(msg);
                break;
            case HANDLER_DO_SDKEXIT:
                sdkDoExit(msg);
                break;
            case HANDLER_DO_CHANGEACCOUNT:
                sdkDoChangeAccount(msg);
                break;
            case HANDLER_DO_QUITAPP:
                sdkDoQuitApp(msg);
                break;
            case HANDLER_DO_CUSTOMACTION:
                sdkDoCustomAction(msg);
                break;
        }
    }

    private void sdkDoInit(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.initSDK();
    }
    
    private void sdkDoLogin(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkDoLogin();
    }
    
    private void sdkDoLoginOut(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkLoginOut();
    }
    
    private void sdkDoShowSprite(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkShowSprite();
    }
    
    private void sdkDoHideSprite(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkHideSprite();
    }
    
    private void sdkDoCharge(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        Bundle bundle = msg.getData();
        // getString returns null for any of these keys the sender did not put in the message's
        // Bundle.
        String order = bundle.getString("Order");
        String serverURL = bundle.getString("ServerURL");
        String callback = bundle.getString("Callback");
        String extra = bundle.getString("Extra");
    }
    
    private void sdkDoExit(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkExit();
    }

    private void sdkDoChangeAccount(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkChangeAccount();
    }
    
    private void sdkDoQuitApp(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        sdkImpObj.sdkQuitApp();
    }

    private void sdkDoCustomAction(Message msg)
    {
        SDKImp sdkImpObj = (SDKImp)msg.obj;
        Bundle bundle = msg.getData();
        // getInt yields 0 when CustomType is absent. The unchecked HashMap cast throws
        // ClassCastException if ExtraData holds another Serializable type, and gives null when the
        // key is missing.
        int customType = bundle.getInt("CustomType");
        HashMap<String, String> extraData = (HashMap) bundle.getSerializable("ExtraData");
    }
}
