/*
 * Holds one TInitSDKParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class InitSDKParamHolder
{
	private TInitSDKParamIn param;

	public InitSDKParamHolder()
	{
	}

	private InitSDKParamHolder(byte b)
	{
	}
}
