/*
 * Holds the package name sent with an SDK initialisation request and converts it to and from the
 * JCE stream format under tag 0. The no-argument constructor leaves the name as an empty string.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * SDK初始化请求参数类
 */
public final class TInitSDKParamIn extends JceStruct {

	public final String className() {
		return "ZXSDK.TInitSDKParamIn";
	}

	public TInitSDKParamIn() {
		setSPackName(sPackName);
	}

	public TInitSDKParamIn(String sPackName) {
		setSPackName(sPackName);
	}

	@Override
	public final boolean equals(Object o) {
		// The cast is unchecked, so another type or null throws.
		TInitSDKParamIn t = (TInitSDKParamIn)o;
		return (JceUtil.equals(sPackName, t.sPackName));
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public final String getSPackName() { return sPackName; }

	public final void setSPackName(String sPackName) { this.sPackName = sPackName; }

	/**
	 * 包名
	 */
	public String sPackName = "";

	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(sPackName, 0);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// The tag is required, so a stream without tag 0 fails to decode.
		sPackName = _is.readString(0, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Writes the package name with its label at the given indentation level.
		_ds.display(sPackName, "sPackName");
	}

}
