/*
 * Static entry point for the game, where each call is passed on to the DuolaController singleton,
 * and only init, login and pay check the isSDKInit flag first. init must come first, since it
 * hands the controller the context, settings and callback that later calls use, and results come
 * back through that callback. isSDKInit is set here after the first init and cleared by the
 * controller when the player confirms exit, which lets init run again.
 */
package com.evrinix.duola;

import android.content.Context;
import android.widget.Toast;

import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.gamesdk.IMessageResponse;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.CodeUtil;

public class DuolaSDK {

	/**
	 * Kept from the first init and not cleared on exit, so after an exit login and pay can still
	 * show their not-initialized toast.
	 */
	public static Context context;

	public static boolean isSDKInit = false;
	public static boolean isDebugLog = false;

	public static void init(Context cpContext, DuolaSDKInfo info,
			IMessageResponse callback) {

		// Repeat calls are ignored until a confirmed exit clears isSDKInit; context and the flag
		// are set only after initSDK returns.
		if (!isSDKInit) {
			DuolaController.getInstance().initSDK(cpContext, info, callback);
			context = cpContext;
			isSDKInit = true;
		}
	}

	public static void login() {
		if (isSDKInit) {
			DuolaController.getInstance().login();
		} else if (context != null) {
			// 没有初始化，提示用户（从未初始化时没有 context 可用来提示）
			Toast.makeText(context, CodeUtil.getSting(ResultCode.INIT_NOT_INIT), Toast.LENGTH_SHORT)
					.show();
		}

	}

	public static void logout() {
		DuolaController.getInstance().logout();
	}

	/**
	 * 账号切换。
	 */
	public static void smallChanger() {
		DuolaController.getInstance().smallChanger();
	}

	/**
	 * 
	 * 显示悬浮窗
	 */
	public static void showFloatView() {
		DuolaController.getInstance().showFloatView();
	}

	/**
	 * 
	 * 隐藏悬浮窗
	 */
	public static void hideFloatView() {
		DuolaController.getInstance().hideFloatView();
	}

	/**
	 * @param payInfo
	 */
	public static void pay(DuolaSDKPayInfo payInfo) {
		if (!isSDKInit) {
			if (context != null) {
				Toast.makeText(context, CodeUtil.getSting(ResultCode.INIT_NOT_INIT), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			DuolaController.getInstance().pay(payInfo);
		}
	}

	/**
	 * 退出游戏
	 */
	public static void exit() {
		DuolaController.getInstance().exit();

	}

	/**
	 * 获得登录后的 token，未登录时返回空串。
	 */
	public static String getAccessToken() {
		return DuolaController.getInstance().getAccessToken();
	}

	/**
	 * 获得登录后用户的 openid，未登录时返回空串。
	 */
	public static String getOpenID() {
		return DuolaController.getInstance().getOpenID();
	}

}
