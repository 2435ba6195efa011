/*
 * Carries the output of a login call as three JCE tagged fields: a string-to-string map at tag 0,
 * a list of strings at tag 1 and a nested TLoginDataOut at tag 2. readFrom fills the fields from a
 * JceInputStream, and writeTo emits them under the same tags in the same order. The three static
 * cache fields hold type prototypes that readFrom builds on first use. They are then shared by
 * every instance of the class, and display prints each field by name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TLoginParamOut extends JceStruct {
    /**
     * Prototype for tag 2. readFrom creates it the first time and reuses it for every later
     * decode.
     */
    static TLoginDataOut cache_stLoginDataOut;
    /**
     * One-element prototype list for tag 1, built lazily and shared across instances like the
     * other caches.
     */
    static ArrayList<String> cache_sRoleName;
    static Map<String, String> cache_loginData;


    /**
     * Starts null; only a setter, the three-argument constructor or readFrom gives it a value.
     */
    public Map<String, String> loginData = null;


    public ArrayList<String> sRoleName = null;


    public TLoginDataOut stLoginDataOut = null;


    public final String className() {
        return "ZXSDK.TLoginParamOut";
    }

    /**
     * Each field is passed to its own setter, which changes nothing, so all three fields stay
     * null.
     */
    public TLoginParamOut() {
        this.setLoginData(this.loginData);
        this.setSRoleName(this.sRoleName);
        this.setStLoginDataOut(this.stLoginDataOut);
    }

    public TLoginParamOut(Map<String, String> loginData, ArrayList<String> sRoleName, TLoginDataOut stLoginDataOut) {
        this.setLoginData(loginData);
        this.setSRoleName(sRoleName);
        this.setStLoginDataOut(stLoginDataOut);
    }

    public final Map<String, String> getLoginData() {
        return this.loginData;
    }

    public final void setLoginData(Map<String, String> loginData) {
        this.loginData = loginData;
    }

    public final ArrayList<String> getSRoleName() {
        return this.sRoleName;
    }

    public final void setSRoleName(ArrayList<String> sRoleName) {
        this.sRoleName = sRoleName;
    }

    public final TLoginDataOut getStLoginDataOut() {
        return this.stLoginDataOut;
    }

    public final void setStLoginDataOut(TLoginDataOut stLoginDataOut) {
        this.stLoginDataOut = stLoginDataOut;
    }

    /**
     * Compares the fields in tag order with short-circuit &&, so the comparison stops at the first
     * field that differs.
     */
    public final boolean equals(Object o) {
        TLoginParamOut other = (TLoginParamOut) o;
        return JceUtil.equals(this.loginData, other.loginData) && JceUtil.equals(this.sRoleName, other.sRoleName) && JceUtil.equals(this.stLoginDataOut, other.stLoginDataOut);
    }

    /**
     * Delegates to the superclass clone. If that throws CloneNotSupportedException, the assert
     * fires only when assertions are enabled; otherwise null is returned.
     */
    public final Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return copy;
    }

    public final void writeTo(JceOutputStream os) {
        // These tags, 0 to 2, are the wire layout and must match the tags readFrom asks for.
        os.write(this.loginData, 0);
        os.write(this.sRoleName, 1);
        os.write(this.stLoginDataOut, 2);
    }

    public final void readFrom(JceInputStream is) {
        // the prototype entries tell the decoder the element types
        if (cache_loginData == null) {
            cache_loginData = new HashMap();
            String emptyKey = "";
            String emptyValue = "";
            cache_loginData.put(emptyKey, emptyValue);
        }

        // The true argument marks tag 0 as required, and the raw cast narrows the Object that read
        // returns back to a Map.
        this.setLoginData((Map) is.read(cache_loginData, 0, true));
        if (cache_sRoleName == null) {
            cache_sRoleName = new ArrayList();
            String emptyRoleName = "";
            cache_sRoleName.add(emptyRoleName);
        }

        // Read after tag 0 and before tag 2, the same ascending order writeTo uses.
        this.setSRoleName((ArrayList) is.read(cache_sRoleName, 1, true));
        if (cache_stLoginDataOut == null) {
            cache_stLoginDataOut = new TLoginDataOut();
        }

        // The nested struct is decoded using the TLoginDataOut prototype to select its type.
        this.setStLoginDataOut((TLoginDataOut) is.read(cache_stLoginDataOut, 2, true));
    }

    /**
     * Appends each field with its name to sb, indented by level.
     */
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.loginData, "loginData");
        displayer.display(this.sRoleName, "sRoleName");
        displayer.display(this.stLoginDataOut, "stLoginDataOut");
    }
}
