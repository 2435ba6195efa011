/*
 * Holds one TPhoneBindVerifyParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class PhoneBindVerifyParamHolder
{
	private TPhoneBindVerifyParamIn param;

	public PhoneBindVerifyParamHolder()
	{
	}

	private PhoneBindVerifyParamHolder(byte b)
	{
	}
}
