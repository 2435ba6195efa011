/*
 * Runs a top-up screen where the player picks an amount from a radio group, or types a custom one
 * in a dialog, and then pays by UnionPay, Alipay, a phone-card screen, or a separate pay app
 * launched for WeChat. For Alipay and UnionPay, a Base64-encoded JSON order is posted to the
 * "getorder" servlet through PostRequestTask, and the returned order string is handed to the
 * payment SDK. Alipay runs on a worker thread and reports back through mHandler. Custom amounts
 * and UnionPay results both arrive through onActivityResult. Each payment path reads the amount
 * from amountGroup's checked button at the moment it starts.
 */
package com.evrinix.duola.gamesdk.floatuser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.evrinix.bean.TOrderInfo;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.common.MyRadioGroup;
import com.evrinix.duola.gamesdk.pay.AlipayResult;
import com.evrinix.duola.gamesdk.pay.PayCallback;
import com.evrinix.duola.gamesdk.pay.PhoneCardActivity;
import com.evrinix.duola.gamesdk.pay.PostRequestTask;
import com.evrinix.duola.utils.AppConfig;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.PluginUtils;
import com.evrinix.duola.utils.ResourceUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyActivity extends Activity implements View.OnClickListener,MyRadioGroup.OnCheckedChangeListener {
    private ImageView closeButton;
    private TextView backButtonText;
    private RadioButton customAmountRadio;
    private RadioButton defaultAmountRadio;
    private TextView servicePhoneText;
    private String payAmount = "0";//用户点击的充值金额,ui显示的值
    private MyRadioGroup amountGroup;
    private LinearLayout buttonContainer;

    /**
     * Drawable ids of the four payment button backgrounds. Each id is also used as its button's
     * view id, so onClick can recognise a payment button by looking up the same drawable name.
     */
    private int[] payButtonIds;
    private String baseUrl = "https";
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    
    /**
     * Order type codes placed in TOrderInfo so the getorder servlet knows the channel. The Alipay
     * and UnionPay requests send the first two.
     */
    private static final String ORDER_TYPE_ALIPAY = "1";
    private static final String ORDER_TYPE_UNIONPAY = "2";
    private static final String ORDER_TYPE_OTHER = "10";
    private static final String ORDER_TYPE_WEIXIN = "4";
    /**
     * The one order request in flight. Starting a new order cancels the old one, and both
     * callbacks set this back to null when they finish.
     */
    PostRequestTask requestTask;
    private String TAG = MoneyActivity.class.getSimpleName();
    /**
     * Created by each order request and dismissed when its response arrives.
     */
    ProgressDialog progressDialog =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "activity_money"));
        DuolaUtils.setDialogWidth(this,30);
        setFinishOnTouchOutside(false);
        initViews();
        initPayButtons();
    }

    /**
     * Created while the activity is constructed, so messages are handled on the main thread, where
     * the Toasts and finish() must run. what 1 carries a raw Alipay result string; 2 to 4 carry a
     * plain text to toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str;
            switch (msg.what) {
                case 1:
                    AlipayResult payResult = new AlipayResult( (String) msg.obj );
                    // Only a result status of "9000" counts as success and closes the screen. Any
                    // other status shows the whole raw result string.
                    if (payResult.getResultStatus().equals( "9000" )) {
                        Toast.makeText(MoneyActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        str = (String) msg.obj;
                        Toast.makeText(MoneyActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    str = (String) msg.obj;
                    Toast.makeText(MoneyActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Views are found by resource name at runtime through ResourceUtil rather than by compiled
     * ids. This must run before initPayButtons, which adds to buttonContainer.
     */
    private void initViews() {
    	closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
    	backButtonText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
    	customAmountRadio = (RadioButton)findViewById(ResourceUtil.getResourceId(this, "id", "rb_div"));
    	buttonContainer = (LinearLayout)findViewById(ResourceUtil.getResourceId(this, "id", "btn_line"));
    	servicePhoneText = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "tv_call"));
    	amountGroup = (MyRadioGroup)findViewById(ResourceUtil.getResourceId(this, "id", "mrg_money"));
    	// Starts as rb_10. Later, onCheckedChanged replaces it with whichever preset was checked
    	// last.
    	defaultAmountRadio = (RadioButton)findViewById(ResourceUtil.getResourceId(this, "id", "rb_10"));
    	
        amountGroup.setOnCheckedChangeListener(this);
        customAmountRadio.setOnClickListener(this);
        servicePhoneText.setOnClickListener(this);
        backButtonText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Payment buttons are built in code, and the array order is the display order: bank, Alipay,
     * phone card, WeChat.
     */
    private void initPayButtons() {
    	payButtonIds = new int[]{
    			ResourceUtil.getResourceId(this, "drawable", "duola_btn_bank_selector"), 
            	ResourceUtil.getResourceId(this, "drawable", "duola_btn_alipay_selector"), 
            	ResourceUtil.getResourceId(this, "drawable", "duola_btn_phonecard_selector"),
            	ResourceUtil.getResourceId(this, "drawable", "duola_btn_weixin_selector")};
        for (int i = 0; i < payButtonIds.length; i++) {
            Button img = new Button(this);
            img.setBackgroundResource(payButtonIds[i]);
            img.setId(payButtonIds[i]);
            img.setOnClickListener(this);
            buttonContainer.addView(img);
        }
    }

    /**
     * A single click handler for every view. The ids are compared one by one, and the first match
     * runs its action and returns.
     */
    public void onClick(View v) {
    	if(v.getId() == ResourceUtil.getResourceId(this, "id", "btn_text_back")) {
            // Back returns to FloatActivity and closes this screen, while the close button only
            // finishes.
            Intent intent = new Intent(this,FloatActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_close")) {
            finish();
            return;
        }
        if (v.getId() == ResourceUtil.getResourceId(this, "drawable", "duola_btn_bank_selector")) {// 银联
            requestUnionPayOrder();
            return;
        }
        if (v.getId() == ResourceUtil.getResourceId(this, "drawable", "duola_btn_alipay_selector")) {// 支付宝
            requestAlipayOrder();
            return;
        }
        if (v.getId() == ResourceUtil.getResourceId(this, "drawable", "duola_btn_phonecard_selector")) {
            startPhoneCardPay();
            return;
        }
        if(v.getId() == ResourceUtil.getResourceId(this, "drawable", "duola_btn_weixin_selector")) {// 微信
            launchWeixinPay();
            return;
        }
        if(v.getId() == ResourceUtil.getResourceId(this, "id","tv_call")) {
            callCustomerService();
            return;
        }
        
        // The custom-amount radio opens DialogActivity in state 4. The entered amount comes back
        // in onActivityResult under request code 111111.
        if(v.getId() == ResourceUtil.getResourceId(this, "id","rb_div")) {
        	Intent intent = new Intent(MoneyActivity.this,DialogActivity.class);
        	Bundle bundle = new Bundle();
        	bundle.putString("title", "请输入自定义金额：");
        	bundle.putInt("state", 4);
        	intent.putExtras(bundle);
        	
        	String customAmount = ((RadioButton)v).getText().toString();
        	// If the label is still the placeholder, no custom amount has been entered yet, so the
        	// last preset is checked again while the dialog is open. If the label already holds a
        	// number, it stays as it is.
        	if(customAmount.equals("自定义金额(1-9999元)")) {
        		defaultAmountRadio.setChecked(true);
        	}

            startActivityForResult(intent, 111111);
        	return;
        }
    }

    /**
     * The checks run in order and the first one that fails decides: WeChat installed, WeChat API
     * supported, pay app installed with a valid signature, pay app version not below
     * AppConfig.getProductId(). The pay app is launched only when all of them pass.
     */
    private void launchWeixinPay() {
        Logger.forTag(TAG).info("···getSdkVersionCode···" + AppConfig.getAppId());
        Logger.forTag(TAG).info("···getPluginsVersionCode···" + PluginUtils.getPluginVersionCode(this));
        if(!wxApi.isWXAppInstalled()) {
            showMessage(3,"您还未安装微信！");
        } else if(!wxApi.isWXAppSupportAPI()) {
            showMessage(3,"不支持改版本的微信支付！");
        } else if(!PluginUtils.isAppInstalled(this,"com.evrinix.duola.pay") || !PluginUtils.isPluginSignatureValid(this)) {
            // the pay plugin is missing, or another app holds its package name: extract it to
            // external storage and prompt to install
            if(PluginUtils.copyApkFromAssets(this, "DuolaPay.apk", Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuolaPay.apk")) {
                // The install prompt (DialogActivity state 6) appears only if the APK was copied
                // out of assets. If the copy fails, nothing is shown.
                Intent intent = new Intent(this, DialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "安装多啦游戏助手提示");
                bundle.putString("msg", String.format(this.getResources().getString(ResourceUtil.getResourceId(this, "string", "duola_pay_plugin_tips"))));
                bundle.putInt("state", 6);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if(AppConfig.getProductId() > PluginUtils.getPluginVersionCode(this)) {
            if(PluginUtils.copyApkFromAssets(this, "DuolaPay.apk", Environment.getExternalStorageDirectory().getAbsolutePath() + "/DuolaPay.apk")) {
                Intent intent = new Intent(this, DialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "更新多啦游戏助手提示");
                bundle.putString("msg", String.format(this.getResources().getString(ResourceUtil.getResourceId(this, "string", "duola_up_plugin_tips"))));
                bundle.putInt("state", 6);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
        	// The amount is the label text of the checked radio, for example "10" from a preset or
        	// a number entered for the custom radio.
        	payAmount = ((RadioButton)findViewById(amountGroup.getCheckedRadioButtonId())).getText().toString();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(0x10000000);
            // An explicit component sends the intent to the pay app's own MoneyActivity, not to
            // this class of the same name.
            ComponentName cn = new ComponentName("com.evrinix.duola.pay", "com.evrinix.duola.pay.MoneyActivity");

            Bundle bundle = new Bundle();
            // The app id, login token, openid and amount travel together as a Bundle under the
            // "payInfo" extra. After that this screen finishes.
            bundle.putString("Appid", DuolaController.getInstance().getSdkInfo().getAppId()+"");
            bundle.putString("Token", UserCenterManager.getInstance().getLoginData("token"));
            bundle.putString("Openid", UserCenterManager.getInstance().getLoginData("openid"));
            bundle.putString("needPayAmount", payAmount);

            intent.putExtra("payInfo", bundle);
            intent.setComponent(cn);
            startActivity(intent);
            finish();
        }
    }

    /**
     * When a preset is picked, it becomes defaultAmountRadio and the custom radio's label goes
     * back to the placeholder, so a custom amount typed earlier is dropped. Picking rb_div itself
     * changes neither.
     */
    @Override
    public void onCheckedChanged(int checkedId) {
    	if(checkedId != ResourceUtil.getResourceId(this, "id", "rb_div")) {
    		defaultAmountRadio = (RadioButton)findViewById(checkedId);
    		customAmountRadio.setText("自定义金额(1-9999元)");
    	}
    	
    }
    /**
     * Posts through mHandler, so it can be called from any thread and the toast still runs on the
     * main thread.
     */
    private void showMessage(int what,String str) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }
    
    /**
     * The number shown in servicePhoneText is passed as "phone". DialogActivity in state 8 handles
     * the confirmation.
     */
    private void callCustomerService() {
    	Intent intent = new Intent(MoneyActivity.this,DialogActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("title", "联系客服");
    	bundle.putString("msg", "亲，您确定要拨打客服电话: 000-00000000 吗？");
    	bundle.putString("phone",servicePhoneText.getText().toString());
    	bundle.putInt("state", 8);
    	intent.putExtras(bundle);
    	startActivity(intent);
    }

    /**
     * The order is serialised with fastjson, Base64-encoded and posted as the single "orderinfo"
     * field. For example, a checked label "10" gives amount "10" with type ORDER_TYPE_ALIPAY.
     */
    private void requestAlipayOrder() {
        payAmount = ((RadioButton)findViewById(amountGroup.getCheckedRadioButtonId())).getText().toString();
        Logger.forTag(TAG).info("···needPayAmount = "+payAmount);
        String servlet = "getorder";
        String url = AppConfig.buildServerUrl(baseUrl,servlet);
        TOrderInfo orderInfo = new TOrderInfo();
        orderInfo.setAppid(DuolaController.getInstance().getSdkInfo().getAppId()+"");
        orderInfo.setOpenid(UserCenterManager.getInstance().getLoginData("openid"));
        orderInfo.setToken(UserCenterManager.getInstance().getLoginData("token"));
        orderInfo.setAmount(payAmount+"");
        orderInfo.setType(ORDER_TYPE_ALIPAY);
        String dataString = Base64Coder.encodeString(JSON.toJSONString(orderInfo));
        ArrayList<NameValuePair> mparams = new ArrayList<>();
        mparams.add(new BasicNameValuePair("orderinfo",dataString));

        progressDialog = ProgressDialog.show(this, "", "正在努力的获取订单中,请稍候...", true);
        // Only one order request is kept. An earlier one is cancelled before its replacement is
        // created, and its onCancelled clears the field.
        if(requestTask != null) {
            requestTask.cancel(true);
        }

        requestTask = new PostRequestTask(this);

        requestTask.post(new PayCallback() {
            @Override
            public void onResponse(String result) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Log.e("PayMainActivity", "onResponse=" + result);
                requestTask= null;
                // A null result only dismisses the dialog; no toast is shown.
                if(result!=null){
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        // Success requires "ret" to equal "0", ignoring case. Any other value
                        // shows the failure toast. A body that does not parse, or lacks "ret" or
                        // "orderinfo", throws JSONException and shows the same toast.
                        if(jsonObject.getString("ret").compareToIgnoreCase("0")==0) {//获取订单成功 
                        	final String sOrder = jsonObject.getString("orderinfo");
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its result is sent to mHandler as what 1.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                
                                    PayTask alipay = new PayTask(MoneyActivity.this);

                                    String result = alipay.pay(sOrder,true);
                                    Log.i("alipay", "result = " + result);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else {
                            Toast.makeText(MoneyActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Toast.makeText(MoneyActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onCancelled() {
                requestTask= null;
            }
        },mparams,url);
    }
    /**
     * Hands off to PhoneCardActivity with type 2 in the "payInfo" bundle and closes this screen.
     */
    private void startPhoneCardPay() {
        Intent intent = new Intent(this, PhoneCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        intent.putExtra("payInfo", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the same order as requestAlipayOrder except for the type code. The returned order
     * string goes to the UnionPay SDK on the callback thread, with no worker thread.
     */
    private void requestUnionPayOrder() {
        payAmount = ((RadioButton)findViewById(amountGroup.getCheckedRadioButtonId())).getText().toString();
    	Logger.forTag(TAG).info("···needPayAmount = "+payAmount);
    	String servlet = "getorder";
    	String url = AppConfig.buildServerUrl(baseUrl,servlet);
    	TOrderInfo orderInfo = new TOrderInfo();
    	orderInfo.setAppid(DuolaController.getInstance().getSdkInfo().getAppId()+"");
    	orderInfo.setOpenid(UserCenterManager.getInstance().getLoginData("openid"));
    	orderInfo.setToken(UserCenterManager.getInstance().getLoginData("token"));
    	orderInfo.setAmount(payAmount+"");
    	orderInfo.setType(ORDER_TYPE_UNIONPAY);
    	String dataString = Base64Coder.encodeString(JSON.toJSONString(orderInfo));
    	ArrayList<NameValuePair> mparams = new ArrayList<>();
		mparams.add(new BasicNameValuePair("orderinfo",dataString));
		
		progressDialog = ProgressDialog.show(this, "", "正在努力的获取订单中,请稍候...", true);
		if(requestTask != null) {
			requestTask.cancel(true);
		}

		requestTask = new PostRequestTask(this);

        requestTask.post(new PayCallback() {
			@Override
			public void onResponse(String result) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
          	}
        	Log.e("PayMainActivity", "onResponse=" + result);
        	requestTask= null;
        	if(result!=null){
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("ret").compareToIgnoreCase("0")==0) {//获取订单成功
                    	final String sOrder = jsonObject.getString("orderinfo");
                    	
                    	final int ret = UPPayAssistEx.startPay (MoneyActivity.this, null, null, sOrder, "00" );
                    	if (ret == -1 ){//需要重新安装控件
                    	    // After the control is installed, the payment is started once more.
                    	    boolean isSucc = UPPayAssistEx.installUPPayPlugin(MoneyActivity.this);
                    	    if (!isSucc ){
                    	    	Toast.makeText(MoneyActivity.this, "支付插件安装失败", Toast.LENGTH_SHORT).show();
                    	    	return;
                    	    }else {
                    	    	UPPayAssistEx.startPay (MoneyActivity.this, null, null, sOrder, "00" );
                    		}
                    	}
                    }else {
                        Toast.makeText(MoneyActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(MoneyActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
                }
        	}
			}

			@Override
			public void onCancelled() {
				requestTask= null;
			}
		},mparams,url);
    }

    /**
     * Request code 111111 with RESULT_OK is a custom amount from the dialog. Every other result is
     * read as a UnionPay result carrying "pay_result".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode==111111&&
	    		resultCode==RESULT_OK) {
	    	Bundle d = data.getExtras() ;
	    	// A result with no extras still checks the custom radio, with an empty label.
	    	String money = "";
	    	if(d != null) {
	    		money = d.getString("money");
	    	}
	    	customAmountRadio.setText(money);
	    	customAmountRadio.setChecked(true);
	    }else { //银联
            // A result with no data is ignored.
            if( data == null ){
                return;
            }

            String str = data.getExtras().getString("pay_result");;
            // "success" shows a toast directly. "fail" and "cancel" go through showMessage as what
            // 2. Any other value is ignored.
            if (str.equalsIgnoreCase("success")) {
                Toast.makeText(MoneyActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
            }
            else if( str.equalsIgnoreCase("fail")) {
                // For example, a fail result with resultCode 0 shows "pay fail, resultCode : 0".
                str = "pay " + str + ", resultCode : " + resultCode;
                showMessage(2,str);
            }
            else if( str.equalsIgnoreCase("cancel")){
                str = "pay " + str;

                showMessage(2,str);
            }
        }
    }
}
