/*
 * Holds one TCreateRoleParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class CreateRoleParamHolder
{
	private TCreateRoleParamIn param;

	public CreateRoleParamHolder()
	{
	}

	private CreateRoleParamHolder(byte b)
	{
	}
}
