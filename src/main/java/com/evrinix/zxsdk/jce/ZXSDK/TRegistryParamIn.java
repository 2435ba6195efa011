/*
 * Holds registration input as four JCE tagged fields: uid, pwd and pwdconfirm at tags 0 to 2 and
 * iAccountType at tag 3. writeTo and readFrom use the same tags in the same order, and display
 * prints every field by name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TRegistryParamIn extends JceStruct {


    /**
     * The field initializers run before either constructor's body, so each field starts as "" or
     * 0.
     */
    public String uid = "";


    public String pwd = "";


    public String pwdconfirm = "";


    public int iAccountType = 0;


    public final String className() {
        return "ZXSDK.TRegistryParamIn";
    }

    /**
     * Each field is passed to its own setter, which changes nothing, so the fields keep their
     * initial "" and 0.
     */
    public TRegistryParamIn() {
        this.setUid(this.uid);
        this.setPwd(this.pwd);
        this.setPwdconfirm(this.pwdconfirm);
        this.setIAccountType(this.iAccountType);
    }

    /**
     * The initializer values are replaced by the arguments, which may include null strings.
     */
    public TRegistryParamIn(String uid, String pwd, String pwdconfirm, int iAccountType) {
        this.setUid(uid);
        this.setPwd(pwd);
        this.setPwdconfirm(pwdconfirm);
        this.setIAccountType(iAccountType);
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getPwd() {
        return this.pwd;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public final String getPwdconfirm() {
        return this.pwdconfirm;
    }

    public final void setPwdconfirm(String pwdconfirm) {
        this.pwdconfirm = pwdconfirm;
    }

    public final int getIAccountType() {
        return this.iAccountType;
    }

    public final void setIAccountType(int iAccountType) {
        this.iAccountType = iAccountType;
    }

    /**
     * Compares the four fields in tag order and stops at the first mismatch.
     */
    public final boolean equals(Object o) {
        TRegistryParamIn other = (TRegistryParamIn) o;
        return JceUtil.equals(this.uid, other.uid) && JceUtil.equals(this.pwd, other.pwd) && JceUtil.equals(this.pwdconfirm, other.pwdconfirm) && JceUtil.equals(this.iAccountType, other.iAccountType);
    }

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
        // For ("u", "p", "p", 2), this writes "u", "p" and "p" under tags 0 to 2 and 2 under tag
        // 3.
        os.write(this.uid, 0);
        os.write(this.pwd, 1);
        os.write(this.pwdconfirm, 2);
        os.write(this.iAccountType, 3);
    }

    public final void readFrom(JceInputStream is) {
        // Each tag is required and is read in the ascending order writeTo wrote it.
        this.uid = is.readString(0, true);
        this.pwd = is.readString(1, true);
        this.pwdconfirm = is.readString(2, true);
        // Passing the current iAccountType selects the int overload of read.
        this.iAccountType = is.read(this.iAccountType, 3, true);
    }

    /**
     * Appends all four fields, pwd and pwdconfirm included, to sb under their names.
     */
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.uid, "uid");
        displayer.display(this.pwd, "pwd");
        displayer.display(this.pwdconfirm, "pwdconfirm");
        displayer.display(this.iAccountType, "iAccountType");
    }
}
