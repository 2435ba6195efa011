/*
 * Cached state of the current account, serialized with fastjson: the account, the password, a
 * login flag and the sub-account index.
 */
package com.evrinix.bean;

/**
 * 当前账号缓存（fastjson 序列化）：账号、密码、是否已登录、小号索引
 */
public class TUserData {

	private String sUin = "";
	private String sPwd = "";
	private boolean login;
	/**
	 * Defaults to the string "0", not to null.
	 */
	private String idx = "0";

	public String getSUin() {
		return sUin;
	}

	public void setSUin(String sUin) {
		this.sUin = sUin;
	}

	public String getSPwd() {
		return sPwd;
	}

	public void setSPwd(String sPwd) {
		this.sPwd = sPwd;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	@Override
	public String toString() {
		// The password is left out of this text.
		return "TUserData[" + sUin + ", login=" + login + ", idx=" + idx + "]";
	}
}
