/*
 * Parses the raw result string into status, memo and result. A null input, an unknown key or a
 * part with no '=' changes nothing, so the fields not found stay "".
 */
package com.evrinix.duola.gamesdk.pay;

/**
 * 支付宝返回结果：resultStatus={...};memo={...};result={...}
 */
public class AlipayResult {

	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// 只在下一个 "key={" 前的分号处切分，值里的分号和括号保留
		for (String part : rawResult.split(";(?=\\w+=\\{)")) {
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			// For "resultStatus={1};memo={a;b}" the split gives "resultStatus={1}" and
			// "memo={a;b}". Stripping the outer braces then leaves "1" and "a;b".
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
