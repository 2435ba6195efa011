/*
 * Defines two event kinds, 1 and 2, as a hand-written enum stored at index code - 1. The private
 * convert methods look up an instance by code or by label.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class EventType {
    private static EventType[] __values = new EventType[2];
    
    private static final int _EVENT_USER = 1;

    /**
     * Labels use mixed case ("Event_User"), unlike the constant name. convert(String) therefore
     * needs that exact spelling.
     */
    private static final EventType EVENT_USER = new EventType(_EVENT_USER, "Event_User");
    private static final int _EVENT_SHELL_MONEY = 2;

    private static final EventType EVENT_SHELL_MONEY = new EventType(_EVENT_SHELL_MONEY, "Event_Shell_Money");
    public final String toString() {
        return this.label;
    }

    /**
     * Codes outside 1 and 2 throw AssertionError under -ea and return null without it.
     */
    private static EventType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];
        }

        assert false;
        return null;
    }

    private static EventType convert(String value) {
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

    private EventType(int value, String label) {
        this.label = label;
        _value = value;
        // values start at 1
        __values[value - 1] = this;
    }

    private String label      = new String();
    private int    _value;
}
