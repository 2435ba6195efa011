/*
 * Holds one shared protocol constant, DEFAULT_VERSION, set to 1.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public interface ProtocolConstants {
    public static final int DEFAULT_VERSION = 1;
}
