/*
 * Walks the floating user centre: showing, hiding and shaking back the float icon, then each page
 * it opens, namely the account page with logout and phone binding, password change, sub-accounts
 * and pay history. Every test logs a GateServer account in first, opens pages directly with
 * Robolectric and checks the gate-backed state that UserCenterManager keeps afterwards. Where a
 * page waits on a dialog, the dialog's result is fed back by hand with receiveResult, and gate
 * replies are awaited with waitUntil because they arrive off the calling step.
 */
package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.gamesdk.floatuser.BundlingActivity;
import com.evrinix.duola.gamesdk.floatuser.ChargeActivity;
import com.evrinix.duola.gamesdk.floatuser.FloatActivity;
import com.evrinix.duola.gamesdk.floatuser.ModifyPwdActivity;
import com.evrinix.duola.gamesdk.floatuser.MoneyActivity;
import com.evrinix.duola.gamesdk.floatuser.NewSonActivity;
import com.evrinix.duola.gamesdk.floatuser.SonManagerActivity;
import com.evrinix.duola.gamesdk.floatuser.UnbundlingActivity;
import com.evrinix.duola.gamesdk.floatuser.UserActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.utils.FloatUtil;
import com.evrinix.duola.utils.ShakeDetector;
import com.zx.lib.ZxSDKHelper;

import gateserver.GateServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

/** The floating user centre's jobs, from the float view to each of its pages. */
public class PlayerCentreJobsTest extends JobTestBase {

    /**
     * Builds the activity through setup, which runs it to the resumed state, and returns the
     * instance.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Reads a private field by reflection; getDeclaredField searches only the object's own class,
     * so a field inherited from a superclass would throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void floatViewShowsHidesOpensTheCentreAndComesBackOnAShake() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer the sensor manager has no sensor to send shake events through,
        // so one is added before anything registers.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GateServer.addAccount("lena13", "secret13", "");
        login("lena13", "secret13");
        FloatUtil floatUtil = FloatUtil.getInstance(game);
        // Each show or hide is followed by idle so posted window work runs before isViewAdded is
        // read.
        ZxSDKHelper.sdkShowSprite();
        idle(100);
        assertTrue(floatUtil.isViewAdded());
        ZxSDKHelper.sdkHideSprite();
        idle(100);
        assertFalse(floatUtil.isViewAdded());
        ZxSDKHelper.sdkShowSprite();
        idle(100);
        assertTrue(floatUtil.isViewAdded());

        ((View) field(floatUtil, "floatImage")).performClick();
        assertEquals(FloatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(floatUtil.isViewAdded());

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading of z 3 leaves the icon hidden, while z 12.5 brings it back, so the shake
        // threshold lies between them.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0f, 9.8f, 3f}).build());
        assertFalse(floatUtil.isViewAdded());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0f, 9.8f, 12.5f}).build());
        assertTrue(floatUtil.isViewAdded());
        assertNotNull(ShakeDetector.getInstance(game));

        View icon = (View) field(floatUtil, "floatImage");
        // Down at x 50, then move and up at 250; offsetLocation pins the local point at (20, 20)
        // on every event while the raw x moves 200 pixels, and that movement must not count as a
        // tap.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}}) {
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], step[1], 100, 0);
            event.offsetLocation(20 - step[1], -80);
            icon.dispatchTouchEvent(event);
        }
        idle(100);
        assertNull("a drag is no tap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userCentreShowsTheAccountAndOpensEachPage() {
        GateServer.addAccount("mike14", "secret14", "");
        GateServer.credit("mike14", 30, "gems");
        login("mike14", "secret14");
        FloatActivity centre = open(FloatActivity.class);
        // Before any sub-account is picked, the sub-account line shows the account name; the
        // balance shows the 30 credited above.
        assertEquals("mike14", text(centre, "txt_user_name"));
        assertEquals("mike14", text(centre, "txt_user_son"));
        assertEquals("30", text(centre, "txt_user_money"));
        String[][] pages = {{"btn_user_name", UserActivity.class.getName()}, {"btn_user_son", SonManagerActivity.class.getName()},
                {"btn_user_money", MoneyActivity.class.getName()}, {"btn_user_charge", ChargeActivity.class.getName()}};
        // Each button finishes the centre, so a fresh one is opened for every page.
        for (String[] page : pages) {
            centre = open(FloatActivity.class);
            click(centre, page[0]);
            assertEquals(page[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(centre.isFinishing());
        }
    }

    @Test
    public void accountPageLogsOutOnlyWhenConfirmed() {
        GateServer.addAccount("nina15", "secret15", "13700000015");
        login("nina15", "secret15");
        open(FloatActivity.class);
        UserActivity page = open(UserActivity.class);
        // With a phone on the account, the binding line shows the number and the button offers
        // unbinding; an account without one shows the bind text instead.
        assertEquals("13700000015", text(page, "txt_user_unbundling"));
        assertEquals(string("duola_user_unbundling_btn"), text(page, "btn_user_unbundling"));

        // The logout button starts a confirmation for a result; only RESULT_OK fed back logs out
        // and empties the access token.
        click(page, "btn_user_name");
        DialogActivity dialog = next(DialogActivity.class);
        click(dialog, "btn_quxiao_call");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(UserCenterManager.getInstance().isLogin());

        click(page, "btn_user_name");
        dialog = next(DialogActivity.class);
        click(dialog, "btn_queding_call");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertFalse(UserCenterManager.getInstance().isLogin());
        assertEquals("", DuolaSDK.getAccessToken());

        GateServer.addAccount("oscar16", "secret16", "");
        login("oscar16", "secret16");
        page = open(UserActivity.class);
        assertEquals(string("duola_user_unbundling"), text(page, "txt_user_unbundling"));
        assertEquals(string("duola_user_bundling_btn"), text(page, "btn_user_unbundling"));
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        GateServer.addAccount("paul17", "secret17", "");
        login("paul17", "secret17");
        ModifyPwdActivity page = open(ModifyPwdActivity.class);
        // edt_modify_username holds the old password on this page.
        type(page, "edt_modify_username", "secret17");
        type(page, "edt_modify_password", "newpass17");
        type(page, "edt_modify_password2", "newpass18");
        // The checks run in order: mismatched new passwords, then a too-short one, then the gate
        // rejecting a wrong old password with code 6, and only then success.
        click(page, "btn_ok");
        assertEquals(string("newpwd_reminder_disaffinity"), lastToast());
        type(page, "edt_modify_password", "short");
        type(page, "edt_modify_password2", "short");
        click(page, "btn_ok");
        assertEquals(string("register_tips_pwd"), lastToast());
        type(page, "edt_modify_username", "wrongold");
        type(page, "edt_modify_password", "newpass17");
        type(page, "edt_modify_password2", "newpass17");
        click(page, "btn_ok");
        waitUntil(() -> string("duola_changepwd_fail", "密码不一致[6]").equals(lastToast()));
        type(page, "edt_modify_username", "secret17");
        click(page, "btn_ok");
        // Success finishes the page and writes the new password to both the current login and the
        // saved history for this account.
        waitUntil(page::isFinishing);
        assertEquals("newpass17", UserCenterManager.getInstance().getPwd());
        assertEquals("newpass17", UserCenterManager.getInstance().getHistory().getHistory().get("paul17"));
    }

    @Test
    public void phoneIsBoundThenUnboundWithTextedCodes() {
        GateServer.addAccount("quinn18", "secret18", "");
        login("quinn18", "secret18");
        BundlingActivity bind = open(BundlingActivity.class);
        type(bind, "edt_bundling_phone", "13600000018");
        click(bind, "btn_get_code");
        // GateServer keeps the last code it texted to a number; the code is requested off the
        // calling step, hence the wait.
        waitUntil(() -> GateServer.lastCode("13600000018") != null);
        type(bind, "edt_bundling_code", GateServer.lastCode("13600000018"));
        click(bind, "btn_bundling_next");
        waitUntil(bind::isFinishing);
        assertEquals("13600000018", UserCenterManager.getInstance().getLoginData("phone"));

        Intent intent = new Intent(game, UnbundlingActivity.class).putExtra("phone", "13600000018");
        UnbundlingActivity unbind = Robolectric.buildActivity(UnbundlingActivity.class, intent).setup().get();
        click(unbind, "btn_get_code");
        waitUntil(() -> GateServer.lastCode("13600000018") != null);
        type(unbind, "edt_unbundling_code", GateServer.lastCode("13600000018"));
        click(unbind, "btn_unbundling_next");
        // Unbinding asks for confirmation; the dialog's RESULT_OK has to be fed back before the
        // request goes out and the stored phone becomes empty.
        DialogActivity confirm = next(DialogActivity.class);
        click(confirm, "btn_queding_call");
        shadowOf(unbind).receiveResult(shadowOf(unbind).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(unbind::isFinishing);
        assertEquals("", UserCenterManager.getInstance().getLoginData("phone"));
    }

    @Test
    public void newSubAccountJoinsTheList() {
        // Without a login the sub-account list can't be fetched, so the add button shows a toast
        // and starts no page.
        SonManagerActivity unread = open(SonManagerActivity.class);
        click(unread, "btn_son_next");
        assertEquals("获取小号列表失败", lastToast());
        assertNull(shadowOf(unread).getNextStartedActivityForResult());
        GateServer.addAccount("rosa19", "secret19", "");
        login("rosa19", "secret19");
        SonManagerActivity sons = open(SonManagerActivity.class);
        ListView list = (ListView) view(sons, "lv_son");
        // A new account's list holds one entry before anything is added.
        assertEquals(1, list.getAdapter().getCount());
        click(sons, "btn_son_next");
        Intent request = shadowOf(sons).getNextStartedActivityForResult().intent;
        NewSonActivity create = Robolectric.buildActivity(NewSonActivity.class, request).setup().get();
        // "ninechars" is refused with the sub-account tips toast; "rosa-2" is accepted.
        type(create, "edt_new_son_name", "ninechars");
        click(create, "btn_new_son_next");
        assertEquals(string("duola_son_tips"), lastToast());
        type(create, "edt_new_son_name", "rosa-2");
        click(create, "btn_new_son_next");
        waitUntil(create::isFinishing);
        // The new sub-account appears only after the create page's result reaches the manager
        // page, landing second at index 1.
        shadowOf(sons).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("rosa-2", list.getAdapter().getItem(1));
    }

    @Test
    public void payHistoryListsNewestFirstOrSaysThereIsNone() {
        GateServer.addAccount("sam20", "secret20", "");
        login("sam20", "secret20");
        ChargeActivity empty = open(ChargeActivity.class);
        // ChargeActivity shows LoginDoingActivity while it loads the history; with no entries the
        // empty message stays visible.
        next(LoginDoingActivity.class);
        waitUntil(() -> UserCenterManager.getInstance().getPayHistory() != null);
        idle(100);
        assertEquals(View.VISIBLE, view(empty, "txt_charge_msg").getVisibility());

        // The credits carry explicit times so the order is fixed: the later one must be listed
        // first.
        GateServer.credit("sam20", 10, "older", "2026-01-02 10:00:00");
        GateServer.credit("sam20", 20, "newer", "2026-03-04 09:30:00");
        ChargeActivity page = open(ChargeActivity.class);
        next(LoginDoingActivity.class);
        ListView list = (ListView) view(page, "lv_charge");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, view(page, "txt_charge_msg").getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("newer", ((TextView) first.findViewById(com.evrinix.duola.utils.ResourceUtil.getResourceId(page, "id", "txt_name"))).getText().toString());
        // The price shows with two decimals, so 20 reads "20.00".
        assertEquals("20.00", ((TextView) first.findViewById(com.evrinix.duola.utils.ResourceUtil.getResourceId(page, "id", "txt_pirce"))).getText().toString());
    }
}
