/*
 * Holds a single notify sub-type with a fixed code of 0 and the label "NotifySubType_TemplateId".
 * The private convert methods return that one instance.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class NotifySubType {
    private static NotifySubType[] __values = new NotifySubType[1];
    
    private static final int _TEMPLATE_ID = 0;

    private static final NotifySubType TEMPLATE_ID = new NotifySubType("NotifySubType_TemplateId");
    public final String toString() {
        return this.label;
    }

    /**
     * The loop compares the argument with the static value(), which is always 0, rather than with
     * a per-instance code. An argument of 0 returns the single instance; any other code throws
     * AssertionError under -ea and returns null without it.
     */
    private static NotifySubType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (value() == value)
                return __values[i];
        }

        assert false;
        return null;
    }

    private static NotifySubType convert(String value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(value))
                return __values[i];
        }

        assert false;
        return null;
    }

    private static int value() {
        return _TEMPLATE_ID;
    }

    /**
     * No code is stored on the instance; it is always filed in slot _TEMPLATE_ID, which is 0.
     */
    private NotifySubType(String label) {
        this.label = label;
        __values[_TEMPLATE_ID] = this;
    }

    private String label      = new String();
}
