/*
 * Holds three strings for the current user, each starting empty; clear resets them to empty rather
 * than null, so the getters return null only if a setter was given null.
 */
package com.zx.lib;

/**
 * The logged-in user as the game sees it: filled by SDKImp at login, emptied at logout.
 */
public class SDKUserInfo {
	private String openId = "";
	private String token = "";
	private String userName = "";

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void clear() {
		openId = "";
		token = "";
		userName = "";
	}
}
