/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is a host program, not rebuilt here).
 * It records and prints what Java hands to each Lua function, and which functions were released,
 * so that a run can read them.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the engine's native bridge, which runs the Lua function and returns its result, this stub
 * only prints and records the call and always returns 0.
 */
public class Cocos2dxLuaJavaBridge {
    private static final List<String> calls = new ArrayList<>();
    private static final Set<Integer> released = new HashSet<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("[lua " + luaFunctionId + "] " + value);
        calls.add(luaFunctionId + ":" + value);
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }

    /** Every call so far as "function:value", oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized boolean isReleased(int luaFunctionId) {
        return released.contains(luaFunctionId);
    }

    public static synchronized void reset() {
        calls.clear();
        released.clear();
    }
}
