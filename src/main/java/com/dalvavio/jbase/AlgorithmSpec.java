/*
 * Packs a constant magic value and version, then the three constructor arguments and a zero
 * reserved word, into one 24-byte array, 4 bytes per int in that order.
 */
package com.dalvavio.jbase;

class AlgorithmSpec {
    private final int magic = 0x77FF22CD;
    private final int version = 1;
    private final int messageType;
    private final int payloadLength;
    private final int sequence;
    private final int reserved;

    AlgorithmSpec(int messageType, int payloadLength, int sequence) {
        this.messageType = messageType;
        this.payloadLength = payloadLength;
        this.sequence = sequence;
        reserved = 0;
    }

    byte[] toBytes() {
        // bytes für das Gesamtobjekt
        byte[] bArray = new byte[24];
        // Fields land at offsets 0, 4, 8, 12, 16 and 20; arraycopy takes 4 bytes from each
        // intToBytes result, so a shorter result would throw.
        int pos = 0;
        // magic
        System.arraycopy(ByteUtils.intToBytes(magic), 0, bArray, pos, 4);
        pos += 4;
        // version
        System.arraycopy(ByteUtils.intToBytes(version), 0, bArray, pos, 4);
        pos += 4;
        // messageType
        System.arraycopy(ByteUtils.intToBytes(messageType), 0, bArray, pos, 4);
        pos += 4;
        // payloadLength
        System.arraycopy(ByteUtils.intToBytes(payloadLength), 0, bArray, pos, 4);
        pos += 4;
        // sequence
        System.arraycopy(ByteUtils.intToBytes(sequence), 0, bArray, pos, 4);
        pos += 4;
        // reserved
        System.arraycopy(ByteUtils.intToBytes(reserved), 0, bArray, pos, 4);

        return bArray;
    }

}
