/*
 * Base class for the SDK's login, registration and payment screens that keeps a static list of
 * every live instance. Each screen adds itself in onCreate and removes itself in onDestroy, so
 * closeDialog can finish the whole stack at once.
 */
package com.evrinix.duola.gamesdk.common;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 登录、注册、支付界面的基类：记录已打开的界面，登录流程结束时一并关闭。
 */
public class BaseActivity extends Activity {

	private static final List<BaseActivity> openActivities = new ArrayList<BaseActivity>();

	/** 进度对话框界面（LoginDoingActivity）置为 true */
	protected boolean isDialog = false;

	/** 已发出请求（AutoLoginActivity）置为 true */
	protected boolean requestSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		openActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * 关闭流程中打开的全部 SDK 界面（包括留在下面的登录、注册界面）和本界面。
	 */
	protected void closeDialog() {
		// Loops over a copy, so a removal from the list during the loop cannot break the
		// iteration.
		for (BaseActivity activity : new ArrayList<BaseActivity>(openActivities)) {
			activity.finish();
		}
		// Cleared at once, so the later onDestroy calls find nothing to remove.
		openActivities.clear();
	}

	/**
	 * 登录成功，结束登录流程。
	 */
	protected void finishLoginFlow() {
		closeDialog();
	}
}
