/*
 * Shows a dialog-sized account panel with the logged-in user name, the current role name and the
 * balance, all read from UserCenterManager when the views are set up. Each button either opens
 * another screen and finishes the panel, opens a contact action, or just closes it. While the
 * panel is alive, a receiver for the "balance" action keeps the balance text current. When the
 * panel is destroyed, the floating view is shown again through FloatUtil and the static instance
 * reference is cleared. If it was started with a "load" extra, it also opens LoginDoingActivity on
 * top of itself.
 */
package com.evrinix.duola.gamesdk.floatuser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.FloatUtil;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.PluginUtils;
import com.evrinix.duola.utils.ResourceUtil;

import java.util.List;

public class FloatActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "-----FloatActivity-----";
	private TextView userNameButton;
	private TextView callPhoneText;
	private TextView qqText;
	private TextView userNameText;
	private TextView sonText;
	private TextView moneyText;
	private TextView sonButton;
	private TextView moneyButton;
	private ImageView closeButton;
	private TextView chargeButton;
	private TextView backText;
	private RelativeLayout callPhoneLayout;
	private RelativeLayout qqLayout;
	/**
	 * Set in onCreate to the most recently created panel, and cleared when that panel is destroyed.
	 */
	public static FloatActivity instance;
	/**
	 * Role names from UserCenterManager; sonIndex selects the one shown in sonText.
	 */
	private List<String> sonNames;
	private int sonIndex;
	/**
	 * Reused by each navigation branch; only holds the last Intent started.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name through ResourceUtil, so they must exist under
		// these exact names in the host package's resources.
		setContentView(ResourceUtil.getResourceId(FloatActivity.this,"layout","duola_activity_float"));
		instance = this;
		DuolaUtils.setDialogWidth(this, 30);
		initViews();
	}

	private void initViews() {
		backText = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","btn_text_back"));
		userNameButton = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_name"));
		sonButton = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_son"));
		callPhoneText = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","txt_call_phone"));
		qqText = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","txt_call_qq"));
		userNameText = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","txt_user_name"));
		String username = UserCenterManager.getInstance().getLoginData("username");
		userNameText.setText(username);
		sonText = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","txt_user_son"));
		sonNames = UserCenterManager.getInstance().getRoleNames();
		// The role index arrives as a string and must parse as a decimal int within sonNames'
		// bounds. For example, "1" with names [a, b] shows b, while a non-numeric value throws
		// NumberFormatException and an out-of-range one throws IndexOutOfBoundsException, both
		// inside onCreate.
		sonIndex = Integer.parseInt(UserCenterManager.getInstance().getRoleIndex());
		Logger.forTag(TAG).info("···sonIndex = "+sonIndex);
		sonText.setText(sonNames.get(sonIndex));
		moneyText = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","txt_user_money"));
		// Concatenating with "" turns the balance into its string form for display.
		String money = UserCenterManager.getInstance().getLoginBalance()+"";
		moneyText.setText(money);
		moneyButton = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_money"));
		callPhoneLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","rl_call_phone"));
		qqLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","rl_qq"));
		chargeButton = (TextView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_charge"));
		closeButton = (ImageView) findViewById(ResourceUtil.getResourceId(FloatActivity.this,"id","btn_close"));
		closeButton.setOnClickListener(FloatActivity.this);
		chargeButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		moneyButton.setOnClickListener(this);
		callPhoneLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		userNameButton.setOnClickListener(this);
		sonButton.setOnClickListener(this);
		// This registration is paired with unregisterReceiver in onDestroy. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered, so the
		// two must stay matched.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("balance");
		registerReceiver(balanceReceiver, intentFilter);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle != null && bundle.containsKey("load")) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(FloatActivity.this, LoginDoingActivity.class);
				// These extras tell LoginDoingActivity which operation to run. The panel stays
				// open underneath it.
				loginIntent.putExtra("cmd", 6);
				loginIntent.putExtra("type", 1);
				startActivity(loginIntent);
			}

		}
	}

	@Override
	public void onClick(View v) {

		// Ids are resolved by name on every click and compared in turn. A view whose id matches
		// none of the branches does nothing.
		if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","btn_text_back")) {
			FloatUtil.getInstance(this).showFloatView();
			// Finishing runs onDestroy, which calls showFloatView as well.
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_name")) {
			intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_son")) {
			intent = new Intent(this, SonManagerActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","rl_call_phone")) {
			// Only asks for confirmation here. The number to dial comes from callPhoneText's
			// current text, and DialogActivity acts on it according to the state value 8.
			Intent dialogIntent = new Intent(FloatActivity.this,DialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "联系客服");
			bundle.putString("msg", "亲，您确定要拨打客服电话: 0000-00000000 吗？");
			bundle.putString("phone", callPhoneText.getText().toString());
			bundle.putInt("state", 8);
			dialogIntent.putExtras(bundle);
			startActivity(dialogIntent);
		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","rl_qq")) {
			// The chat deep link is only fired when the checked package is installed; otherwise a
			// toast is shown and nothing is started.
			if (PluginUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
				Intent qqIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qqText.getText()+"&version=1"));
				startActivity(qqIntent);
			} else {
				Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_money")) {
			intent = new Intent(this, MoneyActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","btn_user_charge")) {
			intent = new Intent(this, ChargeActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getResourceId(FloatActivity.this,"id","btn_close")) {
			finish();
		}
	}

	private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			moneyText.setText(UserCenterManager.getInstance().getLoginBalance()+"");
		}
	};
	
	private void openMoneyActivity(){
		intent = new Intent(this, MoneyActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		FloatUtil.getInstance(this).showFloatView();
		unregisterReceiver(balanceReceiver);
		// Only clears the reference if it still points at this panel, so an older panel being
		// destroyed after a newer one's onCreate does not wipe the newer reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
