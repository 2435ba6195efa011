/*
 * Helpers that read device and app state that can change: network connectivity, brand by model
 * name, app version name and code, screen width and ANDROID_ID. Each one swallows its own lookup
 * failure and returns a marker value instead. Callers must therefore check for null, "",
 * "versionUnknown" or -1. getDeviceId is the only public one.
 */
package com.evrinix.duola.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

/**
 * 设备（会变的）信息工具类
 */
@SuppressLint("NewApi")
public final class DeviceUtils {
	/**
	 * Log tag follows the class name, so renaming the class changes the tag.
	 */
	private static final String TAG = DeviceUtils.class.getSimpleName();

	/**
	 * Lower-case substrings matched against the lower-cased Build.MODEL, so they must stay lower
	 * case to ever match.
	 */
	private static final String BRAND_HAIER = "haier";
	private static final String BRAND_COOLUX = "coolux";

	/**
	 * 网络是否可用， 不是真正的实现联网
	 */
	private static boolean isNetworkConnected(Context context) {
		// A null context reports no network instead of throwing.
		if (context != null) {
			NetworkInfo networkInfo = getActiveNetworkInfo(context);
			// An active network that is still connecting counts as not connected.
			return networkInfo != null && networkInfo.isConnected();
		}
		return false;
	}

	/**
	 * 是否海尔品牌的设备
	 */
	@SuppressLint("DefaultLocale")
	private static boolean isHaierDevice() {
		// Substring match on the lower-cased model, so "Haier-TV" and "MyHaier" both count.
		return Build.MODEL.toLowerCase().contains(BRAND_HAIER);
	}

	/**
	 * 是否酷乐视品牌的
	 */
	@SuppressLint("DefaultLocale")
	private static boolean isCooluxDevice() {
		return Build.MODEL.toLowerCase().contains(BRAND_COOLUX);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		// Makes no null check on context; isNetworkConnected does that check first.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		// Any failure from the connectivity service is logged and treated as no active network, so
		// callers only ever see null.
		try {
			info = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			Log.d(TAG, "get NetworkInfo failed", e);
		}
		return info;
	}

	/**
	 * app 版本名
	 */
	private static String getAppVersionName(Context context) {
		String appVersionCode = "";
		try {
			// Looks up this app's own package with no extra flags.
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// An empty or missing version name returns "" and is not treated as an error.
			if (info == null || TextUtils.isEmpty(info.versionName)) {
				return appVersionCode;
			}
			appVersionCode = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// A lookup failure gives "versionUnknown", which callers can tell apart from the "" of
			// a missing name.
			appVersionCode = "versionUnknown";
		}
		return appVersionCode;
	}

	/**
	 * app 版本号
	 */
	private static int getAppVersionCode(Context context) {
		int appVersionCode = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// -1 means the version code could not be read.
			appVersionCode = (info != null) ? info.versionCode : -1;
		} catch (Exception e) {
			// The error is logged, and the -1 from the initializer is returned.
			Log.e("DeviceUtils", "Failed to get app version code:" + e.toString());
		}
		return appVersionCode;
	}

	/**
	 * 屏幕宽度
	 */
	private static int getScreenWidth(Context context) {
		// Default display width in pixels, read through the deprecated Display.getWidth().
		@SuppressWarnings("deprecation")
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		return width;
	}

	/**
	 * 设备标识（ANDROID_ID），取不到时为空串；协议包里以一字节长度前缀发送
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null from the settings provider becomes "", so callers never get null.
		return id == null ? "" : id;
	}
}
