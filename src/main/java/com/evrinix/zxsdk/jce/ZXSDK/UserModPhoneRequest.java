/*
 * Wraps one phoneParam field, which neither constructor assigns, so it starts null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class UserModPhoneRequest {
    private TUserModPhoneParamIn phoneParam;
    public UserModPhoneRequest () {
    }

 
    private UserModPhoneRequest(byte t) {
    }
}
