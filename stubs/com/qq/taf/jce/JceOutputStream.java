/*
 * Replacement JCE writer (see JceStruct). Each field is a tag byte, a type byte and the value:
 * INT 4 bytes, LONG 8, BOOL 1, STRING and STRUCT a 4-byte length and the bytes, MAP and LIST a
 * 4-byte count and their entries as fields (map key tag 0, value tag 1; list elements tag 0).
 * A null value writes nothing, so a required read of it fails.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    static final int INT = 0, LONG = 1, BOOL = 2, STRING = 3, MAP = 4, LIST = 5, STRUCT = 6;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /**
     * Tag and type take one byte each, unlike the JCE library, which packs both into one head
     * byte, so the two formats cannot read each other.
     */
    private void head(int tag, int type) throws IOException {
        out.writeByte(tag);
        out.writeByte(type);
    }

    public void write(int value, int tag) {
        try {
            head(tag, INT);
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(long value, int tag) {
        try {
            head(tag, LONG);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(boolean value, int tag) {
        try {
            head(tag, BOOL);
            out.writeBoolean(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(Object value, int tag) {
        if (value == null) {
            return;
        }
        try {
            if (value instanceof Integer) {
                write(((Integer) value).intValue(), tag);
            } else if (value instanceof Long) {
                write(((Long) value).longValue(), tag);
            } else if (value instanceof Boolean) {
                write(((Boolean) value).booleanValue(), tag);
            } else if (value instanceof String) {
                head(tag, STRING);
                byte[] b = ((String) value).getBytes(StandardCharsets.UTF_8);
                out.writeInt(b.length);
                out.write(b);
            } else if (value instanceof Map) {
                head(tag, MAP);
                Map<?, ?> map = (Map<?, ?>) value;
                out.writeInt(map.size());
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    write(e.getKey(), 0);
                    write(e.getValue(), 1);
                }
            } else if (value instanceof Collection) {
                head(tag, LIST);
                Collection<?> list = (Collection<?>) value;
                out.writeInt(list.size());
                for (Object o : list) {
                    write(o, 0);
                }
            } else if (value instanceof JceStruct) {
                head(tag, STRUCT);
                byte[] b = ((JceStruct) value).toByteArray();
                out.writeInt(b.length);
                out.write(b);
            } else {
                // Byte, Short, Float, Double and arrays throw here, though the JCE library writes
                // them.
                throw new IllegalArgumentException("unsupported jce type: " + value.getClass());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
