/*
 * Holds one TLoginDataOut in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class LoginDataOutHolder
{
	private TLoginDataOut param;

	public LoginDataOutHolder()
	{
	}

	private LoginDataOutHolder(byte b)
	{
	}
}
