package com.evrinix.duola.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.evrinix.duola.gamesdk.pay.ApkPackageHolder;

import java.io.File;

/**
 * 安装包工具类
 * 用于获取一些关于安装包的信息
 */
public final class ApkUtils2
{
	private static Context mContext;

	private static PackageManager packageManager;
	
	/**
	 * 
	 * @param context
	 *            Context 获取安装包信息必须要使用的包管理器
	 */
	private ApkUtils2(Context context)
	{
		// getPackageArchiveInfo, getApkLabel and getApkIcon read the PackageManager from
		// ApkPackageHolder, so it has to be set there before they run.
		ApkPackageHolder.packageManager = context.getPackageManager();
	}

	/**
	 * 获取安装包的信息
	 * 
	 * @param apkFilepath
	 *            String 安装包的地址
	 * @return PackageInfo 安装包的信息
	 */
	private static PackageInfo getPackageArchiveInfo(String apkFilepath)
	{
		PackageInfo pkgInfo = null;
		try
		{
			// Activities and services are requested as well. Any exception is printed and
			// swallowed, so every failure reaches the caller as null.
			pkgInfo = ApkPackageHolder.packageManager.getPackageArchiveInfo(
					apkFilepath, PackageManager.GET_ACTIVITIES
							| PackageManager.GET_SERVICES);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return pkgInfo;
	}

	/**
	 * 获取安装包的 label
	 * 
	 * @param apkFilepath
	 *            String 安装包的地址
	 * @return CharSequence 获取 label
	 */
	private static CharSequence getApkLabel(String apkFilepath)
	{
		CharSequence label = null;
		PackageInfo pkgInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
		if (pkgInfo == null)
			return label;
		ApplicationInfo appInfo = pkgInfo.applicationInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			// The label is loaded from the resources at these paths. For an archive that is not
			// installed, they must point at the file itself.
			appInfo.sourceDir = apkFilepath;
			appInfo.publicSourceDir = apkFilepath;
		}
		label = ApkPackageHolder.packageManager.getApplicationLabel(appInfo);
		return label;
	}

	/**
	 * 根据安装包的地址， 返回一个 Drawble
	 * 
	 * @param apkFilepath
	 *            String 安装包的地址
	 * @return Drawable android 的 Drawable
	 */
	private static Drawable getApkIcon(String apkFilepath)
	{
		Drawable icon = null;
		PackageInfo pkgInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
		if (pkgInfo == null)
			return icon;
		ApplicationInfo appInfo = pkgInfo.applicationInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			// As with the label, the icon is read from the archive at these paths.
			appInfo.sourceDir = apkFilepath;
			appInfo.publicSourceDir = apkFilepath;
		}
		icon = ApkPackageHolder.packageManager.getApplicationIcon(appInfo);
		return icon;
	}

	/**
	 * 根据安装包的上下文以及地址，返回一个安装包的图标
	 * 
	 * @param context
	 *            Context 上下文
	 * @param apkFilepath
	 *            String 安装包的在手机中的位置
	 * @return Drawable
	 */
	private static Drawable getApkIconFromPath(Context context,
			String apkFilepath)
	{
		Drawable icon = null;
		// A null path returns null. Unlike the other lookups, this one uses the given context's
		// PackageManager, not the one in ApkPackageHolder.
		if (apkFilepath != null)
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(
					apkFilepath, PackageManager.GET_ACTIVITIES
							| PackageManager.GET_SERVICES);
			if (pkgInfo != null)
			{
				ApplicationInfo appInfo = pkgInfo.applicationInfo;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					appInfo.sourceDir = apkFilepath;
					appInfo.publicSourceDir = apkFilepath;
				}
				icon = packageManager.getApplicationIcon(appInfo);
			}
		}
		return icon;
	}

	/**
	 * 根据安装包的地址，获取安装包的版本号
	 * 
	 * @param apkFilepath
	 *            String 安装包的地址
	 * @return String 安装包的版本号
	 */
	private static String getApkVersionName(String apkFilepath)
	{
		String versionName = null;
		PackageInfo pkgInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
		if (pkgInfo == null)
			return versionName;
		ApplicationInfo appInfo = pkgInfo.applicationInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			appInfo.sourceDir = apkFilepath;
			appInfo.publicSourceDir = apkFilepath;
		}
		versionName = pkgInfo.versionName;
		return versionName;
	}

	/**
	 * 根据安装包的地址，获取安装包的大小
	 * 
	 * @param apkFilepath
	 *            String 安装包的地址
	 * @return long 安装包的大小
	 */
	private static long getApkFileSize(String apkFilepath)
	{
		// -1 marks an archive whose package info could not be read, so it stays distinct from an
		// empty file's 0.
		long size = -1;
		PackageInfo pkgInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
		if (pkgInfo == null)
			return size;
		ApplicationInfo appInfo = pkgInfo.applicationInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			appInfo.sourceDir = apkFilepath;
			appInfo.publicSourceDir = apkFilepath;
		}
		// On API 8 and above this is apkFilepath itself. Below that it is whatever the package
		// info holds.
		File file = new File(appInfo.publicSourceDir);
		size = file.length();
		return size;
	}
}
