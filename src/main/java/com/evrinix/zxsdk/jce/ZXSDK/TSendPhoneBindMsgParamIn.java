/*
 * Carries a phone number and an integer iModType as a JCE struct. writeTo encodes them under tags
 * 0 and 1, and readFrom decodes both tags as required. The accessors assign the public fields
 * directly, equals compares both fields, and display prints them by name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** 
 * 手机绑定短信验证码接口输入参数 
 */
public final class TSendPhoneBindMsgParamIn extends JceStruct
{

	public final String className() {
		return "ZXSDK.TSendPhoneBindMsgParamIn";
	}

    public String sPhoneNum = "";

    public int iModType = 0;

    /**
     * Passes the declared defaults to the setters, leaving an empty phone number and an iModType
     * of 0.
     */
    public TSendPhoneBindMsgParamIn()
    {
        setSPhoneNum( this.sPhoneNum );
        setIModType( this.iModType );
    }

    public TSendPhoneBindMsgParamIn(String sPhoneNum,int iModType)
    {
        setSPhoneNum( sPhoneNum );
        setIModType( iModType );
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

    public final boolean equals( Object o )
    {
        TSendPhoneBindMsgParamIn t = (TSendPhoneBindMsgParamIn) o;
        return (JceUtil.equals( this.sPhoneNum, t.sPhoneNum ))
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
     * Both fields are written unconditionally, so even an iModType of 0 appears on the wire under
     * tag 1.
     */
    public final void writeTo( JceOutputStream _os )
    {
        _os.write( sPhoneNum, 0 );
        _os.write( iModType, 1 );
    }

    /**
     * The current iModType is passed as the fallback value, but because the required flag is set,
     * a missing tag 1 is rejected rather than falling back to it.
     */
    public final void readFrom( JceInputStream _is )
    {
        this.sPhoneNum = _is.readString( 0, true );
        this.iModType = _is.read( this.iModType, 1, true );
    }

    public final void display( StringBuilder _os, int _level )
    {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.display( sPhoneNum, "sPhoneNum" );
        _ds.display( iModType, "iModType" );
    }

}
