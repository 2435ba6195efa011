/*
 * Keeps the current account, the saved login history and the last login result, and caches the
 * account and history as Base64-encoded JSON files in private storage. sendCommand stores a
 * callback under a key built from the command and the current time, then sends a GateRequest. The
 * data-store listener, registered by loadCachedAccount, routes each response back by that key
 * through dispatchResult. The switching flag is set by clearSession and smallChanger and cleared
 * when command 1 or 2 is sent; while it is set, onLoginSucceeded does nothing and command-1
 * responses are dropped. loadCachedAccount must run before anything that reads userPrefs, and
 * destroy unregisters the listener only after markInitialized.
 */
package com.evrinix.duola.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrinix.bean.BaseResponse;
import com.evrinix.bean.OtherPlatformLoginUserInfo;
import com.evrinix.bean.TUserData;
import com.evrinix.bean.TUserHistoryData;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.gamesdk.common.ResultCode;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.duola.utils.CodeUtil;
import com.evrinix.duola.utils.FileCacheUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.TPayHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心数据管理
 *
 * */
public class UserCenterManager {

    /**
     * Receives the BaseResponse of a command sent through sendCommand; dispatchResult calls it at
     * most once per request key.
     */
    public interface ResultCallback {
        void onResult(Object result);
    }

    // ==================== 常量 ====================
    private static final String CACHE_ACCOUNT = "duola_cur_account.txt";
    /**
     * Both cache files hold Base64 text of JSON; a missing file leaves the field as it was, and an
     * empty file reads back as null.
     */
    private static final String CACHE_HISTORY = "duola_history_list.txt";

    private static final String PREFS_MDC_CONFIG = "duola_user";
    /**
     * Holds the login platform as an int; loadCachedAccount, loadCurrentAccount and
     * loadLoginPlatform read it, defaulting to PLATFORM_ACCOUNT.
     */
    private static final String KEY_MDC_CFG = "user_loginplatform_key";
    private static final String KEY_OTHER_PLATFORM = "other_platform_userdata";

    /**
     * Id/password login; only this platform has its credentials added to the history.
     */
    private static final int PLATFORM_ACCOUNT = 0;
    private static final int UNKNOWN_CODE = -99;
    private static final int SERVER_ERROR = -2;

    private static final int TYPE_PRIMARY = 1;
    private static final int TYPE_SECONDARY = 2;
    private static final int TYPE_TERTIARY = 3;

    // ==================== 状态 ====================
    private static String PLATFORM_KEY = "platform";
	private static String NICK_KEY = "nick";
	private static String SEX_KEY = "sex";
	private static String AVATAR_KEY = "avatar";
	private static int    unusedFlag = 0;
	private static UserCenterManager instance;

    /**
     * Assigned only in loadCachedAccount, so methods that read it throw NullPointerException if
     * called first.
     */
    private SharedPreferences userPrefs;
    private SharedPreferences platformPrefs;

    /**
     * Null when no account is cached or after clearSession; its login flag is false when read from
     * the cache and is set true only by saveCurrentAccountWithLogin.
     */
    private TUserData currentUser;
    private String serverTicket;
    private String deviceTag;
    /**
     * Set only by onLoginSucceeded and nulled by clearSession and smallChanger; the getters then
     * return 0, null or "", while setBalance, setRoleNames and updatePhoneBinding need it
     * non-null.
     */
    private TLoginParamOut loginParam = null;
    /**
     * Two maps keyed by login id, one to password and one to role index; stays null until a cache
     * file or the first saved account login creates it.
     */
    private TUserHistoryData historyData;
    private ArrayList<TPayHistory> payHistory;

    private String phone = "";
    private String sessionToken;
    private String lastId = "";
    private String lastPwd = "";
    /**
     * Role index saved by clearSession from the account being dropped; "0" until then.
     */
    private String lastRoleIndex = "0";
    private String lastSessionId;

    private int loginPlatform = PLATFORM_ACCOUNT;
    private int pendingCount;
    private String pendingToken;

    private boolean initialized = false;
	/**
	 * True from clearSession or smallChanger until command 1 or 2 is next sent.
	 */
	private boolean switching = false;

    /**
     * Maps request key to callback; an entry is removed once its response is dispatched, so each
     * callback runs at most once.
     */
    private Map<String, ResultCallback> pendingCallbacks = new HashMap<>();
    private DataCallback dataCallback;

	private String TAG = "UserCenterManager";
    
    public UserCenterManager() {
        // This listener is registered with the data store only in loadCachedAccount and removed in
        // destroy; null responses are ignored.
        dataCallback = new DataCallback() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if (baseResponse != null) {
					Logger.forTag(TAG).error("enter here mDataCallback | " + baseResponse.getResponseRetCode() + " | " + baseResponse.getCmd() + " | " + switching );
					// Routes by the response's HTTP key, which must equal the key sendCommand
					// stored for a callback to run.
					dispatchResult(baseResponse.getmHttpKey(), baseResponse);
                }
            }

            @Override
            public void onFailure() {
                // Network failures only show a toast; the pending callback is not removed.
                Toast.makeText(DuolaController.getInstance().getContext(), CodeUtil.getSting(ResultCode.RESULTCODE_NET_ERROR), Toast.LENGTH_SHORT).show();
            }
        };
    }

    public static UserCenterManager getInstance() {
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                instance = new UserCenterManager();
            }
        }
        return instance;
    }

    /**
     * Unregisters only if markInitialized has run; afterwards initialized is false, so
     * loadCachedAccount will load and register again.
     */
    public synchronized void destroy() {
        if (initialized) {
            initialized = false;
            DuolaController.getInstance().getDataStore().removeCallback(dataCallback);
        }
    }

    // ==================== 发送命令 ====================
    public void sendCommand(int command, Context context, String token, ResultCallback callback) {
        // Commands 1 and 2 end an account switch, so their responses are delivered normally again.
        if (command == 1 || command == 2) {
            switching = false;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("cmd", command + "");
        // Command 1 sent at time t ms gets the key "1and" + t; two sends of one command in the
        // same millisecond share a key, and the second put replaces the first callback.
        String requestKey = buildKey(command + "and");

        // Without a callback the request is still sent, and dispatchResult finds no entry and
        // ignores the response.
        if (callback != null) {
            pendingCallbacks.put(requestKey, callback);
        }

        GateRequest request = new GateRequest(context);
        request.setHttpKey(requestKey);
        request.setCmd(command);
        request.execute(params, request, false, token);
    }

    // ==================== 本地缓存 ====================

    public void loadCachedAccount() {
        // Does nothing once markInitialized has run; until then it opens the prefs, registers the
        // listener and reloads the account and history from disk.
        if (!initialized) {
            SharedPreferences prefs = DuolaController.getInstance().getContext().getSharedPreferences(PREFS_MDC_CONFIG, Context.MODE_PRIVATE);
            userPrefs = prefs;
            DuolaController.getInstance().getDataStore().addCallback(dataCallback);
            // Cleared first so that a missing cache file leaves no data from an earlier session.
            currentUser = null;
            historyData = null;
            payHistory = null;
            loginPlatform = prefs.getInt(KEY_MDC_CFG, PLATFORM_ACCOUNT);
			{
				byte[] pBuffer = FileCacheUtils.readFileBytes(FileCacheUtils.getPrivateFile(CACHE_ACCOUNT));
				if (pBuffer != null) {
					String sAccountInfo = new String(pBuffer);
					Log.e(TAG, "enter here sAccountInfo length = " + sAccountInfo.length());
					if (sAccountInfo.isEmpty()) {
						currentUser = null;
					} else {
						sAccountInfo = Base64Coder.decodeString(sAccountInfo);
						currentUser = JSON.parseObject(sAccountInfo, new UserDataTypeReference());
						// A cached account never counts as logged in until a new login succeeds.
						currentUser.setLogin(false);
						Log.e(TAG, "enter here mCurUserAccountData = " + currentUser);
					}
				}
			}
			{
				byte[] pBuffer = FileCacheUtils.readFileBytes(FileCacheUtils.getPrivateFile(CACHE_HISTORY));
				if (pBuffer != null) {
					String historyInfo = new String(pBuffer);
					Log.e(TAG, "enter here historyData length = " + historyInfo.length());
					if (historyInfo.isEmpty()) {
						historyData = null;
					} else {
						historyInfo = Base64Coder.decodeString(historyInfo);
						historyData = JSON.parseObject(historyInfo, new UserHistoryTypeReference());
					}
				}
			}
        }
    }
	
	/**
	 * "0" when there is no account.
	 */
	public String getRoleIndex() {
		return currentUser == null ? "0" : currentUser.getIdx();
	}
	
	public void   setRoleIndex(String mSonIndex) {
		if (currentUser != null) {
            currentUser.setIdx(mSonIndex);
        }
	}
	
	/**
	 * Reads the account file as loadCachedAccount does, but needs userPrefs already set and keeps
	 * the old currentUser when the file is missing.
	 */
	private void  loadCurrentAccount() {
		loginPlatform = userPrefs.getInt(KEY_MDC_CFG, PLATFORM_ACCOUNT);
		byte[] pBuffer = FileCacheUtils.readFileBytes(FileCacheUtils.getPrivateFile(CACHE_ACCOUNT));
		if (pBuffer != null) {
			String sAccountInfo = new String(pBuffer);
			Log.e(TAG, "enter here sAccountInfo length = " + sAccountInfo.length());
			if (sAccountInfo.isEmpty()) {
				currentUser = null;
			} else {
				sAccountInfo = Base64Coder.decodeString(sAccountInfo);
				currentUser = JSON.parseObject(sAccountInfo, new UserDataTypeReference());
				currentUser.setLogin(false);
				Log.e(TAG, "enter here mCurUserAccountData = " + currentUser);
			}
		}
	}
	
	/**
	 * Marks the account logged in and copies the server's "roleindex" into it before writing, so
	 * the next start restores the role with login reset to false.
	 */
	private void saveCurrentAccountWithLogin() {
		if (currentUser != null) {
			currentUser.setLogin(true);
			// Reads loginParam, so onLoginSucceeded assigns loginParam before calling this.
			currentUser.setIdx(getLoginData("roleindex"));
			String writeString = JSON.toJSONString(currentUser);
			writeString = Base64Coder.encodeString(writeString);
			File cacheFile = FileCacheUtils.getPrivateFile(CACHE_ACCOUNT);
			FileCacheUtils.writeBytesToFile(writeString.getBytes(), cacheFile);
		}
	}
	
	private void loadHistory() {
		byte[] pBuffer = FileCacheUtils.readFileBytes(FileCacheUtils.getPrivateFile(CACHE_HISTORY));
		if (pBuffer != null) {
			String historyInfo = new String(pBuffer);
			Log.e(TAG, "enter here historyData length = " + historyInfo.length());
			if (historyInfo.isEmpty()) {
				historyData = null;
			} else {
				historyInfo = Base64Coder.decodeString(historyInfo);
				historyData = JSON.parseObject(historyInfo, new UserHistoryTypeReference());
			}
		}
	}
	
	/**
	 * Writes currentUser unchanged, keeping its login flag; used after user-name and password
	 * changes.
	 */
	private void saveAccount() {
		if (currentUser != null) {
			String writeString = JSON.toJSONString(currentUser);
			writeString = Base64Coder.encodeString(writeString);
			File cacheFile = FileCacheUtils.getPrivateFile(CACHE_ACCOUNT);
			FileCacheUtils.writeBytesToFile(writeString.getBytes(), cacheFile);
		}
	}
	
	/**
	 * Repeats the history step of onLoginSucceeded: only account logins with non-empty id and
	 * password are added, and an id already present is left as it is.
	 */
	private void saveHistoryEntry() {
		if (loginPlatform == PLATFORM_ACCOUNT && !getId().isEmpty() && !getPwd().isEmpty()) {
			if (historyData == null) {
				historyData = new TUserHistoryData();
				Map<String, String> historyEntry = new HashMap<String, String>();
				historyData.setHistory(historyEntry);
				Map<String, String> historyIdxEntry = new HashMap<String, String>();
				historyData.setHistoryIdxMap(historyIdxEntry);
			}
			if (!historyData.getHistory().containsKey(getId())) {
				historyData.getHistory().put(getId(), getPwd());
				historyData.getHistoryIdxMap().put(getId(), getRoleIndex() + "");
				String writeString = JSON.toJSONString(historyData);
				writeString = Base64Coder.encodeString(writeString);
				File cacheFile = FileCacheUtils.getPrivateFile(CACHE_HISTORY);
				FileCacheUtils.writeBytesToFile(writeString.getBytes(), cacheFile);
			}
		}
	}
	
	/**
	 * Rewrites the whole history file; does nothing while historyData is null.
	 */
	private void saveHistory() {
		if (historyData != null) {
			String writeString = JSON.toJSONString(historyData);
			writeString = Base64Coder.encodeString(writeString);
			File cacheFile = FileCacheUtils.getPrivateFile(CACHE_HISTORY);
			FileCacheUtils.writeBytesToFile(writeString.getBytes(), cacheFile);
		}
	}

    public void markInitialized() {
        initialized = true;
    }

    // ==================== 登录成功后保存 ====================
    public void onLoginSucceeded(TLoginParamOut result) {
		Log.e(TAG, "enter here afterLoginSucceed = " + result);
		// During an account switch the result is ignored, leaving loginParam and both caches
		// unchanged.
		if (switching) {
			return;
		}
        // Must come before saveCurrentAccountWithLogin, which reads "roleindex" from it.
        loginParam = result;
		Log.e(TAG, "enter here afterLoginSucceed 11");
        saveCurrentAccountWithLogin();
        if (loginPlatform == PLATFORM_ACCOUNT && !getId().isEmpty() && !getPwd().isEmpty()) {
            if (historyData == null) {
                historyData = new TUserHistoryData();
                Map<String, String> historyEntry = new HashMap<String, String>();
                historyData.setHistory(historyEntry);
				Map<String, String> historyIdxEntry = new HashMap<String, String>();
				historyData.setHistoryIdxMap(historyIdxEntry);
            }

            // A first login as id u with password p stores u→p and u→role index; a later login as
            // u adds nothing, even with a new password.
            if (!historyData.getHistory().containsKey(getId())) {
                historyData.getHistory().put(getId(), getPwd());
				// The role index comes from currentUser's idx, which saveCurrentAccountWithLogin
				// has just set.
				historyData.getHistoryIdxMap().put(getId(), getRoleIndex() + "");
				String historyString = JSON.toJSONString(historyData);
				historyString = Base64Coder.encodeString(historyString);
				File historyFile = FileCacheUtils.getPrivateFile(CACHE_HISTORY);
				FileCacheUtils.writeBytesToFile(historyString.getBytes(), historyFile);
            }
        }
    }

    /**
     * Requires a non-null loginParam.
     */
    public void setBalance(int balance) {
        loginParam.stLoginDataOut.iBalance = balance;
    }

    public void updatePhoneBinding(boolean isChange, String phone) {
        String loginPhone = getLoginData("phone");
        // Runs only on a first binding (isChange false) when the old login phone is a history key:
        // the saved user name moves from that phone to the server user name, and the phone entry
        // leaves the history.
        if (!isChange && historyData != null && historyData.getHistory().containsKey(loginPhone)) {
            //old username is phone number
            if (loginPhone.equalsIgnoreCase(currentUser.getSUin())) {
                String userName = getLoginData("username");
                currentUser.setSUin(userName);
				saveAccount();
            }
            //remove old history
            historyData.getHistory().remove(loginPhone);
			historyData.getHistoryIdxMap().remove(loginPhone);
			saveHistory();
        }
        // The new phone is kept only in loginParam and is not written to disk.
        loginParam.loginData.put("phone", phone);
    }

    /**
     * Writes the new password to the account cache and to any history entries under the user name
     * and the login phone; needs currentUser non-null.
     */
    public void updatePassword(String newPwd) {
        if (!newPwd.isEmpty()) {
            lastPwd = newPwd;
            currentUser.setSPwd(newPwd);
			saveAccount();
            String loginUser = currentUser.getSUin();
            String loginPhone = getLoginData("phone");
            // If the stored id ends the login phone, such as id "123" with phone "86123", the
            // server user name is used as the history key instead.
            if (loginPhone.endsWith(loginUser)) {
                loginUser = getLoginData("username");
            }
            if (historyData != null && historyData.getHistory().containsKey(loginUser)) {
                historyData.getHistory().put(loginUser, newPwd);
            }
            if (historyData != null && historyData.getHistory().containsKey(loginPhone)) {
                historyData.getHistory().put(loginPhone, newPwd);
            }
			saveHistory();
        }
    }

    /**
     * Changes the cached account, if any, and the history entry keyed by that phone; the history
     * file is rewritten even when no entry changed.
     */
    public void updateStoredPassword(String phone, String newPwd) {
        if (!newPwd.isEmpty()) {
            if (currentUser != null) {
                currentUser.setSPwd(newPwd);
                lastPwd = newPwd;
				saveAccount();
            }
            if (historyData != null && historyData.getHistory().containsKey(phone)) {
                historyData.getHistory().put(phone, newPwd);
            }
			saveHistory();
        }
    }

    public void setPayHistory(ArrayList<TPayHistory> list) {
        payHistory = list;
    }

    // ==================== 注销 ====================
    public void clearSession() {
        // Starts a switch: the role index goes to lastRoleIndex and the account is dropped, so
        // getId, getPwd and isLogin fall back to "" or false.
        switching = true;
        loginParam = null;
        if (currentUser != null) {
            lastRoleIndex = currentUser.getIdx();
        }
        currentUser = null;
    }
	
	public void smallChanger() {
		// Like clearSession but keeps currentUser, marked logged out, so its credentials remain;
		// needs currentUser non-null.
		switching = true;
		loginParam = null;
		currentUser.setLogin(false);
	}

    public boolean isSwitching() {
        return switching;
    }

    // ==================== 回调 ====================
    private static String buildKey(String prefix) {
        return prefix + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Casts result to BaseResponse, so only responses from the data listener should reach it.
     */
    private void dispatchResult(String requestKey, Object result) {
        if (pendingCallbacks.containsKey(requestKey)) {
			BaseResponse baseResponse = (BaseResponse)result;
			// login responses arriving while switching accounts are dropped
			if (switching && baseResponse.getCmd() == 1) {
				pendingCallbacks.remove(requestKey);
				return;
			}
            // The callback runs before its entry is removed.
            pendingCallbacks.get(requestKey).onResult(result);
            pendingCallbacks.remove(requestKey);
        }
    }

    private void putCallback(String key, ResultCallback callback) {
        // Null callbacks are not stored.
        if (callback != null) {
            pendingCallbacks.put(key, callback);
        }
    }

    // ==================== 数据访问 ====================
    public boolean hasCredentials() {
        // True only when an account exists with a non-empty id and password.
        return !getId().isEmpty() && !getPwd().isEmpty();
    }

    public String getId() {
        return currentUser == null ? "" : currentUser.getSUin();
    }

    public String getPwd() {
        return currentUser == null ? "" : currentUser.getSPwd();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLogin() {
        return currentUser == null ? false : currentUser.isLogin();
    }

    /**
     * 0 before any login and after a switch.
     */
    public int getLoginBalance() {
        return loginParam == null ? 0 : loginParam.stLoginDataOut.iBalance;
    }

    public ArrayList<String> getRoleNames() {
        return loginParam == null ? null : loginParam.sRoleName;
    }

    public void setRoleNames(List<String> names) {
        // The cast needs an ArrayList; any other List type throws ClassCastException.
        loginParam.sRoleName = (ArrayList<String>) names;
    }

    public TLoginParamOut getLoginParam() {
        return loginParam;
    }

    public String getLoginData(String key) {
        // Returns "" only when there is no login result; otherwise returns the map's value for
        // key.
        return loginParam == null ? "" : loginParam.getLoginData().get(key);
    }

    public TUserHistoryData getHistory() {
        return historyData;
    }

    /**
     * Switches to account login and fills or creates currentUser; nothing reaches disk until a
     * login succeeds.
     */
    public void setAccount(String id, String pwd) {
        loginPlatform = PLATFORM_ACCOUNT;
        if (currentUser == null) {
            currentUser = new TUserData();
        }
        currentUser.setSUin(id);
        currentUser.setSPwd(pwd);
        lastId = id;
        lastPwd = pwd;
    }

    /**
     * Changes only the last* fields; currentUser is untouched.
     */
    public void setLastCredentials(String id, String pwd) {
        lastId = id;
        lastPwd = pwd;
    }

    public String getLastId() {
        return lastId;
    }

    public String getLastRoleIndex() {
        return lastRoleIndex;
    }
	
    public String getLastPwd() {
        return lastPwd;
    }

    public ArrayList<TPayHistory> getPayHistory() {
        return payHistory;
    }

    private void loadLoginPlatform() {
        loginPlatform = userPrefs.getInt(KEY_MDC_CFG, PLATFORM_ACCOUNT);
    }

    /**
     * Sets loginPlatform to the third-party type, which keeps this login out of the history, and
     * stores the info as JSON under KEY_OTHER_PLATFORM; commit writes it synchronously.
     */
    private void saveOtherPlatformLogin(OtherPlatformLoginUserInfo platformInfo) {
        if (platformInfo != null) {
            buildKey("loginOtherPlatform");
            loginPlatform = platformInfo.getPlatfromType();
            String json = JSON.toJSONString(platformInfo);
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString(KEY_OTHER_PLATFORM, json);
            editor.commit();
            Map<String, String> userData = new HashMap<>();
            userData.put(PLATFORM_KEY, platformInfo.getPlatfromType() + "");
            userData.put(NICK_KEY, platformInfo.getName());
            userData.put(SEX_KEY, platformInfo.getSex() + "");
            userData.put(AVATAR_KEY, platformInfo.getAvatar());
        }
    }

    private void loadOtherPlatformLogin() {
        // An absent or empty preference is skipped.
        String json = userPrefs.getString(KEY_OTHER_PLATFORM, "");
        if (json != null && !json.equals("")) {
            JSON.parseObject(json, OtherPlatformLoginUserInfo.class);
        }
    }

    private static void reservedHookA() {
    }

    private static void reservedHookB() {
    }

    private static void reservedHookC() {
    }

    private boolean isOtherPlatformLogin() {
        // Any platform value other than 0 counts as a third-party login.
        return loginPlatform != PLATFORM_ACCOUNT;
    }
}
