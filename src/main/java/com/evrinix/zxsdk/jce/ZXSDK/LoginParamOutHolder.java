/*
 * Holds one TLoginParamOut in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class LoginParamOutHolder
{
	private TLoginParamOut param;

	public LoginParamOutHolder()
	{
	}

	private LoginParamOutHolder(byte b)
	{
	}
}
