/*
 * Holds one TQueryBalanceParamOut in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class QueryBalanceParamOutHolder
{
	private TQueryBalanceParamOut param;

	public QueryBalanceParamOutHolder()
	{
	}

	private QueryBalanceParamOutHolder(byte b)
	{
	}
}
