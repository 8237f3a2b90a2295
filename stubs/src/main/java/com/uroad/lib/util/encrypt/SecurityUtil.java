// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of UTF-8 text as lower-case hex. */
public class SecurityUtil {

    public static String EncoderByMd5(String text) throws NoSuchAlgorithmException {
        return digest("MD5", text);
    }

    public static String EncoderBySHA1(String text) throws NoSuchAlgorithmException {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
