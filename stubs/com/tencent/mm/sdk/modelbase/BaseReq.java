/*
 * Stand-in for the WeChat SDK's request object (a billing and sign-in service, not rebuilt here).
 */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

/**
 * Concrete here; WeChat's BaseReq is abstract.
 */
public class BaseReq implements Serializable {
    private final int type;

    public BaseReq(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
