/*
 * Defines three fixed account kinds (invalid 0, username 1, phone 2) as a hand-written enum. Each
 * private constructor registers its instance in __values at the index equal to its code. The
 * private convert methods find an instance by code or by label with a linear scan.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class AccountType {
    /**
     * Must stay declared before the constants, because static initializers run in text order and
     * the constructors would otherwise store into a null array. Its length must equal the number
     * of constants, because convert dereferences every slot.
     */
    private static AccountType[] __values = new AccountType[3];
    
    private static final int _ACCOUNTTYPE_INVALID = 0;

    private static final AccountType ACCOUNTTYPE_INVALID = new AccountType(_ACCOUNTTYPE_INVALID, "ACCOUNTTYPE_INVALID");
    private static final int _ACCOUNTTYPE_USERNAME = 1;

    private static final AccountType ACCOUNTTYPE_USERNAME = new AccountType(_ACCOUNTTYPE_USERNAME, "ACCOUNTTYPE_USERNAME");
    private static final int _ACCOUNTTYPE_PHONE = 2;

    private static final AccountType ACCOUNTTYPE_PHONE = new AccountType(_ACCOUNTTYPE_PHONE, "ACCOUNTTYPE_PHONE");
    public final String toString() {
        return this.label;
    }

    /**
     * For an unknown code, this throws AssertionError when assertions are enabled and returns null
     * when they are not.
     */
    private static AccountType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }

        assert false;
        return null;
    }

    private static AccountType convert(String value) {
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

    private AccountType(int value, String label) {
        this.label = label;
        _value = value;
        __values[value] = this;
    }

    private String label      = new String();
    private int    _value;
}
