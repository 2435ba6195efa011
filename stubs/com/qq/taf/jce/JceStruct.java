/*
 * Replacement for the JCE runtime that the ZXSDK structs were generated against; no registry serves
 * it. Only the members the structs and ProtocolManager call are here, on the self-describing
 * tag/type/length encoding of JceOutputStream and JceInputStream.
 */
package com.qq.taf.jce;

public abstract class JceStruct implements Cloneable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
