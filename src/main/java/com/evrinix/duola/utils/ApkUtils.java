/*
 * Reads facts about an APK file that is not installed: its label, icon, version name and size. It
 * also turns server return codes into Chinese messages. Most lookups go through the static
 * PackageManager in ApkPackageHolder and return null (or -1 for the size) when the archive cannot
 * be parsed. Label and icon need the application info's source paths pointed at the archive before
 * the PackageManager loads its resources, so each method sets them between parsing and reading.
 * getSting is a standalone switch with no shared state.
 */
package com.evrinix.duola.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.evrinix.duola.gamesdk.common.StatusCodes;
import com.evrinix.duola.gamesdk.pay.ApkPackageHolder;

import java.io.File;

/**
 * 安装包工具类
 * 用于获取一些关于安装包的信息
 */
public final class ApkUtils
{
	private static Context mContext;

	private static PackageManager packageManager;
	
	/**
	 * 
	 * @param context
	 *            Context 获取安装包信息必须要使用的包管理器
	 */
	private ApkUtils(Context context)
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
		// Stays null unless the lookup returns, so callers see a failure and an empty parse the
		// same way.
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
		// ApkPackageHolder.getPackageInfo swallows every exception, so an unreadable path and an
		// unset PackageManager both return a null label here.
		PackageInfo pkgInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
		if (pkgInfo == null)
			return label;
		ApplicationInfo appInfo = pkgInfo.applicationInfo;
		// FROYO is API level 8. On older levels the paths stay as the parsed archive reported
		// them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			// The label is loaded from the resources at these paths. For an archive that is not
			// installed, they must point at the file itself.
			appInfo.sourceDir = apkFilepath;
			appInfo.publicSourceDir = apkFilepath;
		}
		// Must run after the path assignments above, or the label is looked up at the paths the
		// parse gave.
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
			// Uses the same flags as ApkPackageHolder.getPackageInfo, but an exception here is not
			// caught and reaches the caller.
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
		// The version name comes straight from the parsed manifest; the path assignments above do
		// not change it.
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
		// File.length() gives 0 for a path that no longer exists, so a file removed after parsing
		// reports 0, not -1.
		size = file.length();
		return size;
	}
	/**
	 * 服务器返回码（RetCode）及 SDK 自身的 -11（网络失败）、-99（序列号不匹配）对应的提示文字，
	 * 未知返回码给出通用提示。
	 */
	public static String getSting(int code)
	{
		// The keys are server RetCode values plus the SDK's own codes. Two equal case constants
		// would not compile, so a new code cannot silently shadow an old one.
		switch (code)
		{
		case 0: return "成功";
		case -1: return "操作失败";
		case -999: return "系统错误";
		case -3: return "参数无效";
		case -5: return "配置错误";
		case -6: return "版本过期";
		case -7: return "服务器已满";
		// A StatusCodes constant; it must stay a compile-time constant to be legal as a case
		// label.
		case StatusCodes.RESULTCODE_NET_ERROR: return "网络连接失败";
		case -99: return "请求序列号不匹配";
		case 2: return "数据不存在";
		case 3: return "数据表名错误";
		case 4: return "数据库错误";
		case 5: return "账号已存在";
		case 6: return "密码不一致";
		case 7: return "会话已过期";
		case 8: return "会话无效";
		case 9: return "包名不一致";
		case 10: return "用户名生成失败";
		case 11: return "账号类型无效";
		case 12: return "验证码已发送";
		case 13: return "验证码已超时";
		case 14: return "验证码错误";
		case 15: return "验证码已使用";
		case 16: return "手机号不一致";
		case 17: return "账号无效";
		case 18: return "订单号重复";
		case 19: return "订单已充值";
		case 20: return "金额错误";
		case 21: return "余额不足";
		case 22: return "用户不一致";
		case 23: return "手机号已被绑定";
		case 24: return "手机号未绑定";
		case 25: return "账号已绑定手机";
		// Any code not listed, such as 1 or 26, yields the generic message.
		default: return "未知错误";
		}
	}
}
