/*
 * Looks up a resource id by type and name inside the app's own package; getResId, getIdentifier
 * and getId are aliases that all delegate to getResourceId.
 */
package com.evrinix.duola.utils;

import android.content.Context;

/**
 * 按类型和名称查找资源id（layout、id、string、drawable），找不到时为 0
 */
public final class ResourceUtil {

	public static int getResourceId(Context context, String type, String name) {
		// Resources.getIdentifier takes name before type, the reverse of this method's parameter
		// order.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getIdentifier(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getId(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}
}
