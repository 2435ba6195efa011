/*
 * Builds a fixed table of eleven event sub-types, each pairing an integer code with a registered
 * string. The static block runs the constructor once per entry, and each constructor call appends
 * the new object to values. fromValue and fromName then scan that array linearly, by code or by
 * the registered string. toString returns the registered string, which is what fromName compares
 * against.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class EventSubType
{
	/**
	 * These int fields hold the same codes, 1 to 11, that the static block passes to the
	 * constructor.
	 */
	private static int _PHONE_BIND_SEND_MSG = 1;
	private static EventSubType PHONE_BIND_SEND_MSG;
	private static int _PHONE_BIND_VERIFY = 2;
	private static EventSubType PHONE_BIND_VERIFY;
	private static int _REGISTRY = 3;
	private static EventSubType REGISTRY;
	private static int _LOGIN = 4;
	private static EventSubType LOGIN;
	private static int _CREATE_ROLE = 5;
	private static EventSubType CREATE_ROLE;
	private static int _PAY = 6;
	private static EventSubType PAY;
	private static int _CHARGE = 7;
	private static EventSubType CHARGE;
	private static int _PHONE_MOD_SEND_MSG = 8;
	private static EventSubType PHONE_MOD_SEND_MSG;
	private static int _MOD_PHONE = 9;
	private static EventSubType MOD_PHONE;
	private static int _CHANGE_PASSWORD = 10;
	private static EventSubType CHANGE_PASSWORD;
	private static int _RETRIEVE_PASSWORD = 11;
	private static EventSubType RETRIEVE_PASSWORD;

	private int value()
	{
		return code;
	}

	/**
	 * Codes outside 1 to 11, including 0, fail the assert or return null.
	 */
	private static EventSubType fromValue(int value)
	{
		for (int i = 0; i < values.length; ++i)
		{
			// Compares against the code given at construction, so fromValue(4) returns the entry
			// built as (4, "Event_User_Login").
			if (values[i].value() == value)
			{
				return values[i];
			}
		}
		assert(false);
		return null;
	}

	/**
	 * Matches the registered strings such as "Event_User_Login", not field names, so
	 * fromName("LOGIN") finds nothing.
	 */
	private static EventSubType fromName(String name)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].toString().equals(name))
			{
				return values[i];
			}
		}
		assert(false);
		return null;
	}

	@Override
	public final String toString()
	{
		return name;
	}

	private EventSubType(int v, String n)
	{
		name = n;
		code = v;
		// The object is stored at index size before size is bumped, so the first call fills slot 0
		// and the eleventh fills slot 10.
		values[size++] = this;
	}


	private String name = new String();
	private int code;
	/**
	 * The length 11 must match the number of constructor calls below.
	 */
	private static EventSubType values[] = new EventSubType[11];
	// next free slot in values
	private static int size = 0;

	/**
	 * Codes run 1 to 11 in call order, so each entry's index is its code minus one. This block
	 * must stay below values and size.
	 */
	static
	{
		new EventSubType(1,"Event_User_PhoneBindSendMsg");
		new EventSubType(2,"Event_User_PhoneBindVerify");
		new EventSubType(3,"Event_User_Registry");
		new EventSubType(4,"Event_User_Login");
		new EventSubType(5,"Event_User_CreateRole");
		new EventSubType(6,"Event_ShellMoney_Pay");
		new EventSubType(7,"Event_ShellMoney_Charge");
		new EventSubType(8,"Event_User_PhoneModSendMsg");
		new EventSubType(9,"Event_User_ModPhone");
		new EventSubType(10,"Event_User_ChangePassword");
		new EventSubType(11,"Event_User_RetrievePassWord");
	}
}
