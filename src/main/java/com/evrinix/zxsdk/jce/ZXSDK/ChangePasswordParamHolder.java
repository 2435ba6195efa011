/*
 * Holds one TChangePassWordParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class ChangePasswordParamHolder
{
	private TChangePassWordParamIn param;

	public ChangePasswordParamHolder()
	{
	}

	private ChangePasswordParamHolder(byte b)
	{
	}
}
