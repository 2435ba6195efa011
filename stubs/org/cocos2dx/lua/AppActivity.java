/*
 * Stand-in for the Cocos2d-x Lua game's activity (the engine is a host program, not rebuilt here).
 * It starts the SDK bridge as the game does, forwards its lifecycle to the helper, and stands in for
 * the ad service: loadAd reports every ad as watched to the end.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zx.lib.ZxSDKHandler;
import com.zx.lib.ZxSDKHelper;

/**
 * The helper must exist before onStart, so onCreate builds it first. The helper runs after super
 * when the activity comes up, and before super when it pauses, stops or is destroyed. Unlike the
 * engine's Lua activity, this stub extends plain Activity, so no engine or Lua runs.
 */
public class AppActivity extends Activity {
    /** sdkGGFinish's result for an ad watched to the end */
    public static final int AD_WATCHED = 1;

    private ZxSDKHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxSDKHandler handler = new ZxSDKHandler(this);
        helper = new ZxSDKHelper(this, handler);
        helper.initSDK();
    }

    public ZxSDKHelper getHelper() {
        return helper;
    }

    public void loadAd(String id, boolean isAward) {
        System.out.println("[ad stand-in] ad " + id + " (award " + isAward + ") watched to the end");
        ZxSDKHelper.sdkGGFinish(AD_WATCHED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.sdkonStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        helper.sdkonRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.sdkOnResume();
    }

    @Override
    protected void onPause() {
        helper.sdkOnPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        helper.sdkOnStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        helper.sdkOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.sdkOnSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        helper.sdkExtraProcess(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.sdkonActivityResult(requestCode, resultCode, data);
    }
}
