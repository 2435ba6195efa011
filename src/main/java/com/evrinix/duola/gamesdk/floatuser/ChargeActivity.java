/*
 * Shows the logged-in user's payment history in a dialog-sized list, newest first. onCreate builds
 * an adapter over a local list, fills it from UserCenterManager's cached history, registers a
 * receiver for the "payHistory" action, and then starts LoginDoingActivity with command 12. Each
 * time that broadcast arrives, refreshList rebuilds the list from the cache and shows the empty
 * message when nothing remains. The receiver is unregistered in onDestroy.
 */
package com.evrinix.duola.gamesdk.floatuser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.utils.CommonAdapter;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.ViewHolder;
import com.evrinix.zxsdk.jce.ZXSDK.TPayHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChargeActivity extends Activity implements View.OnClickListener {

	private TextView backText;
	private ImageView closeView;
	private CommonAdapter adapter;
	private List<TPayHistory> payHistories;
	private ListView listView;
	private TextView emptyMsgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "layout", "activity_charge"));
		DuolaUtils.setDialogWidth(this, 30);
		setFinishOnTouchOutside(false);
		closeView = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
		backText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
		emptyMsgView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_charge_msg"));
		listView = (ListView) findViewById(ResourceUtil.getResId(this, "id", "lv_charge"));
		backText.setOnClickListener(this);
		closeView.setOnClickListener(this);
		// init must run before refreshList, which uses the list and adapter that init creates.
		init();
		refreshList();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("payHistory");
		// Registered before LoginDoingActivity is started, so the receiver is already listening
		// when the request is made.
		registerReceiver(payReceiver,filter);
		
		// 启动 LoginDoingActivity 执行充值记录命令
		Intent intent = new Intent();
		intent.setClass(ChargeActivity.this, LoginDoingActivity.class);
		intent.putExtra("cmd", 12);//命令
		startActivity(intent);
	}

	private void initViews() {
		closeView = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
		backText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "btn_text_back"));
		emptyMsgView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_charge_msg"));
		listView = (ListView) findViewById(ResourceUtil.getResId(this, "id", "lv_charge"));
		backText.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResId(this, "id", "btn_text_back")) {
			// Back reopens FloatActivity and then finishes this screen.
			Intent intent = new Intent(this, FloatActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_close")) {
			finish();
		}
	}

	/**
	 * 初始化列表
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		// refreshList clears and refills this same list instance and then notifies the adapter,
		// instead of replacing it.
		payHistories = new ArrayList<TPayHistory>();
		adapter = new CommonAdapter(this, payHistories,
				ResourceUtil.getResId(this, "layout", "adapter_charge_info")) {
			@Override
			public void convert(ViewHolder helper, int position, Object data) {
				TPayHistory item = (TPayHistory) data;
				helper.setText(ResourceUtil.getResId(ChargeActivity.this, "id", "txt_order"),
						item.getSOrderId());
				helper.setText(ResourceUtil.getResId(ChargeActivity.this, "id", "txt_time"),
						item.getSPayTIme());
				helper.setText(ResourceUtil.getResId(ChargeActivity.this, "id", "txt_name"),
						item.getSProductName());
				helper.setText(ResourceUtil.getResId(ChargeActivity.this, "id", "txt_pirce"),
						item.getAmount()+".00");
			}
		};
		listView.setAdapter(adapter);
	}

	/**
	 * 刷新列表
	 */
	@SuppressWarnings("unchecked")
	private void refreshList() {
		if (payHistories != null) {
			payHistories.clear();
		}
		// A null or empty cache leaves the list cleared, so the empty message becomes visible.
		if(UserCenterManager.getInstance().getPayHistory() != null&&!UserCenterManager.getInstance().getPayHistory().isEmpty()){
			payHistories.addAll(UserCenterManager.getInstance().getPayHistory());
			// Bubble sort, newest first: each pass moves the oldest remaining entry to the end.
			// For times 10:00, 12:00, 11:00, the first pass gives 12:00, 10:00, 11:00 and then
			// 12:00, 11:00, 10:00.
			for (int i = 1; i < payHistories.size(); i++) {
				for (int j = 0; j < payHistories.size() - i; j++) {
					// Each pay time must match yyyy-MM-dd HH:mm:ss, because toUnixSeconds returns
					// null on a parse failure and Long.parseLong throws on null.
					long t1 = Long.parseLong(toUnixSeconds(payHistories.get(j).getSPayTIme()));
					long t2 = Long.parseLong(toUnixSeconds(payHistories.get(j + 1).getSPayTIme()));
					if (t1<t2) {
						// The swap copies both entries and puts the copies back at j and j+1, so
						// only amount, order id, pay time and product name carry over.
						TPayHistory temHistory = new TPayHistory();
						temHistory.setAmount(payHistories.get(j).getAmount());
						temHistory.setSOrderId(payHistories.get(j).getSOrderId());
						temHistory.setSPayTIme(payHistories.get(j).getSPayTIme());
						temHistory.setSProductName(payHistories.get(j).getSProductName());
						TPayHistory his = new TPayHistory();
						his.setAmount(payHistories.get(j + 1).getAmount());
						his.setSOrderId(payHistories.get(j + 1).getSOrderId());
						his.setSPayTIme(payHistories.get(j + 1).getSPayTIme());
						his.setSProductName(payHistories.get(j + 1).getSProductName());
						payHistories.remove(j);
						payHistories.add(j, his);
						payHistories.remove(j + 1);
						payHistories.add(j + 1, temHistory);
					}
				}
			}
		}
		// 通知适配器更新数据
		adapter.notifyDataSetChanged();
		// Runs after the adapter is notified, so the count reflects the refilled list.
		if(listView.getCount()>0){
			emptyMsgView.setVisibility(View.GONE);
		}else {
			emptyMsgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 充值记录广播接收器
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(payReceiver);
		super.onDestroy();
	}
	
	/**
	 * Parses the text in the device's default time zone, turns the Date's milliseconds into a
	 * string and keeps the first 10 digits, e.g. 1500000000123 becomes "1500000000". This cut
	 * gives seconds only for 13-digit millisecond values. Any exception, from parsing or from
	 * substring, is printed and the method returns null.
	 */
	private static String toUnixSeconds(String str) {
		String string = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdr = new SimpleDateFormat(string,Locale.CHINA);
		String times=null;
		try {
			Date date = sdr.parse(str);
			long l = date.getTime();
			times = String.valueOf(l);
			times=times.substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

}
