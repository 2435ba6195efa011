/*
 * Defines twelve command codes, 1 to 12, as a hand-written enum whose labels repeat the constant
 * names. The private constructor files each instance in __values at code - 1. The private convert
 * methods scan that array to map a code or a label back to its instance. The layout matches
 * AccountType except that the codes start at 1 instead of 0.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class CmdType {
    /**
     * The length 12 must match the highest code, because code 12 (CMD_QUERY_PAY_HISTORY) lands in
     * slot 11. A slot left null would make both convert loops throw NullPointerException.
     */
    private static CmdType[] __values = new CmdType[12];
    
    private static final int _CMD_DO_LOGIN = 1;

    private static final CmdType CMD_DO_LOGIN = new CmdType(_CMD_DO_LOGIN, "CMD_DO_LOGIN");
    private static final int _CMD_DO_REGISTRY = 2;

    private static final CmdType CMD_DO_REGISTRY = new CmdType(_CMD_DO_REGISTRY, "CMD_DO_REGISTRY");
    private static final int _CMD_INIT_SDK = 3;

    private static final CmdType CMD_INIT_SDK = new CmdType(_CMD_INIT_SDK, "CMD_INIT_SDK");
    private static final int _CMD_SEND_PHONE_BIND_MSG = 4;

    private static final CmdType CMD_SEND_PHONE_BIND_MSG = new CmdType(_CMD_SEND_PHONE_BIND_MSG, "CMD_SEND_PHONE_BIND_MSG");
    private static final int _CMD_PHONE_BIND_VERIFY = 5;

    private static final CmdType CMD_PHONE_BIND_VERIFY = new CmdType(_CMD_PHONE_BIND_VERIFY, "CMD_PHONE_BIND_VERIFY");
    private static final int _CMD_QUERY_BALANCE = 6;

    private static final CmdType CMD_QUERY_BALANCE = new CmdType(_CMD_QUERY_BALANCE, "CMD_QUERY_BALANCE");
    private static final int _CMD_CREATE_ROLE = 7;

    private static final CmdType CMD_CREATE_ROLE = new CmdType(_CMD_CREATE_ROLE, "CMD_CREATE_ROLE");
    private static final int _CMD_SEND_PHONE_MOD_MSG = 8;

    private static final CmdType CMD_SEND_PHONE_MOD_MSG = new CmdType(_CMD_SEND_PHONE_MOD_MSG, "CMD_SEND_PHONE_MOD_MSG");
    private static final int _CMD_USER_MOD_PHONE = 9;

    private static final CmdType CMD_USER_MOD_PHONE = new CmdType(_CMD_USER_MOD_PHONE, "CMD_USER_MOD_PHONE");
    private static final int _CMD_CHANGE_PASSWORD = 10;

    private static final CmdType CMD_CHANGE_PASSWORD = new CmdType(_CMD_CHANGE_PASSWORD, "CMD_CHANGE_PASSWORD");
    private static final int _CMD_RETRIEVE_PASSWORD = 11;

    private static final CmdType CMD_RETRIEVE_PASSWORD = new CmdType(_CMD_RETRIEVE_PASSWORD, "CMD_RETRIEVE_PASSWORD");
    private static final int _CMD_QUERY_PAY_HISTORY = 12;

    private static final CmdType CMD_QUERY_PAY_HISTORY = new CmdType(_CMD_QUERY_PAY_HISTORY, "CMD_QUERY_PAY_HISTORY");
    public final String toString() {
        return this.label;
    }

    /**
     * Scans all twelve slots in order, so a lookup costs at most twelve comparisons. For example,
     * 6 returns CMD_QUERY_BALANCE from slot 5. An unmatched code such as 0 or 13 throws
     * AssertionError under -ea and returns null without it.
     */
    private static CmdType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }

        assert false;
        return null;
    }

    /**
     * Matching uses String.equals against the label, so it is exact and case-sensitive.
     * "CMD_INIT_SDK" returns the code-3 instance, while "cmd_init_sdk" or a null argument finds
     * nothing.
     */
    private static CmdType convert(String value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(value))
                return __values[i];
        }

        assert false;
        return null;
    }

    private int value() {
        return _value;
    }

    /**
     * Adding a thirteenth command also means growing __values to 13; otherwise this store fails
     * during class initialization with ArrayIndexOutOfBoundsException.
     */
    private CmdType(int value, String label) {
        this.label = label;
        _value = value;
        // values start at 1
        __values[value - 1] = this;
    }

    private String label      = new String();
    private int    _value;
}
