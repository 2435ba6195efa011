/*
 * Screen where the user enters a prepaid card number and password. submitCard builds a TOrderInfo
 * from the SDK app id, the logged-in openid and token, the price from the intent and a fixed type.
 * It then posts the order, with the card fields, through PostRequestTask to the getorder URL. The
 * reply's "ret" field decides success. For goods the result goes to DuolaController and the screen
 * closes; otherwise a toast shows and the screen stays open.
 */
package com.evrinix.duola.gamesdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrinix.bean.TOrderInfo;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.floatuser.MoneyActivity;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.AppConfig;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.ResourceUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 充值卡支付界面。payInfo 中 type 1 为购买商品（PayMainActivity 打开，结果回调 40/42），
 * type 2 为充值（MoneyActivity 打开，结果以 Toast 提示）。
 */
public class PhoneCardActivity extends Activity implements View.OnClickListener {

	/**
	 * Sent as the order type for every card payment.
	 */
	private static final String PAY_TYPE_OTHER = "10";
	private static final int TYPE_GOODS = 1;

	private EditText cardNoEdit;
	private EditText cardPwdEdit;
	private int type;
	private String goodsPrice;
	/**
	 * Only one request is live at a time; a new submit cancels the old one.
	 */
	PostRequestTask requestTask;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "duola_phone_card"));
		DuolaUtils.setDialogWidth(this, 30);
		setFinishOnTouchOutside(false);
		// The launching intent must carry a "payInfo" bundle. A missing goodsPrice defaults to
		// "0".
		Bundle payInfo = getIntent().getBundleExtra("payInfo");
		type = payInfo.getInt("type");
		goodsPrice = payInfo.getString("goodsPrice", "0");
		cardNoEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "edt_card_no"));
		cardPwdEdit = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "edt_card_pwd"));
		((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"))).setOnClickListener(this);
		((ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"))).setOnClickListener(this);
		((Button) findViewById(ResourceUtil.getResourceId(this, "id", "btn_card_pay"))).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_card_pay")) {
			submitCard();
		} else if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_text_back")) {
			// Leaving a goods purchase reports PAY_CANCEL to the controller; a top-up returns to
			// MoneyActivity instead.
			if (type == TYPE_GOODS) {
				DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
			} else {
				startActivity(new Intent(this, MoneyActivity.class));
			}
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_close")) {
			// Closing never opens MoneyActivity; only a goods purchase reports the cancel.
			if (type == TYPE_GOODS) {
				DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
			}
			finish();
		}
	}

	private void submitCard() {
		String cardNo = cardNoEdit.getText().toString().trim();
		String cardPwd = cardPwdEdit.getText().toString().trim();
		// Checked after trimming, so input of only spaces counts as empty and nothing is sent.
		if (cardNo.equals("") || cardPwd.equals("")) {
			Toast.makeText(getApplicationContext(), "卡号和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		TOrderInfo orderInfo = new TOrderInfo();
		orderInfo.setAppid("" + DuolaController.getInstance().getSdkInfo().getAppId());
		orderInfo.setOpenid(UserCenterManager.getInstance().getLoginData("openid"));
		orderInfo.setToken(UserCenterManager.getInstance().getLoginData("token"));
		orderInfo.setAmount(goodsPrice);
		orderInfo.setType(PAY_TYPE_OTHER);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The order JSON travels Base64-encoded, and the card number and password go as plain form
		// fields beside it.
		params.add(new BasicNameValuePair("orderinfo", Base64Coder.encodeString(JSON.toJSONString(orderInfo))));
		params.add(new BasicNameValuePair("cardno", cardNo));
		params.add(new BasicNameValuePair("cardpwd", cardPwd));
		progressDialog = ProgressDialog.show(this, "", "正在提交充值卡,请稍候...", true);
		if (requestTask != null) {
			requestTask.cancel(true);
		}
		requestTask = new PostRequestTask(this);
		requestTask.post(new PayCallback() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				requestTask = null;
				boolean paid = false;
				if (response != null) {
					try {
						// Paid only when "ret" equals the string "0". A null body, text that is
						// not JSON or a missing "ret" all leave paid false.
						paid = new JSONObject(response).getString("ret").equals("0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (type == TYPE_GOODS) {
					// 40 is reported on success and 42 on any failure.
					DuolaController.getInstance().onResult(paid ? 40 : 42);
					finish();
				} else {
					// A top-up stays open after the toast, so the user can enter another card.
					Toast.makeText(PhoneCardActivity.this, paid ? "充值成功" : "充值失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled() {
				// Only forgets the task reference.
				requestTask = null;
			}
		}, params, AppConfig.buildServerUrl("https", "getorder"));
	}
}
