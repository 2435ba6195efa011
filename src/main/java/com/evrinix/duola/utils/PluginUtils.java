/*
 * Checks the payment plugin app: whether it is installed, its version code, and whether its
 * signing certificates match the copy shipped in this app's assets. The signature check copies the
 * asset into the cache directory, parses that archive and compares its signatures with those of
 * the installed package.
 */
package com.evrinix.duola.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 支付插件（多啦游戏助手）相关工具
 */
public final class PluginUtils {

	private static final String PLUGIN_PACKAGE = "com.evrinix.duola.pay";
	private static final String PLUGIN_ASSET = "DuolaPay.apk";

	/**
	 * 应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// An absent package surfaces as NameNotFoundException, which becomes false.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 已安装的支付插件版本号，未安装时为 0
	 */
	public static int getPluginVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 已安装的支付插件与 assets 里随附的插件签名一致（随附的插件先复制到应用私有缓存目录再读取）
	 */
	public static boolean isPluginSignatureValid(Context context) {
		File apk = new File(context.getCacheDir(), PLUGIN_ASSET);
		// The asset is copied again on every call, overwriting the earlier cache file.
		if (!copyApkFromAssets(context, PLUGIN_ASSET, apk.getAbsolutePath())) {
			return false;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo bundled = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = packageManager.getPackageInfo(PLUGIN_PACKAGE, PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature lists element by element in order, so both
			// the certificates and their order must match. A plugin that is not installed throws,
			// which returns false.
			return bundled != null && Arrays.equals(bundled.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 把 assets 里的文件复制到目标路径，成功返回 true
	 */
	public static boolean copyApkFromAssets(Context context, String assetName, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			File dest = new File(destPath);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			// The finally block closes both streams before true reaches the caller.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
