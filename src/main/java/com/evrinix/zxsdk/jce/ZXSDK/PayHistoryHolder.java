/*
 * Holds one TPayHistory in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class PayHistoryHolder
{
	private TPayHistory param;

	public PayHistoryHolder()
	{
	}

	private PayHistoryHolder(byte b)
	{
	}
}
