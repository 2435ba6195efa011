/*
 * Replacement JCE reader (see JceStruct and the layout in JceOutputStream). A field is found by
 * its tag; a required tag that is absent throws JceDecodeException, an optional one gives the
 * value passed in. The prototypes of maps, lists and structs name the struct type to build.
 */
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class JceInputStream {
    private final ByteBuffer buf;

    public JceInputStream(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    public static class JceDecodeException extends RuntimeException {
        public JceDecodeException(String msg) {
            super(msg);
        }
    }

    /** Positions the buffer at the value of the field with this tag and returns its type, or -1. */
    private int find(int tag, boolean required) {
        // Restarts at offset 0 every time; the JCE library only reads forward.
        buf.position(0);
        while (buf.remaining() >= 2) {
            int t = buf.get() & 0xff;
            int type = buf.get();
            if (t == tag) {
                return type;
            }
            skip(type);
        }
        if (required) {
            throw new JceDecodeException("required tag " + tag + " not found");
        }
        return -1;
    }

    private void skip(int type) {
        switch (type) {
            case JceOutputStream.INT: buf.position(buf.position() + 4); break;
            case JceOutputStream.LONG: buf.position(buf.position() + 8); break;
            case JceOutputStream.BOOL: buf.position(buf.position() + 1); break;
            case JceOutputStream.STRING:
            case JceOutputStream.STRUCT: {
                int length = buf.getInt();
                buf.position(buf.position() + length);
                break;
            }
            case JceOutputStream.MAP: {
                int n = buf.getInt();
                for (int i = 0; i < 2 * n; i++) {
                    buf.get();
                    skip(buf.get());
                }
                break;
            }
            case JceOutputStream.LIST: {
                int n = buf.getInt();
                for (int i = 0; i < n; i++) {
                    buf.get();
                    skip(buf.get());
                }
                break;
            }
            default: throw new JceDecodeException("unknown jce type " + type);
        }
    }

    /** Reads the value at the current position; element prototypes give struct classes. */
    private Object value(int type, Object proto) {
        switch (type) {
            case JceOutputStream.INT: return buf.getInt();
            case JceOutputStream.LONG: return buf.getLong();
            case JceOutputStream.BOOL: return buf.get() != 0;
            case JceOutputStream.STRING: {
                byte[] b = new byte[buf.getInt()];
                buf.get(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case JceOutputStream.STRUCT: {
                byte[] b = new byte[buf.getInt()];
                buf.get(b);
                try {
                    JceStruct s = (JceStruct) proto.getClass().getDeclaredConstructor().newInstance();
                    s.readFrom(new JceInputStream(b));
                    return s;
                } catch (ReflectiveOperationException | NullPointerException e) {
                    throw new JceDecodeException("no struct type for a struct field: " + e);
                }
            }
            case JceOutputStream.MAP: {
                Map<?, ?> protoMap = proto instanceof Map ? (Map<?, ?>) proto : null;
                Object keyProto = null, valueProto = null;
                if (protoMap != null && !protoMap.isEmpty()) {
                    Map.Entry<?, ?> e = protoMap.entrySet().iterator().next();
                    keyProto = e.getKey();
                    valueProto = e.getValue();
                }
                int n = buf.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < n; i++) {
                    buf.get();
                    Object k = value(buf.get(), keyProto);
                    buf.get();
                    map.put(k, value(buf.get(), valueProto));
                }
                return map;
            }
            case JceOutputStream.LIST: {
                Object elementProto = proto instanceof Collection && !((Collection<?>) proto).isEmpty()
                        ? ((Collection<?>) proto).iterator().next() : null;
                int n = buf.getInt();
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    buf.get();
                    list.add(value(buf.get(), elementProto));
                }
                return list;
            }
            default: throw new JceDecodeException("unknown jce type " + type);
        }
    }

    public int read(int value, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? value : ((Number) value(type, null)).intValue();
    }

    public long read(long value, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? value : ((Number) value(type, null)).longValue();
    }

    public boolean read(boolean value, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? value : (Boolean) value(type, null);
    }

    public String readString(int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (String) value(type, null);
    }

    public Object read(Object prototype, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? prototype : value(type, prototype);
    }
}
