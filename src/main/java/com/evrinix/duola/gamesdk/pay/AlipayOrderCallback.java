/*
 * Handles the server's reply to the Alipay order request from PayMainActivity. It closes the
 * progress dialog and clears the activity's requestTask. When ret is "0", it runs PayTask.pay with
 * the returned orderinfo string on a new thread and posts the raw result to the activity's
 * mHandler as message 1. Any other ret, or JSON that cannot be read, shows a toast. A null
 * response gets only the cleanup.
 */
package com.evrinix.duola.gamesdk.pay;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

final class AlipayOrderCallback implements PayCallback {
	private final PayMainActivity activity;

	AlipayOrderCallback(PayMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		// progressDialog is assigned in requestAlipayOrder before the post, so it is non-null
		// here.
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
					final String sOrder = jsonObject.getString("orderinfo");
					Runnable payRunnable = new Runnable() {
						
						@Override
						public void run() {
							PayTask alipay = new PayTask(activity);

							// pay blocks until the Alipay flow ends, which is why it runs off the
							// UI thread and hands its result back through the handler.
							String result = alipay.pay(sOrder, true);
							Log.i("alipay", "result = " + result);

							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							activity.mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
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
