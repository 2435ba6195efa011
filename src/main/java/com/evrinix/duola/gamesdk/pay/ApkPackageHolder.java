/*
 * Keeps one static PackageManager for reading archive info; it must be assigned before
 * getPackageInfo runs.
 */
package com.evrinix.duola.gamesdk.pay;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 安装包信息工具共用的包管理器
 */
public final class ApkPackageHolder {

	public static PackageManager packageManager;

	/**
	 * 读取安装包（含 Activity 与 Service）的信息，读取失败返回 null
	 */
	public static PackageInfo getPackageInfo(String apkPath) {
		try {
			return packageManager.getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including the one thrown while packageManager is still null, comes
			// back as null.
			return null;
		}
	}
}
