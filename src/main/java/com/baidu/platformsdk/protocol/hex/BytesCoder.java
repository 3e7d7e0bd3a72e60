package com.baidu.platformsdk.protocol.hex;

/**
 * Encodes a request's data for the wire; the server decodes it with HexCodec.hexToBytes.
 */
public class BytesCoder {

    public static String encode(byte[] bytes) {
        return HexCodec.bytesToHex(bytes);
    }
}
