/*
 * Each test drives one account flow through the SDK's real screens, using JobTestBase to boot the
 * game, tap views and pick up each screen the SDK starts, while GateServer holds the accounts and
 * the texted codes. Results are checked where the game would see them: toasts, the SDK's cached
 * login data, and the Lua calls, recorded as "callback:payload" strings. The number passed to
 * sdkDoLogin or sdkLoginOut comes back as that prefix, so the prefix shows which request produced
 * a result. Every test starts from a freshly booted game with an emptied gate, so each adds the
 * accounts it needs.
 */
package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.os.Environment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.DuolaSDKInfo;
import com.evrinix.duola.DuolaSDKPayInfo;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.IMessageResponse;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.floatuser.SonManagerActivity;
import com.evrinix.duola.gamesdk.forgetpwd.ForgetPwdActivity;
import com.evrinix.duola.gamesdk.forgetpwd.NewPwdActivity;
import com.evrinix.duola.gamesdk.login.AutoLoginActivity;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.gamesdk.register.RegisterPhone2Activity;
import com.evrinix.duola.gamesdk.register.RegisterPhoneActivity;
import com.evrinix.duola.gamesdk.register.RegisterUserNameActivity;
import com.evrinix.duola.gamesdk.register.UserProtocolActivity;
import com.evrinix.duola.utils.FloatUtil;
import com.zx.lib.ZxSDKHelper;

import gateserver.GateServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The account jobs, each from where its user starts it, through the gate stand-in. */
public class AccountJobsTest extends JobTestBase {

    @Test
    public void initReportsSuccessAndLoginBeforeInitIsRefused() throws Exception {
        final List<Integer> results = new ArrayList<>();
        // Clearing the init flag, the UserCenterManager singleton and the context puts the SDK
        // back in its state before any init.
        DuolaSDK.isSDKInit = false;
        setStatic(Class.forName("com.evrinix.duola.data.UserCenterManager"), "instance", null);
        DuolaSDK.context = null;
        // With no context the calls show nothing, so lastToast stays null.
        DuolaSDK.login();
        DuolaSDK.pay(new DuolaSDKPayInfo());
        assertNull(lastToast());
        DuolaSDK.context = game;
        // With a context but no init, login is refused with a toast instead.
        DuolaSDK.login();
        assertEquals("没有进行初始化", lastToast());
        DuolaSDK.init(game, new DuolaSDKInfo(), new IMessageResponse() {
            public void onInitResult(int resultCode, String msg) { results.add(resultCode); }
            public void onLoginResult(int resultCode, String info) { }
            public void onLoginOutResult(int resultCode, String info) { }
            public void onSmallChangerResult(int resultCode, String info) { }
            public void onPayResult(int resultCode, String info) { }
            public void onExitResult(int resultCode, String info) { }
        });
        // The init result is delivered later, so the test waits for it; exactly one result, with
        // code 0, is expected.
        waitUntil(() -> !results.isEmpty());
        assertEquals(List.of(0), results);
    }

    @Test
    public void manualLoginHandsTheTokenToLuaAndCachesTheAccount() throws Exception {
        GateServer.addAccount("alice1", "secret1", "");
        LoginActivity login = loginScreen();
        // Empty fields are refused locally, before anything is sent to the gate.
        click(login, "btn_login");
        assertEquals(string("login_reminder_not_empty"), lastToast());
        // "Alice" is refused by the account format check, also before any request.
        type(login, "edt_account", "Alice");
        type(login, "edt_pass", "secret1");
        click(login, "btn_login");
        assertEquals(string("login_reminder_id_format_wrong"), lastToast());
        type(login, "edt_account", "alice1");
        // A wrong password does reach the gate, whose error text and code 6 end up inside the
        // duola_login_fail message.
        type(login, "edt_pass", "wrong12");
        click(login, "btn_login");
        // The progress screen is built here rather than through next so the test keeps its
        // controller and can destroy it below.
        ActivityController<LoginDoingActivity> doing = Robolectric.buildActivity(LoginDoingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitUntil(doing.get()::isFinishing);
        assertEquals(string("duola_login_fail", "密码不一致[6]"), lastToast());
        // spinAnimator is read by reflection to check that destroying the progress screen stops
        // its spinning animation.
        Field spin = LoginDoingActivity.class.getDeclaredField("spinAnimator");
        spin.setAccessible(true);
        doing.destroy();
        assertFalse(((ObjectAnimator) spin.get(doing.get())).isRunning());
        // None of the failures above produced a Lua call.
        assertTrue(lua().isEmpty());

        type(login, "edt_pass", "secret1");
        click(login, "btn_login");
        next(LoginDoingActivity.class);
        waitUntil(() -> !lua().isEmpty());
        assertFalse(DuolaSDK.getAccessToken().isEmpty());
        // The prefix 1 is the callback that loginScreen passes to sdkDoLogin.
        assertEquals("1:" + DuolaSDK.getAccessToken(), lua().get(0));
        assertTrue(login.isFinishing());
        assertEquals("alice1", ZxSDKHelper.getUserInfo().getUserName());
        // The history maps each account name to the password entered for it.
        assertEquals("secret1", UserCenterManager.getInstance().getHistory().getHistory().get("alice1"));
        // Nothing from this login is written to the duola folder on external storage.
        File shared = new File(Environment.getExternalStorageDirectory(), "duola");
        assertFalse(new File(shared, "duola_cur_account.txt").exists());
        assertFalse(new File(shared, "duola_history_list.txt").exists());
    }

    @Test
    public void autoLoginUsesTheCachedAccountAfterARestart() throws Exception {
        GateServer.addAccount("carol3", "secret3", "");
        login("carol3", "secret3");
        // After the restart only what the SDK cached on the device is left, and the recorded Lua
        // calls start empty again, so index 0 is this login's result.
        restartGame();
        ZxSDKHelper.sdkDoLogin(2);
        AutoLoginActivity auto = next(AutoLoginActivity.class);
        // The auto-login dialog names the cached account before the login completes.
        assertEquals(string("duola_player", "carol3"), text(auto, "dialog_auto_login_user"));
        waitUntil(() -> lua().size() > 0);
        assertEquals("2:" + DuolaSDK.getAccessToken(), lua().get(0));
        assertTrue(auto.isFinishing());

        restartGame();
        ZxSDKHelper.sdkDoLogin(3);
        auto = next(AutoLoginActivity.class);
        // switch_btn abandons the auto login for the manual login screen and closes the dialog.
        view(auto, "switch_btn").performClick();
        next(LoginActivity.class);
        assertTrue(auto.isFinishing());
    }

    @Test
    public void savedAccountsFillTheLoginFields() throws Exception {
        GateServer.addAccount("dave4", "secret4", "");
        GateServer.addAccount("erin5", "secret5", "");
        login("dave4", "secret4");
        // Logging out between the two logins leaves both accounts in the history while neither is
        // logged in.
        DuolaSDK.logout();
        login("erin5", "secret5");
        DuolaSDK.logout();
        LoginActivity login = loginScreen();
        assertEquals(View.VISIBLE, view(login, "history_list_arrow").getVisibility());
        view(login, "history_list_arrow").performClick();
        LinearLayout list = (LinearLayout) view(login, "list_history");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // Sorting makes the check independent of the order the list shows the accounts in.
        shown.sort(null);
        assertEquals(List.of("dave4", "erin5"), shown);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("dave4")) {
                // Tapping a history entry fills both fields from the history and collapses the
                // list.
                list.getChildAt(i).performClick();
            }
        }
        assertEquals("dave4", text(login, "edt_account"));
        assertEquals("secret4", text(login, "edt_pass"));
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Reaches the username registration screen the way a player does: login screen, create
     * account, then the username option.
     */
    private RegisterUserNameActivity userNameRegister() {
        ZxSDKHelper.sdkDoLogin(4);
        click(next(LoginActivity.class), "txt_create_account");
        click(next(RegisterPhoneActivity.class), "tv_register_username");
        return next(RegisterUserNameActivity.class);
    }

    @Test
    public void registerByUserNameLogsTheNewAccountIn() {
        GateServer.addAccount("frank6", "secret6", "");
        RegisterUserNameActivity register = userNameRegister();
        // Each of the first three attempts breaks one local rule, on the name, the password, then
        // matching passwords, and is refused with its own toast before any request.
        type(register, "edt_register_username", "6frank");
        type(register, "edt_register_password", "secret6");
        type(register, "edt_register_password2", "secret6");
        click(register, "btn_register");
        assertEquals(string("register_tips_name"), lastToast());
        type(register, "edt_register_username", "frank6");
        type(register, "edt_register_password", "short");
        click(register, "btn_register");
        assertEquals(string("register_tips_pwd"), lastToast());
        type(register, "edt_register_password", "secret6");
        type(register, "edt_register_password2", "secret7");
        click(register, "btn_register");
        assertEquals(string("newpwd_reminder_disaffinity"), lastToast());
        type(register, "edt_register_password2", "secret6");
        // frank6 already exists at the gate, which refuses it with code 5.
        click(register, "btn_register");
        waitUntil(next(LoginDoingActivity.class)::isFinishing);
        assertEquals(string("duola_register_fail", "账号已存在[5]"), lastToast());

        // A new name with the same passwords succeeds and is logged in with callback 4.
        type(register, "edt_register_username", "grace7");
        click(register, "btn_register");
        next(LoginDoingActivity.class);
        waitUntil(() -> !lua().isEmpty());
        assertEquals("4:" + DuolaSDK.getAccessToken(), lua().get(0));
        assertEquals("grace7", UserCenterManager.getInstance().getLoginData("username"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerByPhoneNeedsTheTextedCode() {
        ZxSDKHelper.sdkDoLogin(5);
        click(next(LoginActivity.class), "txt_create_account");
        RegisterPhoneActivity phone = next(RegisterPhoneActivity.class);
        type(phone, "edt_register_phone", "13800000001");
        click(phone, "btn_get_code");
        waitUntil(() -> GateServer.lastCode("13800000001") != null);
        String code = GateServer.lastCode("13800000001");
        // A code with a letter in it is refused locally.
        type(phone, "edt_register_code", "12a456");
        click(phone, "btn_register_next");
        assertEquals("验证失败", lastToast());
        // A six-digit code chosen so it can never equal the texted one passes the local check but
        // is refused by the gate.
        type(phone, "edt_register_code", code.equals("999999") ? "999998" : "999999");
        click(phone, "btn_register_next");
        // Formatting with an empty argument leaves the text in front of the gate's detail, so
        // startsWith accepts any detail.
        waitUntil(() -> lastToast() != null && lastToast().startsWith(string("duola_getcode_next_fail", "")));
        type(phone, "edt_register_code", code);
        click(phone, "btn_register_next");
        // The second step opens only after the gate accepts the code, so awaitNext waits for it
        // rather than taking what has started so far.
        RegisterPhone2Activity step2 = awaitNext(RegisterPhone2Activity.class);
        // The verified phone number is filled in as the username.
        assertEquals("13800000001", text(step2, "edt_register_username"));
        type(step2, "edt_register_password", "secret8");
        type(step2, "edt_register_password2", "secret8");
        click(step2, "btn_register");
        next(LoginDoingActivity.class);
        waitUntil(() -> !lua().isEmpty());
        assertEquals("13800000001", UserCenterManager.getInstance().getLoginData("phone"));
        assertEquals("5:" + DuolaSDK.getAccessToken(), lua().get(0));
    }

    @Test
    public void userAgreementGoesBackToTheRegisterScreenThatOpenedIt() {
        RegisterUserNameActivity register = userNameRegister();
        click(register, "duola_rule_btn");
        click(next(UserProtocolActivity.class), "btn_text_back");
        next(RegisterUserNameActivity.class);
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheBoundPhone() throws Exception {
        GateServer.addAccount("henry9", "oldpass9", "13900000009");
        ZxSDKHelper.sdkDoLogin(6);
        click(next(LoginActivity.class), "txt_forget_pwd");
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, "edt_forget_phone", "13900000009");
        click(forget, "btn_get_code");
        waitUntil(() -> GateServer.lastCode("13900000009") != null);
        // An eleven-digit code is refused locally with the same toast as a malformed one.
        type(forget, "edt_get_code", "99999999999");
        click(forget, "btn_forget_next");
        assertEquals("验证失败", lastToast());
        type(forget, "edt_get_code", GateServer.lastCode("13900000009"));
        click(forget, "btn_forget_next");
        NewPwdActivity newPwd = awaitNext(NewPwdActivity.class);
        type(newPwd, "edt_new_pwd", "newpass9");
        type(newPwd, "edt_renew_pwd", "newpass9");
        click(newPwd, "btn_commit_pwd");
        LoginActivity login = awaitNext(LoginActivity.class);

        type(login, "edt_account", "henry9");
        // After the reset the old password is refused by the gate with code 6.
        type(login, "edt_pass", "oldpass9");
        click(login, "btn_login");
        waitUntil(next(LoginDoingActivity.class)::isFinishing);
        assertEquals(string("duola_login_fail", "密码不一致[6]"), lastToast());
        type(login, "edt_pass", "newpass9");
        click(login, "btn_login");
        next(LoginDoingActivity.class);
        waitUntil(() -> !lua().isEmpty());
        assertEquals("6:" + DuolaSDK.getAccessToken(), lua().get(0));
    }

    @Test
    public void logoutTellsLuaAndHidesTheFloatView() {
        // Logging out with nobody logged in shows a toast and sends Lua nothing.
        ZxSDKHelper.sdkLoginOut(8);
        assertEquals("没有进行登录", lastToast());
        assertTrue(lua().isEmpty());
        GateServer.addAccount("ivan10", "secret10", "");
        login("ivan10", "secret10");
        DuolaSDK.showFloatView();
        assertTrue(FloatUtil.getInstance(game).isViewAdded());
        ZxSDKHelper.sdkLoginOut(8);
        // The last Lua call is callback 8 with payload 0, and the float view and token are gone.
        assertEquals("8:0", lua().get(lua().size() - 1));
        assertFalse(FloatUtil.getInstance(game).isViewAdded());
        assertEquals("", DuolaSDK.getAccessToken());
    }

    @Test
    public void switchingSubAccountLogsTheChosenOneIn() {
        GateServer.addAccount("judy11", "secret11", "");
        login("judy11", "secret11");
        // Right after login the first role, index 0, is selected.
        assertEquals("0", UserCenterManager.getInstance().getLoginData("roleindex"));
        // A second role name is added so the list has a row at position 1 to tap.
        UserCenterManager.getInstance().getRoleNames().add("judy-second");
        SonManagerActivity sons = org.robolectric.Robolectric.buildActivity(SonManagerActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) view(sons, "lv_son");
        // performItemClick is given a row view built by the list's own adapter for position 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        DialogActivity dialog = next(DialogActivity.class);
        // Confirming the dialog starts an auto login with the chosen role, which becomes roleindex
        // 1.
        click(dialog, "btn_queding_call");
        AutoLoginActivity auto = next(AutoLoginActivity.class);
        waitUntil(auto::isFinishing);
        assertEquals("1", UserCenterManager.getInstance().getLoginData("roleindex"));
        assertTrue(UserCenterManager.getInstance().isLogin());
    }

    @Test
    public void tokenAndOpenIdAreEmptyUntilLogin() {
        assertEquals("", DuolaSDK.getAccessToken());
        assertEquals("", DuolaSDK.getOpenID());
        GateServer.addAccount("kate12", "secret12", "");
        login("kate12", "secret12");
        // The gate hands out open ids that start with "oid", and the token DuolaSDK reports is the
        // one kept in login data.
        assertTrue(DuolaSDK.getOpenID().startsWith("oid"));
        assertEquals(UserCenterManager.getInstance().getLoginData("token"), DuolaSDK.getAccessToken());
        assertFalse(DuolaSDK.getAccessToken().isEmpty());
    }
}
