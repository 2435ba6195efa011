package com.evrinix.duola.utils;

public class CodeUtil {

	/**
	 * Maps SDK result codes to the text shown to the user, grouped by tens digit: for example 3x
	 * login and 4x payment. Any code not listed, including negatives, gives "未知错误".
	 */
	public static String getSting(int code) {
		String msg ;
		switch (code) {
		case 1:
			msg = "网络出错";
			break;
		case 10:
			msg = "初始化成功";
			break;
		case 11:
			msg = "初始化失败";
			break; 
		case 12:
			msg = "没有进行初始化";
			break;
		case 20:
			msg = "注册成功";
			break;
		case 21:
			msg = "注册帐号失败";
			break;
		case 22:
			msg = "获取验证码成功";
			break;
		case 30:
			msg = "登录成功";
			break;
		case 31:
			msg = "登录取消";
			break;
		case 32:
			msg = "登录失败";
			break;
		case 33:
			msg = "注销成功";
			break;
		case 34:
			msg = "没有进行登录";
			break;
		case 35:
			msg = "切换小号成功";
			break;
		case 36:
			msg = "修改密码成功";
			break;
		case 40:
			msg = "支付成功";
			break;
		case 41:
			msg = "支付取消";
			break;
		case 42:
			msg = "支付失败";
			break;
		case 51:
			msg = "会话无效";
			break;
		case 61:
			msg = "输入不能为空";
			break;
		case 62:
			msg = "验证成功";
			break;
		case 63:
			msg = "验证失败";
			break;
		case 64:
			msg = "手机号不能为空";
			break;
		case 65:
			msg = "绑定手机成功";
			break;
		case 70:
			msg = "退出成功";
			break;
		case 71:
			msg = "退出取消";
			break;
		default:
			msg = "未知错误";
			break;
		}
		
		return msg;
	}

}
