/*
 * Carries the profile that a third-party platform login returns: platform type, name, a sex code
 * and an avatar. The ints default to 0 and the strings to null until set.
 */
package com.evrinix.bean;

/**
 * 第三方平台登录的用户信息
 */
public class OtherPlatformLoginUserInfo {

	private int platfromType;
	private String name;
	private int sex;
	private String avatar;

	public int getPlatfromType() {
		return platfromType;
	}

	public void setPlatfromType(int platfromType) {
		this.platfromType = platfromType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
