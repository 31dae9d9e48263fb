/*
 * Converts bytes to Base64 text and back, using the standard 64-character alphabet with '='
 * padding. Encoding reads three bytes at a time into a 24-bit group and splits it into four 6-bit
 * table indices. It adds CRLF after every 15 groups, then pads a one- or two-byte tail. Decoding
 * skips characters at or below space before each group and writes up to three bytes per four
 * characters, stopping at the first padded group.
 */
package com.privofen.learnmsaccess;

import java.io.ByteArrayOutputStream;

public final class Base64Encoder {
    final static char[] charTab = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    // encode: bytes -> string
    public static String encode(String string){
        // getBytes uses the platform default charset.
        byte[] bin = string.getBytes();
        return encode(bin);
    }

    public static String encode(byte[] bin){
        return encode(bin, 0, bin.length, null).toString();
    }

    public static StringBuffer encode(byte[] bin, int offset, int len, StringBuffer out){
        if (out == null) out = new StringBuffer(bin.length*3 /2);

        // t is the last index where a full three-byte group still fits, and b counts groups on the
        // current line; with len 5, t is 2, so only i=0 runs in the loop.
        int i = offset, t = offset + len - 3, b=0;
        while (i <= t){
            // Example: bytes 0x4D 0x61 0x6E give 0x4D616E, whose 6-bit slices 19, 22, 5, 46 give
            // "TWFu".
            int b24 = (bin[i++]&0xff)<<16| (bin[i++]&0xff)<<8| (bin[i++]&0xff);
            out.append(charTab[(b24>>18)&0x3f]);
            out.append(charTab[(b24>>12)&0x3f]);
            out.append(charTab[(b24>>6)&0x3f]);
            out.append(charTab[(b24)&0x3f]);
            // line break after every 15 groups of 4 characters
            if (b++ >= 14){
                out.append("\r\n");
                b=0;
            }
        }

        t = offset + len;
        // Two leftover bytes give three characters plus one '='; one leftover byte gives two plus
        // "==".
        if(i == t-2) {
            int b24 = (bin[i++]&0xff)<<16| (bin[i++]&0xff)<<8;
            out.append(charTab[(b24>>18)&0x3f]);
            out.append(charTab[(b24>>12)&0x3f]);
            out.append(charTab[(b24>>6)&0x3f]);
            out.append("=");
        } else if(i == t-1) {
            int b24 = (bin[i++]&0xff) << 16;
            out.append(charTab[(b24 >> 18) & 0x3f]);
            out.append(charTab[(b24 >> 12) & 0x3f]);
            out.append("==");
        }
        return out;
    }

    // decode: string -> bytes
    static int decode( char c ) {
        if( c >= 'A' && c <= 'Z' ) return c - 'A';
        if( c >= 'a' && c <= 'z' ) return c - 'a' + 26;
        if( c >= '0' && c <= '9' ) return c -'0' + 26 + 26;
        switch( c ) {
            case '+': return 62;
            case '/': return 63;
            // '=' counts as zero bits, so padding adds nothing to the decoded group.
            case '=': return 0;
            default: throw new RuntimeException( "unexpected code: " + c );
        }
    }

    public static byte[] decode( String s ) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = s.length();
        int i=0;
        while (true) {
            while (i<len && s.charAt(i) <= ' ') i++;

            if (i == len) break;

            // Four characters are read from i with no length check, so the input must come in
            // whole groups of four.
            int tri = (decode(s.charAt(i)) << 18)
                    + (decode(s.charAt(i+1)) << 12)
                    + (decode(s.charAt(i+2)) << 6)
                    + (decode(s.charAt(i+3)));

            bos.write((tri >> 16)&0xff);
            // A '=' in the third position means the group held one byte; a '=' in the fourth means
            // two.
            if (s.charAt(i+2) == '=') break;
            bos.write((tri >> 8)&0xff);
            if( s.charAt(i+3) == '=' ) break;
            bos.write((tri)&0xff);

            i+=4;
        }
        return bos.toByteArray();
    }
}
