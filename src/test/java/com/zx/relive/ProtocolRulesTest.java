/*
 * Pins the packet codec's rules without a device: length-prefixed strings and their buffer limits,
 * the client pack's layout with and without its nested field, a JCE login struct's round trip, and
 * the texts ApkUtils gives for server and local failure codes.
 */
package com.zx.relive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.evrinix.duola.utils.ApkUtils;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginDataOut;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.ZXSDKProtocol;
import com.qq.taf.jce.JceInputStream;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The packet codec's rules, a struct's own wire round trip, and the failure texts. */
public class ProtocolRulesTest {

    @Test
    public void lengthPrefixedStringsRoundTripAndRefuseShortBuffers() {
        // encodeStrLen1 returns one length byte plus the text, so "abc" takes 4 bytes.
        byte[] buffer = new byte[16];
        assertEquals(4, ZXSDKProtocol.encodeStrLen1(buffer, "abc", 16, 0));
        assertArrayEquals(new byte[] {3, 'a', 'b', 'c'}, Arrays.copyOf(buffer, 4));
        ZXSDKProtocol.StrResult one = ZXSDKProtocol.decodeStrLen1(buffer, 16, 0);
        assertEquals("abc", one.text);
        assertEquals(4, one.len);

        assertEquals(6, ZXSDKProtocol.encodeStrLen4(buffer, "ab", 16, 4));
        assertArrayEquals(new byte[] {0, 0, 0, 2, 'a', 'b'}, Arrays.copyOfRange(buffer, 4, 10));
        ZXSDKProtocol.StrResult four = ZXSDKProtocol.decodeStrLen4(buffer, 6, 4);
        assertEquals("ab", four.text);
        assertEquals(6, four.len);

        // 200 characters still fit one length byte, so the length is not read as signed; 256 does
        // not fit and throws.
        byte[] large = new byte[512];
        String text200 = "x".repeat(200);
        assertEquals(201, ZXSDKProtocol.encodeStrLen1(large, text200, 512, 0));
        assertEquals(text200, ZXSDKProtocol.decodeStrLen1(large, 512, 0).text);
        assertThrows(ZXSDKProtocol.ZXSDKProtocol_Invalid.class, () -> ZXSDKProtocol.encodeStrLen1(large, "x".repeat(256), 512, 0));

        // Each call is one byte short: "abc" needs 4 but gets 3, "ab" with a four-byte length
        // needs 6 but gets 5.
        assertThrows(ZXSDKProtocol.ZXSDKProtocol_Invalid.class, () -> ZXSDKProtocol.encodeStrLen1(buffer, "abc", 3, 0));
        assertThrows(ZXSDKProtocol.ZXSDKProtocol_Invalid.class, () -> ZXSDKProtocol.encodeStrLen4(buffer, "ab", 5, 0));
        assertThrows(ZXSDKProtocol.ZXSDKProtocol_Invalid.class, () -> ZXSDKProtocol.decodeStrLen1(buffer, 3, 0));
        assertThrows(ZXSDKProtocol.ZXSDKProtocol_Invalid.class, () -> ZXSDKProtocol.decodeStrLen4(buffer, 5, 4));
    }

    @Test
    public void clientPackWritesItsLengthFirstAndTheNestedFieldOnlyForKindOne() {
        // With empty strings and kind left at its default the pack is 31 bytes, and its first int
        // holds that length.
        ZXSDKProtocol.ClientPack pack = new ZXSDKProtocol().client;
        pack.requestId = 99;
        pack.accessToken = "";
        pack.deviceId = "";
        pack.strC = "";
        pack.nested.header.cmdId = 3;
        pack.nested.name = "xy";
        byte[] buffer = new byte[64];
        assertEquals(31, pack.encode(buffer));
        assertEquals(31, ZXSDKProtocol.readInt(buffer, 0));

        // kind 1 adds the nested field, 10 bytes for cmd 3 and "xy", and the sequence lands at 19
        // because the empty strings take one byte each after the 13-byte head.
        pack.kind = 1;
        pack.sequenceId = 5;
        int length = pack.encode(buffer);
        assertEquals(31 + 4 + 4 + 2, length);
        assertEquals(length, ZXSDKProtocol.readInt(buffer, 0));
        assertEquals(5, ZXSDKProtocol.readInt(buffer, 19));
        ZXSDKProtocol.StrFieldShort nested = new ZXSDKProtocol.StrFieldShort();
        nested.decode(buffer, length - 31, 31);
        assertEquals(3, nested.header.cmdId);
        assertEquals("xy", nested.name);
    }

    @Test
    public void loginReplyStructRoundTripsItsMapListAndNestedStruct() {
        Map<String, String> loginData = new HashMap<>();
        loginData.put("token", "t1");
        loginData.put("roleindex", "1");
        ArrayList<String> roles = new ArrayList<>(Arrays.asList("main", "second"));
        TLoginParamOut out = new TLoginParamOut(loginData, roles, new TLoginDataOut(2, 350));

        TLoginParamOut back = new TLoginParamOut();
        back.readFrom(new JceInputStream(out.toByteArray()));
        // The map, the role list and the nested balance and VIP level all survive, and equals
        // compares every field.
        assertEquals(loginData, back.loginData);
        assertEquals(roles, back.sRoleName);
        assertEquals(350, back.stLoginDataOut.iBalance);
        assertEquals(2, back.stLoginDataOut.iVipLvl);
        assertEquals(out, back);

        // Reading from an empty buffer fails with a RuntimeException.
        assertThrows(RuntimeException.class, () -> new TLoginParamOut().readFrom(new JceInputStream(new byte[0])));
    }

    @Test
    public void failureTextsNameTheServerCodeOrSayUnknown() {
        // Positive codes are server results, negative ones local failures; an unmapped code falls
        // back to the unknown-error text, which 14 must not share.
        assertEquals("密码不一致", ApkUtils.getSting(6));
        assertEquals("网络连接失败", ApkUtils.getSting(-11));
        assertEquals("请求序列号不匹配", ApkUtils.getSting(-99));
        assertEquals("未知错误", ApkUtils.getSting(1234));
        assertNotEquals(ApkUtils.getSting(14), ApkUtils.getSting(1234));
    }
}
