/*
 * Computes MD5 of a string's bytes or a file's contents, both through one hex encoder. Each call
 * takes a fresh MessageDigest, because an instance keeps state between update and digest.
 */
package cn.brivarix.live.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters.
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be supported by every Java platform, so this is unchecked and callers need
            // no catch.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first; the 0x0f mask undoes sign extension, e.g. byte -91 (0xA5) gives
            // 'a' then '5'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Digest of the text's UTF-8 bytes.
     */
    public static String getStringMD5(String text) {
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            // Reads 8 KB at a time so a large file is never held in memory; only the count
            // actually read is hashed, since the last block is usually partial.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    /**
     * Whether the file's digest equals the expected one (case ignored).
     */
    public static boolean check(File file, String expectedMd5) throws IOException {
        // A null expected value gives false without reading the file.
        return expectedMd5 != null && expectedMd5.equalsIgnoreCase(getFileMD5String(file));
    }
}
