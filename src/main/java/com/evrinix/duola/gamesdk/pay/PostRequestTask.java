/*
 * Wraps one AsyncTask per post. The background step sends the form through HttpUtil.httpPost and
 * reads the body, and the UI thread hands that body to the PayCallback.
 */
package com.evrinix.duola.gamesdk.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.evrinix.duola.utils.HttpUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;

/**
 * 后台提交表单（HttpUtil.httpPost），在 UI 线程把返回内容交给回调；失败时内容为 null，
 * 取消后回调 onCancelled。
 */
public class PostRequestTask {

	private final Context context;
	/**
	 * Each post replaces this field, so cancel reaches only the latest request.
	 */
	private AsyncTask<Void, Void, String> task;

	public PostRequestTask(Context context) {
		this.context = context;
	}

	public void post(final PayCallback callback, final ArrayList<NameValuePair> params, final String url) {
		task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... args) {
				try {
					HttpResponse response = HttpUtil.httpPost(url, params);
					// Any status other than 200, such as 404 or 500, yields null, the same as a
					// failed request.
					if (response == null || response.getStatusLine().getStatusCode() != 200) {
						return null;
					}
					return EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				callback.onResponse(result);
			}

			@Override
			protected void onCancelled() {
				callback.onCancelled();
			}
		};
		// Runs on the thread-pool executor, so separate tasks may run in parallel instead of one
		// after another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		// Returns false if post was never called.
		return task != null && task.cancel(mayInterruptIfRunning);
	}
}
