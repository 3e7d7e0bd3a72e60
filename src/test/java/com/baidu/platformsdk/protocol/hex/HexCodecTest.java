/*
 * Checks that HexCodec writes lowercase hex, reads lowercase and uppercase back to the same bytes,
 * and rejects an odd-length string.
 */
package com.baidu.platformsdk.protocol.hex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexCodecTest {

    @Test
    public void roundTripsHighBytesAndReadsUpperCase() {
        // 0xff and 0xa7 are negative as Java bytes, so they test bytes above 0x7f.
        byte[] bytes = {(byte) 0xff, (byte) 0xa7, 0x00, 0x7f};
        assertEquals("ffa7007f", HexCodec.bytesToHex(bytes));
        assertArrayEquals(bytes, HexCodec.hexToBytes("ffa7007f"));
        assertArrayEquals(bytes, HexCodec.hexToBytes("FFA7007F"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void oddLengthThrows() {
        HexCodec.hexToBytes("abc");
    }
}
