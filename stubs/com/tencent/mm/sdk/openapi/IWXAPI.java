/*
 * Stand-in for the WeChat SDK's API (not rebuilt here); WXAPIFactory makes it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * WeChat's IWXAPI also declares registerApp and sendReq.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands the handler the response or request that the WeChat app's intent carries. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
