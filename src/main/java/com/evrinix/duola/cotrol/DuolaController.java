/*
 * Runs the SDK as a lazily created singleton. initSDK stores the game's context, settings and
 * callback and sends the init command, whose reply reaches sessionCallback. Login, pay, logout,
 * account switching and exit start SDK activities or change UserCenterManager session state, and
 * their outcomes are passed through notifyResult to the game's IMessageResponse. The public on...
 * methods and onReceive take outcomes from outside and also end in notifyResult. payInfo is shared
 * state: pay stores it and showPayConfirm reads it later, and initSDK must run first because every
 * other method uses the stored context.
 */
package com.evrinix.duola.cotrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evrinix.bean.BaseResponse;
import com.evrinix.bean.DeviceData;
import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.DuolaSDKInfo;
import com.evrinix.duola.DuolaSDKPayInfo;
import com.evrinix.duola.data.OnlineDataManager;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.IMessageResponse;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.gamesdk.login.AutoLoginActivity;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.gamesdk.login.LoginSuccessActivity;
import com.evrinix.duola.gamesdk.pay.PayMainActivity;
import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.FloatUtil;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.ShakeDetector;
import com.evrinix.zxsdk.jce.ZXSDK.TInitSDKParamIn;

/**
 * 
 * SDK 控制器，用于管理SDK的初始化、登录、切换账号、注销、悬浮窗显示与隐藏、支付、退出等。
 */
public class DuolaController extends BroadcastReceiver {

    private static String TAG = "DuolaController";

    private static DuolaController instance;

    /**
     * Created on the first call; because the constructor starts an AsyncTask, that first call has
     * to run on the main thread.
     */
    public static DuolaController getInstance() {
        if (instance == null) {
            synchronized (DuolaController.class) {
                instance = new DuolaController();
            }
        }
        return instance;
    }

    // -------------------

    private boolean exited = false;

    /**
     * True only after a confirmed exit in onSdkExit, and false again after the next initSDK.
     */
    public boolean isExited() {
        return exited;
    }

    /**
     * 数据存储机制
     * 
     */
    private OnlineDataManager dataStore = null;

    /**
     * The context from initSDK, used for every toast and activity launch; it stays null until
     * initSDK runs.
     */
    private Context context = null;
    private DuolaSDKInfo sdkInfo = null;
    /**
     * Set only when pay accepts an order, holding its price already cut to a whole number; cleared
     * when pay is refused for lack of login, and read by showPayConfirm.
     */
    private DuolaSDKPayInfo payInfo = null;
    private IMessageResponse callback = null;
    /**
     * Empty until initSDK; it is sent as the package name in every init request, including login's
     * retry.
     */
    private String sPackName = "";

    private DeviceData deviceData;

    /**
     * 结果回调码，用于外部回调码对应。
     */
    public interface ResultCodes {
        int CODE_0 = 0;
        int CODE_NEG999 = -999;
        int CODE_NEG3 = -3;
        int CODE_NEG5 = -5;
        int CODE_NEG6 = -6;
        int CODE_NEG7 = -7;
        int CODE_2 = 2;
        int RESULTCODE_NET_ERROR = -11;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
        int CODE_14 = 14;
        int CODE_15 = 15;
        int CODE_16 = 16;
        int CODE_17 = 17;
        int CODE_18 = 18;
        int CODE_19 = 19;
        int CODE_20 = 20;
        int CODE_21 = 21;
        int CODE_22 = 22;
        int CODE_23 = 23;
        int CODE_24 = 24;
        int CODE_25 = 25;
        int CODE_26 = 26;
        int CODE_27 = 27;
        int CODE_NEG11 = -11;
        int CODE_1 = 1;
        int CODE_60 = 60;
        String PROFILE_NAME = "Profile";

        int RESULT_0 = 0;
        int RESULT_NEG999 = -999;
        int RESULT_NEG3 = -3;
        int RESULT_NEG5 = -5;
        int RESULT_NEG6 = -6;
        int RESULT_NEG7 = -7;
        int RESULT_2 = 2;
        int RESULT_3 = 3;
        int RESULT_4 = 4;
        int RESULT_5 = 5;
        int RESULT_6 = 6;
        int RESULT_7 = 7;
        int RESULT_8 = 8;
        int RESULT_9 = 9;
        int RESULT_10 = 10;
        int RESULT_11 = 11;
        int RESULT_12 = 12;
        int RESULT_13 = 13;
        int RESULT_14 = 14;
        int RESULT_15 = 15;
        int RESULT_16 = 16;
        int RESULT_17 = 17;
        int RESULT_18 = 18;
        int RESULT_19 = 19;
        int RESULT_20 = 20;
        int RESULT_21 = 21;
        int RESULT_22 = 22;
        int RESULT_23 = 23;
        int RESULT_24 = 24;
        int RESULT_25 = 25;
        int RESULT_26 = 26;
        int RESULT_27 = 27;
        int RESULT_1 = 1;
        int RESULT_60 = 60;
        String SESSION_NAME = "ZXSDKSession";

        void handleResult();
    }

    /**
     * 创建时初始化数据存储与协议管理，并启动后台任务。
     */
    public DuolaController() {
        // init creates the data store once; the background task that follows only returns a fixed
        // string that no callback acts on.
        init();
        new BackgroundTask().execute("test");
    }

    private static DeviceData getDeviceData() {
        return null;
    }

    /**
     * Order matters: sdkInfo must be assigned before the log level is read from it, and sPackName
     * before the request is built. A null info or context throws here. The request is command 3,
     * and its reply goes to sessionCallback, which reports INIT_SUCCESS on return code 0.
     */
    public void initSDK(Context cpContext, DuolaSDKInfo info, IMessageResponse cpCallback) {
        context = cpContext;
        sdkInfo = info;
        callback = cpCallback;
        UserCenterManager.getInstance().loadCachedAccount();

        // Clears the flag that a previous confirmed exit left set.
        exited = false;

        sPackName = context.getPackageName();
        // MODE_RELEASE silences the logger, while MODE_DEBUG, the default, logs at debug level.
        Logger.setLevel(getSdkInfo().getMode() == DuolaSDKInfo.MODE_TYPE.MODE_RELEASE ? Logger.NONE : Logger.DEBUG);
        TInitSDKParamIn loginIn = new TInitSDKParamIn();
        loginIn.setSPackName(getInstance().sPackName);
        String sInputString = ProtocolManager.getInstance().buildRequest(3, loginIn);
        UserCenterManager.getInstance().sendCommand(3, context, sInputString, sessionCallback);

    }

    public Context getContext() {
        return context;
    }

    private String getPackName() {
        return sPackName;
    }

    public DuolaSDKInfo getSdkInfo() {
        return sdkInfo;
    }

    /**
     * Set by init and cleared by onSdkExit on a confirmed exit.
     */
    private boolean hasInited = false;

    /**
     * Synchronized and guarded by hasInited, so repeated calls keep the existing dataStore; the
     * value returned by ProtocolManager.getInstance() is not kept.
     */
    private synchronized void init() {
        if (!hasInited) {
            if (dataStore == null) {
                dataStore = new OnlineDataManager();
            }

            ProtocolManager.getInstance();

            hasInited = true;
        }
    }

    public OnlineDataManager getDataStore() {
        return dataStore;
    }

    /**
     * 获得自服务器的Token.
     */
    public static String getAccessToken() {
        // Without login parameters nobody counts as logged in, so an empty string is returned and
        // the token is never looked up.
        if (UserCenterManager.getInstance().getLoginParam() == null)
            return "";

        return UserCenterManager.getInstance().getLoginData("token");
    }

    public static String getOpenID() {
        if (UserCenterManager.getInstance().getLoginParam() == null)
            return "";

        return UserCenterManager.getInstance().getLoginData("openid");
    }


    private static boolean isSDKInit() {

        return UserCenterManager.getInstance().isInitialized();
    }

    private static boolean isLogin() {
        return UserCenterManager.getInstance().isLogin();
    }

    /**
     * 
     * 初始化调用后的回调函数。
     */
    private UserCenterManager.ResultCallback sessionCallback = new UserCenterManager.ResultCallback() {

        @Override
        public void onResult(Object o) {
            // The reply is always cast to BaseResponse; any other object type throws
            // ClassCastException.
            BaseResponse rsp = (BaseResponse) o;

            int iCmd = rsp.getCmd();
            // Every reply is logged at error level, whether it succeeded or not.
            Logger.forTag(TAG).error("enter here mCallBack | " + rsp.getResponseRetCode());
            // Only return code 0 for command 3 reports INIT_SUCCESS; a successful reply to any
            // other command is just logged.
            if (rsp.getResponseRetCode() == 0) {

                if (iCmd == 3) {
                    DuolaController.getInstance().onInitSuccess();
                }
            } else {
                // For command 3 the resource text is filled with the error text and its code in
                // brackets, e.g. code -11 gives its text followed by "[-11]"; for other commands
                // the text is empty. A failure only shows a toast, and the game's callback is not
                // told.
                String msg = iCmd == 3
                        ? String.format(context.getResources().getString(ResourceUtil.getResId(context, "string", "duola_sdkinit_fail")),
                        ApkUtils.getSting(rsp.getResponseRetCode()) + "[" + rsp.getResponseRetCode() + "]") : "";
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }

        private void handleResponse(BaseResponse response) {

            int iCmd = response.getCmd();
            Logger.forTag(TAG).error("enter here mCallBack | " + response.getResponseRetCode());
            if (response.getResponseRetCode() == 0) {

                if (iCmd == 3) {
                    DuolaController.getInstance().onInitSuccess();
                }
            } else {

                String msg = "";
                if (iCmd == 3) {
                    msg = String.format(context.getResources().getString(ResourceUtil.getResId(context, "string", "duola_sdkinit_fail")),

                            ApkUtils.getSting(response.getResponseRetCode()) + "[" + response.getResponseRetCode() + "]");
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

            }
        }

    };

    /**
     * 
     * 登录。未初始化时重新发起初始化；有缓存账号时自动登录，否则打开登录界面。
     */
    public void login() {
        // While the user center is not initialized, the game is told INIT_NOT_INIT, the init
        // command is resent and login stops there; the game must call login again once
        // INIT_SUCCESS arrives.
        if (UserCenterManager.getInstance().isInitialized() == false) {
            notifyResult(ResultCode.INIT_NOT_INIT);// SDK没有初始化，重新初始化
            TInitSDKParamIn loginIn = new TInitSDKParamIn();
            loginIn.setSPackName(getInstance().sPackName);
            String sInputString = ProtocolManager.getInstance().buildRequest(3, loginIn);
            UserCenterManager.getInstance().sendCommand(3, context, sInputString, sessionCallback);
            return;

        }
        // Stored credentials open the auto-login screen; otherwise the full login screen opens,
        // and both are started from the context given to initSDK.
        if (UserCenterManager.getInstance().hasCredentials()) {

            Intent intent = new Intent();
            intent.setClass(context, AutoLoginActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * 
     * 登出。
     */
    public void logout() {

        // Only a logged-in user leads to LOGOUT_SUCCESS; otherwise a not-logged-in toast appears
        // and the game's callback gets nothing.
        if (UserCenterManager.getInstance().isLogin()) {
            // 清除 session.
            UserCenterManager.getInstance().clearSession();

            // Hiding also pauses shake detection, so a shake does not bring the float view back
            // after logout.
            hideFloatView();

            notifyResult(ResultCode.LOGOUT_SUCCESS); // 通知 onLoginOutResult

        } else {
            Toast.makeText(context, CodeUtil.getSting(ResultCode.LOGIN_NOT_LOGIN), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 
     * 切换账号。
     */
    public void smallChanger() {

        // There is no login check here: the switch, the hide and the CHANGER_SUCCESS notice always
        // happen, whatever UserCenterManager does.
        UserCenterManager.getInstance().smallChanger();
        hideFloatView();

        notifyResult(ResultCode.CHANGER_SUCCESS); // 通知 onSmallChangerResult

    }

    /**
     * 支付，需已登录。
     *
     * @param cpPayInfo
     */
    public void pay(DuolaSDKPayInfo cpPayInfo) {

        // When no one is logged in, payInfo is cleared and only a toast appears, with no result
        // sent to the game.
        if (UserCenterManager.getInstance().isLogin()) {
            // The price string is parsed as a float and cut toward zero, so "12.9" becomes 12 and
            // "0.5" becomes 0; a null or non-numeric price throws here.
            int temp = (int) Float.parseFloat(cpPayInfo.getPrice());
            // A zero or negative amount ends the purchase with PAY_FAIL, and payInfo keeps
            // whatever it held before.
            if (temp <= 0) {

                Toast.makeText(context, "输入的金额有误", Toast.LENGTH_SHORT).show();
                notifyResult(ResultCode.PAY_FAIL); // 通知支付失败
            } else {
                // The whole-number price, e.g. "12", is written back into the caller's object,
                // which is then kept for showPayConfirm.
                cpPayInfo.setPrice("" + temp);
                payInfo = cpPayInfo;

                Intent intent = new Intent();
                intent.setClass(context, LoginDoingActivity.class);
                intent.putExtra("cmd", 6);

                context.startActivity(intent);
            }
        } else {
            // 未登录，提示用户
            payInfo = null;
            Toast.makeText(context, CodeUtil.getSting(ResultCode.LOGIN_NOT_LOGIN), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 余额足够时弹出购买确认框，否则进入支付界面。
     */
    public void showPayConfirm() {
        // The balance is turned into a string and parsed back as a double so it can be compared
        // with the stored price.
        String balance = "" + UserCenterManager.getInstance().getLoginBalance();
        // payInfo must have been set by an accepted pay call, otherwise this line throws.
        Logger.forTag(TAG).info("···mPayInfo = " + payInfo.toString());
        // Equal amounts count as enough. Example: a balance of 30 and a price of "12" open the
        // confirm dialog with state 7, while a balance of 5 opens PayMainActivity with the order
        // details instead.
        if (Double.parseDouble(balance) >= Double.parseDouble(payInfo.getPrice())) {
            String price = payInfo.getPrice();

            Intent intent = new Intent(this.context, DialogActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "花费" + price + "多贝购买" + payInfo.getSkuName() + "？");
            data.putString("msg", "多贝余额：" + balance);
            data.putInt("state", 7);
            intent.putExtras(data);
            this.context.startActivity(intent);

        } else {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("goodsName", payInfo.getSkuName());
            bundle.putString("goodsPrice", payInfo.getPrice());
            bundle.putString("goodsExtra", payInfo.getExtra());
            bundle.putString("goodsCpOrder", payInfo.getCpOrder());
            intent.putExtra("payInfo", bundle);
            intent.setClass(this.context, PayMainActivity.class);
            context.startActivity(intent);

        }

    }

    /**
     * 
     * 初始化成功，通知调用者。
     */
    public void onInitSuccess() {
        // Reached from sessionCallback on the singleton after a successful init reply.
        notifyResult(ResultCode.INIT_SUCCESS);
    }

    /**
     * 
     * 外部调用后，返回的结果，对接自己的回调接口；
     * 
     * @param ret
     *            回调码
     */
    public void onResult(int ret) {
        // Codes handed in from outside take the same path as the ones raised inside this class.
        notifyResult(ret);
    }

    /**
     * 
     * 通知调用者。.
     * 
     * @param code
     */
    public void notifyResult(final int code) {

        // Without a callback, that is before initSDK, every result is dropped.
        if (callback != null) {
            // Each known code picks the callback method and maps to RET_SUCC, RET_FAILED or
            // RET_CANCEL, with the code's text as the message; unknown codes are ignored.
            switch (code) {
            case ResultCode.INIT_SUCCESS:
                callback.onInitResult(ResultCode.RET_SUCC, CodeUtil.getSting(code));
                break;
            case ResultCode.INIT_NOT_INIT:
                // INIT_NOT_INIT is reported to the game as a failed init.
                callback.onInitResult(ResultCode.RET_FAILED, CodeUtil.getSting(code));
                break;
            case ResultCode.LOGIN_SUCCESS:
                callback.onLoginResult(ResultCode.RET_SUCC, CodeUtil.getSting(code));
                break;
            case ResultCode.LOGOUT_SUCCESS:
                callback.onLoginOutResult(ResultCode.RET_SUCC, CodeUtil.getSting(code));
                break;
            case ResultCode.CHANGER_SUCCESS:
                callback.onSmallChangerResult(ResultCode.RET_SUCC, CodeUtil.getSting(code));
                break;
            case ResultCode.PAY_SUCCESS:
                callback.onPayResult(ResultCode.RET_SUCC, CodeUtil.getSting(code));
                break;
            case ResultCode.PAY_CANCEL:
                callback.onPayResult(ResultCode.RET_CANCEL, CodeUtil.getSting(code));
                break;
            case ResultCode.PAY_FAIL:
                callback.onPayResult(ResultCode.RET_FAILED, CodeUtil.getSting(code));
                break;
            case ResultCode.EXIT_SUCCESS:
                callback.onExitResult(ResultCode.RET_SUCC, CodeUtil.getSting(code));
                break;
            case ResultCode.EXIT_CANCEL:
                callback.onExitResult(ResultCode.RET_CANCEL, CodeUtil.getSting(code));
                break;
            default:
                break;
            }
        }
    }

    /**
     * 
     * 实名认证结果回调。
     * 
     * @param ret
     */
    public void onVerifyResult(int ret) {

        // Codes 0 and 1 only show a toast; 2 and 3 also log the user out, which sends
        // LOGOUT_SUCCESS if someone was logged in. Other values do nothing.
        switch (ret) {
        case 0:
            Toast.makeText(context, CodeUtil.getSting(ResultCode.PHONE_CODE_SUCCESS), Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(context, CodeUtil.getSting(ResultCode.CODE_SUCCESS), Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(context, CodeUtil.getSting(ResultCode.MODIFY_SUCCESS), Toast.LENGTH_SHORT).show();
            logout();
            break;
        case 3:
            Toast.makeText(context, CodeUtil.getSting(ResultCode.BUNDLING_PHONE_SUCCESS), Toast.LENGTH_SHORT).show();
            logout();
            break;
        default:
            break;
        }

    }

    /**
     * 
     * 登录成功回调。
     */
    public void onLoginSuccess() {

        // The game hears about the login before the success screen opens and before the shake
        // listener is set.
        notifyResult(ResultCode.LOGIN_SUCCESS);

        Intent intent = new Intent();
        intent.setClass(context, LoginSuccessActivity.class);
        context.startActivity(intent);

        // After login, a shake shows the float view again only if it is not already added;
        // hideFloatView pauses this detection and showFloatView resumes it.
        ShakeDetector.getInstance(context).setShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public void onShake() {
                // 摇一摇被触发.
                // 当前没有添加 FloatView,才添加.
                if (!FloatUtil.getInstance(context).isViewAdded()) {

                    FloatUtil.getInstance(context).showFloatView();
                }

            }
        });

    }

    /**
     * 
     * 显示悬浮窗并恢复摇一摇检测。
     */
    public void showFloatView() {
        // The float view and shake detection are switched together, so showing resumes shake
        // detection and hiding pauses it.
        FloatUtil.getInstance(context).showFloatView();
        ShakeDetector.getInstance(context).onResume();
    }

    /**
     * 
     * 隐藏悬浮窗并暂停摇一摇检测。
     */
    public void hideFloatView() {
        FloatUtil.getInstance(context).hideFloatView();
        ShakeDetector.getInstance(context).onPause();
    }

    // 启动后台任务
    private static void runTestTask() {
        new BackgroundTask().execute("test");
    }

    /**
     * 
     * 后台线程任务。
     * 
     */
    static final class BackgroundTask extends AsyncTask<Object, Object, Object> {

        /**
         * The only value the task produces; doInBackground returns it and onPostExecute does
         * nothing with it.
         */
        private static final String SUCCESS_TEXT = "success";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            return SUCCESS_TEXT;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Object... params) {

        }

        @Override
        protected void onPostExecute(Object result) {
        }

        private static String getResult() {
            return SUCCESS_TEXT;
        }

        private static void reset() {

        }

        private static void clearState() {
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The receiving instance may not be the singleton, so the code goes to getInstance(),
        // which holds the game's callback. A missing "Result" extra arrives as 0 and is passed on
        // unchanged.
        int Code = intent.getIntExtra("Result", 0);
        Logger.forTag(TAG).info("···BroadcastReceiver····ResultCode =" + Code);
        getInstance().notifyResult(Code);
    }

    /**
     * 
     * 弹出退出游戏确认框。
     */
    public void exit() {

        // Only the dialog is shown here, with state 5; the exit itself happens in onSdkExit.
        Intent intent = new Intent(this.context, DialogActivity.class);
        Bundle data = new Bundle();
        data.putString("title", "确定退出游戏？");
        data.putInt("state", 5);
        intent.putExtras(data);
        this.context.startActivity(intent);

    }

    /**
     * 退出确认结果：70 确认退出，71 取消退出。
     */
    public void onSdkExit(int code) {
        Log.i(TAG,"···sdkExitResult···hasInited："+hasInited);
        // A confirmed exit clears both init flags, so DuolaSDK.init will call initSDK again. It
        // then ends the session, destroys the user center and marks exited before telling the
        // game. Codes other than EXIT_SUCCESS and EXIT_CANCEL are ignored.
        if (code == ResultCode.EXIT_SUCCESS) {
            hasInited = false;
            DuolaSDK.isSDKInit = false;

            UserCenterManager.getInstance().clearSession();
            UserCenterManager.getInstance().destroy();
            exited = true;
            notifyResult(ResultCode.EXIT_SUCCESS);
        } else if (code == ResultCode.EXIT_CANCEL) {
            notifyResult(ResultCode.EXIT_CANCEL);
        }
    }

}
