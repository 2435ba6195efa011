/*
 * Holds a single string, sOpenId, as JCE tag 0. Its layout matches TQueryBalanceParamIn, so an
 * equal sOpenId encodes to the same fields in both classes.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TQueryPayHistoryParamIn
    extends JceStruct
{

    public String sOpenId;

    /**
     * sOpenId starts as "", not null.
     */
    public TQueryPayHistoryParamIn()
    {
        sOpenId = "";
    }

    /**
     * The reset to "" is overwritten at once by the argument.
     */
    public TQueryPayHistoryParamIn(String sOpenId)
    {
        this.sOpenId = "";
        this.sOpenId = sOpenId;
    }

    public String className()
    {
        return "ZXSDK.TQueryPayHistoryParamIn";
    }

    public String getSOpenId()
    {
        return sOpenId;
    }

    public void setSOpenId(String sOpenId)
    {
        this.sOpenId = sOpenId;
    }

    /**
     * Equality depends only on sOpenId.
     */
    public boolean equals(Object obj)
    {
        TQueryPayHistoryParamIn tquerypayhistoryparamin = (TQueryPayHistoryParamIn)obj;
        return JceUtil.equals(sOpenId, tquerypayhistoryparamin.sOpenId);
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
        jceoutputstream.write(sOpenId, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Tag 0 is required, and readString needs no prototype value.
        sOpenId = jceinputstream.readString(0, true);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(sOpenId, "sOpenId");
    }
}
