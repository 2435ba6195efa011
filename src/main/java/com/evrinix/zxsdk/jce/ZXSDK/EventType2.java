package com.evrinix.zxsdk.jce.ZXSDK;

public final class EventType2
{
	private static int _PHONE_BIND_SEND_MSG = 1;
	private static EventType2 PHONE_BIND_SEND_MSG;
	private static int _PHONE_BIND_VERIFY = 2;
	private static EventType2 PHONE_BIND_VERIFY;
	private static int _REGISTRY = 3;
	private static EventType2 REGISTRY;
	private static int _LOGIN = 4;
	private static EventType2 LOGIN;
	private static int _CREATE_ROLE = 5;
	private static EventType2 CREATE_ROLE;
	private static int _PAY = 6;
	private static EventType2 PAY;
	private static int _CHARGE = 7;
	private static EventType2 CHARGE;
	private static int _PHONE_MOD_SEND_MSG = 8;
	private static EventType2 PHONE_MOD_SEND_MSG;
	private static int _MOD_PHONE = 9;
	private static EventType2 MOD_PHONE;
	private static int _CHANGE_PASSWORD = 10;
	private static EventType2 CHANGE_PASSWORD;
	private static int _RETRIEVE_PASSWORD = 11;
	private static EventType2 RETRIEVE_PASSWORD;

	private int value()
	{
		return code;
	}

	/**
	 * Codes outside 1 to 11, including 0, fail the assert or return null.
	 */
	private static EventType2 fromValue(int value)
	{
		for (int i = 0; i < values.length; ++i)
		{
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
	private static EventType2 fromName(String name)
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

	private EventType2(int v, String n)
	{
		name = n;
		code = v;
		values[size++] = this;
	}


	private String name = new String();
	private int code;
	/**
	 * The length 11 must match the number of constructor calls below.
	 */
	private static EventType2 values[] = new EventType2[11];
	// next free slot in values
	private static int size = 0;

	/**
	 * Codes run 1 to 11 in call order, so each entry's index is its code minus one. This block
	 * must stay below values and size.
	 */
	static
	{
		new EventType2(1,"Event_User_PhoneBindSendMsg");
		new EventType2(2,"Event_User_PhoneBindVerify");
		new EventType2(3,"Event_User_Registry");
		new EventType2(4,"Event_User_Login");
		new EventType2(5,"Event_User_CreateRole");
		new EventType2(6,"Event_ShellMoney_Pay");
		new EventType2(7,"Event_ShellMoney_Charge");
		new EventType2(8,"Event_User_PhoneModSendMsg");
		new EventType2(9,"Event_User_ModPhone");
		new EventType2(10,"Event_User_ChangePassword");
		new EventType2(11,"Event_User_RetrievePassWord");
	}
}
