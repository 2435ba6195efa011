/*
 * Shows a payment picker for one purchase. onCreate reads the goods fields from the payInfo
 * bundle, subtracts the logged-in balance to get needPayAmount, and adds one button per pay
 * channel. Bank and Alipay clicks post a Base64 JSON order to the getorder servlet through
 * PostRequestTask. Their callback classes dismiss progressDialog, clear requestTask and, for
 * Alipay, post the result back to mHandler. Phone-card and WeChat clicks forward the purchase to
 * another activity instead. The cancel and success paths report a ResultCode to DuolaController.
 */
package com.evrinix.duola.gamesdk.pay;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evrinix.bean.TOrderInfo;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.AppConfig;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.PluginUtils;
import com.evrinix.duola.utils.ResourceUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayMainActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "PayMainActivity";
	/**
	 * Channel code written into TOrderInfo.type by requestAlipayOrder and requestBankOrder.
	 */
	private static final String PAY_TYPE_ALIPAY = "1";
	private static final String PAY_TYPE_BANK = "2";
	private static final String PAY_TYPE_WEIXIN = "4";
	private static final String PAY_TYPE_OTHER = "10";
	/**
	 * Purchase fields copied from the payInfo bundle in onCreate and forwarded unchanged to the
	 * phone-card and WeChat activities.
	 */
	private String goodsName = "";
	private String goodsPrice = "";
	private String goodsExtra = "";
	private String goodsCpOrder = "";
	private String balanceAmount = "";
	private String extraAmount = "";
	/**
	 * Price minus the login balance: price 100 with balance 30 gives 70. It is zero or negative
	 * when the balance covers the price, and it is the amount sent in every order.
	 */
	private int needPayAmount = 0;

	private TextView txt_pay_title;
	private TextView txt_pay_balance;
	private TextView txt_pay_extra;
	private ImageView btn_close;
	private TextView btn_text_back;
	private LinearLayout btn_line;
	private TextView tv_call;
	private LinearLayout ll_pay;
	/**
	 * Drawable resource ids that also serve as the ids of the generated buttons, so onClick can
	 * match a button by comparing its id with a drawable id.
	 */
	private int[] payButtonIds;

	/**
	 * Package-private so the callbacks can set it to null when they finish; a pending task is
	 * cancelled before a new request replaces it.
	 */
	PostRequestTask requestTask;
	private String baseUrl = "https";
	/**
	 * Shown before each order request and dismissed by the callback, which reads it directly.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Created during field initialisation with this activity as context; used only for the WeChat
	 * install and API-support checks.
	 */
	private IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every resource here is looked up by name through ResourceUtil rather than through R
		// constants.
		setContentView(ResourceUtil.getIdentifier(this, "layout", "duola_pay_select"));
		DuolaUtils.setDialogWidth(this, 30);
		// Keeps the dialog open on outside taps, so that leaving goes through the buttons or back,
		// which report a result.
		setFinishOnTouchOutside(false);

		// This order fixes the order in which the channel buttons are added to btn_line.
		payButtonIds = new int[] { ResourceUtil.getIdentifier(this, "drawable", "duola_btn_bank_selector"),
				ResourceUtil.getIdentifier(this, "drawable", "duola_btn_alipay_selector"),
				ResourceUtil.getIdentifier(this, "drawable", "duola_btn_phonecard_selector"),
				ResourceUtil.getIdentifier(this, "drawable", "duola_btn_weixin_selector") };

		txt_pay_title = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "txt_pay_title"));
		btn_close = (ImageView) findViewById(ResourceUtil.getIdentifier(this, "id", "btn_close"));
		txt_pay_balance = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "txt_pay_balance"));
		txt_pay_extra = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "txt_pay_extra"));
		btn_close.setOnClickListener(this);
		btn_text_back = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "btn_text_back"));
		btn_text_back.setOnClickListener(this);

		btn_line = (LinearLayout) findViewById(ResourceUtil.getIdentifier(this, "id", "btn_line"));

		for (int i = 0; i < payButtonIds.length; i++) {
			Button btn = new Button(this);
			btn.setBackgroundResource(payButtonIds[i]);
			// Using the drawable id as the view id is what lets onClick tell the channel buttons
			// apart.
			btn.setId(payButtonIds[i]);
			btn.setOnClickListener(this);
			btn_line.addView(btn);
		}
		tv_call = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "tv_call"));
		tv_call.setOnClickListener(this);
		findViewById(ResourceUtil.getIdentifier(this, "id", "ll_pay"));

		// The caller must pass a payInfo bundle whose goodsPrice is a decimal integer string. A
		// missing bundle or a non-numeric price throws here.
		Bundle bundle = getIntent().getBundleExtra("payInfo");
		goodsName = bundle.getString("goodsName");
		goodsPrice = bundle.getString("goodsPrice");
		goodsExtra = bundle.getString("goodsExtra");
		goodsCpOrder = bundle.getString("goodsCpOrder");

		// Example: goodsPrice "100" with a balance of 30 gives 70, so the extra text shows "70". A
		// balance of 120 would give -20.
		needPayAmount = Integer.parseInt(goodsPrice) - (UserCenterManager.getInstance().getLoginBalance());
		balanceAmount = "" + UserCenterManager.getInstance().getLoginBalance();
		extraAmount = "" + needPayAmount;
		// Each resource string holds format specifiers, filled here with the balance, the
		// remaining amount, and the price followed by the name.
		txt_pay_balance.setText(String.format(
				getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_paymain_balance")), balanceAmount));
		txt_pay_extra.setText(
				String.format(getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_paymain_extra")), extraAmount));

		txt_pay_title.setText(String.format(getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_paymain_title2")),
				goodsPrice, goodsName));
	}

	/**
	 * Re-reads the payInfo bundle and the current balance and redraws the three texts with the
	 * same arithmetic as onCreate.
	 */
	private void refreshPayInfo() {
		goodsName = getIntent().getBundleExtra("payInfo").getString("goodsName");
		goodsPrice = getIntent().getBundleExtra("payInfo").getString("goodsPrice");
		goodsExtra = getIntent().getBundleExtra("payInfo").getString("goodsExtra");
		goodsCpOrder = getIntent().getBundleExtra("payInfo").getString("goodsCpOrder");

		needPayAmount = Integer.parseInt(goodsPrice) - (UserCenterManager.getInstance().getLoginBalance());
		balanceAmount = "" + (UserCenterManager.getInstance().getLoginBalance());
		extraAmount = "" + needPayAmount;
		txt_pay_balance.setText(String.format(
				getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_paymain_balance")), balanceAmount));
		txt_pay_extra.setText(
				String.format(getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_paymain_extra")), extraAmount));
		txt_pay_title.setText(String.format(getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_paymain_title2")),
				goodsPrice, goodsName));
	}

	/**
	 * Rebuilds payButtonIds in the onCreate order; initViews iterates this array, so this must run
	 * first.
	 */
	private void initPayButtons() {
		payButtonIds = new int[] { ResourceUtil.getIdentifier(this, "drawable", "duola_btn_bank_selector"),
				ResourceUtil.getIdentifier(this, "drawable", "duola_btn_alipay_selector"),
				ResourceUtil.getIdentifier(this, "drawable", "duola_btn_phonecard_selector"),
				ResourceUtil.getIdentifier(this, "drawable", "duola_btn_weixin_selector") };
	}

	/**
	 * Binds the same views and listeners as onCreate; each call appends another full set of
	 * channel buttons to btn_line.
	 */
	private void initViews() {
		txt_pay_title = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "txt_pay_title"));
		btn_close = (ImageView) findViewById(ResourceUtil.getIdentifier(this, "id", "btn_close"));
		txt_pay_balance = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "txt_pay_balance"));
		txt_pay_extra = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "txt_pay_extra"));
		btn_close.setOnClickListener(this);
		btn_text_back = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "btn_text_back"));
		btn_text_back.setOnClickListener(this);

		btn_line = (LinearLayout) findViewById(ResourceUtil.getIdentifier(this, "id", "btn_line"));

		for (int i = 0; i < payButtonIds.length; i++) {
			Button btn = new Button(this);
			btn.setBackgroundResource(payButtonIds[i]);
			btn.setId(payButtonIds[i]);
			btn.setOnClickListener(this);
			btn_line.addView(btn);
		}
		tv_call = (TextView) findViewById(ResourceUtil.getIdentifier(this, "id", "tv_call"));
		tv_call.setOnClickListener(this);
		findViewById(ResourceUtil.getIdentifier(this, "id", "ll_pay"));
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every click: layout ids for back, close and the call text,
		// drawable ids for the channel buttons.
		if (v.getId() == ResourceUtil.getIdentifier(this, "id", "btn_text_back")) {
			// 关闭当前页，回传取消支付消息
			DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
			finish();
		} else if (v.getId() == ResourceUtil.getIdentifier(this, "id", "btn_close")) {
			DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
			finish();
		} else if (v.getId() == ResourceUtil.getIdentifier(this, "id", "tv_call")) {
			Intent intent = new Intent(PayMainActivity.this, DialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "联系客服");
			bundle.putString("msg", "亲，您确定要拨打客服电话: 0000-12345678 吗？");
			// The dialog takes the number from tv_call's displayed text; the state value is read
			// by DialogActivity.
			bundle.putString("phone", tv_call.getText().toString());
			bundle.putInt("state", 8);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == ResourceUtil.getIdentifier(this, "drawable", "duola_btn_bank_selector")) {
			requestBankOrder();
		} else if (v.getId() == ResourceUtil.getIdentifier(this, "drawable", "duola_btn_alipay_selector")) {
			requestAlipayOrder();
		} else if (v.getId() == ResourceUtil.getIdentifier(this, "drawable", "duola_btn_phonecard_selector")) {
			openPhoneCardPay();
		} else if (v.getId() == ResourceUtil.getIdentifier(this, "drawable", "duola_btn_weixin_selector")) {
			launchWeixinPay();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
	}

	/**
	 * Hands the purchase to a separate helper app rather than paying here. WeChat must be
	 * installed and support the API. The helper must be installed, pass PluginUtils' signature
	 * check and be at least as new as AppConfig.getProductId(). Otherwise the bundled DuolaPay.apk
	 * is copied to external storage and DialogActivity opens with state 6 to offer an install or
	 * update. If the copy fails, nothing is shown.
	 */
	private void launchWeixinPay() {
		Logger.forTag(TAG).info("···getSdkVersionCode···" + AppConfig.getAppId());
		Logger.forTag(TAG).info("···getPluginsVersionCode···" + PluginUtils.getPluginVersionCode(PayMainActivity.this));
		if (!wxApi.isWXAppInstalled()) {
			// 提醒用户没有安装微信
			postHandlerMessage(3, "您还未安装微信！");
			return;
		}

		// 判断 微信是否支持微信api
		if (!wxApi.isWXAppSupportAPI()) {
			postHandlerMessage(3, "不支持该版本的微信支付！");
			return;
		}

		// A missing helper and one failing the signature check are treated the same: both lead to
		// the install prompt.
		if (!PluginUtils.isAppInstalled(this, "com.evrinix.duola.pay") || !PluginUtils.isPluginSignatureValid(this)) {
			if (PluginUtils.copyApkFromAssets(this, "DuolaPay.apk",
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuolaPay.apk")) {
				Intent intent = new Intent(this, DialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "安装多啦游戏助手提示");
				bundle.putString("msg", String.format(
						getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_pay_plugin_tips"))));

				bundle.putInt("state", 6);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (AppConfig.getProductId() > PluginUtils.getPluginVersionCode(this)) {
			if (PluginUtils.copyApkFromAssets(this, "DuolaPay.apk",
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuolaPay.apk")) {
				Intent intent = new Intent(this, DialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "更新多啦游戏助手提示");
				bundle.putString("msg", String.format(
						getResources().getString(ResourceUtil.getIdentifier(this, "string", "duola_up_plugin_tips"))));

				bundle.putInt("state", 6);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			// Starts the helper's PayMainActivity in a new task with the purchase, credentials and
			// needPayAmount as strings in a payInfo bundle, then closes this picker without
			// reporting a result.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName("com.evrinix.duola.pay", "com.evrinix.duola.pay.PayMainActivity");

			Bundle bundle = new Bundle();
			bundle.putString("goodsName", goodsName);
			bundle.putString("goodsPrice", goodsPrice);
			bundle.putString("goodsExtra", goodsExtra);
			bundle.putString("goodsCpOrder", goodsCpOrder);
			bundle.putString("Appid", "" + DuolaController.getInstance().getSdkInfo().getAppId());
			bundle.putString("Token", UserCenterManager.getInstance().getLoginData("token"));
			bundle.putString("Openid", UserCenterManager.getInstance().getLoginData("openid"));
			bundle.putString("needPayAmount", "" + needPayAmount);
			intent.putExtra("payInfo", bundle);
			intent.setComponent(cn);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Opens the same call-confirmation dialog as the tv_call branch of onClick.
	 */
	private void callCustomerService() {
		Intent intent = new Intent(PayMainActivity.this, DialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "联系客服");
		bundle.putString("msg", "亲，您确定要拨打客服电话: 0000-12345678 吗？");
		bundle.putString("phone", tv_call.getText().toString());
		bundle.putInt("state", 8);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Built during construction, so it handles messages on the activity's creating thread. That
	 * lets AlipayOrderCallback's worker thread deliver the pay result here. Message 1 carries the
	 * raw Alipay result string; 2, 3 and 4 only toast the string in obj.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// AlipayResult parses the raw string, and its status alone decides the outcome.
				AlipayResult alipayResult = new AlipayResult((String) msg.obj);
				String resultStatus = alipayResult.getResultStatus();
				// "9000" 表示支付成功
				if (resultStatus.equals("9000")) {
					DuolaController.getInstance().onResult(ResultCode.PAY_SUCCESS);
					finish();
				} else {
					// Any other status toasts the whole raw result and reports PAY_CANCEL, but
					// leaves the picker open so another channel can be tried.
					Toast.makeText(PayMainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
				}
				break;
			case 2:
				Toast.makeText(PayMainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(PayMainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(PayMainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Routes text through mHandler instead of toasting directly, so callers on any thread can use
	 * it; type selects the handler case.
	 */
	private void postHandlerMessage(int type, String str) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = str;
		mHandler.sendMessage(msg);
	}

	/**
	 * Forwards the four purchase fields with type 1 to PhoneCardActivity and closes this picker
	 * without reporting a result.
	 */
	private void openPhoneCardPay() {

		Intent intent = new Intent(PayMainActivity.this, PhoneCardActivity.class);
		Bundle payInfo = new Bundle();
		payInfo.putString("goodsName", goodsName);
		payInfo.putString("goodsPrice", goodsPrice);
		payInfo.putString("goodsExtra", goodsExtra);
		payInfo.putString("goodsCpOrder", goodsCpOrder);
		payInfo.putInt("type", 1);
		intent.putExtra("payInfo", payInfo);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds a TOrderInfo with app id, openid, token, needPayAmount and the Alipay type. It
	 * serialises this with fastjson, Base64-encodes the JSON and posts it as the single orderinfo
	 * form field to the getorder URL. The dialog is shown before the post because
	 * AlipayOrderCallback dismisses it.
	 */
	private void requestAlipayOrder() {
		final String servlet = "getorder";
		String url = AppConfig.buildServerUrl(baseUrl, servlet);
		TOrderInfo orderInfo = new TOrderInfo();
		orderInfo.setAppid("" + DuolaController.getInstance().getSdkInfo().getAppId());
		orderInfo.setOpenid(UserCenterManager.getInstance().getLoginData("openid"));
		orderInfo.setToken(UserCenterManager.getInstance().getLoginData("token"));
		orderInfo.setAmount("" + needPayAmount);
		orderInfo.setType(PAY_TYPE_ALIPAY);
		String dataString = Base64Coder.encodeString(JSON.toJSONString(orderInfo));

		ArrayList<NameValuePair> mparams = new ArrayList<NameValuePair>();
		mparams.add(new BasicNameValuePair("orderinfo", dataString));
		progressDialog = ProgressDialog.show(PayMainActivity.this, "", "正在努力的获取订单中,请稍候...", true);
		if (requestTask != null)
			requestTask.cancel(true);
		requestTask = new PostRequestTask(PayMainActivity.this);
		requestTask.post(new AlipayOrderCallback(this), mparams, url);
	}

	/**
	 * Same request as requestAlipayOrder but with the bank type, answered by
	 * UnionPayOrderCallback.
	 */
	private void requestBankOrder() {
		final String servlet = "getorder";
		String url = AppConfig.buildServerUrl(baseUrl, servlet);
		TOrderInfo orderInfo = new TOrderInfo();
		orderInfo.setAppid("" + DuolaController.getInstance().getSdkInfo().getAppId());
		orderInfo.setOpenid(UserCenterManager.getInstance().getLoginData("openid"));
		orderInfo.setToken(UserCenterManager.getInstance().getLoginData("token"));
		orderInfo.setAmount("" + needPayAmount);
		orderInfo.setType(PAY_TYPE_BANK);
		String dataString = Base64Coder.encodeString(JSON.toJSONString(orderInfo));

		ArrayList<NameValuePair> mparams = new ArrayList<NameValuePair>();
		mparams.add(new BasicNameValuePair("orderinfo", dataString));
		progressDialog = ProgressDialog.show(PayMainActivity.this, "", "正在努力的获取订单中,请稍候...", true);
		if (requestTask != null)
			requestTask.cancel(true);
		requestTask = new PostRequestTask(PayMainActivity.this);
		requestTask.post(new UnionPayOrderCallback(this), mparams, url);
	}

	/**
	 * Reads a pay_result extra from any returned intent, whatever requestCode is. Success reports
	 * PAY_SUCCESS through onResult and closes. Fail and cancel toast through handler case 2,
	 * report through notifyResult and keep the picker open. A null intent is ignored; an intent
	 * with no extras or no pay_result throws, and any other value does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data == null) {
			return;
		}

		String msg = "";

		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			DuolaController.getInstance().onResult(ResultCode.PAY_SUCCESS);
			finish();

		} else if (str.equalsIgnoreCase("fail")) {
			// For fail, the toast includes the result code, for example "pay fail, resultCode :
			// -1".
			msg = "pay " + str + ", resultCode : " + resultCode;
			postHandlerMessage(2, msg);

			DuolaController.getInstance().notifyResult(ResultCode.PAY_FAIL);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "pay " + str;
			postHandlerMessage(2, msg);

			DuolaController.getInstance().notifyResult(ResultCode.PAY_CANCEL);
		}

	}
}
