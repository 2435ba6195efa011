/*
 * Holds one TQueryPayHistoryParamIn in a private field, which both constructors leave null.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class QueryPayHistoryParamInHolder
{
	private TQueryPayHistoryParamIn param;

	public QueryPayHistoryParamInHolder()
	{
	}

	private QueryPayHistoryParamInHolder(byte b)
	{
	}
}
