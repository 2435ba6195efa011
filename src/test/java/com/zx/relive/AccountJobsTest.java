package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrinix.duola.DuolaSDK;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.login.LoginActivity;
import com.evrinix.duola.gamesdk.login.LoginDoingActivity;
import com.evrinix.duola.gamesdk.login.LoginSuccessActivity;
import com.zx.lib.ZxSDKHelper;

import gateserver.GateServer;

import org.junit.Test;

public class AccountJobsTest extends JobTestBase {

    @Test
    public void initAnswersTheGame() {
        assertTrue(UserCenterManager.getInstance().isInitialized());
    }

    @Test
    public void manualLoginHandsTheTokenToLua() {
        GateServer.addAccount("alice1", "secret1", "");
        ZxSDKHelper.sdkDoLogin(7);
        LoginActivity login = next(LoginActivity.class);
        type(login, "edt_account", "alice1");
        type(login, "edt_pass", "secret1");
        click(login, "btn_login");
        LoginDoingActivity doing = next(LoginDoingActivity.class);
        waitUntil(() -> !lua().isEmpty());
        assertEquals("7:" + DuolaSDK.getAccessToken(), lua().get(0));
        assertFalse(DuolaSDK.getAccessToken().isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(doing.isFinishing());
        next(LoginSuccessActivity.class);
    }
}
