/*
 * Checks Base64Encoder against the JDK encoder. Lines break with CRLF after 60 characters, short
 * tails are padded with '=', decode reverses encode, and a character outside the alphabet throws a
 * RuntimeException.
 */
package com.privofen.learnmsaccess;

import static org.junit.Assert.*;

import org.junit.Test;

public class Base64EncoderTest {

    @Test
    public void roundTripBreaksLineAfterSixtyCharacters() {
        // 50 bytes make 17 groups of 3, so 68 characters, which puts exactly one break at index
        // 60.
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 37);
        }
        String encoded = Base64Encoder.encode(data);
        assertEquals("\r\n", encoded.substring(60, 62));
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded.replace("\r\n", ""));
        assertArrayEquals(data, Base64Encoder.decode(encoded));
    }

    @Test
    public void oneAndTwoByteTailsArePadded() {
        // One byte ('M') fills two characters plus "==", and two bytes ("Ma") fill three
        // characters plus "=".
        assertEquals("TQ==", Base64Encoder.encode("M"));
        assertEquals("TWE=", Base64Encoder.encode("Ma"));
        assertArrayEquals(new byte[] {'M'}, Base64Encoder.decode("TQ=="));
        assertArrayEquals(new byte[] {'M', 'a'}, Base64Encoder.decode("TWE="));
    }

    @Test(expected = RuntimeException.class)
    public void unexpectedCharacterThrows() {
        Base64Encoder.decode("TQ*=");
    }
}
