/*
 * Integer result codes grouped by feature in blocks of ten: the 10s for init, the 20s for
 * registration and the phone code, the 30s for login, the 40s for pay, the 60s for code and phone
 * binding, and the 70s for exit.
 */
package com.evrinix.duola.gamesdk.common;

public interface ResultCode {
	// 网络请求返回操作码
	public final static int RESULTCODE_NET_ERROR = 1;
	/**
	 * These network codes are 1 and 2, while StatusCodes uses -11 for the same
	 * RESULTCODE_NET_ERROR name. A class implementing both interfaces must qualify that name.
	 */
	public final static int RESULTCODE_OK = 2;

	// 返回码
	public final static int RET_FAILED = -1;// 失败
	public final static int RET_CANCEL = -2;// 取消
	public final static int RET_SUCC = 0;// 成功

	// 初始化结果码
	public final static int INIT_SUCCESS = 10;// 初始化成功
	public final static int INIT_FAIL = 11;// 初始化失败
	public final static int INIT_NOT_INIT = 12;// 没初始化

	// 注册
	public final static int REGIST_SUCCESS = 20;// 注册成功
	public final static int REGIST_ACCOUNT_ERROR = 21;// 注册账号错误

	// 发送手机验证码
	public final static int PHONE_CODE_SUCCESS = 22;

	// 登陆结果码
	public final static int LOGIN_SUCCESS = 30;// 登陆成功
	public final static int LOGIN_CANCEL = 31; // 登录取消
	public final static int LOGIN_FAIL = 32;// 登陆失败
	public final static int LOGOUT_SUCCESS = 33;// 注销成功
	public final static int LOGIN_NOT_LOGIN = 34; // 没登录
	public final static int CHANGER_SUCCESS = 35;// 切换成功
	public final static int MODIFY_SUCCESS = 36;// 修改成功
	/**
	 * Sits with the login codes although its value lies outside the 30s block.
	 */
	public final static int SESSION_INVALID = 51; // session无效

	// 支付结果
	public final static int PAY_SUCCESS = 40;// 支付成功
	public final static int PAY_CANCEL = 41;// 支付取消
	public final static int PAY_FAIL = 42;// 支付失败
	
	//退出结果
	public final static int EXIT_SUCCESS = 70;
	public final static int EXIT_CANCEL = 71;
	
	public final static int CODE_NOT_EMPTY = 61;
	public final static int CODE_SUCCESS = 62;
	public final static int CODE_FAIL = 63;
	public final static int PHONE_NOT_EMPTY = 64;
	public final static int BUNDLING_PHONE_SUCCESS = 65;
}
