/*
 * Holds the VIP level and account balance returned by a login, as two ints under JCE tags 0 and 1.
 * readFrom fills both fields from a stream, and writeTo writes them back with the same tags. A new
 * instance starts at zero for both.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 登录返回的VIP等级和余额
 */
public final class TLoginDataOut extends JceStruct {

	public final String className() {
		return "ZXSDK.TLoginDataOut";
	}

	public TLoginDataOut() {
		setIVipLvl(iVipLvl);
		setIBalance(iBalance);
	}

	public TLoginDataOut(int iVipLvl, int iBalance) {
		setIVipLvl(iVipLvl);
		setIBalance(iBalance);
	}

	@Override
	public final boolean equals(Object o) {
		TLoginDataOut t = (TLoginDataOut)o;
		// Compares both ints with JceUtil; the cast is unchecked, so another type or null throws.
		return (JceUtil.equals(iVipLvl, t.iVipLvl))
				&& (JceUtil.equals(iBalance, t.iBalance));
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// The fields are primitives, so this copy shares nothing with the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public final int getIVipLvl() { return iVipLvl; }

	public final void setIVipLvl(int iVipLvl) { this.iVipLvl = iVipLvl; }

	public final int getIBalance() { return iBalance; }

	public final void setIBalance(int iBalance) { this.iBalance = iBalance; }

	/**
	 * vip等级
	 */
	public int iVipLvl = 0;

	/**
	 * 帐户余额
	 */
	public int iBalance = 0;

	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(iVipLvl, 0);
		_os.write(iBalance, 1);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// The current value is passed as the type hint and default; with required true, a missing
		// tag fails to decode.
		iVipLvl = _is.read(iVipLvl, 0, true);
		iBalance = _is.read(iBalance, 1, true);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iVipLvl, "iVipLvl");
		_ds.display(iBalance, "iBalance");
	}

}
