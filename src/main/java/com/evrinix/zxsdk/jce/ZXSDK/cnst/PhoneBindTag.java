/*
 * Holds the string constant PhoneBind; interface fields are implicitly public static final.
 */
package com.evrinix.zxsdk.jce.ZXSDK.cnst;

public interface PhoneBindTag
{
	static final String value = "PhoneBind";
}
