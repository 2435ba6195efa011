/*
 * Stand-in for the WeChat SDK's factory (a billing and sign-in service, not rebuilt here). The
 * WeChat app is not installed here unless a test's own call sets appInstalled. The intent the WeChat app sends carries its BaseResp under
 * EXTRA_RESP or its BaseReq under EXTRA_REQ.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_RESP = "wx_stand_in_resp";
    public static final String EXTRA_REQ = "wx_stand_in_req";
    public static boolean appInstalled = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // A static flag stands in for the WeChat SDK's check of the device.
                return appInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return appInstalled;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null) {
                    return false;
                }
                // Reads its own Serializable extras, not the WeChat app's intent format.
                if (intent.hasExtra(EXTRA_RESP)) {
                    handler.onResp((BaseResp) intent.getSerializableExtra(EXTRA_RESP));
                    return true;
                }
                if (intent.hasExtra(EXTRA_REQ)) {
                    handler.onReq((BaseReq) intent.getSerializableExtra(EXTRA_REQ));
                    return true;
                }
                return false;
            }
        };
    }
}
