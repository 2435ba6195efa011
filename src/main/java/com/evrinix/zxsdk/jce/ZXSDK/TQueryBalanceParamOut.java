/*
 * Holds a single int, iBalance, as JCE tag 0. It is written, read and displayed under that one
 * tag.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TQueryBalanceParamOut
    extends JceStruct
{

    public int iBalance;

    /**
     * iBalance starts at 0.
     */
    public TQueryBalanceParamOut()
    {
        iBalance = 0;
    }

    /**
     * The reset to 0 is overwritten at once by the argument.
     */
    public TQueryBalanceParamOut(int iBalance)
    {
        this.iBalance = 0;
        this.iBalance = iBalance;
    }

    public String className()
    {
        return "ZXSDK.TQueryBalanceParamOut";
    }

    public int getIBalance()
    {
        return iBalance;
    }

    public void setIBalance(int iBalance)
    {
        this.iBalance = iBalance;
    }

    /**
     * Equality depends only on iBalance.
     */
    public boolean equals(Object obj)
    {
        TQueryBalanceParamOut tquerybalanceparamout = (TQueryBalanceParamOut)obj;
        return JceUtil.equals(iBalance, tquerybalanceparamout.iBalance);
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
        jceoutputstream.write(iBalance, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Passing the current iBalance selects the int overload of read, and true makes tag 0
        // required.
        iBalance = jceinputstream.read(iBalance, 0, true);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iBalance, "iBalance");
    }
}
