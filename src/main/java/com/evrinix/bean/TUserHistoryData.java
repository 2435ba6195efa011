/*
 * Records the accounts that have logged in, as two maps keyed by account: one maps to the
 * password, the other to the sub-account index.
 */
package com.evrinix.bean;

import java.util.Map;

/**
 * 登录过的账号：账号到密码、账号到小号索引
 */
public class TUserHistoryData {

	/**
	 * Both maps stay null until a setter runs.
	 */
	private Map<String, String> history;
	private Map<String, String> historyIdxMap;

	public Map<String, String> getHistory() {
		return history;
	}

	public void setHistory(Map<String, String> history) {
		this.history = history;
	}

	public Map<String, String> getHistoryIdxMap() {
		return historyIdxMap;
	}

	public void setHistoryIdxMap(Map<String, String> historyIdxMap) {
		this.historyIdxMap = historyIdxMap;
	}
}
