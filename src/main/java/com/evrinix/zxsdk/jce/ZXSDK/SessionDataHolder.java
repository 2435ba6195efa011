/*
 * Holds one TSessionData in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class SessionDataHolder
{
	private TSessionData param;

	public SessionDataHolder()
	{
	}

	private SessionDataHolder(byte b)
	{
	}
}
