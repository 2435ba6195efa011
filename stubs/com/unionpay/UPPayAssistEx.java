/*
 * Stand-in for the UnionPay payment SDK (a billing service, not rebuilt here): its payment plugin
 * is never installed, so nothing is paid.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** startPay's answer when the payment plugin is absent */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String order, String mode) {
        System.out.println("[unionpay stand-in] order " + order + ": payment plugin absent");
        // Always -1; UnionPay's startPay launches the plugin when it is installed.
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
