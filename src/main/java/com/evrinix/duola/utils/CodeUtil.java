/*
 * Turns a ResultCode value into a Chinese message for display, with one case per known code and
 * "未知错误" for any code not listed.
 */
package com.evrinix.duola.utils;

import com.evrinix.duola.gamesdk.common.ResultCode;

public class CodeUtil {

	public static String getSting(int code) {
		String msg ;
		// Case labels must be compile-time constants, so every ResultCode field used here is a
		// constant int and no two share a value, or the class would not compile.
		switch (code) {
		case ResultCode.RESULTCODE_NET_ERROR:
			msg = "网络出错";
			break;
		case ResultCode.INIT_SUCCESS:
			msg = "初始化成功";
			break;
		case ResultCode.INIT_FAIL:
			msg = "初始化失败";
			break; 
		case ResultCode.INIT_NOT_INIT:
			msg = "没有进行初始化";
			break;
		case ResultCode.REGIST_SUCCESS:
			msg = "注册成功";
			break;
		case ResultCode.REGIST_ACCOUNT_ERROR:
			msg = "注册帐号失败";
			break;
		case ResultCode.PHONE_CODE_SUCCESS:
			msg = "获取验证码成功";
			break;
		case ResultCode.LOGIN_SUCCESS:
			msg = "登录成功";
			break;
		case ResultCode.LOGIN_CANCEL:
			msg = "登录取消";
			break;
		case ResultCode.LOGIN_FAIL:
			msg = "登录失败";
			break;
		case ResultCode.LOGOUT_SUCCESS:
			msg = "注销成功";
			break;
		case ResultCode.LOGIN_NOT_LOGIN:
			msg = "没有进行登录";
			break;
		case ResultCode.CHANGER_SUCCESS:
			msg = "切换小号成功";
			break;
		case ResultCode.MODIFY_SUCCESS:
			msg = "修改密码成功";
			break;
		case ResultCode.PAY_SUCCESS:
			msg = "支付成功";
			break;
		case ResultCode.PAY_CANCEL:
			msg = "支付取消";
			break;
		case ResultCode.PAY_FAIL:
			msg = "支付失败";
			break;
		case ResultCode.SESSION_INVALID:
			msg = "会话无效";
			break;
		case ResultCode.CODE_NOT_EMPTY:
			msg = "输入不能为空";
			break;
		case ResultCode.CODE_SUCCESS:
			msg = "验证成功";
			break;
		case ResultCode.CODE_FAIL:
			msg = "验证失败";
			break;
		case ResultCode.PHONE_NOT_EMPTY:
			msg = "手机号不能为空";
			break;
		case ResultCode.BUNDLING_PHONE_SUCCESS:
			msg = "绑定手机成功";
			break;
		case ResultCode.EXIT_SUCCESS:
			msg = "退出成功";
			break;
		case ResultCode.EXIT_CANCEL:
			msg = "退出取消";
			break;
		// Any code without its own case, such as an arbitrary int, falls here; msg is assigned on
		// every path, so the method never returns null.
		default:
			msg = "未知错误";
			break;
		}
		
		return msg;
	}

}
