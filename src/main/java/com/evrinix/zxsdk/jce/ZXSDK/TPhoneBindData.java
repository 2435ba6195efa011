/*
 * Holds phone-binding data as four JCE tagged fields: iTime and iCode at tags 0 and 1, sPhoneNum
 * at tag 2 and bVerify at tag 3. writeTo and readFrom mirror each other tag for tag, and display
 * prints each field by name. Unlike TPhoneBindVerifyParamIn, sPhoneNum sits at tag 2 here, so the
 * two layouts cannot be read as each other.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPhoneBindData
    extends JceStruct
{

    public int iTime;
    public int iCode;
    public String sPhoneNum;
    public boolean bVerify;

    /**
     * The defaults are 0, 0, "" and false, so every field is set before any decode.
     */
    public TPhoneBindData()
    {
        iTime = 0;
        iCode = 0;
        sPhoneNum = "";
        bVerify = false;
    }

    /**
     * The field resets are overwritten at once by the arguments.
     */
    public TPhoneBindData(int iTime, int iCode, String sPhoneNum, boolean bVerify)
    {
        this.iTime = 0;
        this.iCode = 0;
        this.sPhoneNum = "";
        this.bVerify = false;
        this.iTime = iTime;
        this.iCode = iCode;
        this.sPhoneNum = sPhoneNum;
        this.bVerify = bVerify;
    }

    public String className()
    {
        return "ZXSDK.TPhoneBindData";
    }

    public int getITime()
    {
        return iTime;
    }

    public int getICode()
    {
        return iCode;
    }

    public String getSPhoneNum()
    {
        return sPhoneNum;
    }

    public boolean getBVerify()
    {
        return bVerify;
    }

    public void setITime(int iTime)
    {
        this.iTime = iTime;
    }

    public void setICode(int iCode)
    {
        this.iCode = iCode;
    }

    public void setSPhoneNum(String sPhoneNum)
    {
        this.sPhoneNum = sPhoneNum;
    }

    public void setBVerify(boolean bVerify)
    {
        this.bVerify = bVerify;
    }

    /**
     * Compares the four fields in tag order with short-circuit &&.
     */
    public boolean equals(Object obj)
    {
        TPhoneBindData tphonebinddata = (TPhoneBindData)obj;
        return JceUtil.equals(iTime, tphonebinddata.iTime) && JceUtil.equals(iCode, tphonebinddata.iCode) && JceUtil.equals(sPhoneNum, tphonebinddata.sPhoneNum) && JceUtil.equals(bVerify, tphonebinddata.bVerify);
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
        // For new TPhoneBindData(10, 42, "", true), this writes 10 under tag 0, 42 under tag 1, ""
        // under tag 2 and true under tag 3.
        jceoutputstream.write(iTime, 0);
        jceoutputstream.write(iCode, 1);
        jceoutputstream.write(sPhoneNum, 2);
        jceoutputstream.write(bVerify, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The current values select the int and boolean overloads of read, and each of the four
        // tags is required.
        iTime = jceinputstream.read(iTime, 0, true);
        iCode = jceinputstream.read(iCode, 1, true);
        sPhoneNum = jceinputstream.readString(2, true);
        bVerify = jceinputstream.read(bVerify, 3, true);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iTime, "iTime");
        jcedisplayer.display(iCode, "iCode");
        jcedisplayer.display(sPhoneNum, "sPhoneNum");
        jcedisplayer.display(bVerify, "bVerify");
    }
}
