/*
 * Holds a login request: the login name, the password and a role index, under JCE tags 0, 1 and 2.
 * writeTo and readFrom use the same tags in the same order, and every tag is required when
 * reading. A new instance starts with empty strings and index 0.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 登录请求参数
 */
public final class TLoginParamIn extends JceStruct {

	public final String className() {
		return "ZXSDK.TLoginParamIn";
	}

	public TLoginParamIn() {
		setUid(uid);
		setPwd(pwd);
		setIRoleIndex(iRoleIndex);
	}

	public TLoginParamIn(String uid, String pwd, int iRoleIndex) {
		setUid(uid);
		setPwd(pwd);
		setIRoleIndex(iRoleIndex);
	}

	@Override
	public final boolean equals(Object o) {
		TLoginParamIn t = (TLoginParamIn)o;
		// The cast is unchecked: another type throws ClassCastException, and null throws
		// NullPointerException.
		return (JceUtil.equals(uid, t.uid))
				&& (JceUtil.equals(pwd, t.pwd))
				&& (JceUtil.equals(iRoleIndex, t.iRoleIndex));
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// This is a shallow copy, so the strings are shared by reference and the int is
			// copied.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public final String getUid() { return uid; }

	public final void setUid(String uid) { this.uid = uid; }

	public final String getPwd() { return pwd; }

	public final void setPwd(String pwd) { this.pwd = pwd; }

	public final int getIRoleIndex() { return iRoleIndex; }

	public final void setIRoleIndex(int iRoleIndex) { this.iRoleIndex = iRoleIndex; }

	/**
	 * 登录名
	 */
	public String uid = "";

	/**
	 * 用户密码
	 */
	public String pwd = "";

	/**
	 * 角色索引
	 */
	public int iRoleIndex = 0;

	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(uid, 0);
		_os.write(pwd, 1);
		_os.write(iRoleIndex, 2);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Each read is required, so a stream missing any of tags 0 to 2 fails to decode; the int
		// read uses the current iRoleIndex as its type hint.
		uid = _is.readString(0, true);
		pwd = _is.readString(1, true);
		iRoleIndex = _is.read(iRoleIndex, 2, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uid, "uid");
		// The password is written out in full along with the other fields.
		_ds.display(pwd, "pwd");
		_ds.display(iRoleIndex, "iRoleIndex");
	}

}
