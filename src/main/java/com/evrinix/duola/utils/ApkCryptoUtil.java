/*
 * Holds static helpers that read an APK file's version name, label, icon and size, and that
 * encrypt request parameters. The APK helpers parse the archive with getPackageArchiveInfo through
 * ApkPackageHolder, whose packageManager the private Context constructor sets; the public
 * no-argument constructor leaves it as it is. encryptParams runs the crypto chain: aesEncrypt
 * derives a 16-byte key from md5 of key plus plattype and an IV from ivToBytes, then encrypts with
 * AES/CBC/PKCS5Padding, and encryptParams Base64-encodes and URL-encodes the result.
 */
package com.evrinix.duola.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;

import com.evrinix.duola.gamesdk.pay.ApkPackageHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** * apk相关的工具类 * */
public final class ApkCryptoUtil
{
    private static Context mContext = null;
    private static PackageManager packageManager = null;

    /**
     * 构造一个ApkCryptoUtil
     * 
     * @param context
     *            为需要被相关api的上下文。推荐使用getApplicationContext()
     */
    private ApkCryptoUtil(Context context)
    {
        // Writes a static shared with ApkPackageHolder, so the helpers here that read
        // ApkPackageHolder.packageManager see this context's manager afterwards.
        ApkPackageHolder.packageManager = context.getPackageManager();
    }

    public ApkCryptoUtil()
    {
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
        if (packageInfo == null) {
            return null;
        } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                // 指定apk文件路径，以便读取其信息
                appInfo.sourceDir = apkFilepath;
                appInfo.publicSourceDir = apkFilepath;
            }
            // versionName comes from the parsed manifest; the path fields set above do not affect
            // it.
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
            // publicSourceDir to its path lets the label be loaded from that file's resources;
            // below API level 8 this step is skipped.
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
     * Same lookup as getAppIcon, but through the given context's own PackageManager, so it works
     * whether or not ApkPackageHolder.packageManager was set; a null path or an unparseable file
     * gives null.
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
            // This is the archive's byte size on disk; -1 comes only from the null check above,
            // while File.length itself gives 0 for a path it cannot read.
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
        // Any exception, including one from an unset packageManager, is caught and turned into
        // null, the same value getPackageArchiveInfo returns for a file it cannot parse.
        try {
            packageInfo = ApkPackageHolder.packageManager.getPackageArchiveInfo(apkFilepath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo;
    }

    /** 将字节数组转成16进制字符串（大写） */
    private static String toHex(byte[] buf) {
        if (buf == null)
            return null;
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Each byte is masked with 0xFF to 0..255 first; e.g. byte -1 becomes 255, "ff", then
            // "FF", and byte 10 becomes "a", padded to "0A", so the output has two characters per
            // input byte.
            String subStr = Integer.toHexString(0xFF & buf[i]);
            if (subStr.length() == 1) {
                subStr = '0' + subStr;// 位数不足，给予补零
            }
            result.append(subStr.toUpperCase());
        }
        return result.toString();
    }

    /** MD5摘要,返回大写16进制字符串 */
    public static String md5(String str) {
        // Hashes the UTF-8 bytes of str and formats the 16-byte digest the same way as toHex,
        // giving 32 uppercase hex characters; str must be non-null, and a missing MD5 or UTF-8
        // provider yields null.
        String md5Str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] byteStr = digest.digest(str.getBytes("utf-8"));
            if (byteStr == null)
                return null;
            if (byteStr != null) {
                StringBuffer result = new StringBuffer();
                for (int i = 0; i < byteStr.length; i++) {
                    String subStr = Integer.toHexString(0xFF & byteStr[i]);
                    if (subStr.length() == 1) {
                        subStr = '0' + subStr;// 位数不足，给予补零
                    }
                    result.append(subStr.toUpperCase());
                }
                return result.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * aes 加密，密钥取 md5(key + plattype) 的后半部分
     * 
     * @param content
     * @param key
     * @return
     */
    private static byte[] aesEncrypt(String content, String key, String plattype, String mControlKey_iv) {
        // Returns null on any failure. The IV is optional; when given it is padded or cut to 16
        // bytes, and without one it is 16 zero bytes, as an empty IV would pad to.
        try {
            SecretKeySpec skeySpec = null;
            IvParameterSpec ivParameterSpec = null;
            if(mControlKey_iv!=null && !mControlKey_iv.isEmpty()) {
                 // Example: "abc" gives its 3 bytes followed by 13 zero bytes, and a 20-byte
                 // string keeps only its first 16.
                 byte[] ivToBytes = ivToBytes(mControlKey_iv);
                ivParameterSpec = new IvParameterSpec(ivToBytes);
            }
            // md5 returns 32 hex characters, whose UTF-8 encoding is 32 bytes, so the offset and
            // length below are both 16 and the key is the last 16 characters used as a 128-bit AES
            // key.
            String keyStr = md5(key + plattype);
            if(keyStr == null) {
                System.err.println("生成key失败！");
                return null;
            }
            byte[] keybytes = keyStr.getBytes("utf-8");
            int startPostion = keybytes.length / 2;
            int length = keybytes.length / 2;
            skeySpec = new SecretKeySpec(keybytes, startPostion, length, "AES");

            // PKCS5 padding always adds 1 to 16 bytes, so the output is the input length rounded
            // up to the next multiple of 16: 20 bytes give 32, and exactly 16 bytes also give 32.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            if(ivParameterSpec != null) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            }else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
            }
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            return encrypted;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密请求参数
     * 
     * @param params
     * @return
     */
    private static String encryptParams(String params, String key, String plattype, String iv) {
        // plattype and iv are not checked here: aesEncrypt handles a missing IV, and plattype is
        // joined into the md5 input as it is.
        if(params == null || key  == null || params.isEmpty() || key.isEmpty()) {
            System.err.println("加密的必要参数为空，加密失败！");
            return null;
        }
        byte[] aesbytes = aesEncrypt(params, key, plattype, iv);
        if(aesbytes == null) {
            System.err.println("aes加密失败");
            return null;
        }
        // Base64.DEFAULT wraps lines and ends with a newline; URL encoding then turns '+', '/',
        // '=' and the line breaks into percent escapes, so the string can be sent as a query or
        // form value.
        String aesBase64Str = Base64.encodeToString(aesbytes, Base64.DEFAULT);
        // The Base64 text is plain ASCII, so the one-argument encode, which uses the platform
        // charset, gives the same result on any device.
        String encode = URLEncoder.encode(aesBase64Str);
        return encode;
    }

    private static byte[] ivToBytes(String control_iv) {

        // Returns null for null or empty input; aesEncrypt calls this only with a non-empty
        // string.
        if(control_iv == null || control_iv.isEmpty()) {
            return null;
        }
        byte[] bytes = null;
        try {
            byte[] byteGBK = control_iv.getBytes("utf-8");
            // copyOf pads with zero bytes or truncates to exactly 16, the AES block size that the
            // CBC IV must match.
            bytes = Arrays.copyOf(byteGBK, 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
