/*
 * Copies a zip archive from the app's bundled assets into the cache directory, unpacks it into a
 * named cache subfolder, and later loads single images from that subfolder as bitmaps.
 * initCopyUnzipFile writes the asset to cacheDir/tarFileName and, when asked, passes that path to
 * extractFilesFromFile, which unpacks into cacheDir/zipTag. loadLocalBitmap reads
 * cacheDir/zipName/picName, so its zipName must equal the zipTag used during extraction. Every
 * path is built from the cache directory of LiveCore.getContext(), and both the copy and the
 * extraction are skipped when their output already exists, so repeated calls reuse earlier
 * results.
 */
package cn.brivarix.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brivarix.live.sdk.core.LiveCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;

import net.lingala.zip4j.model.FileHeader;

@Deprecated
public class ZipFileUtils {
    private final static String TAG = "App/" + ZipFileUtils.class.getSimpleName();
    /**
     * 4096-byte buffer shared by the asset copy loop and the per-entry extraction loop.
     */
    private static final int BUFF_SIZE = 1024 * 4; //4K
    //加密密码
    private static final String ENCRAPT_PASSWARD = "ZIP_PASSWORD_PLACEHOLDER";

    public static final String GIFT_CASTAL = "gift_castal";
    public static final String GIFT_CASTAL_FILE = "animcastal_zip.zip";

    /**
     * 初始化读取压缩文件
     */
    public static void extractFilesFromFile(String zipfileName, String zipTag) {
        // Extraction is skipped when this directory already exists and holds any entry. A failed
        // run clears the folder so that a later call extracts again.
        String filePath = LiveCore.getContext().getCacheDir().getAbsolutePath() + File.separator + zipTag;
        File newdir = new File(filePath);
        if (newdir.isDirectory()) {
            if(newdir.listFiles() != null && newdir.listFiles().length > 0){
                return;
            }
        } else {
            // 如果不是文件夹，那么就建立这个文件夹
            newdir.mkdir();
        }
        net.lingala.zip4j.io.ZipInputStream is = null;
        OutputStream os = null;
        try {
            ZipFile zipFile = new ZipFile(zipfileName);
            // The password is set only when the archive reports encryption; unencrypted archives
            // are read without one.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(ENCRAPT_PASSWARD);
            }

            // Raw list of FileHeader objects; null entries are skipped one by one rather than
            // ending the loop.
            List fileList = zipFile.getFileHeaders();
            for (int i = 0; i < fileList.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileList.get(i);
                if (fileHeader != null) {
                    // Entry names can hold subfolders, e.g. "img/a.png" becomes
                    // cacheDir/zipTag/img/a.png, which is why parent folders are created below.
                    String outFilePath = filePath + File.separator
                            + fileHeader.getFileName();
                    File outFile = new File(outFilePath);
                    // Entries whose resolved path lands outside the extraction folder, such as
                    // names containing "../", are skipped and nothing is written for them.
                    if (!isInsideDir(newdir, outFile)) {
                        continue;
                    }
                    if (fileHeader.isDirectory()) {
                        // 创建outFile目录
                        outFile.mkdirs();
                    } else {
                        // 判断outFile的父目录是否存在，不存在就建立该目录
                        File parentDir = outFile.getParentFile();
                        // mkdirs creates every missing level, so deeply nested entries work even
                        // when the archive lists no directory entry for them.
                        if (!parentDir.exists())
                            parentDir.mkdirs();
                        // 获取ZipFile中压缩条目的输入流
                        is = zipFile.getInputStream(fileHeader);
                        // 建立解压文件的输出流
                        os = new FileOutputStream(outFile);
                        // 建立缓冲区
                        int len;
                        byte[] buf = new byte[BUFF_SIZE];
                        // 循环 读取 解压
                        while ((len = is.read(buf)) != -1)
                            // 写 解压的文件
                            os.write(buf, 0, len);
                        // Each entry's streams are closed before the next entry opens new ones;
                        // the finally block closes whichever pair is still referenced when the
                        // loop ends or fails.
                        closeFileHandlers(is, os);
                        // 设置文件的属性
                        net.lingala.zip4j.unzip.UnzipUtil.applyFileAttributes(fileHeader, outFile);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining entries. Files already written are removed so a
            // later call extracts the archive again.
            e.printStackTrace();
            FileUtil.deleteDirRecursive(newdir);
        } finally {
            try {
                closeFileHandlers(is, os);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links. Appending the
     * separator to the base stops a sibling with a shared prefix from passing: with base
     * /cache/gift, /cache/gift/a.png is accepted but /cache/gift2/a.png is not. IOException from
     * canonicalisation propagates into the caller's catch block, which aborts the whole
     * extraction.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Closes the output before the input; either argument may be null, and an IOException on the
     * output stops the input from being closed in that call.
     */
    private static void closeFileHandlers(net.lingala.zip4j.io.ZipInputStream is, OutputStream os) throws IOException {
        if (os != null) {
            os.close();
        }
        if (is != null) {
            is.close();
        }
    }


    /**
     * 初始化复制zip文件
     */
    public static void initCopyUnzipFile(String tarFileName,String folderName, boolean needUnzip) {
        // The archive lands in the cache root under its asset name, while extraction goes to
        // cacheDir/folderName. The asset stream is opened even when the cached copy exists; a
        // missing asset throws before any file is touched, so nothing is copied or extracted in
        // that case.
        String filePath = LiveCore.getContext().getCacheDir().getAbsolutePath();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        //复制流数据
        try {
            File folderPath = new File(filePath);
            if(!folderPath.exists()){
                folderPath.mkdirs();
            }

            inputStream = LiveCore.getContext().getAssets().open(tarFileName);
            String tarFileName2 = filePath + File.separator + tarFileName;
            byte[] tmp = new byte[BUFF_SIZE];

            // needUnzip false only ensures the cached copy exists.
            File file = new File(tarFileName2);
            // The asset is copied only when no file of that name is in the cache yet. An existing
            // file is reused as it is. The copy is written to a temporary file first and renamed
            // only once complete.
            if (!file.exists()) {
                // With tarFileName "a.zip" the bytes go to cacheDir/a.zip.tmp and are renamed to
                // cacheDir/a.zip; an interrupted copy leaves only the .tmp file, so the exists
                // check above still sees no archive next time.
                File tmpFile = new File(tarFileName2 + ".tmp");
                outputStream = new FileOutputStream(tmpFile);
                int size = 0;
                while ((size = inputStream.read(tmp)) > 0) {
                    outputStream.write(tmp, 0, size);
                }
                outputStream.close();
                // Nulling the field tells the finally block this stream is already closed.
                outputStream = null;
                tmpFile.renameTo(file);
            }
            // Extraction runs on the cached copy whether it was just written or already present,
            // and extractFilesFromFile itself skips a non-empty target folder.
            if(needUnzip)
            extractFilesFromFile(tarFileName2, folderName);
            inputStream.close();
            inputStream = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only the streams still non-null, i.e. those left open by an exception.
            FileUtil.closeIO(outputStream, inputStream);
        }
    }


    /**
     * 根据文件名[ZipName]在App内部路径加载本地图片
     *
     * @param zipName zip文件名
     * @param picName 图片文件名
     */
    public static Bitmap loadLocalBitmap(String zipName, String picName) {
        // zipName here is the folder name passed as zipTag during extraction, not the archive file
        // name.
        String filePath = LiveCore.getContext().getCacheDir().getAbsolutePath()
                + File.separator + zipName + File.separator + picName;

        Bitmap bm = null;
        try {
            File file = new File(filePath);
            // Returns null when the file is absent, is a directory, or cannot be decoded; any
            // exception is swallowed and also yields null.
            if (file.isFile()) {
                InputStream in = new FileInputStream(file);
                bm = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
        }

        return bm;
    }


}
