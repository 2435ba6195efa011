/*
 * Static settings for the SDK: fixed app and product ids, gate and server hosts chosen by the
 * IS_ONLINE_HOST switch, and a channel id read from the application's manifest meta-data. Callers
 * use the static methods directly and never create an instance. The channel lookup and the
 * package-name check both go through DuolaController's context, so that context must already be
 * set. The channel id is fetched from the PackageManager on every call and is not cached.
 */
package com.evrinix.duola.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrinix.duola.cotrol.DuolaController;

/**
 * 应用相关的配置
 * 
 */
public final class AppConfig {

	private static int sAppStoreType = 2;
	private static final int STORE_TYPE_0 = 0;
	private static final int STORE_TYPE_1 = 1;
	private static final int STORE_TYPE_2 = 2;
	private static final int STORE_TYPE_3 = 3;
	private static final int STORE_TYPE_4 = 4;
	private static final int STORE_TYPE_5 = 5;
	
	private static final String STORE_LABEL_1 = "应用宝";
	private static final String STORE_LABEL_2 = "360手机助手";
	private static final String STORE_LABEL_3 = "百度手机助手";
	private static final String STORE_LABEL_4 = "九游";
	private static final String STORE_LABEL_5 = "OPPO软件商店";
	private static final String STORE_LABEL_ALL = "ALL";
	
	/**
	 * Dots are written as ### here; isOfficialPackage turns each ### back into a dot before
	 * comparing.
	 */
	private static final String APP_PACKAGE_TEMPLATE = "com###example###appstore";
	
	// 是否是线上地址
	private static boolean IS_ONLINE_HOST = true;
	

	private static boolean sFlagOne = false;
	private static boolean sFlagTwo = false;
	private static int sLastChannelId = 0;
	

	private static boolean isTestMode() {
		return false;
	}

	private static boolean isMrjHost() {
		return IS_ONLINE_HOST;
	}

	/**
	 * 当前的应用id
	 * 
	 * @return
	 */
	public static short getAppId() {
		return 1002;
	}

	public static short getProductId() {
		return 1002;
	}

	public static String getGateHost() {
		return IS_ONLINE_HOST ? "mrj.api.example/zxsdkgate" : "m.api.example/zxsdkgate";
	}

	private static String getServerBaseUrl() {
		return IS_ONLINE_HOST ? "://mrj.api.example/zxsdk/" : "://m.api.example/zxsdk/";
	}

	public static String buildServerUrl(String protocal, String servlet) {
		return new StringBuilder(String.valueOf(protocal)).append((getServerBaseUrl())).append(servlet).toString();
	}

	private static int getDefaultChannelType() {
		return STORE_TYPE_0;
	}

	private static boolean isSdkEnabled() {
		return true;
	}

	private static String getAllStoreName() {
		return STORE_LABEL_ALL;
	}

	private static int DEFAULT_CHANNEL_ID = 1000;

	/**
	 * 获取渠道id
	 * 
	 * @return
	 */
	private static int getChannelId() {
		// 默认使用渠道id
		int iChanenelId = DEFAULT_CHANNEL_ID;
		// Set when the integer lookup throws, so the string lookup below still runs even though
		// the default value was kept.
		boolean bException = false;
		try {
			ApplicationInfo appInfo = DuolaController.getInstance().getContext().getPackageManager()
					.getApplicationInfo(DuolaController.getInstance().getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// Bundle.getInt yields 0 when the key is missing or holds a string, and 0 sends
				// control to the string fallback below.
				iChanenelId = appInfo.metaData.getInt("channelId");
				Log.e("zx", "iChanenelId : " + iChanenelId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bException = true;
		}

		if (bException || iChanenelId <= 0) {
			// 渠道id按字符串读取
			try {
				ApplicationInfo appInfo = DuolaController.getInstance().getContext().getPackageManager()
						.getApplicationInfo(DuolaController.getInstance().getContext().getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					String sChannelId = appInfo.metaData.getString("channelId");
					// A missing string gives null and a non-numeric one fails to parse; both land
					// in the catch, which restores DEFAULT_CHANNEL_ID (1000).
					iChanenelId = Integer.parseInt(sChannelId);
					Log.e("zx", " sChannelId : " + sChannelId);
					Log.e("zx", " iChanenelId : " + iChanenelId);
				}
			} catch (Exception e) {
				e.printStackTrace();
				iChanenelId = DEFAULT_CHANNEL_ID;
			}
		}

		return iChanenelId;
	}

	private static boolean isSpecialChannel() {
		boolean bRet = false;
		if (getChannelId() == 1004) {
			bRet = true;
		}
		return bRet;
	}

	private static boolean isOfficialPackage() {
		boolean bRet = true;
		try {
			// Matches the running package name without regard to case; if getting the context or
			// name throws, the initial true is returned.
			bRet = APP_PACKAGE_TEMPLATE.replace("###", ".").equalsIgnoreCase(
					DuolaController.getInstance().getContext().getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

}
