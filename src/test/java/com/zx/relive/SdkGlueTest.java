/*
 * Drives the SDK glue the way the game does, through ZxSDKHelper's static calls, and feeds results
 * in through DuolaController's singleton. It then compares the inherited lua() record, where each
 * call reads as the handle, a colon and the payload.
 */
package com.zx.relive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evrinix.duola.cotrol.DuolaController;
import com.zx.lib.ZxSDKHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** SDKImp's joins, reached through ZxSDKHelper as the game calls it. */
public class SdkGlueTest extends JobTestBase {

    @Test
    public void loginResultReachesLuaOnceAsTheToken() {
        ZxSDKHelper.sdkDoLogin(5);
        clearStarted();
        DuolaController.getInstance().notifyResult(30);
        // The repeated result must not reach Lua again: only one entry is expected, and handle 5
        // must end up released.
        DuolaController.getInstance().notifyResult(30);
        assertEquals(List.of("5:"), lua());
        assertEquals(true, Cocos2dxLuaJavaBridge.isReleased(5));
    }

    @Test
    public void aManifestWithoutMetaDataLeavesTheIdsAtZero() {
        // metaData is nulled on the installed package before the activity is built, so the helper
        // sees no meta-data bundle at all rather than missing keys.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
        ZxSDKHelper helper = Robolectric.buildActivity(AppActivity.class).setup().get().getHelper();
        assertEquals(0, helper.channelId);
        assertEquals(0, helper.platformId);
    }

    @Test
    public void payResultsReachLuaWithTheChargesBackData() {
        ZxSDKHelper.sdkCharge("gems", "6", "cp-1", "", "back-1", 9);
        // The first charge gets two results, yet only one entry for handle 9 is expected, and only
        // that entry carries the "0|" prefix.
        DuolaController.getInstance().onResult(40);
        DuolaController.getInstance().onResult(42);
        ZxSDKHelper.sdkCharge("gems", "6", "cp-2", "", "back-2", 10);
        DuolaController.getInstance().onResult(42);
        ZxSDKHelper.sdkCharge("gems", "6", "cp-3", "", "back-3", 11);
        DuolaController.getInstance().onResult(41);
        assertEquals(List.of("9:0|back-1", "10:back-2", "11:back-3"), lua());
    }
}
