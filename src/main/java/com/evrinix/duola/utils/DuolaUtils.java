/*
 * Static helpers for an Android UI layer: regular-expression checks for usernames, emails, phone
 * numbers and verification codes, MD5 hex digests and a double-MD5 signature, dp/sp/px conversion,
 * resource lookup, dialog sizing and a countdown shown on a button. The conversion and resource
 * helpers read the context held by the DuolaController singleton, so that controller must hold a
 * context before they run. Apart from startCountdown, no method writes shared state; the countdown
 * splits its work between a background thread that ticks once a second and a handler that updates
 * the button, both going through the static count and handler below.
 */
package com.evrinix.duola.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.evrinix.duola.cotrol.DuolaController;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DuolaUtils {
	/**
	 * Replaced on every startCountdown call; the worker thread reads this field at each send, so
	 * an older countdown thread posts to the newest handler and therefore the newest button.
	 */
	private static Handler countdownHandler;

	/**
	 * Seconds left, written by the worker thread and by the handler, and read by both; volatile so
	 * each thread sees the other's writes. The handler sets it back to 60 when a countdown ends.
	 */
	static volatile int countdownSeconds = 60;

	/**
	 * Domain suffixes offered by buildMailCandidates, in this order.
	 */
	private static String[] emailDomains = new String[]{"163.com", "qq.com", "126.com", "sina.com",
			"sohu.com"};

	/**
	 * 判断键值是否为Enter键或方向键中间键
	 * 
	 * @param keyCode
	 * 
	 * @return true: 为Enter键或方向键中间键, false: 其他键
	 */
	private static boolean isEnterKey(int keyCode) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER: // Enter键
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER: // 方向键中间键
				return true;
		}
		return false;
	}

	/**
	 * 打印警告信息
	 * 
	 * @param msg
	 *            信息
	 */
	private static void logWarning(String msg) {
		Log.w("" , msg);
	}

	/**
	 * Pads each byte to two lowercase hex digits, so a 16-byte MD5 digest gives 32 characters;
	 * byte 0x0A gives "0a", and byte -1 gives "ff" after masking with 0xFF.
	 */
	private static String bytesToHex(byte[] byteArray) {
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));

			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of str, padding each byte the same way as
	 * bytesToHex.
	 */
	public static String md5Hex(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			// The process ends here when MD5 is unavailable.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	/**
	 * 将秒数格式化为 yyyy-MM-dd 日期
	 * 
	 * @param iTime
	 *            秒数，乘以 1000 转为毫秒
	 * @return 格式化后的日期
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatDate(long iTime) {
		Calendar cal = Calendar.getInstance();
		// Input is whole seconds, so 1 becomes 1000 ms; both the Calendar and the formatter use
		// the device's default time zone.
		long lMilSeconds = 1000 * iTime;
		cal.setTimeInMillis(lMilSeconds);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(float dpValue) {
		final float scale = DuolaController.getInstance().getContext()
				.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	private static int px2sp(float pxValue) {
		// scaledDensity includes the user's font size setting, unlike the density used by the dp
		// conversions.
		final float fontScale = DuolaController.getInstance().getContext()
				.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */
	private static int sp2px(float spValue) {
		final float fontScale = DuolaController.getInstance().getContext()
				.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从px(像素)的单位 转成为 dp
	 */
	private static int px2dp(float pxValue) {
		final float scale = DuolaController.getInstance().getContext()
				.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据资源id获取资源字符串
	 * 
	 * @param id
	 *            资源id
	 * @return 资源字符串
	 */
	public static String getResString(int id) {
		// An id with no matching string makes Resources.getString throw.
		return DuolaController.getInstance().getContext().getResources()
				.getString(id);
	}

	/**
	 * Both patterns run on the trimmed name: the first needs letters and digits mixed, the second
	 * needs a lowercase first letter followed by one or more lowercase letters or digits, so at
	 * least two characters.
	 */
	public static boolean isValidUsername(String username) {
		boolean m_result = false;

		// A whitespace-only name gets past this check but fails the patterns, since it trims to
		// nothing and both patterns need at least one character.
		if (username == null || username.isEmpty()) {

			return false;
		}
		try {
			String check = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+"; // 正则表达式
			String check2 = "^[a-z][a-z0-9]+$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(username.trim());

			if (!matcher.matches()) {
				return m_result;
			}

			// Example: "a1" passes both; "abc" fails the first (letters only); "Ab1" passes the
			// first but fails here on the uppercase start.
			regex = Pattern.compile(check2);
			matcher = regex.matcher(username.trim());
			m_result = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return m_result;

	}

	private static boolean isValidEmail(String eMail) {

		// 没有@或.时不做判断
		if (eMail == null || !eMail.contains("@") || !eMail.contains(".")) {
			return false;
		}

		String regex = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		boolean m_result = false;
		try {
			Pattern p = Pattern.compile(regex);
			Matcher matcher = p.matcher(eMail.trim());
			m_result = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return m_result;
	}

	public static boolean isValidPhone(String mobile) {

		if (mobile.isEmpty()) {
			return false;
		}
		// Eleven digits: a 13x, 15x, 17x or 18x prefix or 147, then eight digits. "13812345678"
		// matches and "14612345678" does not; the input is not trimmed, and a null mobile throws
		// at isEmpty.
		String check = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(147))\\d{8}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(mobile);

		return matcher.matches();

	}

	public static boolean isValidVerifyCode(String str) {
		String check = "^[0-9]*$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);

		// The pattern uses *, so an empty string matches; the length check caps the code at six
		// digits.
		return matcher.matches() && str.length() <= 6;
	}

	private static boolean isDigits(String str) {
		String check = "^[0-9]*$"; // 正则表达式
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);

		return matcher.matches();
	}

	private static String md5Hash(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			// Two hex characters per byte, so the builder is sized to twice the digest length.
			StringBuilder hex = new StringBuilder(hash.length << 1);
			for (byte b : hash) {
				if ((b & 0xff) < 0x10) {
					hex.append("0");
				}
				hex.append(Integer.toHexString(b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException ex) {
			// Unlike md5Hex, which ends the process, an unavailable algorithm or charset surfaces
			// here as an unchecked exception.
			throw new RuntimeException("Huh, MD5 should be supported?", ex);
		}
		catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", ex);
		}
	}

	private static List<String> buildMailCandidates(String mail) {

		List<String> maiList = new ArrayList<String>();
		if (mail == null || mail.equals("") || mail.startsWith("@")) {
			return maiList;
		}
		String[] spStrings = mail.split("@");
		String tempString = "@";

		if (mail.contains("@") && spStrings.length == 1) {
			tempString = "";
		}

		if (spStrings.length >= 2 && !spStrings[1].equals("")) {
			for (int i = 0; i < emailDomains.length; i++) {
				if (emailDomains[i].startsWith(spStrings[1])
						&& !emailDomains[i].equalsIgnoreCase(spStrings[1])) {
					maiList.add(spStrings[0] + tempString + emailDomains[i]);
				}
			}
		} else {
			for (int i = 0; i < emailDomains.length; i++) {
				maiList.add(mail + tempString + emailDomains[i]);
			}
		}

		return maiList;
	}

	/**
	 * 对 uid 与密码拼接后做两次 MD5
	 */
	private static String makeSignature(String uid, String p_md5) {

		// The second pass hashes the 32-character hex text of the first digest. Any change to the
		// separators or to the order of the parts changes every signature.
		String password = uid + "._" + p_md5 + "_$@*";
		String temp = md5Hash(password);
		String md5hex = md5Hash(temp);
		return md5hex;
	}

	private static boolean isTopActivity(Context context, String cmdName) {
		if (context == null || TextUtils.isEmpty(cmdName)) {
			return false;
		}

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) asks for the most recent task only, and cmdName is compared with the
		// fully qualified class name of that task's top activity.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (cmdName.equals(cpn.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isFeatureDisabled() {
		return false;
	}

	private static String getRankName(int ranking) {
		String result = "免费榜";
		// 1 maps to the free chart, 2 to the best-selling chart and 3 to the paid chart; any other
		// value keeps the free chart label.
		switch (ranking) {
			case 1:
				result = "免费榜";
				break;
			case 2:
				result = "畅销榜";
				break;
			case 3:
				result = "付费榜";
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
	 * thread that has one (normally the main thread), which is where the button is updated. A
	 * timeCount of zero or less keeps the current count.
	 */
	public static void startCountdown(final Button mGetCodeButton,
			int timeCount) {
		if (timeCount > 0) {
			countdownSeconds = timeCount;
		}

		final class CountdownHandler extends Handler {
			@Override
			public final void handleMessage(Message msg) {
				// Message 1 is a tick: it shows the remaining seconds and keeps the button
				// disabled. Message 2 ends the countdown.
				if (msg.what == 1) {
					mGetCodeButton.setText(countdownSeconds + "秒后重新发送");
					mGetCodeButton.setEnabled(false);
				} else if (msg.what == 2) {
					mGetCodeButton.setEnabled(true);
					mGetCodeButton.setText("获取验证码");
					// Reset so that the next call without a positive timeCount starts from 60
					// again.
					countdownSeconds = 60;
				}
			}
		}

		countdownHandler = new CountdownHandler();

		new Thread(new Runnable() {
			private Message message;

			@Override
			public final void run() {
				// Waits a second before each decrement: a count of 60 sends 60 ticks, then one
				// finish message. A countdown started beside this one decrements the same count,
				// which can then pass zero, so the loop ends at zero or below.
				while (countdownSeconds > 0) {
					SystemClock.sleep(1000);
					countdownSeconds--;
					message = new Message();
					message.what = 1;
					countdownHandler.sendMessage(message);
				}
				// The finish message is sent once after the loop ends, even when the count was
				// already zero at the start, so the button ends enabled with its original label.
				message = new Message();
				message.what = 2;
				countdownHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 设置窗口宽度：竖屏为屏幕宽度、横屏为屏幕高度，减去两倍边距
	 * 
	 * @param context
	 * @param margin
	 */
	@SuppressWarnings("deprecation")
	public static void setDialogWidth(Activity context, int margin) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		boolean isPortrait = isPortrait(context);
		int dialogWidth;
		if (isPortrait) {
			// margin << 1 doubles the margin to cover both sides: a 1080-pixel width with a margin
			// of 40 gives 1000.
			dialogWidth = display.getWidth() - (margin << 1);
		} else {
			dialogWidth = display.getHeight() - (margin << 1);
		}

		context.getWindow().getAttributes().width = dialogWidth;
	}

	private static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * 将以分为单位的金额格式化为元，保留两位小数
	 * @param money
	 * @return
	 */
	private static String formatMoney(String money) {

		DecimalFormat df = new DecimalFormat("#0.00");
		// The amount is read as a count of fen: "1234" gives "12.34" and "5" gives "0.05", the #0
		// keeping the leading zero. Non-numeric text throws NumberFormatException, and null throws
		// NullPointerException.
		String p = df.format(Double.parseDouble(money) / 100);

		return p + "";
	}

}
