/*
 * Holds a list of TPayHistory records as JCE tag 0. readFrom builds a shared one-element prototype
 * list on its first call and uses it so the decoder knows the element type. writeTo emits the list
 * under the same tag, and display prints it by name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TQueryPayHistoryParamOut
    extends JceStruct
{

    /**
     * Class-wide prototype list built lazily by readFrom and reused for every later decode.
     */
    static ArrayList<TPayHistory> cache_vPayHistory;
    public ArrayList<TPayHistory> vPayHistory;

    /**
     * The list starts null, so a fresh instance holds no records until it is set or decoded.
     */
    public TQueryPayHistoryParamOut()
    {
        vPayHistory = null;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here.
     */
    public TQueryPayHistoryParamOut(ArrayList<TPayHistory> arraylist)
    {
        vPayHistory = null;
        vPayHistory = arraylist;
    }

    public String className()
    {
        return "ZXSDK.TQueryPayHistoryParamOut";
    }

    public ArrayList<TPayHistory> getVPayHistory()
    {
        return vPayHistory;
    }

    public void setVPayHistory(ArrayList<TPayHistory> arraylist)
    {
        vPayHistory = arraylist;
    }

    /**
     * Equality depends only on the list.
     */
    public boolean equals(Object obj)
    {
        TQueryPayHistoryParamOut tquerypayhistoryparamout = (TQueryPayHistoryParamOut)obj;
        return JceUtil.equals(vPayHistory, tquerypayhistoryparamout.vPayHistory);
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
        // Writes the whole list under tag 0, the tag readFrom reads.
        jceoutputstream.write(vPayHistory, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // the prototype entry tells the decoder the element type
        if(cache_vPayHistory == null)
        {
            // The list's single default TPayHistory serves only as an element prototype.
            cache_vPayHistory = new ArrayList<TPayHistory>();
            TPayHistory tpayhistory = new TPayHistory();
            cache_vPayHistory.add(tpayhistory);
        }
        // Tag 0 is required, and the raw cast narrows the Object result back to a list.
        vPayHistory = (ArrayList)jceinputstream.read(cache_vPayHistory, 0, true);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vPayHistory, "vPayHistory");
    }
}
