/*
 * Shows a small progress dialog while one request to the user center runs, then acts on the reply.
 * onCreate reads cmd, registerType and type from the launching intent and sets the dialog text. It
 * then builds a request body through ProtocolManager for the chosen cmd and passes it, with the
 * shared callback, to UserCenterManager.sendCommand. The callback holds each reply until the
 * deadline set before sending, so the dialog stays up at least 1500 ms, or 800 ms for cmds 6 and
 * 12. handleResponse then either passes success on and closes the dialog, or shows a toast and
 * finishes.
 */
package com.evrinix.duola.gamesdk.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryBalanceParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryPayHistoryParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TRegistryParamIn;

public class LoginDoingActivity extends BaseActivity {

	/**
	 * onCreate replaces this default with the intent's "cmd" extra. Bundle.getInt yields 0 for a
	 * missing key, and 0 matches no branch below.
	 */
	private int cmd = 1;
	/**
	 * Matters only when cmd is 2. Values 1 and 2 build the same registration body except for the
	 * account type sent, and any other value builds none.
	 */
	private int registerType = 1;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView msgText;

	/**
	 * Read only for cmd 6. 0 shows the payment-center text and opens the pay confirmation on
	 * success. 1 shows the query tips, and any nonzero value broadcasts "balance" on success. It
	 * stays 0 when the intent has no "type" extra.
	 */
	int type = 0;
	String TAG = "LoginDoingActivity";
	// earliest time at which the response may be handled
	Long deadline = 0L;
	// the progress bar's endless turn, cancelled in onDestroy
	private ObjectAnimator spinAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getResId(this, "layout", "duola_doing_login"));

		DuolaUtils.setDialogWidth(this, 30);
		// With the dialog width set above, the activity shows as a dialog that a tap outside does
		// not dismiss.
		setFinishOnTouchOutside(false);
		Bundle bundle = getIntent().getExtras();
		cmd = bundle.getInt("cmd");
		registerType = bundle.getInt("registerType");
		if (bundle.containsKey("type"))
			type = bundle.getInt("type");
		isDialog = true;
		progressBar = (ProgressBar) findViewById(ResourceUtil.getResId(this, "id",
				"dialog_doing_login_progress"));
		tipsText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"dialog_doing_login_tips"));
		msgText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"dialog_doing_login_msg"));

		// Keeps this initial value, and is still sent, when cmd or registerType match no branch
		// below.
		String json = "";
		// Set before any branch so that cmds 1 and 2 get the 1500 ms minimum. Cmds 12 and 6 reset
		// it to 800 ms.
		deadline = System.currentTimeMillis() + 1500;

		if (cmd == 1) {
			tipsText.setText(getResources().getString(ResourceUtil.getResId(this,
					"string", "duola_logining_loading_tips")));
			tipsText.setPadding(0, 28, 0, 0);
			msgText.setVisibility(View.GONE);
			TLoginParamIn paramIn = new TLoginParamIn();
			paramIn.setUid(UserCenterManager.getInstance().getId());
			paramIn.setPwd(UserCenterManager.getInstance().getPwd());

			// getRoleIndex must hold a decimal integer string. Otherwise parseInt throws
			// NumberFormatException and onCreate fails before anything is sent.
			paramIn.setIRoleIndex(Integer.parseInt(UserCenterManager
					.getInstance().getRoleIndex()));
			Logger.forTag(TAG).info(
					"···sonIndex=" + UserCenterManager.getInstance().getRoleIndex());
			json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
		} else if (cmd == 2) {
			tipsText.setText(getResources().getString(ResourceUtil.getResId(this,
					"string", "duola_regist_logining_tips")));
			tipsText.setPadding(0, 28, 0, 0);
			msgText.setVisibility(View.GONE);
			if (registerType == 2) {

				TRegistryParamIn paramIn = new TRegistryParamIn();
				paramIn.setUid(UserCenterManager.getInstance().getId());
				paramIn.setPwd(UserCenterManager.getInstance().getPwd());
				paramIn.setPwdconfirm(UserCenterManager.getInstance().getPwd());
				paramIn.setIAccountType(registerType);
				json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
			} else if (registerType == 1) {

				TRegistryParamIn paramIn = new TRegistryParamIn();
				paramIn.setUid(UserCenterManager.getInstance().getId());
				paramIn.setPwd(UserCenterManager.getInstance().getPwd());
				paramIn.setPwdconfirm(UserCenterManager.getInstance().getPwd());
				paramIn.setIAccountType(registerType);
				json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
			}

		} else if (cmd == 12) {
			deadline = System.currentTimeMillis() + 800;
			tipsText.setText(getResources().getString(ResourceUtil.getResId(this,
					"string", "duola_query_msg_tips")));
			tipsText.setPadding(0, 28, 0, 0);
			msgText.setVisibility(View.GONE);
			TQueryPayHistoryParamIn paramIn = new TQueryPayHistoryParamIn();
			// The history query, like the balance query below, is keyed by the "openid" entry of
			// the stored login data rather than by uid and password.
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData(
					"openid"));
			json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
		} else if (cmd == 6) {

			deadline = System.currentTimeMillis() + 800;
			if (type == 0) {
				// The entry case for cmd 6 uses fixed text and removes the top padding because
				// msgText is shown beneath it.
				tipsText.setText("正在进入...");
				tipsText.setPadding(0, 0, 0, 0);
				msgText.setVisibility(View.VISIBLE);
				msgText.setText("多啦支付中心");
			} else if (type == 1) {
				tipsText.setText(getResources().getString(ResourceUtil
						.getResId(this, "string", "duola_query_msg_tips")));
				tipsText.setPadding(0, 28, 0, 0);
				msgText.setVisibility(View.GONE);
			}
			TQueryBalanceParamIn paramIn = new TQueryBalanceParamIn();
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData(
					"openid"));
			json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
		}
		// deadline must already be set at this point, because the callback compares the reply's
		// arrival time against it.
		UserCenterManager.getInstance().sendCommand(cmd, this, json, callback);

		// Turns the progress bar a full circle every 900 ms at constant speed, repeating until
		// onDestroy cancels it.
		spinAnimator = ObjectAnimator.ofFloat(progressBar, "rotation",
				new float[] { 0.0F, 360F }).setDuration(900);
		spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
		spinAnimator.setInterpolator(new LinearInterpolator());
		spinAnimator.start();

	}

	/**
	 * Repeats onCreate's request step with the current cmd, registerType and type. It looks the
	 * views up again, resets deadline, rebuilds the body and sends it through the same callback.
	 */
	private void startRequest() {

		progressBar = (ProgressBar) findViewById(ResourceUtil.getResId(this, "id",
				"dialog_doing_login_progress"));
		tipsText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"dialog_doing_login_tips"));
		msgText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"dialog_doing_login_msg"));

		String json = "";

		deadline = System.currentTimeMillis() + 1500;
		if (cmd == 1) {
			tipsText.setText(getResources().getString(ResourceUtil.getResId(this,
					"string", "duola_logining_loading_tips")));
			tipsText.setPadding(0, 28, 0, 0);
			msgText.setVisibility(View.GONE);
			TLoginParamIn paramIn = new TLoginParamIn();
			paramIn.setUid(UserCenterManager.getInstance().getId());
			paramIn.setPwd(UserCenterManager.getInstance().getPwd());

			paramIn.setIRoleIndex(Integer.parseInt(UserCenterManager
					.getInstance().getRoleIndex()));
			Logger.forTag(TAG).info(
					"···sonIndex=" + UserCenterManager.getInstance().getRoleIndex());
			json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
		} else if (cmd == 2) {
			tipsText.setText(getResources().getString(ResourceUtil.getResId(this,
					"string", "duola_regist_logining_tips")));
			tipsText.setPadding(0, 28, 0, 0);
			msgText.setVisibility(View.GONE);
			if (registerType == 2) {

				TRegistryParamIn paramIn = new TRegistryParamIn();
				paramIn.setUid(UserCenterManager.getInstance().getId());
				paramIn.setPwd(UserCenterManager.getInstance().getPwd());
				paramIn.setPwdconfirm(UserCenterManager.getInstance().getPwd());
				paramIn.setIAccountType(registerType);
				json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
			} else if (registerType == 1) {

				TRegistryParamIn paramIn = new TRegistryParamIn();
				paramIn.setUid(UserCenterManager.getInstance().getId());
				paramIn.setPwd(UserCenterManager.getInstance().getPwd());
				paramIn.setPwdconfirm(UserCenterManager.getInstance().getPwd());
				paramIn.setIAccountType(registerType);
				json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
			}

		} else if (cmd == 12) {
			deadline = System.currentTimeMillis() + 800;
			tipsText.setText(getResources().getString(ResourceUtil.getResId(this,
					"string", "duola_query_msg_tips")));
			tipsText.setPadding(0, 28, 0, 0);
			msgText.setVisibility(View.GONE);

			TQueryPayHistoryParamIn paramIn = new TQueryPayHistoryParamIn();
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData(
					"openid"));
			json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
		} else if (cmd == 6) {

			deadline = System.currentTimeMillis() + 800;
			if (type == 0) {
				tipsText.setText("正在进入...");
				tipsText.setPadding(0, 0, 0, 0);
				msgText.setVisibility(View.VISIBLE);
				msgText.setText("多啦支付中心");
			} else if (type == 1) {
				tipsText.setText(getResources().getString(ResourceUtil
						.getResId(this, "string", "duola_query_msg_tips")));
				tipsText.setPadding(0, 28, 0, 0);
				msgText.setVisibility(View.GONE);
			}
			TQueryBalanceParamIn paramIn = new TQueryBalanceParamIn();
			paramIn.setSOpenId(UserCenterManager.getInstance().getLoginData(
					"openid"));
			json = ProtocolManager.getInstance().buildRequest(cmd, paramIn);
		}
		UserCenterManager.getInstance().sendCommand(cmd, this, json, callback);

	}

	/**
	 * Branches first on the return code, then on the cmd carried by the reply rather than on the
	 * field.
	 */
	private void handleResponse(BaseResponse rsp) {
		int iCmd = rsp.getCmd();
		Logger.forTag(TAG).error(
				"enter here mCallBack | " + rsp.getResponseRetCode());
		// A return code of 0 means success. Cmds 1 and 2 notify DuolaController, cmd 6 opens the
		// pay confirmation or broadcasts "balance", and cmd 12 broadcasts "payHistory". Every
		// successful cmd then closes the dialog.
		if (rsp.getResponseRetCode() == 0) {
			if (iCmd == 1
					|| iCmd == 2) {
				Logger.forTag(TAG).error("enter here11");
				DuolaController.getInstance().onLoginSuccess();
				Logger.forTag(TAG).error("enter here12");

			} else if (iCmd == 6) {
				if (type == 0) {
					DuolaController.getInstance().showPayConfirm();
				} else {
					Intent intent = new Intent();
					intent.setAction("balance");
					sendBroadcast(intent);
				}
			} else if (iCmd == 12) {
				Intent intent = new Intent();
				intent.setAction("payHistory");
				sendBroadcast(intent);
			}
			closeDialog();

		} else {
			// A nonzero code builds a message from a format string chosen per cmd. The argument is
			// the ApkUtils text followed by the raw code in brackets, so code 5 becomes
			// "<text>[5]". Cmds other than 1 and 2 share the query error string.
			String errorTips;
			if (iCmd == 1) {
				errorTips = String.format(getResources().getString(
						ResourceUtil.getResId(this, "string", "duola_login_fail")),
						ApkUtils.getSting(rsp.getResponseRetCode()) + "["
								+ rsp.getResponseRetCode() + "]");
			} else if (iCmd == 2) {
				errorTips = String.format(
						getResources().getString(
								ResourceUtil.getResId(this, "string",
										"duola_register_fail")),
						ApkUtils.getSting(rsp.getResponseRetCode()) + "["
								+ rsp.getResponseRetCode() + "]");
			} else {
				errorTips = String.format(
						getResources().getString(
								ResourceUtil.getResId(this, "string",
										"duola_query_msg_erro")),
						ApkUtils.getSting(rsp.getResponseRetCode()) + "["
								+ rsp.getResponseRetCode() + "]");
			}
			// The application context keeps the toast independent of this activity, which finishes
			// on the next line.
			Toast toast = Toast.makeText(getApplicationContext(), errorTips,
					Toast.LENGTH_SHORT);
			toast.show();
			this.finish();
		}
	}

	/**
	 * A reply that arrives early is delayed so the dialog does not just flash. For example, with
	 * the deadline 1500 ms after sending and a reply at 400 ms, milliesNow is 1100 ms short, so
	 * handleResponse runs 1100 ms later. A reply at 2000 ms is handled at once.
	 */
	private UserCenterManager.ResultCallback callback = new UserCenterManager.ResultCallback() {

		@Override
		public void onResult(Object arg) {
			final BaseResponse rsp = (BaseResponse) arg;
			Long milliesNow = System.currentTimeMillis();
			// keep the progress dialog on screen at least until the deadline
			if (milliesNow >= deadline) {
				handleResponse(rsp);
			} else {
				// new Handler() binds to the Looper of the thread calling onResult, so the delayed
				// handling runs on that thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						handleResponse(rsp);
					}
				}, deadline - milliesNow);
			}
		};
	};

	@Override
	protected void onDestroy() {
		// The animation repeats without end, so it has to be stopped here or it keeps running on a
		// view of a destroyed activity.
		spinAnimator.cancel();
		super.onDestroy();
	}

}
