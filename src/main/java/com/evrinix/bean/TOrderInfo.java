/*
 * Plain order record that PhoneCardActivity fills. It is turned into JSON through these getters,
 * then Base64-encoded as the orderinfo form field. Every value, the amount included, stays a
 * string.
 */
package com.evrinix.bean;

/**
 * 下单信息（fastjson 序列化后 Base64 提交给 getorder）
 */
public class TOrderInfo {

	private String appid;
	private String openid;
	private String token;
	/**
	 * Passed through unchanged from the caller's price text, with no parsing.
	 */
	private String amount;
	private String type;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
