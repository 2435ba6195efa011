/*
 * Holds one TRetrievePassWordParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class RetrievePassWordParamHolder
{
	private TRetrievePassWordParamIn param;

	public RetrievePassWordParamHolder()
	{
	}

	private RetrievePassWordParamHolder(byte b)
	{
	}
}
