/*
 * Holds one TRegistryParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class RegistryParamHolder
{
	private TRegistryParamIn param;

	public RegistryParamHolder()
	{
	}

	private RegistryParamHolder(byte b)
	{
	}
}
