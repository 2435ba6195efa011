/*
 * Holds session state, namely an id string, an integer key, several integer time or counter
 * fields, a long limit and a string-to-string property map, and converts it to and from JCE tagged
 * form. writeTo always emits sSid (tag 0) and mProperty (tag 4), but it skips every other numeric
 * field whose value is zero. readFrom treats exactly those skippable tags as optional and the two
 * always-written tags as required. Decoding the map depends on the shared static cache_mProperty
 * sample, which is built on the first read that finds it null. equals compares all eight fields,
 * clone copies shallowly, and display prints each field by name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/** 
 * session相关结构定义
 */
public final class TSessionData extends JceStruct
{

	public final String className() {
		return "ZXSDK.TSessionData";
	}

    public String sSid = "";

    public int iKey = 0;

    public int iLoadKeyTime = 0;

    public int iLastVistTime = 0;

    /**
     * Starts as null, and a default-constructed instance keeps null until a map is set or decoded.
     */
    public Map<String, String> mProperty = null;

    public int iCreateTime = 0;

    public long lLastVistLimitTime = 0;

    public int iLastReportTime = 0;

    /**
     * Passes every field's declared default to its setter, leaving an empty sSid, zero numbers and
     * a null map.
     */
    public TSessionData()
    {
        this.setSSid( this.sSid );
        this.setIKey( this.iKey );
        this.setILoadKeyTime( this.iLoadKeyTime );
        this.setILastVistTime( this.iLastVistTime );
        this.setMProperty( this.mProperty );
        this.setICreateTime( this.iCreateTime );
        this.setLLastVistLimitTime( this.lLastVistLimitTime );
        this.setILastReportTime( this.iLastReportTime );
    }

    public TSessionData(String sSid,int iKey,int iLoadKeyTime,int iLastVistTime,Map<String, String> mProperty,int iCreateTime,long lLastVistLimitTime,int iLastReportTime)
    {
        this.setSSid( sSid );
        this.setIKey( iKey );
        this.setILoadKeyTime( iLoadKeyTime );
        this.setILastVistTime( iLastVistTime );
        this.setMProperty( mProperty );
        this.setICreateTime( iCreateTime );
        this.setLLastVistLimitTime( lLastVistLimitTime );
        this.setILastReportTime( iLastReportTime );
    }

    public final String getSSid()
    {
        return sSid;
    }

    public final void setSSid( String sSid )
    {
        this.sSid = sSid;
    }

    public final int getIKey()
    {
        return iKey;
    }

    public final void setIKey( int iKey )
    {
        this.iKey = iKey;
    }

    public final int getILoadKeyTime()
    {
        return iLoadKeyTime;
    }

    public final void setILoadKeyTime( int iLoadKeyTime )
    {
        this.iLoadKeyTime = iLoadKeyTime;
    }

    public final int getILastVistTime()
    {
        return iLastVistTime;
    }

    public final void setILastVistTime( int iLastVistTime )
    {
        this.iLastVistTime = iLastVistTime;
    }

    public final Map<String, String> getMProperty()
    {
        return mProperty;
    }

    public final void setMProperty( Map<String, String> mProperty )
    {
        this.mProperty = mProperty;
    }

    public final int getICreateTime()
    {
        return iCreateTime;
    }

    public final void setICreateTime( int iCreateTime )
    {
        this.iCreateTime = iCreateTime;
    }

    public final long getLLastVistLimitTime()
    {
        return lLastVistLimitTime;
    }

    public final void setLLastVistLimitTime( long lLastVistLimitTime )
    {
        this.lLastVistLimitTime = lLastVistLimitTime;
    }

    public final int getILastReportTime()
    {
        return iLastReportTime;
    }

    public final void setILastReportTime( int iLastReportTime )
    {
        this.iLastReportTime = iLastReportTime;
    }

    /**
     * Compares all eight fields with JceUtil.equals, including the map, whose comparison is left
     * to JceUtil.
     */
    public final boolean equals( Object o )
    {
        TSessionData t = (TSessionData) o;
        return (JceUtil.equals( this.sSid, t.sSid ))
                && (JceUtil.equals( this.iKey, t.iKey ))
                && (JceUtil.equals( this.iLoadKeyTime, t.iLoadKeyTime ))
                && (JceUtil.equals( this.iLastVistTime, t.iLastVistTime ))
                && (JceUtil.equals( this.mProperty, t.mProperty ))
                && (JceUtil.equals( this.iCreateTime, t.iCreateTime ))
                && (JceUtil.equals( this.lLastVistLimitTime, t.lLastVistLimitTime ))
                && (JceUtil.equals( this.iLastReportTime, t.iLastReportTime ));
    }

    /**
     * Shallow copy from Object.clone: the clone and the original refer to the same mProperty map,
     * so entries changed through one are visible through the other.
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
     * Zero numeric values are omitted from the output. For example, iKey 0 and iCreateTime 42 with
     * the rest zero produce only tags 0, 4 and 5, and a reader on a fresh object sees iKey as 0
     * again because 0 is its default.
     */
    public final void writeTo( JceOutputStream _os )
    {
        _os.write( sSid, 0 );
        if( iKey != 0)
        {
            _os.write( iKey, 1 );
        }
        if( iLoadKeyTime != 0)
        {
            _os.write( iLoadKeyTime, 2 );
        }
        if( iLastVistTime != 0)
        {
            _os.write( iLastVistTime, 3 );
        }
        // The map has no zero or empty check like the numeric fields, so tag 4 is always written,
        // matching the required read of tag 4.
        _os.write( mProperty, 4 );
        if( iCreateTime != 0)
        {
            _os.write( iCreateTime, 5 );
        }
        if( lLastVistLimitTime != 0)
        {
            _os.write( lLastVistLimitTime, 6 );
        }
        if( iLastReportTime != 0)
        {
            _os.write( iLastReportTime, 7 );
        }
    }

    /**
     * Static and shared by every instance, so the sample map built on the first read that finds it
     * null is reused by later reads.
     */
    static Map<String, String> cache_mProperty;
    public final void readFrom( JceInputStream _is )
    {
        this.sSid = _is.readString( 0, true );
        // Optional tags pass the current field value as the fallback. A fresh instance therefore
        // gets 0 when a tag is absent, while a reused instance keeps whatever value it already
        // held.
        this.iKey = _is.read( this.iKey, 1, false );
        this.iLoadKeyTime = _is.read( this.iLoadKeyTime, 2, false );
        this.iLastVistTime = _is.read( this.iLastVistTime, 3, false );
        // sample entry that tells the stream the map's key and value types
        if( cache_mProperty == null )
        {
            cache_mProperty = new HashMap<String, String>();
            String s0 = "";
            String s1 = "";
            cache_mProperty.put( s0, s1 );
        }
        // Tag 4 is required. The sample map supplies only the key and value types, and the decoded
        // result is cast back to Map<String, String> and stored through the setter.
        this.setMProperty( (Map<String, String>) _is.read( cache_mProperty, 4, true ) );
        this.iCreateTime = _is.read( this.iCreateTime, 5, false );
        // Passing the long field as the fallback selects the long overload of read, matching the
        // long written under tag 6.
        this.lLastVistLimitTime = _is.read( this.lLastVistLimitTime, 6, false );
        this.iLastReportTime = _is.read( this.iLastReportTime, 7, false );
    }

    /**
     * Prints all eight fields at indent level _level, including the zero values that writeTo
     * leaves out.
     */
    public final void display( StringBuilder _os, int _level )
    {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.display( sSid, "sSid" );
        _ds.display( iKey, "iKey" );
        _ds.display( iLoadKeyTime, "iLoadKeyTime" );
        _ds.display( iLastVistTime, "iLastVistTime" );
        _ds.display( mProperty, "mProperty" );
        _ds.display( iCreateTime, "iCreateTime" );
        _ds.display( lLastVistLimitTime, "lLastVistLimitTime" );
        _ds.display( iLastReportTime, "iLastReportTime" );
    }

}
