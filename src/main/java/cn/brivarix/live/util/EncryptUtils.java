package cn.brivarix.live.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request's parameters (sent as "params"): AES-128/CBC/PKCS5Padding with the key the
 * API server shares, a fresh random IV in front of the cipher text, all in Base64 without line
 * breaks.
 */
public class EncryptUtils {

    /**
     * Shared with the API server, which decrypts "params" with it (16 bytes: AES-128).
     */
    private static final byte[] PARAMS_KEY = "brivarix-params!".getBytes(StandardCharsets.UTF_8);

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptUtils() {
    }

    public static String encrypt(String content) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PARAMS_KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
