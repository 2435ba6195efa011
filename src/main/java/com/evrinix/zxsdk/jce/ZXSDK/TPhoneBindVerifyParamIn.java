/*
 * Holds sPhoneNum, iCode and iModType as JCE tags 0, 1 and 2, with writeTo and readFrom using the
 * same tags in the same order. Here the phone number comes first at tag 0, whereas TPhoneBindData
 * keeps it at tag 2.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPhoneBindVerifyParamIn
    extends JceStruct
{

    public String sPhoneNum;
    public int iCode;
    public int iModType;

    /**
     * The defaults are "", 0 and 0, so a fresh instance has no null field.
     */
    public TPhoneBindVerifyParamIn()
    {
        sPhoneNum = "";
        iCode = 0;
        iModType = 0;
    }

    /**
     * The resets before the assignments have no lasting effect; the arguments win.
     */
    public TPhoneBindVerifyParamIn(String sPhoneNum, int iCode, int iModType)
    {
        this.sPhoneNum = "";
        this.iCode = 0;
        this.iModType = 0;
        this.sPhoneNum = sPhoneNum;
        this.iCode = iCode;
        this.iModType = iModType;
    }

    public String className()
    {
        return "ZXSDK.TPhoneBindVerifyParamIn";
    }

    public String getSPhoneNum()
    {
        return sPhoneNum;
    }

    public int getICode()
    {
        return iCode;
    }

    public int getIModType()
    {
        return iModType;
    }

    public void setSPhoneNum(String sPhoneNum)
    {
        this.sPhoneNum = sPhoneNum;
    }

    public void setICode(int iCode)
    {
        this.iCode = iCode;
    }

    public void setIModType(int iModType)
    {
        this.iModType = iModType;
    }

    /**
     * Compares the fields in tag order and stops at the first difference.
     */
    public boolean equals(Object obj)
    {
        TPhoneBindVerifyParamIn tphonebindverifyparamin = (TPhoneBindVerifyParamIn)obj;
        return JceUtil.equals(sPhoneNum, tphonebindverifyparamin.sPhoneNum) && JceUtil.equals(iCode, tphonebindverifyparamin.iCode) && JceUtil.equals(iModType, tphonebindverifyparamin.iModType);
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // For ("x", 7, 1), this writes "x" under tag 0, 7 under tag 1 and 1 under tag 2.
        jceoutputstream.write(sPhoneNum, 0);
        jceoutputstream.write(iCode, 1);
        jceoutputstream.write(iModType, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Reads the tags in the ascending order writeTo wrote them, and each one is required.
        sPhoneNum = jceinputstream.readString(0, true);
        iCode = jceinputstream.read(iCode, 1, true);
        iModType = jceinputstream.read(iModType, 2, true);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(sPhoneNum, "sPhoneNum");
        jcedisplayer.display(iCode, "iCode");
        jcedisplayer.display(iModType, "iModType");
    }
}
