/*
 * Defines four phone-change kinds, 0 to 3 (bind, unbind, registry, retrieve), as a hand-written
 * enum. Each constructor stores its instance in __values at the index equal to its code. The
 * private convert methods scan that array to map a code or a label back to its instance.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class ModPhoneType {
    private static ModPhoneType[] __values = new ModPhoneType[4];
    
    private static final int _MODPHONE_BIND = 0;

    /**
     * Each label reads MODPHONETYPE_..., which differs from the constant name MODPHONE_.... A
     * label lookup must therefore pass "MODPHONETYPE_BIND", not "MODPHONE_BIND".
     */
    private static final ModPhoneType MODPHONE_BIND = new ModPhoneType(_MODPHONE_BIND, "MODPHONETYPE_BIND");
    private static final int _MODPHONE_UNBIND = 1;

    private static final ModPhoneType MODPHONE_UNBIND = new ModPhoneType(_MODPHONE_UNBIND, "MODPHONETYPE_UNBIND");
    private static final int _MODPHONE_REGISTRY = 2;

    private static final ModPhoneType MODPHONE_REGISTRY = new ModPhoneType(_MODPHONE_REGISTRY, "MODPHONETYPE_REGISTRY");
    private static final int _MODPHONE_RETRIEVE = 3;

    private static final ModPhoneType MODPHONE_RETRIEVE = new ModPhoneType(_MODPHONE_RETRIEVE, "MODPHONETYPE_RETRIEVE");
    public final String toString() {
        return this.label;
    }

    private static ModPhoneType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }

        assert false;
        return null;
    }

    private static ModPhoneType convert(String value) {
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
     * The value is used directly as the index, so a new kind with code 4 requires __values to grow
     * to 5.
     */
    private ModPhoneType(int value, String label) {
        this.label = label;
        _value = value;
        __values[value] = this;
    }

    private String label      = new String();
    private int    _value;
}
