/*
 * Drives the SDK's money and host-side flows end to end against the in-process GateServer:
 * recharge from the float centre, charges started by the game, exit and quit, the WeChat result
 * pages, the customer-service dial dialogs, ad results and the game activity's lifecycle. Each
 * test logs in through the base class helpers, starts the SDK call, then walks the started
 * activities with next or awaitNext and checks toasts, texts and the strings reported back to Lua.
 * Results between activities are never routed automatically, so a test hands a dialog's result
 * back with receiveResult before checking the caller.
 */
package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.CallDialogActivity;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.common.MyRadioGroup;
import com.evrinix.duola.gamesdk.floatuser.FloatActivity;
import com.evrinix.duola.gamesdk.floatuser.MoneyActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.gamesdk.pay.PayMainActivity;
import com.evrinix.duola.gamesdk.pay.PhoneCardActivity;
import com.evrinix.duola.pay.wxapi.WXEntryActivity;
import com.evrinix.duola.pay.wxapi.WXPayEntryActivity;
import com.evrinix.duola.utils.FloatUtil;
import com.evrinix.duola.utils.ResourceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.lib.ZxSDKHelper;

import gateserver.GateServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Recharge, pay, exit, the WeChat callbacks, call-service dialogs, ads and the game's lifecycle. */
public class PaymentAndHostJobsTest extends JobTestBase {

    /**
     * Runs the looper for 1000 ms, then clicks the view found under the id that ResourceUtil
     * returns for the drawable selector's name, so each channel is reached by the name of its
     * button image.
     */
    private static void clickChannel(Activity activity, String selector) {
        idle(1000);
        activity.findViewById(ResourceUtil.getResourceId(activity, "drawable", selector)).performClick();
    }

    /**
     * Returns the newest Lua call, or null when nothing has been reported yet, so a waitUntil
     * predicate can compare it without a size check.
     */
    private static String lastLua() {
        List<String> calls = lua();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Test
    public void rechargeTakesAnAmountAndEveryChannelStaysUnpaid() {
        GateServer.addAccount("tina21", "secret21", "");
        login("tina21", "secret21");
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        MyRadioGroup amounts = (MyRadioGroup) view(money, "mrg_money");
        // A fresh recharge page starts with rb_10 checked, so the custom amount checks below begin
        // from that default.
        assertEquals(view(money, "rb_10").getId(), amounts.getCheckedRadioButtonId());

        // rb_div opens DialogActivity for a result; the request intent is kept so the same request
        // can be answered with receiveResult once the dialog finishes.
        click(money, "rb_div");
        Intent request = shadowOf(money).getNextStartedActivityForResult().intent;
        DialogActivity custom = Robolectric.buildActivity(DialogActivity.class, request).setup().get();
        // The custom amount is checked in order: empty input first, then the range, where 10000 is
        // one past the 9999 limit, then 25 is accepted.
        click(custom, "btn_queding_call");
        assertEquals("输入不能为空", lastToast());
        type(custom, "edit_dialog", "10000");
        click(custom, "btn_queding_call");
        assertEquals("输入的自定义金额在(1-9999元)之间", lastToast());
        type(custom, "edit_dialog", "25");
        click(custom, "btn_queding_call");
        // The dialog's result code and intent are handed back by hand; only after this does rb_div
        // become checked and show "25" as its label.
        shadowOf(money).receiveResult(request, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        assertEquals(view(money, "rb_div").getId(), amounts.getCheckedRadioButtonId());
        assertEquals("25", ((RadioButton) view(money, "rb_div")).getText().toString());

        // The channels are exercised in turn: Alipay ends with a 6001 result status, the bank
        // plugin fails to install, and WeChat first reports it is not installed.
        clickChannel(money, "duola_btn_alipay_selector");
        waitUntil(() -> lastToast() != null && lastToast().contains("resultStatus={6001}"));
        clickChannel(money, "duola_btn_bank_selector");
        waitUntil(() -> "支付插件安装失败".equals(lastToast()));
        clickChannel(money, "duola_btn_weixin_selector");
        idle(100);
        assertEquals("您还未安装微信！", lastToast());
        // With WeChat marked installed and a package under the pay plugin's name present, the
        // started list is cleared so the assertion below sees only what this click starts.
        WXAPIFactory.appInstalled = true;
        PackageInfo impostor = new PackageInfo();
        impostor.packageName = "com.evrinix.duola.pay";
        impostor.versionCode = 5000;
        shadowOf(money.getPackageManager()).installPackage(impostor);
        clearStarted();
        clickChannel(money, "duola_btn_weixin_selector");
        assertNull("the token goes to no app but the signed plugin", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        clickChannel(money, "duola_btn_phonecard_selector");
        // Empty card number and password are refused locally before any request; with both filled,
        // the gate answers and the page shows the recharge-failed toast.
        PhoneCardActivity card = next(PhoneCardActivity.class);
        click(card, "btn_card_pay");
        assertEquals("卡号和密码不能为空", lastToast());
        type(card, "edt_card_no", "1234567890");
        type(card, "edt_card_pwd", "0987654321");
        click(card, "btn_card_pay");
        waitUntil(() -> "充值失败".equals(lastToast()));
    }

    @Test
    public void payUsesTheBalanceOrTheChannelsAndReportsToLua() {
        // Charging before login stops at once with the not-logged-in toast, before any account
        // exists.
        ZxSDKHelper.sdkCharge("gem", "30", "cp-0", "", "back-0", 20);
        assertEquals("没有进行登录", lastToast());
        GateServer.addAccount("uma22", "secret22", "");
        // The 50 credited here sets which branch each later charge takes: a price up to the
        // balance asks for confirmation, a higher one opens the channel page.
        GateServer.credit("uma22", 50, "earlier recharge");
        login("uma22", "secret22");

        // The trailing integer is the Lua callback id; it prefixes every report, as in "21:...".
        ZxSDKHelper.sdkCharge("gem", "30", "cp-1", "", "back-1", 21);
        next(LoginDoingActivity.class);
        DialogActivity confirm = awaitNext(DialogActivity.class);
        assertEquals("花费30多贝购买gem？", text(confirm, "txt_dialog_title"));
        click(confirm, "btn_queding_call");
        // A confirmed balance payment reports "id:0|back-info", while a cancelled or failed one
        // reports just "id:back-info", as the next steps show.
        assertEquals("21:0|back-1", lastLua());

        ZxSDKHelper.sdkCharge("gem", "30", "cp-2", "", "back-2", 22);
        next(LoginDoingActivity.class);
        click(awaitNext(DialogActivity.class), "btn_quxiao_call");
        assertEquals("22:back-2", lastLua());

        // 80 exceeds the 50 balance, so PayMainActivity opens showing the balance and the 30 still
        // needed (80 - 50), with four channel buttons.
        ZxSDKHelper.sdkCharge("crown", "80", "cp-3", "", "back-3", 23);
        next(LoginDoingActivity.class);
        PayMainActivity payMain = awaitNext(PayMainActivity.class);
        assertEquals(string("duola_paymain_title2", "80", "crown"), text(payMain, "txt_pay_title"));
        assertEquals(string("duola_paymain_balance", "50"), text(payMain, "txt_pay_balance"));
        assertEquals(string("duola_paymain_extra", "30"), text(payMain, "txt_pay_extra"));
        assertEquals(4, ((LinearLayout) view(payMain, "btn_line")).getChildCount());
        clickChannel(payMain, "duola_btn_bank_selector");
        waitUntil(() -> "支付插件安装失败".equals(lastToast()));
        clickChannel(payMain, "duola_btn_weixin_selector");
        idle(100);
        assertEquals("您还未安装微信！", lastToast());
        clickChannel(payMain, "duola_btn_alipay_selector");
        // A failed channel payment is reported to Lua in the unpaid form "23:back-3".
        waitUntil(() -> "23:back-3".equals(lastLua()));

        ZxSDKHelper.sdkCharge("crown", "80", "cp-4", "", "back-4", 24);
        next(LoginDoingActivity.class);
        // Leaving the channel page with its back button reports the charge unpaid as well.
        click(awaitNext(PayMainActivity.class), "btn_text_back");
        assertEquals("24:back-4", lastLua());

        // A price of "0" is refused with the wrong-amount toast and reported unpaid at once,
        // without the LoginDoingActivity step the other charges take.
        ZxSDKHelper.sdkCharge("gem", "0", "cp-5", "", "back-5", 25);
        assertEquals("输入的金额有误", lastToast());
        assertEquals("25:back-5", lastLua());
    }

    /**
     * Counts windows held by the shadow WindowManager whose views contain float_bg, which is how
     * the float bar is detected.
     */
    private static long bottomBars(WindowManager windows) {
        int bar = ResourceUtil.getResourceId(RuntimeEnvironment.getApplication(), "id", "float_bg");
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().filter(view -> view.findViewById(bar) != null).count();
    }

    @Test
    public void exitAsksFirstAndFinishesTheGameOnlyWhenConfirmed() {
        GateServer.addAccount("vera23", "secret23", "");
        login("vera23", "secret23");
        ZxSDKHelper.sdkExit();
        // sdkExit asks first; cancelling keeps the game running and the user logged in.
        DialogActivity dialog = next(DialogActivity.class);
        click(dialog, "btn_quxiao_call");
        assertFalse(game.isFinishing());
        assertTrue(UserCenterManager.getInstance().isLogin());

        ZxSDKHelper.sdkQuitApp();
        idle(100);
        // Confirming quit finishes the game and clears both the login and the initialized state.
        click(next(DialogActivity.class), "btn_queding_call");
        assertTrue(game.isFinishing());
        assertFalse(UserCenterManager.getInstance().isLogin());
        assertFalse(UserCenterManager.getInstance().isInitialized());

        WindowManager windows = (WindowManager) game.getSystemService(android.content.Context.WINDOW_SERVICE);
        DuolaSDK.hideFloatView();
        // After hideFloatView no window holds the bar; FloatUtil.getInstance then adds exactly
        // one, so each call path is checked by count.
        assertEquals(0, bottomBars(windows));
        FloatUtil.getInstance(game);
        assertEquals(1, bottomBars(windows));
    }

    /**
     * A request that counts how often its type is read, letting the test see that WXEntryActivity
     * reads an incoming request's type once.
     */
    static final class RecordingReq extends BaseReq {
        static int asked;

        RecordingReq() {
            super(1);
        }

        @Override
        public int getType() {
            // asked is static so the count survives the activity receiving the request; the test
            // zeroes it before use.
            asked++;
            return super.getType();
        }
    }

    @Test
    public void weChatResultsReachTheGameAndShowTheirText() {
        // Each row pairs a WeChat error code with the page text and the Lua report: 0 is paid, -2
        // cancelled and -5 failed, the last two in the unpaid form.
        Object[][] cases = {{0, "支付成功", "31:0|b31"}, {-2, "支付取消", "32:b32"}, {-5, "支付失败", "33:b33"}};
        int lua = 31;
        for (Object[] c : cases) {
            // A charge is started first so the result page has a pending charge, with callback id
            // lua, to report to.
            ZxSDKHelper.sdkCharge("gem", "6", "cp", "", "b" + lua, lua);
            // The response rides in the intent under EXTRA_RESP, which is where WXPayEntryActivity
            // reads it from.
            Intent intent = new Intent(game, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_RESP, new BaseResp((Integer) c[0]));
            WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
            assertEquals(c[1], text(page, "txt_msg"));
            click(page, "btn_ok");
            assertEquals(c[2], lastLua());
            lua++;
        }
        RecordingReq.asked = 0;
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(game, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_REQ, new RecordingReq())).setup();
        assertEquals(1, RecordingReq.asked);
        // A plain response sent to WXEntryActivity only has to pass through setup without
        // throwing.
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(game, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_RESP, new BaseResp(0))).setup();

        ZxSDKHelper.sdkCharge("gem", "6", "cp", "", "b34", 34);
        ActivityController<WXPayEntryActivity> paid = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(game, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_RESP, new BaseResp(0))).setup();
        click(paid.get(), "btn_ok");
        // A second charge starts while the paid page is still alive; destroying that page
        // afterwards must not report charge 35, so the last Lua call stays the one for 34.
        ZxSDKHelper.sdkCharge("gem", "6", "cp", "", "b35", 35);
        paid.destroy();
        assertEquals("the next charge is not reported paid", "34:0|b34", lastLua());
    }

    /**
     * Confirms a dial dialog and checks that it started ACTION_DIAL with the "tel:" URI of the
     * expected number.
     */
    private static void assertDials(Activity dialog, String number) {
        click(dialog, "btn_queding_call");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    @Test
    public void callServiceDialogsDialTheNumberOrClose() {
        GateServer.addAccount("walt24", "secret24", "");
        login("walt24", "secret24");
        FloatActivity centre = Robolectric.buildActivity(FloatActivity.class).setup().get();
        click(centre, "rl_call_phone");
        // The number dialled is the one the centre displays, so the two can't drift apart.
        assertDials(next(DialogActivity.class), text(centre, "txt_call_phone"));

        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        click(money, "tv_call");
        DialogActivity dialog = next(DialogActivity.class);
        // Cancelling closes the dialog without dialling; a second dialog from the same button then
        // dials.
        click(dialog, "btn_quxiao_call");
        assertTrue(dialog.isFinishing());
        click(money, "tv_call");
        assertDials(next(DialogActivity.class), text(money, "tv_call"));

        // PayMainActivity needs a payInfo bundle with goodsPrice to start; "10" is enough to reach
        // its call button.
        Bundle goods = new Bundle();
        goods.putString("goodsPrice", "10");
        PayMainActivity payMain = Robolectric.buildActivity(PayMainActivity.class,
                new Intent(game, PayMainActivity.class).putExtra("payInfo", goods)).setup().get();
        click(payMain, "tv_call");
        assertDials(next(DialogActivity.class), text(payMain, "tv_call"));

        // CallDialogActivity takes the number from its "phone" extra; the same intent builds two
        // pages, one confirmed and one cancelled.
        Intent call = new Intent(game, CallDialogActivity.class).putExtra("phone", "4000-123456");
        assertDials(Robolectric.buildActivity(CallDialogActivity.class, call).setup().get(), "4000-123456");
        CallDialogActivity closing = Robolectric.buildActivity(CallDialogActivity.class, call).setup().get();
        click(closing, "btn_quxiao_call");
        assertTrue(closing.isFinishing());
    }

    @Test
    public void adResultReachesLua() {
        // The ad is shown with callback id 41; finishing it must report exactly one Lua call,
        // "41:" followed by the watched code.
        ZxSDKHelper.sdkGuangGaoShow("ad-1", true, 41);
        ZxSDKHelper.sdkGGFinish(AppActivity.AD_WATCHED);
        assertEquals(List.of("41:" + AppActivity.AD_WATCHED), lua());
    }

    @Test
    public void gameLifecycleIsForwardedAndTheQuitDialogCancels() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Walks the game activity through pause, stop, restart, start, resume and state saving,
        // then a new intent and a forwarded activity result, so each lifecycle hook is entered
        // without throwing.
        controller.pause().stop().restart().start().resume().saveInstanceState(new Bundle());
        controller.newIntent(new Intent());
        controller.get().getHelper().sdkonActivityResult(1, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();

        // normalQuitApp shows a plain AlertDialog; its negative button must dismiss it.
        ZxSDKHelper.normalQuitApp();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(quit.isShowing());
    }
}
