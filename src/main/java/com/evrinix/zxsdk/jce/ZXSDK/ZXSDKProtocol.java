/*
 * Packs and unpacks a binary protocol in which every integer is big-endian (ByteBuffer's default
 * order) and strings are UTF-8 with a length prefix of one, two or four bytes. ClientPack and
 * ServerPack walk their fields in a fixed order: each step writes or reads at offset + buffersize
 * and shrinks leftsize. They hand strings to the encodeStrLen/decodeStrLen helpers, and the
 * optional nested field to StrFieldShort or StrFieldLong, which start with a CmdHeader. Helpers
 * report the bytes consumed, and size checks throw the unchecked ZXSDKProtocol_Invalid. The pack
 * objects and their scratch StrResult are mutated on every call, with no synchronization.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class ZXSDKProtocol {

    /**
     * Copies all of src into dest starting at offset. There is no room check here, so an overrun
     * throws ArrayIndexOutOfBoundsException rather than ZXSDKProtocol_Invalid.
     */
    private static void copyBytes(byte[] dest, byte[] src, int offset) {
        for (int i = 0; i < src.length; i++) {
            dest[offset + i] = src[i];
        }
    }

    /**
     * Every Java platform must support UTF-8, so the catch is not expected to run; its fallback
     * uses the platform default charset. A null text throws NullPointerException, so every string
     * field must be set before encoding.
     */
    private static byte[] getBytes(String text) {

        byte[] bytes = null;
        try {
            bytes = text.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            bytes = text.getBytes(); 
        }
        return bytes;
    }

    /**
     * The decoders compare the declared length with leftsize before calling this, because a range
     * past the array end would throw IndexOutOfBoundsException instead.
     */
    private static String decodeUtf8(byte[] bytes, int offset, int length) {

        String text = null;
        try {
            text = new String(bytes, offset, length, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            text = new String(bytes, offset, length);
        }
        return text;
    }

    /**
     * Unlike encodeStrLen1, this writes the UTF-8 bytes first and a one-byte length after them:
     * "ab" writes 61 62 02 and returns 3. There is no 255-byte cap, so the byte cast keeps only
     * the low eight bits of a longer length.
     */
    private static int encodeStrLen1Pad(byte[] buffer, String src, int leftsize, int offset) {
        int buffersize = 0;
        byte[] bytes = getBytes(src);
        if ((bytes.length + 1) > leftsize) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:encode_str fail: buffersize is too short");
        }
        copyBytes(buffer,bytes,offset);
        buffersize += bytes.length;
        buffer[offset + buffersize] = (byte)bytes.length;
        ++buffersize;

        return buffersize;
    }

    /**
     * One-byte length prefix, then the UTF-8 bytes. Example: "abc" writes 03 61 62 63 and returns
     * 4. Throws if fewer than length + 1 bytes remain, or if the text takes more than 255 bytes.
     */
    public static int encodeStrLen1(byte[] buffer, String src, int leftsize, int offset) {
        int buffersize = 0;
        byte[] bytes = getBytes(src);
        if ((bytes.length + 1) > leftsize) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:encode_str1 fail: buffersize is too short");
        }
        if (bytes.length > 0xFF) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:encode_str1 fail: string is too long");
        }
        // A length of 200 is stored as byte -56 and read back as 200 by the & 0xFF in
        // decodeStrLen1. The 255 check above keeps that round trip exact.
        buffer[offset + buffersize] = (byte)bytes.length;
        ++buffersize;

        copyBytes(buffer,bytes,offset + buffersize);
        buffersize += bytes.length;

        return buffersize;
    }

    /**
     * Writes a two-byte big-endian length, then the bytes: "abc" writes 00 03 61 62 63 and returns
     * 5. The length must stay at or below 32767 to read back through decodeStrLen2, which treats
     * the prefix as a signed short.
     */
    private static int encodeStrLen2(byte[] buffer, String src, int leftsize, int offset) {
        int buffersize = 0;
        byte[] bytes = getBytes(src);
        if ((bytes.length + 2) > leftsize) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:encode_str2 fail: buffersize is too short");
        }
        writeShort(buffer,(short)bytes.length,offset + buffersize);
        buffersize += 2;

        copyBytes(buffer,bytes,offset + buffersize);
        buffersize += bytes.length;

        return buffersize;
    }

    /**
     * Writes a four-byte big-endian length, then the bytes: "abc" writes 00 00 00 03 61 62 63 and
     * returns 7. It is used for strC and for the name in StrFieldShort and StrFieldLong.
     */
    public static int encodeStrLen4(byte[] buffer, String src, int leftsize, int offset) {
        int buffersize = 0;
        byte[] bytes = getBytes(src);
        if ((bytes.length + 4) > leftsize) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:encode_str4 fail: buffersize is too short");
        }
        writeInt(buffer,bytes.length,offset + buffersize);
        buffersize += 4;

        copyBytes(buffer,bytes,offset + buffersize);
        buffersize += bytes.length;

        return buffersize;
    }

    /**
     * Scans at most leftsize bytes for a 0 terminator. It returns the text before the terminator,
     * with len set to the text bytes plus one: 61 62 00 gives "ab" and len 3. With leftsize 0 the
     * loop does not run and the check throws.
     */
    private static StrResult decodeStrZeroTerm(byte[] buffer, int leftsize, int offset) {
        int buffersize = 0;
        StrResult result = new StrResult();


        for (int i = 0; i < leftsize; i++) {
            if (buffer[offset + i] == '\0') {
                result.len = i;
                break;
            }
        }

        if ((result.len + 1) > leftsize) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:decode_str fail: buffersize is too short");
        }
        result.text = decodeUtf8(buffer,offset + buffersize,result.len);
        buffersize += result.len;

        ++buffersize;
        result.len = buffersize;


        return  result;
    }

    /**
     * The returned len counts the prefix byte too, so callers can advance by it directly: 03 61 62
     * 63 gives "abc" and len 4. The prefix is read before any check, so at least one byte must
     * exist at offset.
     */
    public static StrResult decodeStrLen1(byte[] buffer, int leftsize, int offset) {
        int buffersize = 0;
        StrResult result = new StrResult();


        // the length byte is unsigned: 0 to 255
        result.len = buffer[offset +buffersize] & 0xFF;
        ++buffersize;


        // leftsize - 1 is the room left after the prefix, so a declared length of 5 with leftsize
        // 4 throws.
        if (result.len > leftsize - 1) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:decode_str1 fail: buffersize is too short");
        }
        result.text = decodeUtf8(buffer,offset + buffersize,result.len);
        buffersize += result.len;

        result.len = buffersize;


        return  result;
    }

    /**
     * Has the same shape as decodeStrLen1, but the prefix is a two-byte big-endian value read as a
     * signed short: 00 03 61 62 63 gives "abc" and len 5.
     */
    private static StrResult decodeStrLen2(byte[] buffer, int leftsize, int offset) {

        int buffersize = 0;
        StrResult result = new StrResult();



        result.len = readShort(buffer,offset + buffersize);
        buffersize += 2;


        if (result.len > leftsize - 2) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:decode_str2 fail: buffersize is too short");
        }
        result.text = decodeUtf8(buffer,offset + buffersize,result.len);
        buffersize += result.len;


        result.len = buffersize;


        return  result;
    }

    /**
     * len in the result is 4 plus the text bytes, so 00 00 00 02 68 69 gives "hi" and len 6.
     * readInt runs before the size check, so fewer than four bytes past offset throws
     * IndexOutOfBoundsException from ByteBuffer.wrap.
     */
    public static StrResult decodeStrLen4(byte[] buffer, int leftsize, int offset) {

        int buffersize = 0;
        StrResult result = new StrResult();



        result.len = readInt(buffer,offset + buffersize);
        buffersize += 4;


        if (result.len > leftsize - 4) {
            throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:decode_str4 fail: buffersize is too short");
        }
        result.text = decodeUtf8(buffer,offset + buffersize,result.len);
        buffersize += result.len;


        result.len = buffersize;


        return  result;
    }

    /**
     * Writes num big-endian into dest[offset] through dest[offset + 3]: 258 becomes 00 00 01 02.
     * The only check is the array's own bounds.
     */
    public static void writeInt(byte[] dest, int num, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(4);

        bb.putInt(num);
        byte[] bytes = bb.array();
        dest[offset] = bytes[0];
        dest[offset + 1] = bytes[1];
        dest[offset + 2] = bytes[2];
        dest[offset + 3] = bytes[3];
    }

    /**
     * Big-endian two-byte write: (short) -2 becomes FF FE.
     */
    public static void writeShort(byte[] dest, short num, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);

        bb.putShort(num);
        byte[] bytes = bb.array();
        dest[offset] = bytes[0];
        dest[offset + 1] = bytes[1];

    }

    /**
     * wrap sets the position to offset, so getInt reads the four bytes starting there. An offset +
     * 4 past src.length throws IndexOutOfBoundsException.
     */
    public static int readInt(byte[] src, int offset) {
        ByteBuffer bb = ByteBuffer.wrap(src, offset, 4);
        int num = bb.getInt();

        return num;
    }

    /**
     * The result is signed: FF FE reads as -2, so a caller that needs 0 to 65535 must mask with
     * 0xFFFF.
     */
    public static short readShort(byte[] src, int offset) {
        ByteBuffer bb = ByteBuffer.wrap(src, offset, 2);
        short num = bb.getShort();

        return num;
    }

    /**
     * A four-byte big-endian command id that leads both StrFieldShort and StrFieldLong. encode and
     * decode each return 4 and throw when leftsize is below 4.
     */
    public static final class CmdHeader {
        public CmdHeader(){
        }
        public int cmdId;

        public final int encode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:CmdInfo Encode fail: buffer is too short");
            }
            writeInt(buffer,cmdId,offset + buffersize); buffersize += 4;

            return  buffersize;
        }
        public final int decode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:CmdInfo Decode fail: buffer is too short");
            }
            cmdId = readInt(buffer,offset + buffersize); buffersize += 4;
            return  buffersize;
        }
        private int size;
        private ZXSDKProtocol.StrResult tmp;
    }

    /**
     * Result holder for the string decoders. len is the total bytes consumed, including the prefix
     * or terminator, not the text length. The pack classes also reuse len as scratch for encode
     * results.
     */
    public static final class StrResult {
        public String text;
        public int len;
    }

    /**
     * Unchecked, so encode and decode declare nothing. A caller must catch it explicitly to
     * recover from a short or malformed buffer.
     */
    public static class ZXSDKProtocol_Invalid extends RuntimeException  {
        public ZXSDKProtocol_Invalid () {
            super();
        }

        public ZXSDKProtocol_Invalid (String msg) {
            super(msg);
        }
    }

    /**
     * A CmdHeader followed by name with a four-byte prefix, at any offset. For example, cmdId 7
     * and "ab" encode as 00 00 00 07 00 00 00 02 61 62 and return 10.
     */
    public static final class StrFieldShort {
        public StrFieldShort(){
            header = new ZXSDKProtocol.CmdHeader();
            tmp = new ZXSDKProtocol.StrResult();
        }
        public ZXSDKProtocol.CmdHeader header;
        private int size;
        public String name;
        public final int encode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;
            size = header.encode(buffer, leftsize, offset + buffersize);
            buffersize += size;
            leftsize -= size;
            // leftsize has already lost the header's 4 bytes, so the string check measures only
            // the room after it.
            tmp.len = encodeStrLen4(buffer, name, leftsize, offset + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;


            return  buffersize;
        }
        public final int decode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;


            tmp.len = header.decode(buffer, leftsize, offset + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;
            // decodeStrLen4 returns a new StrResult that replaces tmp. Its len covers the prefix
            // and text, which moves buffersize past the whole string.
            tmp = decodeStrLen4(buffer, leftsize, offset + buffersize);
            name = tmp.text;
            buffersize += tmp.len;
            leftsize -= tmp.len;


            return  buffersize;

        }
        private ZXSDKProtocol.StrResult tmp;
    }

    /**
     * Uses the same wire layout as StrFieldShort; only decode differs, by taking no offset.
     */
    public static final class StrFieldLong {
        public StrFieldLong(){
            header = new ZXSDKProtocol.CmdHeader();
            tmp = new ZXSDKProtocol.StrResult();
        }
        public ZXSDKProtocol.CmdHeader header;
        private int size;
        public String name;
        public final int encode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;
            size = header.encode(buffer, leftsize, offset + buffersize);
            buffersize += size;
            leftsize -= size;
            tmp.len = encodeStrLen4(buffer, name, leftsize, offset + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;


            return  buffersize;
        }
        /**
         * Returns header plus string bytes. leftsize is the count the caller still has after the
         * 12 fixed bytes, not the count from the start of the buffer.
         */
        public final int decode(byte[] buffer, int leftsize) {
            int buffersize = 0;


            // 12 is the size of the ServerPack fixed fields (4 + 2 + 4 + 2). This decode lines up
            // only when the field follows a ServerPack header at the start of the buffer.
            tmp.len = header.decode(buffer, leftsize, 12 + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;
            // Reads from 12 + 4 = 16, where the name's length prefix begins.
            tmp = decodeStrLen4(buffer, leftsize, 12 + buffersize);
            name = tmp.text;
            buffersize += tmp.len;
            leftsize -= tmp.len;


            return  buffersize;

        }
        private ZXSDKProtocol.StrResult tmp;
    }

    /**
     * Layout: requestId 4, sdkAppId 2, flag 1, kind 2, gameAppId 4, then accessToken and deviceId
     * with one-byte prefixes. Next come timestamp, sequenceId and intC at 4 bytes each, strC with a
     * four-byte prefix, and nested only when kind is 1.
     */
    public static final class ClientPack {
        public ClientPack(){
            size = 0;
            nested = new ZXSDKProtocol.StrFieldShort();
            tmp = new ZXSDKProtocol.StrResult();
        }
        public int requestId;
        public short sdkAppId;
        public byte flag;
        public short kind;
        public int gameAppId;
        public String accessToken;
        public String deviceId;
        public int timestamp;
        public int sequenceId;
        public int intC;
        public String strC;
        public ZXSDKProtocol.StrFieldShort nested;
        private int size;
        private StrResult tmp;
        /**
         * leftsize starts at a fixed 10240 rather than buffer.length. The checks therefore cap the
         * packet at 10240 bytes, and a shorter buffer fails with ArrayIndexOutOfBoundsException
         * instead of ZXSDKProtocol_Invalid.
         */
        public final int encode(byte[] buffer) {
            int leftsize = 10240;
            int buffersize = 0;
            writeInt(buffer,requestId,0 + buffersize); buffersize += 4;
            leftsize -= 4;
            writeShort(buffer,sdkAppId,0 + buffersize); buffersize += 2;
            leftsize -= 2;
            if (1 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Encode fail: buffer is too short");
            }
            buffer[0 + buffersize] = flag; buffersize += 1;
            leftsize -= 1;
            writeShort(buffer,kind,0 + buffersize); buffersize += 2;
            leftsize -= 2;
            writeInt(buffer,gameAppId,0 + buffersize); buffersize += 4;
            leftsize -= 4;

            // After the 13 fixed bytes (4 + 2 + 1 + 2 + 4), leftsize is 10227. accessToken and
            // deviceId must each be non-null and at most 255 UTF-8 bytes, or encodeStrLen1 throws.
            tmp.len = encodeStrLen1(buffer, accessToken, leftsize, 0 + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;
            tmp.len = encodeStrLen1(buffer, deviceId, leftsize, 0 + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;

            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Encode fail: buffer is too short");
            }
            writeInt(buffer,timestamp,0 + buffersize); buffersize += 4;
            leftsize -= 4;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Encode fail: buffer is too short");
            }
            writeInt(buffer,sequenceId,0 + buffersize); buffersize += 4;
            leftsize -= 4;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Encode fail: buffer is too short");
            }
            writeInt(buffer,intC,0 + buffersize); buffersize += 4;
            leftsize -= 4;
            tmp.len = encodeStrLen4(buffer, strC, leftsize, 0 + buffersize);
            buffersize += tmp.len;
            leftsize -= tmp.len;

            // Only kind 1 appends nested; any other kind ends the packet after strC. decode
            // branches the same way, so kind must be set before encoding.
            switch (kind) {
                case 1: {
                    // nested.name must be set first, because a null name makes getBytes throw
                    // NullPointerException.
                    tmp.len = nested.encode(buffer, leftsize, 0 + buffersize);
                    buffersize += tmp.len;
                    leftsize -= tmp.len;


                    break;
                }
                default: {
                    break;
                }
            }

            // Overwrites the first four bytes, where requestId was written, with the total length.
            // The leading int on the wire is therefore the packet size: kind 0 with empty strings
            // gives 13 + 1 + 1 + 12 + 4 = 31.
            writeInt(buffer,buffersize,0);


            return  buffersize;
        }
        /**
         * Mirrors encode field for field, starting at offset, and returns the bytes consumed.
         * requestId receives whatever leading int the sender wrote, which encode sets to the
         * packet length.
         */
        private int decode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;

            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            requestId = readInt(buffer,offset + buffersize); buffersize += 4;
            leftsize -= 4;
            if (2 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            sdkAppId = readShort(buffer,offset + buffersize); buffersize += 2;
            leftsize -= 2;
            if (1 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            flag = buffer[offset + buffersize]; buffersize += 1;
            leftsize -= 1;
            if (2 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            kind = readShort(buffer,offset + buffersize); buffersize += 2;
            leftsize -= 2;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            gameAppId = readInt(buffer,offset + buffersize); buffersize += 4;
            leftsize -= 4;

            // decodeStrLen1 checks the length byte against leftsize, so a token longer than the
            // remaining data throws ZXSDKProtocol_Invalid.
            tmp = decodeStrLen1(buffer, leftsize, offset + buffersize);
            accessToken = tmp.text;
            buffersize += tmp.len;
            leftsize -= tmp.len;
            tmp = decodeStrLen1(buffer, leftsize, offset + buffersize);
            deviceId = tmp.text;
            buffersize += tmp.len;
            leftsize -= tmp.len;

            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            timestamp = readInt(buffer,offset + buffersize); buffersize += 4;
            leftsize -= 4;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            sequenceId = readInt(buffer,offset + buffersize); buffersize += 4;
            leftsize -= 4;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packc Decode fail: buffer is too short");
            }
            intC = readInt(buffer,offset + buffersize); buffersize += 4;
            leftsize -= 4;
            tmp = decodeStrLen4(buffer, leftsize, offset + buffersize);
            strC = tmp.text;
            buffersize += tmp.len;
            leftsize -= tmp.len;

            // For any kind other than 1, nested is not read and keeps whatever an earlier decode
            // left in it.
            switch (kind) {
                case 1: {
                    size = nested.decode(buffer, leftsize, offset + buffersize);
                    buffersize += size;
                    leftsize -= size;


                    break;
                }
                default: {
                    break;
                }
            }


            return  buffersize;

        }
    }

    /**
     * Layout: id 4, kind 2, sequenceId 4, resultId 2 (12 fixed bytes), then nested only when kind
     * is 1.
     */
    public static final class ServerPack {
        public ServerPack(){
            sequenceId = 0;
            nested = new ZXSDKProtocol.StrFieldLong();
            tmp = new ZXSDKProtocol.StrResult();
        }
        private int id;
        private short kind;
        public int sequenceId;
        public short resultId;
        public ZXSDKProtocol.StrFieldLong nested;
        private int size;
        private StrResult tmp;
        /**
         * Writes the 12 fixed bytes at offset, then nested for kind 1, and returns the total.
         */
        private int encode(byte[] buffer, int leftsize, int offset) {
            int buffersize = 0;

            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Encode fail: buffer is too short");
            }
            writeInt(buffer,id,offset + buffersize); buffersize += 4;
            leftsize -= 4;
            if (2 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Encode fail: buffer is too short");
            }
            writeShort(buffer,kind,offset + buffersize); buffersize += 2;
            leftsize -= 2;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Encode fail: buffer is too short");
            }
            writeInt(buffer,sequenceId,offset + buffersize); buffersize += 4;
            leftsize -= 4;
            if (2 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Encode fail: buffer is too short");
            }
            writeShort(buffer,resultId,offset + buffersize); buffersize += 2;
            leftsize -= 2;

            switch (kind) {
                case 1: {
                    tmp.len = nested.encode(buffer, leftsize, offset + buffersize);
                    buffersize += tmp.len;
                    leftsize -= tmp.len;


                    break;
                }
                default: {
                    break;
                }
            }

            // The total length always goes into bytes 0 to 3 of buffer. That is id's slot only
            // when offset is 0.
            writeInt(buffer,buffersize,0);


            return  buffersize;
        }
        /**
         * Always reads from index 0. For kind 1, a 12-byte header plus cmdId and "ok" spans 12 + 4
         * + 4 + 2 = 22 bytes, and decode returns 22.
         */
        public final int decode(byte[] buffer, int leftsize) {
            int buffersize = 0;

            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Decode fail: buffer is too short");
            }
            id = readInt(buffer,0 + buffersize); buffersize += 4;
            leftsize -= 4;
            if (2 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Decode fail: buffer is too short");
            }
            kind = readShort(buffer,0 + buffersize); buffersize += 2;
            leftsize -= 2;
            if (4 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Decode fail: buffer is too short");
            }
            sequenceId = readInt(buffer,0 + buffersize); buffersize += 4;
            leftsize -= 4;
            if (2 > leftsize) {
                throw new ZXSDKProtocol_Invalid("ZXSDKProtocol:packs Decode fail: buffer is too short");
            }
            resultId = readShort(buffer,0 + buffersize); buffersize += 2;
            leftsize -= 2;

            switch (kind) {
                case 1: {
                    // leftsize is now the original minus 12, which is the count
                    // StrFieldLong.decode checks its header and name against.
                    size = nested.decode(buffer, leftsize);
                    buffersize += size;
                    leftsize -= size;


                    break;
                }
                default: {
                    break;
                }
            }


            return  buffersize;

        }
    }

    /**
     * Each instance owns one reusable ClientPack and one ServerPack; decoding into them overwrites
     * their previous fields.
     */
    public ZXSDKProtocol(){
        client = new ZXSDKProtocol.ClientPack();
        server = new ZXSDKProtocol.ServerPack();
    }

    /**
     * Callers fill client's fields before client.encode, and read server's public fields after
     * server.decode.
     */
    public ZXSDKProtocol.ClientPack client;
    public ZXSDKProtocol.ServerPack server;

}
