/*
 * Holds one TQueryBalanceParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class QueryBalanceParamInHolder
{
	private TQueryBalanceParamIn param;

	public QueryBalanceParamInHolder()
	{
	}

	private QueryBalanceParamInHolder(byte b)
	{
	}
}
