package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a string or a file's contents with MD5 and returns hex text; errors are printed, giving
 * "" for a string and null for a file.
 */
public class Md5Utils {

    public static String MD5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] byteArray = new byte[content.toCharArray().length];
            char[] charArray = content.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                // Each char is narrowed to its low 8 bits, so 'A' (65) becomes byte 65.
                byteArray[i] = (byte) charArray[i];
            }
            byte[] md5Bytes = digest.digest(byteArray);

            StringBuffer sw = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and is written
                // "ff".
                int val = ((int) md5Bytes[i]) & 0xff;
                // Values below 16 get a leading zero so every byte yields two digits: 10 becomes
                // "0a", and the 16 digest bytes always give 32 characters.
                if (val < 16) {
                    sw.append("0");
                }
                sw.append(Integer.toHexString(val));
            }
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String md5File(String filePath) {
        try {
            File file = new File(filePath);
            try (FileInputStream in = new FileInputStream(file)) {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                byte[] bytes = new byte[1024];
                int byteCount;
                // The file is fed to the digest in 1 KB blocks, so the whole file is never held in
                // memory.
                while ((byteCount = in.read(bytes, 0, 1024)) != -1) {
                    digester.update(bytes, 0, byteCount);
                }
                return new BigInteger(1, digester.digest()).toString(16);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
