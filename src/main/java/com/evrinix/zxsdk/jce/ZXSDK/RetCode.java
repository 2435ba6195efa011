/*
 * Enum-like table of 31 named integer return codes. The static block builds each instance once,
 * and its constructor stores the code and name and appends the instance to the shared values
 * array, advancing size. fromValue and fromName find an instance by a linear scan of that array,
 * and toString returns the name, so name lookups round-trip through toString.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class RetCode
{
	/**
	 * Has no initializer, so it holds the default 0, the same code that RET_OK is built with.
	 */
	private static int _RET_OK;
	private static RetCode RET_OK;
	private static int _RET_ERR = -1;
	private static RetCode RET_ERR;
	private static int _RET_SYS = -999;
	private static RetCode RET_SYS;
	private static int _RET_INVALIDPARAM = -3;
	private static RetCode RET_INVALIDPARAM;
	private static int _RET_ERR_CONFIG = -5;
	private static RetCode RET_ERR_CONFIG;
	private static int _RET_ERR_VERSION_EXPIRE = -6;
	private static RetCode RET_ERR_VERSION_EXPIRE;
	private static int _RET_EER_SERVER_FULL = -7;
	private static RetCode RET_EER_SERVER_FULL;
	private static int _RET_DATA_NOT_FOUND = 2;
	private static RetCode RET_DATA_NOT_FOUND;
	private static int _RET_DB_TABLE_NAME_ERR = 3;
	private static RetCode RET_DB_TABLE_NAME_ERR;
	private static int _RET_DB_ERR = 4;
	private static RetCode RET_DB_ERR;
	private static int _RET_DUPLICATE_ERR = 5;
	private static RetCode RET_DUPLICATE_ERR;
	private static int _RET_PASSWD_INCONSISTENT = 6;
	private static RetCode RET_PASSWD_INCONSISTENT;
	private static int _RET_SESSION_EXPIRE = 7;
	private static RetCode RET_SESSION_EXPIRE;
	private static int _RET_SESSION_ERROR = 8;
	private static RetCode RET_SESSION_ERROR;
	private static int _RET_PACKNAME_INCONSISTENT = 9;
	private static RetCode RET_PACKNAME_INCONSISTENT;
	private static int _RET_USERNAME_GEN_ERR = 10;
	private static RetCode RET_USERNAME_GEN_ERR;
	private static int _RET_ACCOUNTTYPE_INVALID = 11;
	private static RetCode RET_ACCOUNTTYPE_INVALID;
	private static int _RET_PHONE_BIND_CODE_HAD_SEND = 12;
	private static RetCode RET_PHONE_BIND_CODE_HAD_SEND;
	private static int _RET_PHONE_BIND_CODE_OVERTIME = 13;
	private static RetCode RET_PHONE_BIND_CODE_OVERTIME;
	private static int _RET_PHONE_BIND_CODE_ERROR = 14;
	private static RetCode RET_PHONE_BIND_CODE_ERROR;
	private static int _RET_PHONE_BIND_CODE_USED = 15;
	private static RetCode RET_PHONE_BIND_CODE_USED;
	private static int _RET_PHONE_INCONSISTENT = 16;
	private static RetCode RET_PHONE_INCONSISTENT;
	private static int _RET_ACCOUNT_INVALID = 17;
	private static RetCode RET_ACCOUNT_INVALID;
	private static int _RET_DUPLICATE_ORDER_ID = 18;
	private static RetCode RET_DUPLICATE_ORDER_ID;
	private static int _RET_HAD_CHARGED = 19;
	private static RetCode RET_HAD_CHARGED;
	private static int _RET_ERR_AMOUNT = 20;
	private static RetCode RET_ERR_AMOUNT;
	private static int _RET_ACCOUNT_NOTENOUGH = 21;
	private static RetCode RET_ACCOUNT_NOTENOUGH;
	private static int _RET_USER_INCONSISTENT = 22;
	private static RetCode RET_USER_INCONSISTENT;
	private static int _RET_PHONE_HAD_BIND = 23;
	private static RetCode RET_PHONE_HAD_BIND;
	private static int _RET_PHONE_NOT_BIND = 24;
	private static RetCode RET_PHONE_NOT_BIND;
	private static int _RET_USER_HAD_BIND_PHONE = 25;
	private static RetCode RET_USER_HAD_BIND_PHONE;

	private int value()
	{
		return code;
	}

	/**
	 * Returns the first entry whose code equals value, scanning in registration order. For
	 * example, fromValue(-3) checks 0, -1 and -999, then matches -3 at index 3, which is
	 * RET_INVALIDPARAM. The codes are not contiguous, so 1 or -2 find no entry.
	 */
	private static RetCode fromValue(int value)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].value() == value)
			{
				return values[i];
			}
		}
		// Reached only when nothing matched. With assertions enabled this throws AssertionError;
		// otherwise the method returns null, so callers must handle null.
		assert(false);
		return null;
	}

	/**
	 * Matches the exact, case-sensitive constant name, such as RET_DB_ERR, through toString. An
	 * unknown or null name matches nothing and falls through to the same assert-or-null path as
	 * fromValue.
	 */
	private static RetCode fromName(String name)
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

	/**
	 * Called only from the static block. Each call takes the next slot, so more calls than the
	 * array length would throw ArrayIndexOutOfBoundsException.
	 */
	private RetCode(int v, String n)
	{
		name = n;
		code = v;
		values[size++] = this;
	}


	private String name = new String();
	private int code;
	/**
	 * The length of 31 equals the number of constructor calls below, so every slot is filled and
	 * the lookup loops, which run to values.length, never meet a null entry.
	 */
	private static RetCode values[] = new RetCode[31];
	// next free slot in values
	private static int size = 0;

	/**
	 * Must stay after the values and size declarations, because static initializers run in source
	 * order; placed earlier, the array would still be null. The registration order here is the
	 * scan order of both lookups.
	 */
	static
	{
		new RetCode(0,"RET_OK");
		new RetCode(-1,"RET_ERR");
		new RetCode(-999,"RET_SYS");
		new RetCode(-3,"RET_INVALIDPARAM");
		new RetCode(-5,"RET_ERR_CONFIG");
		new RetCode(-6,"RET_ERR_VERSION_EXPIRE");
		new RetCode(-7,"RET_EER_SERVER_FULL");
		new RetCode(2,"RET_DATA_NOT_FOUND");
		new RetCode(3,"RET_DB_TABLE_NAME_ERR");
		new RetCode(4,"RET_DB_ERR");
		new RetCode(5,"RET_DUPLICATE_ERR");
		new RetCode(6,"RET_PASSWD_INCONSISTENT");
		new RetCode(7,"RET_SESSION_EXPIRE");
		new RetCode(8,"RET_SESSION_ERROR");
		new RetCode(9,"RET_PACKNAME_INCONSISTENT");
		new RetCode(10,"RET_USERNAME_GEN_ERR");
		new RetCode(11,"RET_ACCOUNTTYPE_INVALID");
		new RetCode(12,"RET_PHONE_BIND_CODE_HAD_SEND");
		new RetCode(13,"RET_PHONE_BIND_CODE_OVERTIME");
		new RetCode(14,"RET_PHONE_BIND_CODE_ERROR");
		new RetCode(15,"RET_PHONE_BIND_CODE_USED");
		new RetCode(16,"RET_PHONE_INCONSISTENT");
		new RetCode(17,"RET_ACCOUNT_INVALID");
		new RetCode(18,"RET_DUPLICATE_ORDER_ID");
		new RetCode(19,"RET_HAD_CHARGED");
		new RetCode(20,"RET_ERR_AMOUNT");
		new RetCode(21,"RET_ACCOUNT_NOTENOUGH");
		new RetCode(22,"RET_USER_INCONSISTENT");
		new RetCode(23,"RET_PHONE_HAD_BIND");
		new RetCode(24,"RET_PHONE_NOT_BIND");
		new RetCode(25,"RET_USER_HAD_BIND_PHONE");
	}
}
