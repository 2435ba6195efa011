/*
 * Holds the four strings of a password-change request: the open id, the old password, the new
 * password and its confirmation. writeTo and readFrom convert it to and from the JCE stream format
 * using tags 0 to 3, in the same order in both methods. The tag numbers must match the peer's
 * definition, so renumbering a field breaks decoding. className returns the name with the ZXSDK
 * module prefix.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 修改密码请求参数类
 */
public final class TChangePassWordParamIn extends JceStruct {

	public final String className() {
		return "ZXSDK.TChangePassWordParamIn";
	}

	/**
	 * Passes each field's initial value back through its setter, so a new instance holds four
	 * empty strings.
	 */
	public TChangePassWordParamIn() {
		setSOpenId(sOpenId);
		setSOldPwd(sOldPwd);
		setSNewPwd(sNewPwd);
		setSPwdConfirm(sPwdConfirm);
	}

	public TChangePassWordParamIn(String sOpenId, String sOldPwd, String sNewPwd, String sPwdConfirm) {
		setSOpenId(sOpenId);
		setSOldPwd(sOldPwd);
		setSNewPwd(sNewPwd);
		setSPwdConfirm(sPwdConfirm);
	}

	@Override
	public final boolean equals(Object o) {
		// The cast is unchecked: comparing against another type throws ClassCastException, and
		// comparing against null throws NullPointerException.
		TChangePassWordParamIn t = (TChangePassWordParamIn)o;
		return (JceUtil.equals(sOpenId, t.sOpenId))
				&& (JceUtil.equals(sOldPwd, t.sOldPwd))
				&& (JceUtil.equals(sNewPwd, t.sNewPwd))
				&& (JceUtil.equals(sPwdConfirm, t.sPwdConfirm));
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// This is a shallow copy, so the String fields are shared by reference with the
			// original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public final String getSOpenId() { return sOpenId; }

	public final void setSOpenId(String sOpenId) { this.sOpenId = sOpenId; }

	public final String getSOldPwd() { return sOldPwd; }

	public final void setSOldPwd(String sOldPwd) { this.sOldPwd = sOldPwd; }

	public final String getSNewPwd() { return sNewPwd; }

	public final void setSNewPwd(String sNewPwd) { this.sNewPwd = sNewPwd; }

	public final String getSPwdConfirm() { return sPwdConfirm; }

	public final void setSPwdConfirm(String sPwdConfirm) { this.sPwdConfirm = sPwdConfirm; }

	/**
	 * 凭证
	 */
	public String sOpenId = "";

	/**
	 * 原始密码
	 */
	public String sOldPwd = "";

	/**
	 * 新密码
	 */
	public String sNewPwd = "";

	/**
	 * 新密码确认
	 */
	public String sPwdConfirm = "";

	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(sOpenId, 0);
		_os.write(sOldPwd, 1);
		_os.write(sNewPwd, 2);
		_os.write(sPwdConfirm, 3);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// true marks each tag as required, so a stream missing any of tags 0 to 3 fails to decode.
		sOpenId = _is.readString(0, true);
		sOldPwd = _is.readString(1, true);
		sNewPwd = _is.readString(2, true);
		sPwdConfirm = _is.readString(3, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Writes each field and its name at the given indentation level, including both password
		// values.
		_ds.display(sOpenId, "sOpenId");
		_ds.display(sOldPwd, "sOldPwd");
		_ds.display(sNewPwd, "sNewPwd");
		_ds.display(sPwdConfirm, "sPwdConfirm");
	}

}
