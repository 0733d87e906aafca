/*
 * Copies a bundled asset to a file path and checks whether a named asset sits directly in an asset
 * folder, both through the asset manager of LiveCore's context; failures are printed and swallowed
 * rather than thrown.
 */
package app.util;

import cn.brivarix.live.sdk.core.LiveCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static void copyFiles(String source, String target) {
        try (InputStream inputStream = LiveCore.getContext().getAssets().open(source);
             FileOutputStream fileOutputStream = new FileOutputStream(new File(target))) {
            // Streams in 1 KB chunks and writes only the len bytes each read filled, so the last
            // partial chunk is not padded.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean hasFile(String filePath, String assetName) {
        boolean flag = false;
        String child[] = null;
        try {
            // list returns only the direct entries of that folder, so a name inside a subfolder is
            // not found.
            child = LiveCore.getContext().getAssets().list(filePath);
            if (null == child || child.length == 0) {
                return false;
            }
            for (String files : child) {
                // Only assetName is trimmed; the listed names are compared exactly.
                if (files.equals(assetName.trim())) {
                    flag = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
