/*
 * Packs an open id, a phone number and an integer iModType into a JCE struct. writeTo emits them
 * under tags 0, 1 and 2, and readFrom reads those same tags back, all marked required, so the tag
 * numbers in the two methods must stay in step. The accessors assign the public fields directly,
 * equals compares all three fields, clone makes a shallow copy, and display prints each field by
 * name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** 
 * 绑定手机短信验证码接口输入参数 
 */
public final class TSendPhoneModMsgParamIn extends JceStruct
{

	public final String className() {
		return "ZXSDK.TSendPhoneModMsgParamIn";
	}

    public String sOpenId = "";

    public String sPhoneNum = "";

    public int iModType = 0;

    /**
     * Passes the declared defaults to the setters, leaving two empty strings and an iModType of 0.
     */
    public TSendPhoneModMsgParamIn()
    {
        setSOpenId( this.sOpenId );
        setSPhoneNum( this.sPhoneNum );
        setIModType( this.iModType );
    }

    public TSendPhoneModMsgParamIn(String sOpenId,String sPhoneNum,int iModType)
    {
        setSOpenId( sOpenId );
        setSPhoneNum( sPhoneNum );
        setIModType( iModType );
    }

    public final String getSOpenId()
    {
        return sOpenId;
    }

    public final void setSOpenId( String sOpenId )
    {
        this.sOpenId = sOpenId;
    }

    public final String getSPhoneNum()
    {
        return sPhoneNum;
    }

    public final void setSPhoneNum( String sPhoneNum )
    {
        this.sPhoneNum = sPhoneNum;
    }

    public final int getIModType()
    {
        return iModType;
    }

    public final void setIModType( int iModType )
    {
        this.iModType = iModType;
    }

    /**
     * Casts the argument to this type and compares all three fields with JceUtil.equals; a single
     * differing field makes the result false.
     */
    public final boolean equals( Object o )
    {
        TSendPhoneModMsgParamIn t = (TSendPhoneModMsgParamIn) o;
        return (JceUtil.equals( this.sOpenId, t.sOpenId ))
                && (JceUtil.equals( this.sPhoneNum, t.sPhoneNum ))
                && (JceUtil.equals( this.iModType, t.iModType ));
    }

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
     * sOpenId takes tag 0 here, so the phone number sits at tag 1 and iModType at tag 2, which
     * differs from TSendPhoneBindMsgParamIn, where iModType is tag 1.
     */
    public final void writeTo( JceOutputStream _os )
    {
        _os.write( sOpenId, 0 );
        _os.write( sPhoneNum, 1 );
        _os.write( iModType, 2 );
    }

    /**
     * Every read passes true, so input missing any of tags 0 to 2 is rejected instead of leaving a
     * default in place.
     */
    public final void readFrom( JceInputStream _is )
    {
        this.sOpenId = _is.readString( 0, true );
        this.sPhoneNum = _is.readString( 1, true );
        this.iModType = _is.read( this.iModType, 2, true );
    }

    public final void display( StringBuilder _os, int _level )
    {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.display( sOpenId, "sOpenId" );
        _ds.display( sPhoneNum, "sPhoneNum" );
        _ds.display( iModType, "iModType" );
    }

}
