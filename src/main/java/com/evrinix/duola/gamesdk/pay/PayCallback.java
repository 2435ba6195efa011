/*
 * Callback for a form post: it receives the body (null on failure) or a cancellation.
 */
package com.evrinix.duola.gamesdk.pay;

/**
 * 下单请求的回调：返回内容（失败时为 null），或请求被取消
 */
public interface PayCallback {

	void onResponse(String response);

	void onCancelled();
}
