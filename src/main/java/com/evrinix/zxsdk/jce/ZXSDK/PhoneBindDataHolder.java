/*
 * Holds one TPhoneBindData in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class PhoneBindDataHolder
{
	private TPhoneBindData param;

	public PhoneBindDataHolder()
	{
	}

	private PhoneBindDataHolder(byte b)
	{
	}
}
