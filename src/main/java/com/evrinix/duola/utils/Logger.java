/*
 * Wraps android.util.Log with level filtering. Each instance carries its own tag, while one static
 * level shared by all instances decides which messages print. A message prints when that level is
 * at or below the method's level.
 */
package com.evrinix.duola.utils;

import android.util.Log;

public final class Logger {
    public static int DEBUG = 0;
    private static int INFO = 1;
    private static int WARN = 2;
    private static int ERROR = 3;
    public static int NONE = 4;
    /**
     * Starts at DEBUG, so every method prints until setLevel raises it.
     */
    private static int level = 0;
    private String tag;

    public Logger() {
        this.tag = "duola";
    }

    private static Logger forClass(Class clazz) {
        String tag = clazz.getSimpleName();
        return forTag(tag);
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static Logger forTag(String tag) {
        Logger logger = new Logger();
        logger.tag = tag;
        return logger;
    }

    /**
     * Clamped to 0..4, so passing NONE (4) turns every method off. The level is static and
     * shared by every Logger.
     */
    public static void setLevel(int level) {
        if(level > NONE) {
            Logger.level = NONE;
        } else if(level < DEBUG) {
            Logger.level = DEBUG;
        } else {
            Logger.level = level;
        }

    }

    private void debug(String message) {
        if(level <= DEBUG) {
            Log.d(this.tag, message);
        }

    }

    public final void info(String message) {
        // For example, at level 2 (WARN) info is suppressed but error still prints.
        if(level <= INFO) {
            Log.i(this.tag, message);
        }

    }

    private void warn(String message) {
        if(level <= WARN) {
            Log.w(this.tag, message);
        }

    }

    public final void error(String message) {
        if(level <= ERROR) {
            Log.e(this.tag, message);
        }

    }
}
