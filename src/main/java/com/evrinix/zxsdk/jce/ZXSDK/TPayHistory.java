/*
 * Holds one payment record as four JCE tagged fields: amount at tag 0, then sOrderId, sProductName
 * and sPayTIme at tags 1 to 3. writeTo and readFrom use the same tags in the same order, and
 * display prints each field by name. TQueryPayHistoryParamOut decodes lists of these, using a
 * default-constructed instance as its element prototype.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPayHistory
    extends JceStruct
{

    public int amount;
    public String sOrderId;
    public String sProductName;
    public String sPayTIme;

    /**
     * The strings start as "" rather than null, so a default-constructed record has every field
     * set.
     */
    public TPayHistory()
    {
        amount = 0;
        sOrderId = "";
        sProductName = "";
        sPayTIme = "";
    }

    /**
     * The default values are overwritten at once, so the result equals the arguments, null strings
     * included.
     */
    public TPayHistory(int amount, String sOrderId, String sProductName, String sPayTIme)
    {
        this.amount = 0;
        this.sOrderId = "";
        this.sProductName = "";
        this.sPayTIme = "";
        this.amount = amount;
        this.sOrderId = sOrderId;
        this.sProductName = sProductName;
        this.sPayTIme = sPayTIme;
    }

    public String className()
    {
        return "ZXSDK.TPayHistory";
    }

    public int getAmount()
    {
        return amount;
    }

    public String getSOrderId()
    {
        return sOrderId;
    }

    public String getSProductName()
    {
        return sProductName;
    }

    public String getSPayTIme()
    {
        return sPayTIme;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setSOrderId(String sOrderId)
    {
        this.sOrderId = sOrderId;
    }

    public void setSProductName(String sProductName)
    {
        this.sProductName = sProductName;
    }

    public void setSPayTIme(String sPayTIme)
    {
        this.sPayTIme = sPayTIme;
    }

    /**
     * Compares the four fields in tag order and stops at the first mismatch.
     */
    public boolean equals(Object obj)
    {
        TPayHistory tpayhistory = (TPayHistory)obj;
        return JceUtil.equals(amount, tpayhistory.amount) && JceUtil.equals(sOrderId, tpayhistory.sOrderId) && JceUtil.equals(sProductName, tpayhistory.sProductName) && JceUtil.equals(sPayTIme, tpayhistory.sPayTIme);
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
        // Tag numbers here are the wire contract. For new TPayHistory(100, "a", "b", "c"), this
        // writes 100 under tag 0 and "a", "b", "c" under tags 1, 2 and 3.
        jceoutputstream.write(amount, 0);
        jceoutputstream.write(sOrderId, 1);
        jceoutputstream.write(sProductName, 2);
        jceoutputstream.write(sPayTIme, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Passing the current amount selects the int overload of read, and true marks tag 0 as
        // required.
        amount = jceinputstream.read(amount, 0, true);
        // Strings use readString, which takes no prototype value.
        sOrderId = jceinputstream.readString(1, true);
        sProductName = jceinputstream.readString(2, true);
        sPayTIme = jceinputstream.readString(3, true);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(amount, "amount");
        jcedisplayer.display(sOrderId, "sOrderId");
        jcedisplayer.display(sProductName, "sProductName");
        jcedisplayer.display(sPayTIme, "sPayTIme");
    }
}
