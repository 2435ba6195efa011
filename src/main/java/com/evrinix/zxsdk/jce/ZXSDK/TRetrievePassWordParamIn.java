/*
 * Holds a phone number, a new password and its confirmation, and converts them to and from JCE
 * tagged binary form. writeTo emits the three strings under tags 0, 1 and 2, and readFrom reads
 * the same tags back as required fields, so the numbering in both methods must stay paired. The
 * accessors read and assign the public fields with no checks, and display prints each field by
 * name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** 
 * 找回密码接口输入参数 
 */
public final class TRetrievePassWordParamIn extends JceStruct
{

	public final String className() {
		return "ZXSDK.TRetrievePassWordParamIn";
	}

    public String sPhoneNum = "";

    public String sNewPwd = "";

    public String sPwdConfirm = "";

    /**
     * Passes each field's declared default to its own setter, so all three strings start empty.
     */
    public TRetrievePassWordParamIn()
    {
        setSPhoneNum( this.sPhoneNum );
        setSNewPwd( this.sNewPwd );
        setSPwdConfirm( this.sPwdConfirm );
    }

    public TRetrievePassWordParamIn(String sPhoneNum,String sNewPwd,String sPwdConfirm)
    {
        setSPhoneNum( sPhoneNum );
        setSNewPwd( sNewPwd );
        setSPwdConfirm( sPwdConfirm );
    }

    public final String getSPhoneNum()
    {
        return sPhoneNum;
    }

    public final void setSPhoneNum( String sPhoneNum )
    {
        this.sPhoneNum = sPhoneNum;
    }

    public final String getSNewPwd()
    {
        return sNewPwd;
    }

    public final void setSNewPwd( String sNewPwd )
    {
        this.sNewPwd = sNewPwd;
    }

    public final String getSPwdConfirm()
    {
        return sPwdConfirm;
    }

    public final void setSPwdConfirm( String sPwdConfirm )
    {
        this.sPwdConfirm = sPwdConfirm;
    }

    /**
     * Casts the argument to this type and compares the three strings with JceUtil.equals, so two
     * instances match only when every field matches.
     */
    public final boolean equals( Object o )
    {
        TRetrievePassWordParamIn t = (TRetrievePassWordParamIn) o;
        return (JceUtil.equals( this.sPhoneNum, t.sPhoneNum ))
                && (JceUtil.equals( this.sNewPwd, t.sNewPwd ))
                && (JceUtil.equals( this.sPwdConfirm, t.sPwdConfirm ));
    }

    /**
     * Shallow copy from Object.clone: the copy refers to the same String objects as the original.
     */
    public final Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * A peer decoding this struct relies on these tag numbers, such as tag 1 for the new password
     * and tag 2 for its confirmation.
     */
    public final void writeTo( JceOutputStream _os )
    {
        _os.write( sPhoneNum, 0 );
        _os.write( sNewPwd, 1 );
        _os.write( sPwdConfirm, 2 );
    }

    /**
     * Each readString call passes true, marking the tag as required, so input lacking any of tags
     * 0 to 2 is rejected by the stream instead of leaving the empty default.
     */
    public final void readFrom( JceInputStream _is )
    {
        this.sPhoneNum = _is.readString( 0, true );
        this.sNewPwd = _is.readString( 1, true );
        this.sPwdConfirm = _is.readString( 2, true );
    }

    public final void display( StringBuilder _os, int _level )
    {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.display( sPhoneNum, "sPhoneNum" );
        _ds.display( sNewPwd, "sNewPwd" );
        _ds.display( sPwdConfirm, "sPwdConfirm" );
    }

}
