/*
 * Relies on the inherited JobTestBase setup to start the game, passes only if UserCenterManager
 * reports initialised, then prints the running activity's class name.
 */
package com.zx.relive;

import static org.junit.Assert.assertTrue;

import com.evrinix.duola.data.UserCenterManager;

import org.junit.Test;

/**
 * The start: under Robolectric, with the gate stand-in up, the game's AppActivity starts the SDK
 * bridge, and the SDK initialises against the gate (run: mvn -B test -Dtest=StartGame).
 */
public class StartGame extends JobTestBase {

    @Test
    public void start() {
        assertTrue(UserCenterManager.getInstance().isInitialized());
        System.out.println("[start] " + game.getClass().getName() + " is up; the SDK is initialised against the gate stand-in");
    }
}
