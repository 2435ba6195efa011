/*
 * Holds the outcome of one gateway request: the request key, the numeric return code, a message
 * and the command number. responseMsg can be set but is read back only through toString.
 */
package com.evrinix.bean;

/**
 * 网关请求结果：请求键、返回码、消息与命令号
 */
public class BaseResponse {

	private String mHttpKey = "";
	private int responseRetCode;
	private String responseMsg = "";
	private int cmd;

	public String getmHttpKey() {
		return mHttpKey;
	}

	public void setmHttpKey(String mHttpKey) {
		this.mHttpKey = mHttpKey;
	}

	public int getResponseRetCode() {
		return responseRetCode;
	}

	public void setResponseRetCode(int responseRetCode) {
		this.responseRetCode = responseRetCode;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	@Override
	public String toString() {
		// The request key is left out of this text.
		return "BaseResponse[cmd=" + cmd + ", ret=" + responseRetCode + ", msg=" + responseMsg + "]";
	}
}
