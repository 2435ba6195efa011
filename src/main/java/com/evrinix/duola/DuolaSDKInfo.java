/*
 * Holds the settings handed to DuolaSDK.init, an app id and a log mode; DuolaController turns
 * MODE_RELEASE into no logging and any other mode into debug logging.
 */
package com.evrinix.duola;

/**
 * 
 * SDK初始化Info
 */
public class DuolaSDKInfo {

	public enum MODE_TYPE {
		MODE_DEBUG, // 测试模式，输出日志
		MODE_RELEASE // 发布模式，不输出日志
	}

	private int mAppIdInt;

	private MODE_TYPE mType = MODE_TYPE.MODE_DEBUG; // 默认debug


	/**
	 * @param id
	 */
	public void setAppId(int id) {
		this.mAppIdInt = id;
	}

	public int getAppId() {
	    return mAppIdInt;
	}

	
	public void setMode(MODE_TYPE type) {
		this.mType = type;
	}

	public MODE_TYPE getMode() {
		return mType;
	}

	

}
