package com.evrinix.duola.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class StringUtils {
	private static String UTF_8 = "utf-8";

	/**
	 * Throwing keeps the class uninstantiable, even through reflection.
	 */
	private StringUtils() {
		throw new AssertionError();
	}

	/**
	 * is null or its length is 0 or it is made by space
	 * <p>
	 * isBlank(null) = true;
	 * <p>
	 * isBlank(&quot;&quot;) = true;
	 * <p>
	 * isBlank(&quot; &quot;) = true;
	 * <p>
	 * isBlank(&quot;a&quot;) = false;
	 * <p>
	 * isBlank(&quot;a &quot;) = false;
	 * <p>
	 * isBlank(&quot; a&quot;) = false;
	 * <p>
	 * isBlank(&quot;a b&quot;) = false;
	 * 
	 * @return if string is null or its size is 0 or it is made by space, return
	 *         true, else return false.
	 */
	private static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * is null or its length is 0
	 * <p>
	 * isEmpty(null) = true;
	 * <p>
	 * isEmpty(&quot;&quot;) = true;
	 * <p>
	 * isEmpty(&quot; &quot;) = false;
	 * 
	 * @return if string is null or its size is 0, return true, else return
	 *         false.
	 */
	private static boolean isEmpty(CharSequence str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * change input to String. if input is null, return "" instead of "null"
	 * <p>
	 * toString(null) = &quot;&quot;;
	 * <p>
	 * toString(&quot;null&quot;) = &quot;null&quot;;
	 * <p>
	 * toString(&quot;&quot;) = &quot;&quot;;
	 * <p>
	 * toString(&quot;a&quot;) = &quot;a&quot;;
	 * <p>
	 * toString(68) = &quot;68&quot;;
	 * 
	 * @see String#valueOf(Object)
	 */
	private static String toStringOrEmpty(Object o) {
		return (o == null) ? "" : (o instanceof String) ? (String) o : o
				.toString();
	}

	/**
	 * capitalize the first letter but not change the following letters.
	 * <p>
	 * </p>
	 * capitalize(null)= null;
	 * <p>
	 * capitalize(&quot;&quot;)= &quot;&quot;;
	 * <p>
	 * capitalize(&quot;2ab&quot;)= &quot;2ab&quot;
	 * <p>
	 * capitalize(&quot;a&quot;)=&quot;A&quot;
	 * <p>
	 * capitalize(&quot;ab&quot;)=&quot;Ab&quot;
	 * <p>
	 * capitalize(&quot;Abc&quot;)=&quot;Abc&quot;
	 * <p>
	 * </p>
	 */
	private static String capitalize(String str) {
		// A String argument resolves to isEmpty(String), not isEmpty(CharSequence), so blank
		// strings and "null" come back unchanged.
		if (!isEmpty(str)) {
			char c = str.charAt(0);
			if (Character.isLetter(c) && !Character.isUpperCase(c)) {// if
																		// first
																		// char
																		// is
																		// not
																		// letter
																		// or
																		// first
																		// letter
																		// is
																		// upper
																		// case,
																		// return
																		// itself
				StringBuilder builder = new StringBuilder(str.length());
				builder.append(Character.toUpperCase(c))
						.append(str.substring(1));
				return builder.toString();
			}
		}
		return str;
	}

	/**
	 * url encode only if the string contains chars which is not 8 bits<br>
	 * urlEncodeIfNeeded(null) = null<br>
	 * urlEncodeIfNeeded("") = ""<br>
	 * urlEncodeIfNeeded("a") = "a"<br>
	 * urlEncodeIfNeeded("你好") = "%E4%BD%A0%E5%A5%BD"
	 * 
	 * @param str
	 *            source string
	 */
	private static String urlEncodeIfNeeded(String str) {
		// getBytes uses the default charset. Under UTF-8, any non-ASCII char makes the byte count
		// exceed the char count, e.g. "你好" is 6 bytes against 2 chars, and then the whole string
		// is encoded. Pure-ASCII input is returned as is, even with spaces or '&'.
		if ((!isEmpty(str)) && (str.getBytes().length != str.length())) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this is not expected to be reached.
				throw new RuntimeException(
						"UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}

	/**
	 * url encode string with default string if encode fail<br>
	 * urlEncodeWithDefault(null,"") = null<br>
	 * urlEncodeWithDefault("","") = ""<br>
	 * urlEncodeWithDefault("abc","") = "abc"<br>
	 * urlEncodeWithDefault("你好","null") = "%E4%BD%A0%E5%A5%BD"
	 * 
	 * @param str
	 *            source string
	 * @param defaultReturn
	 *            if string is cannot be url encoded, return this.
	 */
	private static String urlEncodeWithDefault(String str, String defaultReturn) {
		if ((!isEmpty(str)) && (str.getBytes().length != str.length())) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return defaultReturn;
			}
		}
		return str;
	}

	/**
	 * extract anchor text in href, if there is no anchor text, return the
	 * string itself.<br>
	 * extractAnchorText(null)="";<br>
	 * extractAnchorText("")="";<br>
	 * extractAnchorText("not a link")="not a link";
	 * 
	 * @param href
	 *            string containing link
	 */
	private static String extractAnchorText(String href) {
		if (isEmpty(href)) {
			return "";
		} else {
			// matches() must cover the whole input, and '.' does not cross line breaks, so
			// multi-line text comes back unchanged. The greedy leading .* makes the last anchor
			// win: "<a>x</a><a>y</a>" gives "y".
			Pattern pattern = Pattern.compile(
					".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*",
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(href);
			if (matcher.matches()) {
				return matcher.group(1);
			} else {
				return href;
			}
		}
	}

	/**
	 * change text encoded in html format (&amp;lt;, &amp;gt;, &amp;amp;,
	 * &amp;quot;) to normal string<br>
	 * unescapeHtml(null) = null; <br>
	 * unescapeHtml("") = "";<br>
	 * unescapeHtml("normal string") = "normal string";<br>
	 * 
	 * @param str
	 *            the string need to be unescape
	 * @return unescaped string. If param is null or empty, return itself.
	 */
	private static String unescapeHtml(String str) {
		if (!isEmpty(str)) {
			// Order matters. &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;".
			// &quot; is replaced last, so "&amp;quot;" becomes a plain quote.
			return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
		}
		return str;
	}

	/**
	 * change full-width chars to half-width<br>
	 */
	private static String toHalfWidth(String text) {
		if (!isEmpty(text)) {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// U+3000 maps to ASCII space. U+FF01..U+FF5E sit 65248 above ASCII 33..126, e.g.
				// 65313 becomes 65 ('A').
				if (chars[i] == 12288) {// 全角空格
					chars[i] = 32;
				} else if (chars[i] >= 65281 && chars[i] <= 65374) {// 其他符号
					chars[i] = (char) (chars[i] - 65248);
				} else {
					chars[i] = chars[i];
				}
			}
			return new String(chars);
		}
		return text;
	}

	/**
	 * change half-width to full-width<br>
	 */
	private static String toFullWidth(String text) {
		if (!isEmpty(text)) {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Inverse of toHalfWidth for ASCII 32..126. Every other char, including tabs and
				// newlines, is left alone.
				if (chars[i] == 32) {// 半角空格
					chars[i] = (char) 12288;
				} else if (chars[i] >= 33 && chars[i] <= 126) {// 其他符号
					chars[i] = (char) (chars[i] + 65248);
				} else {
					chars[i] = chars[i];
				}
			}
			return new String(chars);
		}
		return text;
	}
	
	/**
	 * 将整数格式化为以万、亿为单位的简写<br>
	 * 如 12345, 转成 1.2万
	 */
	private static String formatCount(int count) {
		// Digits are counted on the decimal string, so a minus sign counts too: -12345 gives
		// "-1万".
		String cnt = String.valueOf(count);
			
		char[] cntChars = cnt.toCharArray();
		int digit = cntChars.length;
		StringBuffer sb = new StringBuffer();
		if (digit > 8) {
			sb.append(cntChars, 0, digit - 8);
			
			// A decimal appears only for exactly 9 digits. It is truncated, not rounded, and
			// dropped when it is 0: 150000000 gives "1.5亿", 100000000 gives "1亿", 200000000
			// gives "2亿" and 1234567890 gives "12亿".
			if (digit == 9 && cntChars[1] != '0') {
				// 显示0.1个亿为最小单位
				sb.append('.');
				sb.append(cntChars[1]);
			}
			
			sb.append('亿');
		} else if (digit > 4) {
			sb.append(cntChars, 0, digit - 4);
			
			// The same rule applies for 万: 12345 gives "1.2万", 10000 and 20000 give "1万" and
			// "2万", and 123456 gives "12万".
			if (digit == 5 && cntChars[1] != '0') {
				// 显示0.1个万为最小单位
				sb.append('.');
				sb.append(cntChars[1]);
			}
			sb.append('万');
		} else {
			/*
			 * 1...9999直接显示实际的值
			 */
			sb.append(cnt);
		}
		
		return sb.toString();
	}

	/**
	 * 判断字符串是否为null、空白或"null"
	 */
	public static boolean isEmpty(String str) {
		// The input is trimmed and compared ignoring case, so "  NULL " counts as empty. String
		// arguments elsewhere in this class resolve to this overload.
		return (str == null || "".equalsIgnoreCase(str.trim()) || "null"
				.equalsIgnoreCase(str.trim()));
	}

	/**
	 * return true when all string are equal(equals ingoring case), return false
	 * when not all string are equal or one of string is empty;
	 * 
	 * @param strings
	 *            Strings to be check equals
	 */
	private static boolean areAllEqualIgnoreCase(String... strings) {
		String lastStr = null;
		// No arguments returns true. A blank or "null" entry returns false.
		for (String str : strings) {
			/*
			 * strings like "", "", "" will be treat as false
			 */
			if (isEmpty(str) || (lastStr != null && !str.equalsIgnoreCase(lastStr))) {
				return false;
			}
			lastStr = str;
		}

		return true;
	}
	
	private static CharSequence colorSpan(String content, int color, int start, int end) {
		// Empty input returns a plain "" rather than a spannable.
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		// Only the outer bounds are clamped. start must still not exceed end, or setSpan throws.
		if (start < 0) {
			start = 0;
		}
		if (end > content.length()) {
			end = content.length();
		}
		SpannableString style = new SpannableString(content);
		CharacterStyle cs = new ForegroundColorSpan(color);
		style.setSpan(cs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	/** 格式化文件大小, 单位:B, KB, MB, GB */
	private static String formatSizeSimple(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat df2 = new DecimalFormat("#.0");
		String fileSizeString = "";
		// Integer division truncates before the float division: 5000 gives 100*5000/1024 = 488, so
		// "4.88KB". 2048 gives "2.0KB", since String.valueOf(float) keeps ".0". Hundredths are
		// shown below 10 units, tenths below 100 and whole units below 1024. GB keeps hundredths.
		if (fileS < 1024) {
			fileSizeString = String.valueOf(fileS) + "B";
		} else if (fileS < 10240) {
			fileSizeString = String.valueOf(100 * fileS / 1024/ 100f) + "KB";
		} else if (fileS < 102400) {
			fileSizeString = String.valueOf(10 * fileS / 1024/ 10f) + "KB";
		} else if (fileS < 1048576) {
			fileSizeString = String.valueOf(fileS / 1024) + "KB";
		} else if (fileS < 10485760) {
			fileSizeString = String.valueOf(100 * fileS / 1024 / 1024/ 100f) + "MB";
		} else if (fileS < 104857600) {
			fileSizeString = String.valueOf(10 * fileS / 1024 / 1024/ 10f) + "MB";
		} else if (fileS < 1073741824) {
			fileSizeString = String.valueOf(fileS / 1024 / 1024) + "MB";
		} else {
			fileSizeString = String.valueOf(100 * fileS / 1024 / 1024 / 1024 / 100f) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 格式化MB, 保留2位小数, 带M字符单位
	 */
	private static String formatMbTwoDecimals(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		// The value is truncated to hundredths before formatting. "#.00" drops the leading zero,
		// so 524288 bytes gives ".50M".
		String fileSizeString = String.valueOf(df.format(100 * fileS / 1024/ 1024 / 100f)) + "M";
		return fileSizeString;
	}

	/**
	 * 格式化成MB, 保留一位小数, 带 M 字符单位
	 */
	private static String formatMbOneDecimal(long fileS) {
		DecimalFormat df = new DecimalFormat("#.0");
		// The hundredths value is then rounded to one decimal by DecimalFormat. Below 1 MB the
		// leading zero is dropped too, as in ".5M".
		String fileSizeString = String.valueOf(df.format(100 * fileS / 1024/ 1024 / 100f)) + "M";
		return fileSizeString;
	}

	/**格式化成MB, 保留2位小数，保留数字和单位MB*/
	private static String formatMbTwoDecimalsWithUnit(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = String.valueOf(df.format(100 * fileS / 1024 / 1024 / 100f)) + "MB";
		return fileSizeString;
	}
	/**格式化成MB，不保留小数
	 * 
	   */
	private static String formatMbInteger(long fileS) {
		DecimalFormat df = new DecimalFormat("#");
		String fileSizeString = String.valueOf(df.format(100 * fileS / 1024 / 1024 / 100f)) + "MB";
		return fileSizeString;
	}
	
	/**
	 * 格式化成KB
	   */
	private static String formatKb(long fileS) {
		// 1536 gives 153600/1024 = 150, so "1.5KB".
		String fileSizeString = String.valueOf(100 * fileS / 1024 / 100f) + "KB";
		return fileSizeString;
	}

	/** 格式化文件大小, 单位:B, KB, MB, GB */
	private static String formatSizeAuto(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat df2 = new DecimalFormat("#.0");
		String fileSizeString;
		// Same tiers and truncation as formatSizeSimple.
		if (fileS < 1024) {
			fileSizeString = String.valueOf(fileS) + "B";
		} else if (fileS < 10240) {
			fileSizeString = String.valueOf(100 * fileS / 1024/ 100f) + "KB";
		} else if (fileS < 102400) {
			fileSizeString = String.valueOf(10 * fileS / 1024/ 10f) + "KB";
		} else if (fileS < 1048576) {
			fileSizeString = String.valueOf(fileS / 1024) + "KB";
		} else if (fileS < 10485760) {
			fileSizeString = String.valueOf(100 * fileS / 1024 / 1024/ 100f) + "MB";
		} else if (fileS < 104857600) {
			fileSizeString = String.valueOf(10 * fileS / 1024 / 1024/ 10f) + "MB";
		} else if (fileS < 1073741824) {
			fileSizeString = String.valueOf(fileS / 1024 / 1024) + "MB";
		} else {
			fileSizeString = String.valueOf(100 * fileS / 1024 / 1024 / 1024 / 100f) + "GB";
		}

		return fileSizeString;
	}

	private static String formatVersion(String sVersion) {
		// 去掉版本号中的v和V
		String sResult = sVersion.toUpperCase().replace("V", "");
		if (sResult.length() > 10) {
			sResult = sResult.substring(0, 9) + "…";
		}
		return sResult;
	}
	
	/** 将带HTML标签的文本转换成用于TextView显示的字符串 */
	private static String htmlToText(String data) {
		String result = "";
		if (data != null) {
			// Only these exact lower- and upper-case tags are replaced. "<br/>", "<Br>" or tags
			// with attributes stay as they are. Null gives "".
			result = data.replace("<br>", "\n").replace("<p>", "").replace("</p>", "\n\n")
					.replace("<BR>", "\n").replace("<P>", "").replace("</P>", "\n\n");
		}
		return result;
	}
}
