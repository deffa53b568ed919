/*
 * Hashes a string to lower-case hex MD5.
 */
package com.qq.e.comm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /** Lower-case hex MD5 of the UTF-8 bytes of {@code s}. */
    public static String encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // An MD5 digest is 16 bytes, so the result is 32 characters.
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first, and the mask stops sign extension: byte 0xf3 gives
                // "f3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
    }
}
