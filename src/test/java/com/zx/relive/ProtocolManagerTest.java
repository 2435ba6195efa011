/*
 * Checks ProtocolManager against hand-built wire packets: the request it builds is taken apart
 * field by field, and replies shaped like the gate's are fed back to see which it accepts and what
 * login data it stores. OnlineDataManager's callback list is also checked for a listener removing
 * itself while a reply is handed out.
 */
package com.zx.relive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.DataCallback;
import com.evrinix.duola.data.OnlineDataManager;
import com.evrinix.duola.data.ProtocolManager;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginDataOut;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamIn;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.ZXSDKProtocol;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** A request built by ProtocolManager and replies parsed by it, as the gate would answer. */
public class ProtocolManagerTest extends JobTestBase {

    /**
     * Builds a Base64 reply: total length at 0, a short 1 at 4, the sequence at 6, the result code
     * at 10 and the nested command field from 12, with the length written last once the nested
     * size is known.
     */
    private static String reply(int sequence, int code, int cmd, String payload) {
        ZXSDKProtocol.StrFieldShort nested = new ZXSDKProtocol.StrFieldShort();
        nested.header.cmdId = cmd;
        nested.name = payload;
        byte[] buffer = new byte[1024];
        ZXSDKProtocol.writeShort(buffer, (short) 1, 4);
        ZXSDKProtocol.writeInt(buffer, sequence, 6);
        ZXSDKProtocol.writeShort(buffer, (short) code, 10);
        int total = 12 + nested.encode(buffer, buffer.length - 12, 12);
        ZXSDKProtocol.writeInt(buffer, total, 0);
        return new String(Base64Coder.encode(Arrays.copyOf(buffer, total)));
    }

    @Test
    public void requestCarriesCmdSequenceAndStruct() {
        TLoginParamIn in = new TLoginParamIn();
        in.setUid("bob2");
        // Offsets follow the client pack: a 13-byte head, two one-byte-length strings, a 12-byte
        // block whose int at +4 is the sequence, a four-byte-length string, then the nested field
        // filling the rest.
        byte[] packet = Base64Coder.decode(ProtocolManager.getInstance().buildRequest(1, in));
        int length = ZXSDKProtocol.readInt(packet, 0);
        assertEquals(1, ZXSDKProtocol.readShort(packet, 7));
        int offset = 13;
        offset += ZXSDKProtocol.decodeStrLen1(packet, length - offset, offset).len;
        offset += ZXSDKProtocol.decodeStrLen1(packet, length - offset, offset).len;
        assertEquals(1, ZXSDKProtocol.readInt(packet, offset + 4));
        offset += 12;
        offset += ZXSDKProtocol.decodeStrLen4(packet, length - offset, offset).len;
        ZXSDKProtocol.StrFieldShort nested = new ZXSDKProtocol.StrFieldShort();
        assertEquals(length - offset, nested.decode(packet, length - offset, offset));
        assertEquals(1, nested.header.cmdId);
        TLoginParamIn back = new TLoginParamIn();
        // The nested name is itself Base64 of the JCE-encoded struct, so decoding it twice yields
        // the uid.
        back.readFrom(new com.qq.taf.jce.JceInputStream(Base64Coder.decode(nested.name)));
        assertEquals("bob2", back.uid);
    }

    @Test
    public void aListenerMayRemoveItselfWhileAReplyIsHandedOut() {
        OnlineDataManager store = DuolaController.getInstance().getDataStore();
        int[] heard = new int[2];
        DataCallback once = new DataCallback() {
            // Removing itself during delivery must neither skip the other listener nor break the
            // loop.
            public void onResponse(BaseResponse response) { heard[0]++; store.removeCallback(this); }
        };
        DataCallback always = new DataCallback() {
            public void onResponse(BaseResponse response) { heard[1]++; }
        };
        store.addCallback(once);
        store.addCallback(always);
        store.notifyCallbacks(new BaseResponse());
        store.notifyCallbacks(new BaseResponse());
        // The looper is drained before counting so any queued delivery has run; once hears one
        // reply, always hears both.
        idle(0);
        assertArrayEquals(new int[] {1, 2}, heard);
    }

    @Test
    public void repliesAreCheckedAgainstTheLatestSequenceAndStoreTheLogin() {
        ProtocolManager protocol = ProtocolManager.getInstance();
        // Two requests make 2 the latest sequence, so a reply carrying 1 is stale.
        protocol.buildRequest(1, new TLoginParamIn());
        protocol.buildRequest(1, new TLoginParamIn());

        Map<String, String> loginData = new HashMap<>();
        loginData.put("token", "tok9");
        TLoginParamOut out = new TLoginParamOut(loginData, new ArrayList<>(Arrays.asList("a", "b")), new TLoginDataOut(0, 77));
        String payload = new String(Base64Coder.encode(out.toByteArray()));

        // A stale sequence and a wrong command both return -99; a nonzero gate code such as 6 is
        // returned as is, and in neither case is the login stored.
        assertEquals(-99, protocol.parseResponse(reply(1, 0, 1, payload)));
        assertEquals(-99, protocol.parseResponse(reply(2, 0, 12, payload)));
        assertEquals(6, protocol.parseResponse(reply(2, 6, 1, payload)));
        assertEquals("", UserCenterManager.getInstance().getLoginData("token"));

        // Only a matching reply with code 0 stores the token, role names and balance.
        assertEquals(0, protocol.parseResponse(reply(2, 0, 1, payload)));
        assertEquals("tok9", UserCenterManager.getInstance().getLoginData("token"));
        assertEquals(Arrays.asList("a", "b"), UserCenterManager.getInstance().getRoleNames());
        assertEquals(77, UserCenterManager.getInstance().getLoginBalance());
    }
}
