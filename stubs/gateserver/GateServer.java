/*
 * Stand-in for the SDK's account and order server (the sign-in and billing server is not rebuilt
 * here). It serves HTTPS on 127.0.0.1:443 for the two gate hosts, which stubs/hosts points at this
 * machine, with the certificate the build makes (system property gate.keystore). Every answer is
 * computed from the request and the accounts, codes and sessions held in memory:
 *   POST /zxsdkgate/GateServer?cmd=N&appid=M  ZXSDKProtocol ClientPack in, ServerPack out (base64 of Base64Coder)
 *   POST /zxsdk/getorder                      form field orderinfo, JSON answer; nothing is charged
 * A text message with a phone code is printed instead of sent. credit() records a recharge as the
 * real server would after a payment; the stand-in itself never takes one.
 */
package gateserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrinix.bean.TOrderInfo;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.zxsdk.jce.ZXSDK.TChangePassWordParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TCreateRoleParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TInitSDKParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginDataOut;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.TPayHistory;
import com.evrinix.zxsdk.jce.ZXSDK.TPhoneBindVerifyParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryBalanceParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryBalanceParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryPayHistoryParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryPayHistoryParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.TRegistryParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TRetrievePassWordParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TSendPhoneBindMsgParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TSendPhoneModMsgParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TUserModPhoneParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.ZXSDKProtocol;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GateServer {
    // RetCode values
    static final int RET_OK = 0, RET_DATA_NOT_FOUND = 2, RET_DUPLICATE_ERR = 5, RET_PASSWD_INCONSISTENT = 6,
            RET_SESSION_ERROR = 8, RET_PACKNAME_INCONSISTENT = 9, RET_ACCOUNTTYPE_INVALID = 11,
            RET_PHONE_BIND_CODE_ERROR = 14, RET_PHONE_INCONSISTENT = 16, RET_PHONE_HAD_BIND = 23,
            RET_PHONE_NOT_BIND = 24;
    /** getorder's answer to a phone card: the stand-in redeems no card */
    static final int RET_CARD_NOT_REDEEMED = -1;

    private static HttpsServer server;

    static final class Account {
        String username;
        String pwd;
        String phone = "";
        int balance;
        final String openid;
        final ArrayList<String> roles = new ArrayList<>();
        final ArrayList<TPayHistory> history = new ArrayList<>();

        Account(String username, String pwd, String openid) {
            this.username = username;
            this.pwd = pwd;
            this.openid = openid;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    /** openid to token of the logged-in accounts */
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> verifiedPhones = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1;

    private GateServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("gate.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("gate.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/zxsdkgate/GateServer", GateServer::handleGate);
        server.createContext("/zxsdk/getorder", GateServer::handleOrder);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets every account, session and code. */
    public static synchronized void reset() {
        accounts.clear();
        sessions.clear();
        codes.clear();
        verifiedPhones.clear();
    }

    /** An account the server already holds, with one sub-account; phone "" when none is bound. */
    public static synchronized void addAccount(String username, String pwd, String phone) {
        Account account = new Account(username, pwd, "oid" + (nextId++));
        account.phone = phone;
        account.roles.add(username);
        accounts.put(username, account);
    }

    /** Records a recharge of the account: its balance grows and its pay history gets the entry. */
    public static synchronized void credit(String username, int amount, String productName) {
        Account account = accounts.get(username);
        account.balance += amount;
        account.history.add(new TPayHistory(amount, "order" + (nextId++), productName,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    /** Records a recharge at the given time, "yyyy-MM-dd HH:mm:ss". */
    public static synchronized void credit(String username, int amount, String productName, String payTime) {
        credit(username, amount, productName);
        List<TPayHistory> history = accounts.get(username).history;
        history.get(history.size() - 1).sPayTIme = payTime;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- gate

    private static void handleGate(HttpExchange exchange) throws IOException {
        try {
            byte[] packet = Base64Coder.decode(new String(readBody(exchange), StandardCharsets.UTF_8));
            // ClientPack: requestId 4, sdkAppId 2, flag 1, kind 2, gameAppId 4, accessToken and deviceId
            // (1-byte prefixes), timestamp, sequenceId, intC, strC (4-byte prefix), then the nested
            // cmd and payload.
            int total = ZXSDKProtocol.readInt(packet, 0);
            int offset = 4 + 2 + 1;
            short kind = ZXSDKProtocol.readShort(packet, offset);
            offset += 2 + 4;
            offset += ZXSDKProtocol.decodeStrLen1(packet, total - offset, offset).len;
            offset += ZXSDKProtocol.decodeStrLen1(packet, total - offset, offset).len;
            int sequence = ZXSDKProtocol.readInt(packet, offset + 4);
            offset += 12;
            offset += ZXSDKProtocol.decodeStrLen4(packet, total - offset, offset).len;
            if (kind != 1) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            ZXSDKProtocol.StrFieldShort nested = new ZXSDKProtocol.StrFieldShort();
            nested.decode(packet, total - offset, offset);
            int cmd = nested.header.cmdId;
            Result result;
            synchronized (GateServer.class) {
                result = command(cmd, Base64Coder.decode(nested.name));
            }
            reply(exchange, serverPack(sequence, result.code, cmd, result.out));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        }
    }

    /** ServerPack: id 4 (the total length), kind 2, sequenceId 4, resultId 2, nested. */
    private static String serverPack(int sequence, int code, int cmd, JceStruct out) {
        ZXSDKProtocol.StrFieldShort nested = new ZXSDKProtocol.StrFieldShort();
        nested.header.cmdId = cmd;
        nested.name = out == null ? "" : new String(Base64Coder.encode(out.toByteArray()));
        byte[] buffer = new byte[10240];
        ZXSDKProtocol.writeShort(buffer, (short) 1, 4);
        ZXSDKProtocol.writeInt(buffer, sequence, 6);
        ZXSDKProtocol.writeShort(buffer, (short) code, 10);
        int total = 12 + nested.encode(buffer, buffer.length - 12, 12);
        ZXSDKProtocol.writeInt(buffer, total, 0);
        byte[] packet = new byte[total];
        System.arraycopy(buffer, 0, packet, 0, total);
        return new String(Base64Coder.encode(packet));
    }

    static final class Result {
        final int code;
        final JceStruct out;

        Result(int code, JceStruct out) {
            this.code = code;
            this.out = out;
        }
    }

    private static <T extends JceStruct> T in(T struct, byte[] data) {
        struct.readFrom(new JceInputStream(data));
        return struct;
    }

    private static Result status(int code) {
        return new Result(code, null);
    }

    private static Account byNameOrPhone(String uid) {
        Account account = accounts.get(uid);
        if (account != null) {
            return account;
        }
        return byPhone(uid);
    }

    private static Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private static Account session(String openid) {
        if (!sessions.containsKey(openid)) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.openid.equals(openid)) {
                return account;
            }
        }
        return null;
    }

    private static void sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[gate stand-in] SMS to " + phone + ": your code is " + code);
    }

    private static boolean checkCode(String phone, int code) {
        String expected = codes.get(phone);
        if (expected == null || !expected.equals(String.valueOf(code))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The code last sent to this phone, as the phone's owner would read it; null when none. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private static Result loggedIn(Account account, int roleIndex) {
        String token = Long.toHexString(random.nextLong());
        sessions.put(account.openid, token);
        Map<String, String> loginData = new HashMap<>();
        loginData.put("token", token);
        loginData.put("openid", account.openid);
        loginData.put("username", account.username);
        loginData.put("phone", account.phone);
        loginData.put("roleindex", String.valueOf(roleIndex));
        return new Result(RET_OK, new TLoginParamOut(loginData, new ArrayList<>(account.roles),
                new TLoginDataOut(0, account.balance)));
    }

    private static Result command(int cmd, byte[] data) {
        switch (cmd) {
            case 1: {
                TLoginParamIn p = in(new TLoginParamIn(), data);
                Account account = byNameOrPhone(p.uid);
                if (account == null) {
                    return status(RET_DATA_NOT_FOUND);
                }
                if (!account.pwd.equals(p.pwd)) {
                    return status(RET_PASSWD_INCONSISTENT);
                }
                return loggedIn(account, p.iRoleIndex);
            }
            case 2: {
                TRegistryParamIn p = in(new TRegistryParamIn(), data);
                if (!p.pwd.equals(p.pwdconfirm)) {
                    return status(RET_PASSWD_INCONSISTENT);
                }
                if (byNameOrPhone(p.uid) != null) {
                    return status(p.iAccountType == 2 ? RET_PHONE_HAD_BIND : RET_DUPLICATE_ERR);
                }
                if (p.iAccountType == 2 && !verifiedPhones.remove(p.uid)) {
                    return status(RET_PHONE_BIND_CODE_ERROR);
                }
                if (p.iAccountType != 1 && p.iAccountType != 2) {
                    return status(RET_ACCOUNTTYPE_INVALID);
                }
                Account account = new Account(p.uid, p.pwd, "oid" + (nextId++));
                if (p.iAccountType == 2) {
                    account.phone = p.uid;
                }
                account.roles.add(p.uid);
                accounts.put(p.uid, account);
                return loggedIn(account, 0);
            }
            case 3: {
                TInitSDKParamIn p = in(new TInitSDKParamIn(), data);
                return status(p.sPackName == null || p.sPackName.isEmpty() ? RET_PACKNAME_INCONSISTENT : RET_OK);
            }
            case 4: {
                TSendPhoneBindMsgParamIn p = in(new TSendPhoneBindMsgParamIn(), data);
                boolean bound = byPhone(p.sPhoneNum) != null;
                if (p.iModType == 2 && bound) {
                    return status(RET_PHONE_HAD_BIND);
                }
                if (p.iModType == 3 && !bound) {
                    return status(RET_PHONE_NOT_BIND);
                }
                sendCode(p.sPhoneNum);
                return status(RET_OK);
            }
            case 5: {
                TPhoneBindVerifyParamIn p = in(new TPhoneBindVerifyParamIn(), data);
                if (!checkCode(p.sPhoneNum, p.iCode)) {
                    return status(RET_PHONE_BIND_CODE_ERROR);
                }
                verifiedPhones.add(p.sPhoneNum);
                return status(RET_OK);
            }
            case 6: {
                Account account = session(in(new TQueryBalanceParamIn(), data).sOpenId);
                return account == null ? status(RET_SESSION_ERROR)
                        : new Result(RET_OK, new TQueryBalanceParamOut(account.balance));
            }
            case 7: {
                TCreateRoleParamIn p = in(new TCreateRoleParamIn(), data);
                Account account = session(p.sOpenId);
                if (account == null) {
                    return status(RET_SESSION_ERROR);
                }
                account.roles.add(p.sRoleName);
                return status(RET_OK);
            }
            case 8: {
                TSendPhoneModMsgParamIn p = in(new TSendPhoneModMsgParamIn(), data);
                Account account = session(p.sOpenId);
                if (account == null) {
                    return status(RET_SESSION_ERROR);
                }
                Account owner = byPhone(p.sPhoneNum);
                if (p.iModType == 0 && owner != null) {
                    return status(RET_PHONE_HAD_BIND);
                }
                if (p.iModType == 1 && owner != account) {
                    return status(RET_PHONE_INCONSISTENT);
                }
                sendCode(p.sPhoneNum);
                return status(RET_OK);
            }
            case 9: {
                TUserModPhoneParamIn p = in(new TUserModPhoneParamIn(), data);
                Account account = session(p.sOpenId);
                if (account == null) {
                    return status(RET_SESSION_ERROR);
                }
                Account owner = byPhone(p.sPhoneNum);
                if (p.iModType == 0 && owner != null && owner != account) {
                    return status(RET_PHONE_HAD_BIND);
                }
                if (p.iModType == 1 && owner != account) {
                    return status(RET_PHONE_INCONSISTENT);
                }
                if (!checkCode(p.sPhoneNum, p.iCode)) {
                    return status(RET_PHONE_BIND_CODE_ERROR);
                }
                account.phone = p.iModType == 0 ? p.sPhoneNum : "";
                return status(RET_OK);
            }
            case 10: {
                TChangePassWordParamIn p = in(new TChangePassWordParamIn(), data);
                Account account = session(p.sOpenId);
                if (account == null) {
                    return status(RET_SESSION_ERROR);
                }
                if (!account.pwd.equals(p.sOldPwd) || !p.sNewPwd.equals(p.sPwdConfirm)) {
                    return status(RET_PASSWD_INCONSISTENT);
                }
                account.pwd = p.sNewPwd;
                return status(RET_OK);
            }
            case 11: {
                TRetrievePassWordParamIn p = in(new TRetrievePassWordParamIn(), data);
                Account account = byPhone(p.sPhoneNum);
                if (account == null) {
                    return status(RET_PHONE_NOT_BIND);
                }
                if (!verifiedPhones.remove(p.sPhoneNum)) {
                    return status(RET_PHONE_BIND_CODE_ERROR);
                }
                if (!p.sNewPwd.equals(p.sPwdConfirm)) {
                    return status(RET_PASSWD_INCONSISTENT);
                }
                account.pwd = p.sNewPwd;
                return status(RET_OK);
            }
            case 12: {
                Account account = session(in(new TQueryPayHistoryParamIn(), data).sOpenId);
                return account == null ? status(RET_SESSION_ERROR)
                        : new Result(RET_OK, new TQueryPayHistoryParamOut(new ArrayList<>(account.history)));
            }
            default:
                return status(-3);
        }
    }

    // ---------------------------------------------------------------- orders

    private static void handleOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readBody(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        synchronized (GateServer.class) {
            TOrderInfo order = form.containsKey("orderinfo")
                    ? JSON.parseObject(Base64Coder.decodeString(form.get("orderinfo")), TOrderInfo.class) : null;
            Account account = order == null ? null : session(order.getOpenid());
            if (account == null || !order.getToken().equals(sessions.get(order.getOpenid()))) {
                answer.put("ret", String.valueOf(RET_SESSION_ERROR));
            } else if ("10".equals(order.getType())) {
                answer.put("ret", String.valueOf(RET_CARD_NOT_REDEEMED));
            } else {
                answer.put("ret", "0");
                answer.put("orderinfo", "order" + (nextId++));
            }
        }
        reply(exchange, answer.toJSONString());
    }
}
