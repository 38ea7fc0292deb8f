/*
 * Hashes bytes with SHA-1 and returns the 20-byte digest as 40 uppercase hex characters.
 */
package com.taltanix.daijia.consumer.client29.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1摘要
 */
public class Sha1 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * @return 摘要的十六进制字符串(大写)
     */
    public String getDigestOfString(byte[] input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(input);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift undoes sign extension: byte 0xAB gives high nibble 0xA
                // and low nibble 0xB, so "AB".
                sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
