/*
 * File helpers for the SDK's caches and storage. Image cache paths come from an MD5 hex of the
 * URL, split into a two-character subdirectory and the rest of the name, under hidden folders in
 * the app cache dir. Other helpers resolve files in the external "duola" folder or the private
 * files dir, read and write whole byte arrays, and close streams while swallowing IOExceptions.
 * Several static fields read DuolaController's context while the class initializes, so that
 * context must exist before the class is first used.
 */
package com.evrinix.duola.utils;

import android.os.Environment;
import android.util.Log;

import com.evrinix.duola.cotrol.DuolaController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;

/**
 * 文件系统工具类
 * 
 */
public final class FileCacheUtils {

	private static final String TAG = FileCacheUtils.class.getSimpleName();

	// 缩略图,PNG
	private static final String THUMBNAIL_CACHE_DIR = (DuolaController.getInstance().getContext().getCacheDir()
			.getAbsolutePath()) + File.separator + ".thumbnail";
	// 大图, JPG
	private static final String PIC_CACHE_DIR = (DuolaController.getInstance().getContext().getCacheDir()
			.getAbsolutePath()) + File.separator + ".pic";

	private static final String PNG_SUFFIX = ".png";
	private static final String JPG_SUFFIX = ".jpg";
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	private static final int SAMPLE_SIZE = 2;

	/**
	 * Hexes the MD5 of the platform-default bytes of str, high nibble first: byte 0x3A becomes
	 * "3a", and byte -1 becomes "ff" because the mask drops the sign-extended bits left by >>>. If
	 * MD5 cannot be obtained, the decimal hashCode string is returned instead.
	 */
	private static String md5Hex(String str) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(str.getBytes());
			byte[] bytes = mDigest.digest();
			int j = bytes.length;
			char cchars[] = new char[j * 2];
			int k = 0;
			byte b;
			for (int i = 0; i < j; i++) {
				b = bytes[i];
				cchars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
				cchars[k++] = HEX_DIGITS[b & 0xf];
			}

			return new String(cchars);
		} catch (Exception e) {
			// MD5不可用时退回到hashCode
		}
		return String.valueOf(str.hashCode());
	}

	private static String toHexString(byte bytes[]) {
		int j = bytes.length;
		char chars[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte b = bytes[i];
			chars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
			chars[k++] = HEX_DIGITS[b & 0xf];
		}

		return new String(chars);
	}

	/**
	 * 缩略图缓存地址
	 */
	private static String getThumbnailPath(String url) {
		// With MD5 the name is 32 hex characters. The first two become a subdirectory, which
		// spreads files over up to 256 folders. The other 30 characters plus ".png" form the file
		// name, e.g. THUMBNAIL_CACHE_DIR/ab/<30 chars>.png.
		String preFileName = md5Hex(url);
		// 第一层目录分散
		String preDirName = preFileName.substring(0, 2);

		String subFileName = preFileName.substring(2);
		// 素材文件后缀 png
		subFileName += PNG_SUFFIX;

		return THUMBNAIL_CACHE_DIR + File.separator + preDirName + File.separator + subFileName;
	}

	/**
	 * 大图缓存地址
	 */
	private static String getPicPath(String url) {
		// Uses the same split as getThumbnailPath, but under PIC_CACHE_DIR with ".jpg", so one URL
		// maps to separate thumbnail and full-picture files.
		String preFileName = md5Hex(url);
		// 第一层目录分散
		String preDirName = preFileName.substring(0, 2);

		String subFileName = preFileName.substring(2);
		// 素材文件后缀 jpg
		subFileName += JPG_SUFFIX;
		return PIC_CACHE_DIR + File.separator + preDirName + File.separator + subFileName;
	}

	/**
	 * 外部存储是否可用
	 * 
	 * @return
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储卡路径(sdcard)
	 * 
	 * @return
	 */
	private static File getExternalStorageDirectory() {
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : null;
	}

	/**
	 * 应用的外部存储路径(sdcard/duola)
	 * 
	 * @return
	 */
	private static File getAppExternalDir() {
		// The File is returned even when storage is not mounted; the directory is created only
		// when it is mounted.
		File file = new File(Environment.getExternalStorageDirectory(), "duola");

		if (isExternalStorageMounted()) {
			// 外部存储卡可用, 创建duola的目录
			file.mkdirs();
		}

		return file;
	}

	/**
	 * 应用缓存目录(data/data目录)
	 * 
	 * @return
	 */
	private static File getAppCacheDir() {
		return DuolaController.getInstance().getContext().getCacheDir();
	}

	/**
	 * 获得应用外部存储的路径
	 * 
	 * @return
	 */
	private static String getAppExternalDirPath() {
		return getAppExternalDir().getAbsolutePath();
	}

	/**
	 * imageUrl的本地文件缓存地址
	 * 
	 * @param url
	 * @return
	 */
	private static String getImageCachePath(String url) {
		Log.d(TAG, "getImageFilePathByUrl, url is " + url);
		// Flat layout: the DuolaUtils hash is used directly as the file name in the cache dir,
		// with no subdirectory or suffix.
		String fileName = DuolaUtils.md5Hex(url);
		Log.d(TAG, "getImageFilePathByUrl, fileName is " + fileName);
		return new File(DuolaController.getInstance().getContext().getCacheDir(), fileName).getAbsolutePath();
	}

	/**
	 * 获得url的图片缓存文件对象
	 * 
	 * @param url
	 * @return
	 */
	private static File getImageCacheFile(String url) {
		Log.d(TAG, "getImageFilePathByUrl, url is " + url);
		String fileName = DuolaUtils.md5Hex(url);
		Log.d(TAG, "getImageFilePathByUrl, fileName is " + fileName);
		return new File(DuolaController.getInstance().getContext().getCacheDir(), fileName);
	}

	/**
	 * 应用外部存储目录下的文件
	 */
	public static File getExternalFile(String fileName) {
		return new File(getAppExternalDir(), fileName);
	}

	/**
	 * 应用私有目录(data/data/files)下的文件，其他应用读写不到
	 */
	public static File getPrivateFile(String fileName) {
		return new File(DuolaController.getInstance().getContext().getFilesDir(), fileName);
	}

	/**
	 * 写到文件
	 */
	public static boolean writeBytesToFile(byte[] content, File file) {
		if (file == null || content == null) {
			return false;
		}
		// Only a missing file gets its parent directories created; an existing file is overwritten
		// from the start, not appended to.
		if (!file.exists()) {
			// 不存在文件,则创建父目录
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(content);
			// Returns true as soon as the write finishes; the finally block still closes the
			// stream, and a close failure is only printed.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(null, fos);
		}
		return false;
	}

	/**
	 * 读取文件字节
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] readFileBytes(File file) {
		// Directories and missing files return null without opening anything.
		if (file == null || !file.isFile()) {
			return null;
		}
		byte[] buffer = new byte[1024];
		FileInputStream in = null;
		ByteArrayOutputStream out = null;
		try {

			in = new FileInputStream(file);
			out = new ByteArrayOutputStream();
			// Copies in 1024-byte chunks until read reports -1; an empty file yields an empty
			// array, while any exception yields null.
			while (true) {
				int byteread = in.read(buffer);
				if (byteread == -1) {
					break;
				}
				out.write(buffer, 0, byteread);
			}

			out.flush();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in, out);
		}
		return null;
	}

	/**
	 * 获得启动页图片的路径
	 * 
	 * @return
	 */
	private static String getSplashImagePath() {
		return SPLASH_IMAGE_PATH;
	}

	/**
	 * Static fields are initialized in textual order, so this runs after the cache-dir fields. It
	 * calls getAppExternalDir, which may create the duola folder during class loading.
	 */
	private static final String SPLASH_IMAGE_PATH = getAppExternalDirPath() + File.separator + "splash.png";

	/**
	 * Null streams are skipped and each close is tried on its own, so a failing input close still
	 * lets the output close.
	 */
	private static void closeQuietly(InputStream in, OutputStream out) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void closeQuietly(InputStream in) {

		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static void closeQuietly(Reader in) {

		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private static void closeQuietly(OutputStream out) {

		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private static void closeQuietly(Writer out) {

		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
