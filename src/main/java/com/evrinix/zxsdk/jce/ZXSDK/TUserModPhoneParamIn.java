/*
 * Carries an open id, a phone number and two integers, iCode and iModType, as a JCE struct.
 * writeTo emits the four fields under tags 0 to 3 in declaration order, and readFrom reads back
 * the same four tags as required, so any change to the numbering in one method must be copied to
 * the other. The setters assign the public fields without checks, equals compares all four fields,
 * and display prints them by name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** 
 * 绑定手机接口输入参数 
 */
public final class TUserModPhoneParamIn extends JceStruct
{

	public final String className() {
		return "ZXSDK.TUserModPhoneParamIn";
	}

    public String sOpenId = "";

    public String sPhoneNum = "";

    public int iCode = 0;

    public int iModType = 0;

    /**
     * Passes the declared defaults to the setters, leaving two empty strings and both integers at
     * 0.
     */
    public TUserModPhoneParamIn()
    {
        setSOpenId( this.sOpenId );
        setSPhoneNum( this.sPhoneNum );
        setICode( this.iCode );
        setIModType( this.iModType );
    }

    public TUserModPhoneParamIn(String sOpenId,String sPhoneNum,int iCode,int iModType)
    {
        setSOpenId( sOpenId );
        setSPhoneNum( sPhoneNum );
        setICode( iCode );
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

    public final int getICode()
    {
        return iCode;
    }

    public final void setICode( int iCode )
    {
        this.iCode = iCode;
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
     * Casts the argument to this type and compares all four fields with JceUtil.equals, so
     * instances that differ only in iCode are not equal.
     */
    public final boolean equals( Object o )
    {
        TUserModPhoneParamIn t = (TUserModPhoneParamIn) o;
        return (JceUtil.equals( this.sOpenId, t.sOpenId ))
                && (JceUtil.equals( this.sPhoneNum, t.sPhoneNum ))
                && (JceUtil.equals( this.iCode, t.iCode ))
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
     * Unlike TSessionData, zero integers are still written, so an iCode of 0 and an iModType of 0
     * travel as explicit tags 2 and 3.
     */
    public final void writeTo( JceOutputStream _os )
    {
        _os.write( sOpenId, 0 );
        _os.write( sPhoneNum, 1 );
        _os.write( iCode, 2 );
        _os.write( iModType, 3 );
    }

    /**
     * All four reads pass true. An input lacking tag 2, for example, is rejected instead of
     * leaving iCode at 0.
     */
    public final void readFrom( JceInputStream _is )
    {
        this.sOpenId = _is.readString( 0, true );
        this.sPhoneNum = _is.readString( 1, true );
        this.iCode = _is.read( this.iCode, 2, true );
        this.iModType = _is.read( this.iModType, 3, true );
    }

    /**
     * Prints the four fields in tag order at indent level _level.
     */
    public final void display( StringBuilder _os, int _level )
    {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.display( sOpenId, "sOpenId" );
        _ds.display( sPhoneNum, "sPhoneNum" );
        _ds.display( iCode, "iCode" );
        _ds.display( iModType, "iModType" );
    }

}
