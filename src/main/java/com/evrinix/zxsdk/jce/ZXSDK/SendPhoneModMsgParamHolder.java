/*
 * Holds one TSendPhoneModMsgParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class SendPhoneModMsgParamHolder
{
	private TSendPhoneModMsgParamIn param;

	public SendPhoneModMsgParamHolder()
	{
	}

	private SendPhoneModMsgParamHolder(byte b)
	{
	}
}
