/*
 * Converts between byte arrays and lowercase hexadecimal strings, two characters per byte; the two
 * static methods are independent and share only the digit table.
 */
package com.baidu.platformsdk.protocol.hex;

/**
 * 十六进制编码解码器
 */
public class HexCodec {

    /**
     * 十六进制的基本格式，即所有十六进制的字符集合
     */
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 十六进制字符串转换为给定byte[]
     *
     * @param hex 十六进制字符串
     * @return 字节数组
     * @throws IllegalArgumentException 字符串长度为奇数时抛出
     */
    public static byte[] hexToBytes(String hex) throws IllegalArgumentException {
        char[] hexCodes = hex.toCharArray();
        if (hexCodes.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] bytes = new byte[hexCodes.length / 2];
        for (int i = 0; i < hexCodes.length; i += 2) {
            String byteString = new String(hexCodes, i, 2);
            // parseInt accepts either letter case, a pair that is not hex throws
            // NumberFormatException, and the cast wraps values above 127, so "ff" (255) becomes
            // -1.
            bytes[i / 2] = (byte) Integer.parseInt(byteString, 16);
        }
        return bytes;
    }

    /**
     * 字节数组转十六进制数
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexCode = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before shifting avoids sign extension: byte 0xA7 (-89) gives high nibble 10,
            // written 'a', and low nibble 7, written '7'.
            hexCode.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            hexCode.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return hexCode.toString();
    }

}
