/*
 * Callback contract for results of init, login, logout, small-account switch, payment and exit,
 * each delivered as an int result code plus a text string.
 */
package com.evrinix.duola.gamesdk;

public interface IMessageResponse {
	/**
	 * 初始化回调
	 */
	public void onInitResult(int resultCode, String msg);
	
	/**
	 * 登录回调
	 */
	public void onLoginResult(int resultCode, String info);
	
	/**
	 * 注销回调
	 */
	public void onLoginOutResult(int resultCode, String info);

	/**
	 * 小号切换回调
	 */
	public void onSmallChangerResult(int resultCode, String info);
	
	/**
	 * 支付回调
	 */
	public void onPayResult(int resultCode, String info);
	
	/**
	 * 退出回调
	 */
	public void onExitResult(int resultCode, String info);
}
