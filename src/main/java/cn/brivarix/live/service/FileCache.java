/*
 * Resolves cache folders for gifts, entry effects, lottie, noble, face, skin, record and log files
 * under a base directory, and unpacks zip archives into them. The path constants are built once,
 * when the class loads, from the BASE_URL value at that moment. changeBaseUrl only reassigns
 * BASE_URL, so paths built later (getUnZipFolder, getGiftEventFolderPath) follow it while the
 * final constants keep the first value. The folder getters create their directory through
 * FileUtil.makeDir before returning it. Both extract methods clear the target folder, set a fixed
 * password on encrypted archives, check that each entry stays inside the target, stream it out,
 * and report through IUnZipCallBack.
 */
package cn.brivarix.live.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;

import net.lingala.zip4j.io.ZipInputStream;

import net.lingala.zip4j.model.FileHeader;

import net.lingala.zip4j.unzip.UnzipUtil;

public class FileCache {

    /**
     * Password applied by both extract methods whenever an archive reports itself as encrypted.
     */
    private static final String ENCRAPT_PASSWARD = "loveshowanim";
    public static final String DIR_LOCAL = "brivarix";
    /**
     * Starts under the app cache folder. The initializer calls getContext(), so LiveCore must
     * already have a context when this class first loads.
     */
    public static String BASE_URL = getContext().getCacheDir() + File.separator + DIR_LOCAL;
    /**
     * Folder name for unpacked gift archives; DEV_MODEL picks the test name so test and production
     * content stay in separate folders.
     */
    public static final String GIFT_UNZIP_PATH = HttpConfig.DEV_MODEL ? "fungolivetest" : "fungoliveonline"; //解压路劲
    public static final String XLOG_DIR_NAME = HttpConfig.DEV_MODEL ? "log_test" : "log";
    /**
     * Fixed when the class loads from the BASE_URL of that moment; a later changeBaseUrl does not
     * move this or the other final paths below.
     */
    public static final String XLOG_PATH = BASE_URL + File.separator + XLOG_DIR_NAME;
    private static final String NOBLE_FILE_PATH = BASE_URL + File.separator +
                                                  (HttpConfig.DEV_MODEL ? "noble_test" :  "noble") + File.separator;
    private static final String GIFT_ZIP_PATH = BASE_URL + File.separator + (HttpConfig.DEV_MODEL ? "giftziptest" : "giftzip");
    private static final String LOTTIE_FILE_PATH = BASE_URL + File.separator + (HttpConfig.DEV_MODEL ? "fungolottietest" : "fungolottie");
    public static final String FACEPATH = BASE_URL + File.separator + "faceunity" + File.separator;
    private static final String COME_FILE_PATH = BASE_URL + File.separator + "comein" + File.separator;
    private static final String COME_FILE_PATH_UNZIP = BASE_URL + File.separator + "comeUnzip" + File.separator;
    public static final String SKIN_FILE_PATH = BASE_URL + File.separator + "skin" + File.separator;
    private static final String RECORD_FILE_PATH = BASE_URL + File.separator + "record" + File.separator;

    private static final String TAG = "App/" + FileCache.class.getSimpleName();

    // 进场资源解压后 gif/webp 文件使用的后缀
    public static String COME_GIF_FILE_END = ".g";
    public static String COME_WEBP_FILE_END = ".w";

    /**
     * Moves BASE_URL to the app-specific external files folder when one is available, and keeps
     * the cache-based value when getExternalFilesDir returns null. Only paths built after this
     * call see the change.
     */
    public static void changeBaseUrl() {
        File file = getContext().getExternalFilesDir(null);
        if (file != null)
            BASE_URL = file.getAbsolutePath() + File.separator + DIR_LOCAL;
        LogUtils.e(TAG, BASE_URL);
    }

    public static Context getContext(){
        return LiveCore.getContext();
    }

    /**
     * Delegates with comeIn false, so the archive lands under getUnZipFolder and only .png names
     * are rewritten; savePath is used as a subfolder name under that root, not as a full path.
     */
    public static  void extractFilesFromFile(String filePath, String savePath, IUnZipCallBack back) {
        extractFilesFromFile(filePath, savePath, false, back);
    }

    /**
     * 获取 礼物下载解压之前 存储的文件夹
     */
    public static String getBeforeGiftUnZipSavePath () {
        // Reads from the external files root rather than BASE_URL. When that folder is missing it
        // returns an empty string and creates nothing, so callers must handle an empty result.
        String saveDirPath = LiveCore.getContext().getExternalFilesDir("") + File.separator + GIFT_UNZIP_PATH;
        LogUtils.e(TAG, "getBeforeGiftUnZipSavePath()  path = " + saveDirPath);
        File file = new File(saveDirPath);
        if (file.exists()) {
            return saveDirPath;
        }
        return "";
    }


    public static String getBeforeGiftZipSavePath () {
        // Returns the Downloads subfolder of external files only when external storage resolves
        // and the folder already exists. Otherwise it returns an empty string without creating
        // anything.
        File fe = getContext().getExternalFilesDir(null);
        if (fe != null) {
            String tempDir = fe.getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
            LogUtils.e(TAG, "getBeforeGiftZipFile()  path = " + tempDir);
            File file = new File(tempDir);
            if (file.exists()) {
                return tempDir;
            }
        }
        return "";
    }

    public static String getComeInFolderPath() {
        // Like the other folder getters, it creates the directory if needed and returns the path
        // that FileUtil.makeDir gives back.
        String tempDir = COME_FILE_PATH;
        tempDir = FileUtil.makeDir(tempDir);
        LogUtils.e(TAG, "getLottieFolderPath()  = " + tempDir);
        return tempDir;
    }

    public static String getComeInUnzipFolderPath() {
        String tempDir = COME_FILE_PATH_UNZIP;
        tempDir = FileUtil.makeDir(tempDir);
        LogUtils.e(TAG, "getLottieFolderPath()  = " + tempDir);
        return tempDir;
    }


    public static String getFaceFolderPath() {
        String tempDir = FACEPATH;
        tempDir = FileUtil.makeDir(tempDir);
        LogUtils.e(TAG, "getLottieFolderPath()  = " + tempDir);
        return tempDir;
    }


    public static String getGiftEventFolderPath() {
        // Built from the current BASE_URL on every call, so unlike the constant-based getters it
        // follows changeBaseUrl.
        String tempDir = BASE_URL + File.separator + "eventLog";
        tempDir = FileUtil.makeDir(tempDir);
        LogUtils.e(TAG, "getGiftEventFolderPath()  = " + tempDir);
        return tempDir;
    }

    public static  String getLottieFolderPath() {
        String saveDirPath = LOTTIE_FILE_PATH;
        saveDirPath = FileUtil.makeDir(saveDirPath);
        LogUtils.e(TAG, "getLottieFolderPath()  = " + saveDirPath);
        return saveDirPath;
    }

    public static String getNoblePath() {
        String saveDirPath = NOBLE_FILE_PATH;
        saveDirPath = FileUtil.makeDir(saveDirPath);
        LogUtils.e(TAG, "getNobleFolderPath()  = " + saveDirPath);
        return saveDirPath;
    }

    public static String getRecordFileNamePre() {
        long ts = System.currentTimeMillis();
        // Yields fourteen digits, year through second, from the current clock in the default time
        // zone. Two calls in the same second give the same prefix.
        return new SimpleDateFormat(("yyyyMMddHHmmss")).format(ts);
    }

    public static String getRecordFolderPath() {
        String tempDir = RECORD_FILE_PATH;
        tempDir = FileUtil.makeDir(tempDir);
        LogUtils.e(TAG, "getRecordFolderPath()  = " + tempDir);
        return tempDir;
    }

    public static  String getUnZipFolder() {
        // Joins the current BASE_URL with the test or production unzip folder name, so it tracks
        // changeBaseUrl.
        String saveDirPath = BASE_URL + File.separator + GIFT_UNZIP_PATH;
        return FileUtil.makeDir(saveDirPath);
    }

    public static String getZipFolder() {
        String saveDirPath = GIFT_ZIP_PATH;
        return FileUtil.makeDir(saveDirPath);
    }

    /**
     * Unpacks zipFile into desFolderPath with entry names unchanged. On success with a callback,
     * it deletes the archive and then calls onUnzipSuccess with the folder path. An exception
     * during extraction calls onUnzipFailed with that path.
     */
    public static void extractFilesFromFile(final File zipFile, final  File desFolderPath, final IUnZipCallBack back){
        String desPath = desFolderPath.getAbsolutePath();
        if (!desFolderPath.exists()) {
            desFolderPath.mkdirs();
        } else {//目录已存在时 先删除原有文件（压缩包本身除外）
            if (desFolderPath.isDirectory()) {
                try{
                    File[] files = desFolderPath.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            // The archive may sit inside the target folder, so it is skipped while
                            // the folder is cleared and is still there to be opened below.
                            if (!file.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
                                file.delete();
                            }
                        }
                    }
                }catch (Exception e){
                    LogUtils.e(e);
                }
            }
        }
        ZipInputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            ZipFile zipFile2 = new ZipFile(zipFile);
            // An invalid archive reports failure with an empty path and returns before any entry
            // is written.
            if (!zipFile2.isValidZipFile()) {
                back.onUnzipFailed("");
                return;
            }
            try {
                // The password is set only for encrypted archives. An exception here reports
                // failure with an empty path instead of the folder path.
                if (zipFile2.isEncrypted()) {
                    zipFile2.setPassword(ENCRAPT_PASSWARD);
                }
            } catch (Exception ex) {
                if (HttpConfig.DEV_MODEL) {
                    ex.printStackTrace();
                }
                back.onUnzipFailed("");
                return;
            }

            // Entries are walked in header order; null headers are skipped without counting as an
            // error.
            List fileHeaders = zipFile2.getFileHeaders();
            for (int i = 0; i < fileHeaders.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileHeaders.get(i);
                if (fileHeader != null) {
                    String fileName = fileHeader.getFileName();
                    File outputFile = new File(desPath + File.separator + fileName);
                    // Entry names that climb out of the target, such as ../x, fail this check. The
                    // throw goes to the outer catch, which reports failure, and entries already
                    // written stay on disk.
                    if (!isInsideFolder(desFolderPath, outputFile)) {
                        throw new IOException("Zip entry outside target folder: " + fileName);
                    }
                    if (!fileHeader.isDirectory()) {
                        File parentFolder = outputFile.getParentFile();
                        // Nested entries like a/b/c.json may come before their folder entry, so
                        // missing parent folders are created here.
                        if (!parentFolder.exists()) {
                            parentFolder.mkdirs();
                        }
                        // The streams for each entry are closed right after copying. The finally
                        // block therefore mainly covers handles left open when a copy throws
                        // partway through.
                        inputStream = zipFile2.getInputStream(fileHeader);
                        outputStream = new FileOutputStream(outputFile);
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // entry.
                        byte[] bytes = new byte[4096];
                        int length;
                        while ((length = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, length);
                        }
                        closeFileHandlers(inputStream, outputStream);
                        // Applies the attributes stored in the entry's header to the written file.
                        UnzipUtil.applyFileAttributes(fileHeader, outputFile);
                    } else {
                        // Directory entries only create the folder and open no streams.
                        outputFile.mkdirs();
                    }
                }
            }
            if (back != null) {
                zipFile.delete();
                back.onUnzipSuccess(desPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (back != null) {
                back.onUnzipFailed(desPath);
            }
        } finally {
            try {
                closeFileHandlers(inputStream, outputStream);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * 从压缩文件中提取文件（或文件夹）
     *
     * @param sourceFilePath 压缩包路径
     * @param requestUri     解压目录名
     * @param comeIn         是否为进场资源
     * @param back           解压回调
     */
    public static void extractFilesFromFile(String sourceFilePath, String requestUri, boolean comeIn, IUnZipCallBack back) {
        // comeIn picks the entry-effect unzip root over the gift root, and requestUri becomes the
        // subfolder inside it. For example, comeIn false with "123" writes into
        // getUnZipFolder()/123.
        String parentFolderDir = comeIn ? getComeInUnzipFolderPath() : getUnZipFolder();
        String desFolderPath = parentFolderDir + File.separator + requestUri;
        File desFolder = new File(desFolderPath);
        if (!desFolder.exists()) {
            desFolder.mkdirs();
        } else {//目录已存在时 先删除原有文件
            if (desFolder.isDirectory()) {
                try{
                    File[] files = desFolder.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            // Clears the existing contents so files from an earlier version of the
                            // same resource do not mix with the new ones.
                            file.delete();
                        }
                    }
                }catch (Exception e){
                    LogUtils.e(e);
                }
            } else {
                // A plain file at the target path is deleted and replaced by a folder of the same
                // name.
                desFolder.delete();
                desFolder = new File(desFolderPath);
                desFolder.mkdirs();
            }
        }
        ZipInputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            ZipFile zipFile = new ZipFile(sourceFilePath);
            if (!zipFile.isValidZipFile()) {
                back.onUnzipFailed("");
                return;
            }

            try {
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(ENCRAPT_PASSWARD);
                }
            } catch (Exception ex) {
                if (HttpConfig.DEV_MODEL) {
                    ex.printStackTrace();
                }
                back.onUnzipFailed("");
                return;
            }

            List fileHeaders = zipFile.getFileHeaders();
            for (int i = 0; i < fileHeaders.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileHeaders.get(i);
                if (fileHeader != null) {
                    String fileName2 = fileHeader.getFileName();

                    //图片文件改用自定义后缀保存
                    if(!TextUtils.isEmpty(fileName2) && fileName2.endsWith(".png") ) {
                        fileName2 = fileName2.replace(".png", ".abc");
                    }
                    if(!TextUtils.isEmpty(fileName2) && fileName2.endsWith(".gif") && comeIn) {
                        fileName2 = fileName2.replace(".gif", COME_GIF_FILE_END);
                    }
                    if(!TextUtils.isEmpty(fileName2) && fileName2.endsWith(".webp") && comeIn) {
                        fileName2 = fileName2.replace(".webp", COME_WEBP_FILE_END);
                    }
                    String fileName = fileName2;
                    File outputFile = new File(desFolderPath + File.separator + fileName);
                    // The containment check runs on the renamed path, so the suffix rewrite cannot
                    // move an entry outside the folder.
                    if (!isInsideFolder(new File(desFolderPath), outputFile)) {
                        throw new IOException("Zip entry outside target folder: " + fileName);
                    }
                    if (!fileHeader.isDirectory()) {
                        File parentFolder = outputFile.getParentFile();
                        if (!parentFolder.exists()) {
                            parentFolder.mkdirs();
                        }
                        inputStream = zipFile.getInputStream(fileHeader);
                        outputStream = new FileOutputStream(outputFile);
                        byte[] bytes = new byte[4096];
                        int length;
                        while ((length = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, length);
                        }
                        closeFileHandlers(inputStream, outputStream);
                        UnzipUtil.applyFileAttributes(fileHeader, outputFile);
                    } else {
                        outputFile.mkdirs();
                    }
                }
            }
            // Unlike the File overload, this one keeps the source archive after success and
            // reports the built folder path.
            if (back != null) {
                back.onUnzipSuccess(desFolderPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (back != null) {
                back.onUnzipFailed(desFolderPath);
            }
        } finally {
            try {
                closeFileHandlers(inputStream, outputStream);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator suffix stops a sibling such as /x/gift2 from passing as inside /x/gift, and a
     * target equal to the folder itself counts as inside.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Closes the output before the input; if closing the output throws, the input is left open and
     * the exception goes to the caller.
     */
    private static void closeFileHandlers(ZipInputStream inputStream, OutputStream outputStream) throws IOException {
        if (outputStream != null) {
            outputStream.close();
        }
        if (inputStream != null) {
            inputStream.close();
        }
    }
}
