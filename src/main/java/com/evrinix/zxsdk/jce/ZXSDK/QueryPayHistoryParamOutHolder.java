/*
 * Holds one TQueryPayHistoryParamOut in a private field, which both constructors always leave
 * null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class QueryPayHistoryParamOutHolder
{
	private TQueryPayHistoryParamOut param;

	public QueryPayHistoryParamOutHolder()
	{
	}

	private QueryPayHistoryParamOutHolder(byte b)
	{
	}
}
