package cn.brivarix.live.util.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * RC4 for the phone numbers the login and binding requests send (with "encrypt": 1): the number is
 * RC4-encrypted with the key the API server shares and sent as Base64 (no line breaks).
 */
public class RC4Utils {

    /**
     * Shared with the API server, which decrypts the number with it.
     */
    private static final String PHONE_KEY = "brivarix-phone";

    private RC4Utils() {
    }

    public static String encryptPhone(String phone) {
        byte[] data = phone.getBytes(StandardCharsets.UTF_8);
        byte[] out = rc4(PHONE_KEY.getBytes(StandardCharsets.UTF_8), data);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * RC4 is symmetric: the same call encrypts and decrypts.
     */
    public static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
