/*
 * Stand-in for the WeChat SDK's response object (a billing and sign-in service, not rebuilt here).
 */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

/**
 * Concrete here; WeChat's BaseResp is abstract.
 */
public class BaseResp implements Serializable {
    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
