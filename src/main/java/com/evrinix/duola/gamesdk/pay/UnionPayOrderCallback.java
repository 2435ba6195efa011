/*
 * Handles the server's reply to the bank-card order request from PayMainActivity. After closing
 * the progress dialog and clearing the activity's requestTask, a ret of "0" passes the orderinfo
 * string to UPPayAssistEx.startPay on the calling thread. If startPay returns -1, it tries to
 * install the UnionPay plugin and, on success, calls startPay once more. Other ret values or
 * unreadable JSON show a toast.
 */
package com.evrinix.duola.gamesdk.pay;

import android.util.Log;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

final class UnionPayOrderCallback implements PayCallback {
	private final PayMainActivity activity;

	UnionPayOrderCallback(PayMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		// progressDialog is assigned in requestBankOrder before the post, so it is non-null here.
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Log.e("PayMainActivity", "onResponse=" + response);
		activity.requestTask = null;
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String ret = jsonObject.getString("ret");
				if (ret.compareToIgnoreCase("0") == 0) {
					String sOrder = jsonObject.getString("orderinfo");
					// -1 表示未安装银联支付插件
					if (UPPayAssistEx.startPay(activity, null, null, sOrder, "00") == -1) {
						if (!UPPayAssistEx.installUPPayPlugin(activity)) {
							Toast.makeText(activity, "支付插件安装失败", Toast.LENGTH_SHORT).show();
						} else {
							UPPayAssistEx.startPay(activity, null, null, sOrder, "00");
						}
					}
				} else {
					Toast.makeText(activity, "获取订单失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "获取订单失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public final void onCancelled() {
		activity.requestTask = null;
	}
}
