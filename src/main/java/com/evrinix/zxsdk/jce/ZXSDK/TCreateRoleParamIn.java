/*
 * Holds the open id and the role name for a role-creation request. writeTo and readFrom convert it
 * to and from the JCE stream format using tags 0 and 1, which must match the peer's definition.
 * The no-argument constructor leaves both fields as empty strings.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 创建游戏角色请求参数类
 */
public final class TCreateRoleParamIn extends JceStruct {

	public final String className() {
		return "ZXSDK.TCreateRoleParamIn";
	}

	public TCreateRoleParamIn() {
		setSOpenId(sOpenId);
		setSRoleName(sRoleName);
	}

	public TCreateRoleParamIn(String sOpenId, String sRoleName) {
		setSOpenId(sOpenId);
		setSRoleName(sRoleName);
	}

	@Override
	public final boolean equals(Object o) {
		// The cast is unchecked: another type throws ClassCastException, and null throws
		// NullPointerException.
		TCreateRoleParamIn t = (TCreateRoleParamIn)o;
		return (JceUtil.equals(sOpenId, t.sOpenId))
				&& (JceUtil.equals(sRoleName, t.sRoleName));
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// This is a shallow copy, so both strings are shared by reference.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public final String getSOpenId() { return sOpenId; }

	public final void setSOpenId(String sOpenId) { this.sOpenId = sOpenId; }

	public final String getSRoleName() { return sRoleName; }

	public final void setSRoleName(String sRoleName) { this.sRoleName = sRoleName; }

	/**
	 * openid凭证
	 */
	public String sOpenId = "";

	/**
	 * 角色名
	 */
	public String sRoleName = "";

	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(sOpenId, 0);
		_os.write(sRoleName, 1);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Both tags are required, so a stream missing either one fails to decode.
		sOpenId = _is.readString(0, true);
		sRoleName = _is.readString(1, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sOpenId, "sOpenId");
		_ds.display(sRoleName, "sRoleName");
	}

}
