/*
 * Holds one TLoginParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class LoginParamInHolder
{
	private TLoginParamIn param;

	public LoginParamInHolder()
	{
	}

	private LoginParamInHolder(byte b)
	{
	}
}
