/*
 * Holds one TSendPhoneBindMsgParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class SendPhoneBindMsgParamHolder
{
	private TSendPhoneBindMsgParamIn param;

	public SendPhoneBindMsgParamHolder()
	{
	}

	private SendPhoneBindMsgParamHolder(byte b)
	{
	}
}
