/*
 * Shared harness for the job tests. The gate runs for the whole test class and is reset before
 * each test, then bootGame nulls the SDK's singletons and static guards by reflection and starts
 * AppActivity, returning once UserCenterManager reports initialized. Tests tap and type through
 * view, type and click, take each screen the SDK started with next or awaitNext, and read results
 * through lastToast and lua(). Only waitUntil lets background work finish; next, text and
 * lastToast look at the state as it is at that moment.
 */
package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.utils.ResourceUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.lib.ZxSDKHelper;

import gateserver.GateServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs jobs the way the game does: AppActivity (the engine's stand-in) starts ZxSDKHelper, the SDK
 * talks to the gate stand-in on this machine, and each screen the SDK starts is created in turn.
 */
@RunWith(SdkTestRunner.class)
public abstract class JobTestBase {
    protected AppActivity game;

    @BeforeClass
    public static void startGate() throws Exception {
        GateServer.start();
    }

    @AfterClass
    public static void stopGate() {
        GateServer.stop();
    }

    @Before
    public void startGame() throws Exception {
        GateServer.reset();
        bootGame();
    }

    /** The game's process starts: the SDK keeps only what it cached on the device. */
    private void bootGame() throws Exception {
        // Each listed singleton's instance field is set to null so no object survives from the
        // previous boot.
        for (String[] singleton : new String[][] {
                {"com.evrinix.duola.cotrol.DuolaController", "instance"},
                {"com.evrinix.duola.data.UserCenterManager", "instance"},
                {"com.evrinix.duola.data.ProtocolManager", "instance"},
                {"com.evrinix.duola.utils.FloatUtil", "instance"},
                {"com.evrinix.duola.utils.ShakeDetector", "instance"}}) {
            setStatic(Class.forName(singleton[0]), singleton[1], null);
        }
        // A zero lastClickTime keeps the first tap after boot from falling inside the click guard,
        // and BaseActivity's list of open screens is emptied of screens from the previous boot.
        setStatic(ClickAction.class, "lastClickTime", 0L);
        ((List<?>) getStatic(BaseActivity.class, "openActivities")).clear();
        DuolaSDK.isSDKInit = false;
        // Resetting the bridge empties the recorded Lua calls, so after a restart lua().get(0) is
        // the first call of the new boot.
        Cocos2dxLuaJavaBridge.reset();
        WXAPIFactory.appInstalled = false;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        waitUntil(() -> UserCenterManager.getInstance().isInitialized());
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Lets the UI thread's clock and the gate's network run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is 15 seconds of real time, however far the UI clock has been advanced.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting");
            }
            // Each pass moves the UI clock on 100 ms and then sleeps 10 ms of real time for the
            // gate's threads, so a wait of 50 passes advances the UI clock 5 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the UI clock (timers, minimum dialog times) without waiting on the network. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The next screen started anywhere, created and shown as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once, and a screen of another type fails the assertion.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next started screen of this type, skipping none. */
    protected static <T extends Activity> T awaitNext(Class<T> type) {
        final Intent[] started = new Intent[1];
        // The intent is kept in a one-element array because a lambda cannot assign a local
        // variable.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void clearStarted() {
        // Drains every queued start so the next call to next sees only screens started after this
        // point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop screens nobody opens in this job
        }
    }

    protected static View view(Activity activity, String id) {
        // A name not in the app's resources gives id 0; whenever no view is found the assertion
        // fails with the name as its message.
        View view = activity.findViewById(ResourceUtil.getResourceId(activity, "id", id));
        assertNotNull(id, view);
        return view;
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A user's tap, a while after the last one (past ClickAction's 800 ms guard). */
    protected static void click(Activity activity, String id) {
        // Zeroing lastClickTime and then moving the UI clock 1000 ms puts every tap past the 800
        // ms guard, even two taps in a row.
        try {
            setStatic(ClickAction.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle(1000);
        view(activity, id).performClick();
    }

    protected static String string(String name, Object... args) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Formats the named string with args, e.g. string("duola_login_fail", "密码不一致[6]") gives
        // the failure message with that text filled in.
        return String.format(context.getString(ResourceUtil.getResourceId(context, "string", name)), args);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The manual login as a player does it; returns when Lua has the result. */
    protected static LoginActivity loginScreen() {
        // Uses Lua callback 1, so results of this login appear as "1:..." in lua().
        ZxSDKHelper.sdkDoLogin(1);
        return next(LoginActivity.class);
    }

    protected static void login(String account, String password) {
        // The count is taken first so the wait is for a new Lua call, not one already recorded.
        int before = lua().size();
        LoginActivity login = loginScreen();
        type(login, "edt_account", account);
        type(login, "edt_pass", password);
        click(login, "btn_login");
        next(LoginDoingActivity.class);
        waitUntil(() -> lua().size() > before);
        // Screens started during the login are dropped so the caller's next call to next sees only
        // later ones.
        clearStarted();
    }

    /** The game restarts: the SDK starts again from what it cached. */
    protected void restartGame() throws Exception {
        game.finish();
        bootGame();
    }

    protected static List<String> lua() {
        return Cocos2dxLuaJavaBridge.calls();
    }
}
