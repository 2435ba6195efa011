/*
 * Reads facts about an APK file on disk, namely its version name, label, icon and size, without
 * installing it. Each helper parses the archive with getPackageArchiveInfo through
 * ApkPackageHolder, whose packageManager the private Context constructor sets. It then points the
 * parsed applicationInfo at the file and reads one value; getApkIcon instead uses the
 * PackageManager of the context it is given.
 */
package com.evrinix.duola.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.evrinix.duola.gamesdk.pay.ApkPackageHolder;

import java.io.File;

/** * apk相关的工具类 * */
public final class ApkInfoUtil
{
    private static PackageManager packageManager = null;
    // /activity类型。外置型或者是插件类型
    private static String activityTypeKey = "activity_type";
    // /默认的标记位a
    private static int defaultFlagA = 0x00000010;
    // /默认的标记位b
    private static int defaultFlagB = 0x00000011;
    // /声音设置的key值。tone为声音
    private static String toneSettingKey = "setting_key_tone";
    private static Context mContext = null;

    public ApkInfoUtil()
    {
    }

    /**
     * 构造一个ApkInfoUtil
     * 
     * @param context
     *            为需要被相关api的上下文。推荐使用getApplicationContext()
     */
    private ApkInfoUtil(Context context)
    {
        // Only this constructor sets the shared manager; creating an instance with the public one
        // leaves ApkPackageHolder.packageManager unchanged.
        ApkPackageHolder.packageManager = context.getPackageManager();
    }

    /**
     * 获取apk的版本号名称
     * 
     * @param apkFilepath
     *            需要被读取的apk的路径
     * @return apk的版本名称
     */
    private static String getVersionName(String apkFilepath) {
        // 先得到packageInfo对象
        PackageInfo packageInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
        // A null PackageInfo means the file could not be parsed, and every helper here turns that
        // into null, or -1 in getApkSize.
        if (packageInfo == null) {
            return null;
        } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                // 指定apk文件路径，以便读取其信息
                appInfo.sourceDir = apkFilepath;
                appInfo.publicSourceDir = apkFilepath;
            }
            return packageInfo.versionName;
        }
    }

    /**
     * 获取apk的程序的名字
     * 
     * @param apkFilepath
     *            需要被读取的apk的路径
     * @return apk的程序的名字，若没有则是包的名字
     */
    private static CharSequence getAppLabel(String apkFilepath) {
        // 先得到packageInfo对象
        PackageInfo packageInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
        if (packageInfo == null) {
            return null;
        } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // The parsed applicationInfo does not point at the archive, so setting sourceDir and
            // publicSourceDir to its path lets the label and icon be loaded from that file's
            // resources; below API level 8 this step is skipped.
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                // 指定apk文件路径，以便读取其信息
                appInfo.sourceDir = apkFilepath;
                appInfo.publicSourceDir = apkFilepath;
            }

            return ApkPackageHolder.packageManager.getApplicationLabel(appInfo);
        }
    }

    /**
     * 获取apk的程序的图标
     * 
     * @param apkFilepath
     *            需要被读取的apk的路径
     * @return apk的程序的图标。若没有则系统自带的图标
     */
    private static Drawable getAppIcon(String apkFilepath) {
        // 先得到packageInfo对象
        PackageInfo packageInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
        if (packageInfo == null) {
            return null;
        } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                // 指定apk文件路径，以便读取其信息
                appInfo.sourceDir = apkFilepath;
                appInfo.publicSourceDir = apkFilepath;
            }
            return ApkPackageHolder.packageManager.getApplicationIcon(appInfo);
        }
    }

    /**
     * Takes its PackageManager from the context argument, so it does not depend on
     * ApkPackageHolder; a null path returns null before any parsing.
     */
    private static Drawable getApkIcon(Context context, String apkPath) {

        if (apkPath != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                if (Build.VERSION.SDK_INT >= 8) {
                    appInfo.sourceDir = apkPath;
                    appInfo.publicSourceDir = apkPath;
                }
                Drawable apkIcon = pm.getApplicationIcon(appInfo);
                return apkIcon;
            }
        }
        return null;
    }

    /**
     * 获取apk的大小
     * 
     * @param apkFilepath
     *            需要被读取的apk的路径
     * @return apk的大小。单位都是字节 ,若是包为null则返回-1
     */
    private static long getApkSize(String apkFilepath) {
        // 先得到packageInfo对象
        PackageInfo packageInfo = ApkPackageHolder.getPackageInfo(apkFilepath);
        if (packageInfo == null) {
            return -1;
        } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                // 指定apk文件路径，以便读取其信息
                appInfo.sourceDir = apkFilepath;
                appInfo.publicSourceDir = apkFilepath;
            }
            // The size is the byte length of the file at the given path, read after parsing has
            // shown the file is an APK; File.length itself gives 0 for a path it cannot read.
            long length = new File(appInfo.publicSourceDir).length();
            return length;
        }
    }

    /**
     * 解析Apk的包，用于读取相关信息
     * 
     * @param apkFilepath
     *            需要被解析的apk包的路径
     * @return 解析后获得到系统包解析对象packageInfo。
     *         若参数apkFilepath不是apk包的路径则会运行出错，返回null.
     */
    private static PackageInfo getPackageInfo(String apkFilepath) {
        PackageInfo packageInfo = null;
        try {
            // GET_ACTIVITIES and GET_SERVICES ask the parser to fill in the activity and service
            // lists as well as the basic package fields.
            packageInfo = ApkPackageHolder.packageManager.getPackageArchiveInfo(apkFilepath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            // Any exception, such as one from an unset manager, is logged and mapped to null,
            // matching what getPackageArchiveInfo returns for an unparseable file.
            e.printStackTrace();
            return null;
        }
        return packageInfo;
    }

}
