/*
 * Static helpers for files, streams, bitmaps and cache paths, using the app context from LiveCore.
 * Path builders nest: a root folder under either the app's internal cache dir or getLocalCacheDir,
 * then a camera folder, then a crop folder. The save methods write a bitmap to a timestamped file
 * in the camera folder and then ask the media scanner to index it. The stream readers funnel into
 * inputStream2String, which closes the stream it is given. Many I/O methods log or print their
 * exceptions and return null, false or nothing, but copyFileFast, uri2File, getFolder and
 * getFileName's query can throw.
 */
package cn.brivarix.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.brivarix.live.bean.inter.StringUrl;
import cn.brivarix.live.sdk.core.LiveCore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件操作工具
 */
public class FileUtil {
    /**
     * Log tag passed to LogUtils.e by the catch blocks in this class.
     */
    private final static String TAG = "Common/" + FileUtil.class.getSimpleName();

    /**
     * Folder names joined with "/" into the nested path <cache dir>/brivarix/camera/crop.
     */
    public static final String ROOT_FOLDER   = "brivarix";
    public static final String FOLDER_CAMERA = "camera";
    public static final String FOLDER_CROP   = "crop";

    /**
     * Extensions appended to the millisecond file names built by getCameraPath and
     * getCameraPathPNG.
     */
    public static final String CAMERA_IMG_EXT = ".jpg";
    public static final String PNG_IMG_EXT    = ".png";
    public static File updateDir  = null;
    public static File updateFile = null;

    public static boolean bitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return false;
        }

        boolean result = false;
        BufferedOutputStream bos = null;
        try {
            // Opening the stream creates or truncates the target file; a missing parent directory
            // raises FileNotFoundException, which is logged and leaves the result false.
            bos = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            // PNG is lossless, so the quality value 70 does not change the output; the return
            // value is whatever compress reports.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "bitmapToFile() " + e);
        } finally {
            closeIO(bos);
        }
        return result;
    }

    /**
     * 检测SD卡是否有效
     *
     * @return
     */
    public static boolean checkSDcard() {
        // Same check as isExternalStorageMounted: true only in the read/write mounted state.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * IO关闭
     */
    public static void closeIO(Closeable... closeables) {
        // A null or empty argument list does nothing.
        if (null == closeables || closeables.length <= 0) {
            return;
        }
        // Each close is tried on its own, so a failure on one resource is logged and the rest are
        // still closed.
        for (Closeable cb : closeables) {
            try {
                if (null == cb) {
                    continue;
                }
                cb.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "closeIO() e: " + e);
            }
        }
    }

    /**
     * Same loop as closeIO, for sockets.
     */
    public static void closeSocket(Socket... sockets) {
        if (null == sockets || sockets.length <= 0) {
            return;
        }
        for (Socket socket : sockets) {
            try {
                if (null == socket) {
                    continue;
                }
                socket.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "closeSocket() e: " + e);
            }
        }
    }

    /**
     * 复制文件
     *
     * @param sourceFile
     * @param targetFile
     */
    public static void copyFile(File sourceFile, File targetFile) {

        // A missing source or null target returns silently; callers get no signal of failure, and
        // later I/O errors are only logged.
        if (null == sourceFile || !sourceFile.exists()) {
            return;
        }

        if (null == targetFile) {
            return;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(sourceFile);
            // The parent directory must already exist; neither this call nor FileOutputStream
            // creates it.
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            outputStream = new FileOutputStream(targetFile);
            // copyFileFast leaves both channels open; they are closed through their streams in the
            // finally block.
            copyFileFast(inputStream, outputStream);
        } catch (Exception e) {
            LogUtils.e(TAG, "copyFile() e: " + e);
        } finally {
            closeIO(inputStream, outputStream);
        }
    }

    /**
     * 通过FileChannel复制文件内容
     */
    public static void copyFileFast(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        // The source is read from byte 0 to its current size regardless of the stream's position;
        // bytes go to the target at its current position.
        FileChannel in = inputStream.getChannel();
        FileChannel out = outputStream.getChannel();
        in.transferTo(0, in.size(), out);
    }

    /**
     * 删除目录（递归删除）
     *
     * @param dir
     */
    public static void deleteDirRecursive(File dir) {
        // Null, missing or non-directory arguments are ignored, so a plain file is never deleted
        // here.
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, in which case nothing is removed.
        File[] files = dir.listFiles();
        if (null == files) {
            return;
        }
        // Children go first because File.delete removes a directory only when it is empty; delete
        // results are not checked, so a leftover child makes the final delete fail quietly.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else {
                deleteDirRecursive(file);
            }
        }
        dir.delete();
    }

    /**
     * Removes directories that hold no files, bottom up, and leaves files alone. Worked: for a/b/c
     * with no files anywhere, c is deleted, b is relisted as empty and deleted, then a is deleted.
     */
    public static void deleteEmptyDirsRecursive(File dir) {
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (null == files) {
            return;
        }
        if (files.length == 0) {
            dir.delete();
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteEmptyDirsRecursive(f);
            }
        }
        // The listing is repeated because the recursion may have just emptied this directory; the
        // first listing still holds the removed children.
        files = dir.listFiles();
        if (null != files && files.length == 0) {
            dir.delete();
        }
    }

    /**
     * 照相目录
     *
     * @return
     */
    public static String getCameraFolder(boolean use_app_path) {
        // Nests the camera folder under the chosen root and creates the whole chain with mkdirs,
        // so callers can write into it straight away.
        String folder = getRootFolder(use_app_path) + "/" + FOLDER_CAMERA;
        File file = new File(folder);
        if (!file.exists())
            file.mkdirs();

        return folder;
    }

    /**
     * 生成照片路径
     *
     * @return
     */
    public static String getCameraPath() {
        // The name is the current time in milliseconds, giving <camera folder>/<millis>.jpg,
        // always under the local-cache root.
        return getCameraFolder() + "/" + System.currentTimeMillis() + CAMERA_IMG_EXT;
    }

    /**
     * 生成照片路径png格式
     * @return
     */
    public static String getCameraPathPNG() {
        // PNG-extension twin of getCameraPath.
        return getCameraFolder() + "/" + System.currentTimeMillis() + PNG_IMG_EXT;
    }

    /**
     * 照片裁剪目录
     *
     * @return
     */
    public static String getCropFolder(boolean use_app_path) {
        // Only builds the path: the camera parent is created, but the crop folder itself is
        // created by init or by callers.
        return getCameraFolder(use_app_path) + "/" + FOLDER_CROP;
    }

    public static String getCropPath(String path) {
        return getCropFolder() + "/" + getFileName(path);
    }

    public static String getCropPathJpg(String path) {
        // Uses the app cache root and always appends ".jpg", so "a.png" becomes "a.png.jpg".
        return getCropFolder(true) + "/" + getFileName(path) + ".jpg";
    }

    public static String getExtensionName(String filename) {
        // Worked: "a.tar.gz" gives "gz"; with no dot or a trailing dot, as in "readme" or "file.",
        // the whole input comes back, and null or "" is returned unchanged.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     *
     * @param path 文件路径或content://地址
     * @return
     */
    public static String getFileName(String path) {
        String fileName = null;
        // A null path throws NullPointerException here. Content URIs are looked up for their
        // display name through the app context's content resolver.
        if (path.startsWith("content://")){
            String[] projection = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE };
            Cursor cursor = LiveCore.getContext().getContentResolver().query(Uri.parse(path), projection, null, null, null);
            if(cursor!=null&&cursor.moveToFirst()){
                fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // The size column is read but its value is not used.
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                cursor.close();
                return fileName;
            }
            // A null or empty query result falls through to the slash-based name below, which for
            // a content URI is its last path segment.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Worked: "/sdcard/pic/a.jpg" gives "a.jpg"; a path with no "/" has lastIndexOf -1 and is
        // returned whole.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 获取文件夹
     * @param path
     * @return
     */
    public static String getFolder(String path) {
        // Worked: "/sdcard/pic/a.jpg" gives "/sdcard/pic"; a path without "/" makes substring(0,
        // -1) throw StringIndexOutOfBoundsException.
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * image cache目录
     *
     * @return
     */
    public static String getImageCachePath(String fileName) {
        // Without an external cache dir the method returns "" and does not fall back to internal
        // storage, so callers must check for the empty string.
        File cache_dir = LiveCore.getContext().getExternalCacheDir();
        if (null != cache_dir) {
            String dir = cache_dir.getAbsolutePath();
            File image_dir = new File(dir + File.separator + "image");
            if (!image_dir.exists()) {
                image_dir.mkdirs();
            }
            // Concatenating a File with a String uses File.toString, which is the image folder's
            // path.
            return image_dir + File.separator + fileName;
        }
        return "";
    }

    /**
     * The external cache dir; the internal cache dir when external storage isn't mounted or has
     * no external cache dir.
     */
    public static File getLocalCacheDir() {
        if (isExternalStorageMounted()) {
            File enCacheDir = LiveCore.getContext().getExternalCacheDir();
            if (enCacheDir == null) {
                return LiveCore.getContext().getCacheDir();
            } else {
                return enCacheDir;
            }
        }
        return LiveCore.getContext().getCacheDir();
    }

    /**
     * 获取文件存储目录
     *
     * @return
     */
    public static String getRootFolder(boolean use_app_path) {
        String root_folder = "";
        if (use_app_path) {
            // true selects the application's internal cache dir, and false goes through
            // getLocalCacheDir, which may be external. Neither branch creates the folder.
            root_folder = LiveCore.getApplication().getCacheDir() + "/" + ROOT_FOLDER;
        } else {
            root_folder = getLocalCacheDir() + "/" + ROOT_FOLDER;
        }
        return root_folder;
    }

    /**
     * 获取SD卡FILESDIR路径
     * sd_filesdir/topic/,topic名字
     *
     * @param topic topic名字
     * @return
     */
    public static File getSaveFolder(String topic) {
        // The topic becomes one subfolder of the local cache dir. The result of mkdirs is ignored,
        // so the returned File may not exist if creation failed.
        File file = new File(getLocalCacheDir() + File.separator + topic + File.separator);
        file.mkdirs();// 创建文件夹
        return file;
    }

    /**
     * 获取SD卡FILESDIR路径
     * sd_filesdir/topic/,topic名字,String
     *
     * @param topic
     * @return
     */
    public static String getSavePath(String topic) {
        return getSaveFolder(topic).getAbsolutePath();
    }

    /**
     * 把url列表拼接成以分号分隔的字符串
     *
     * @param list 元素为StringUrl或String
     * @return
     */
    public static String getSemicolonUrls(List list) {
        // Worked: ["a", "b"] gives "a;b". The separator depends only on position, so a skipped
        // last element leaves a trailing one: ["a", 5] gives "a;". A StringUrl whose url is null
        // is skipped.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            String url = null;
            if (item instanceof StringUrl) {
                url = ((StringUrl) item).getUrl();
            }
            if (item instanceof String) {
                url = (String) item;
            }
            if (url != null) {
                sb.append(url).append(i == list.size() - 1 ? "" : ";");
            }
        }
        return sb.toString();
    }

    /**
     * 把以分号分隔的字符串拆分成url列表
     *
     * @param urls
     * @return
     */
    public static List<String> getUrlsBySemicolon(String urls) {
        // null or "" gives a new, modifiable empty list.
        if (TextUtils.isEmpty(urls)) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException. split drops trailing empty strings: "a;b;" gives [a, b],
        // while "a;;b" keeps an empty middle entry.
        return Arrays.asList(urls.split(";"));
    }

    /**
     * 创建裁剪目录
     */
    public static void init() {
        // Creates both crop folders, one under the local-cache root and one under the app-cache
        // root, only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new File(getCropFolder()).mkdirs();
            new File(getCropFolder(true)).mkdirs();
        }
    }

    public static final byte[] input2byte(InputStream inStream) {
        if (null == inStream) {
            return null;
        }

        // Reads in 100-byte chunks until read returns 0 or -1. The input stream is left open; only
        // the in-memory buffer is closed. Returns null for null input or on IOException.
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            return swapStream.toByteArray();
        } catch (IOException e) {
            LogUtils.e(TAG, "input2byte() e: " + e);
        } finally {
            closeIO(swapStream);
        }
        return null;
    }

    public static String inputStream2String(InputStream is) {
        if (null == is) {
            return null;
        }
        StringBuilder buffer = null;
        try {
            // The reader uses the platform default charset. readLine strips line terminators and
            // lines are joined with nothing between them, so "a\nb" yields "ab".
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            buffer = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "inputStream2String() e:" + e);
        } finally {
            // The stream is always closed here, so readFile and readFileFromAssets hand it over.
            // On a read error the text read so far is returned.
            closeIO(is);
        }
        return null == buffer ? null : buffer.toString();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建文件夹(保证存在)
     *
     * @param path
     */
    public static String makeDir(String path) {
        // mkdir creates only the last level; if a parent is missing nothing is created, but the
        // absolute path is returned anyway.
        File file = new File(path);
        if (!file.exists())
            file.mkdir();

        return file.getAbsolutePath();
    }

    public static String readFile(String filePath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
        } catch (Exception e) {
            // When opening fails, in stays null and inputStream2String returns null.
            LogUtils.e(TAG, "readFile() e: " + e);
        }
        return inputStream2String(in);
    }

    public static String readFileFromAssets(Context context, String file) {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(file);
        } catch (Exception e) {
            // Likewise, a missing asset leaves in null and the result is null.
            e.printStackTrace();
        }
        return inputStream2String(in);
    }

    /**
     * 保存bitmap到指定路径
     * @param context
     * @param bitmap
     * @return
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The path is generated, and the camera folder created, before the null check, so a null
        // bitmap still returns a path with nothing written there.
        String path = getCameraPath();
        if (bitmap != null) {
            File file = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Saves as JPEG at full quality; the result of compress is not checked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // The media scan is requested before the stream is closed in finally.
                scanPhotos(context, path);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    /**
     * 保存bitmap到指定路径并且格式为png
     * @param context
     * @param bitmap
     * @return
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        // PNG counterpart of saveBitmap, with a .png name from getCameraPathPNG and the same
        // null-bitmap behaviour.
        String path = getCameraPathPNG();
        if (bitmap != null) {
            File file = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                scanPhotos(context, path);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    public static String saveDrawable(Context context, Drawable drawable) {
        // The name comes from getCameraPath and so ends in .jpg, while the bytes are encoded as
        // PNG.
        String path = getCameraPath();
        if (drawable != null) {
            File file = new File(path);
            FileOutputStream fos = null;
            try {
                // A drawable that is not a BitmapDrawable throws ClassCastException in the cast
                // below; it is caught, and the method returns null.
                fos = new FileOutputStream(file);
                ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                scanPhotos(context, path);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    /**
     * 保存文件到本地
     *
     * @param byteArray 二进制byte数组
     * @param path      保存地址
     * @param fileName  文件名
     */
    public static void saveFileCache(byte[] byteArray, String path, String fileName) {
        // Creates the folder chain first, so the file can be created inside it.
        File floder = new File(path);
        if (!floder.exists())
            floder.mkdirs();

        File file = new File(path, fileName);

        InputStream inputStream = new ByteArrayInputStream(byteArray);
        OutputStream outputStream = null;
        // An existing file is left untouched, and bytes are written only when the file is new. A
        // null byteArray has already thrown NullPointerException in the ByteArrayInputStream
        // constructor.
        if (!file.exists()) {
            try {
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                int len = -1;
                byte buf[] = new byte[1024];
                // Copies in 1024-byte chunks; both streams are closed in finally.
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.flush();
            } catch (Exception e) {
                LogUtils.e(TAG, "saveFileCache() " + e);
            } finally {
                closeIO(inputStream, outputStream);
            }
        }
    }

    public static void scanPhotos(Context context, String filePath) {
        // Broadcasts a scan request so the media scanner indexes the file and it shows up in
        // galleries; the URI is built from the plain path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public static File uri2File(Activity ctx, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground runs the query on the calling thread, so this call blocks; the returned
        // cursor is used without a null check.
        CursorLoader loader = new CursorLoader(ctx, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the DATA column of the first row is read; the cursor is closed in finally even
            // if reading throws.
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            return new File(result);
        } finally {
            cursor.close();
        }
    }

    public static String getCropFolder() {
        // The no-argument overloads pass false, which selects the local-cache root.
        return getCropFolder(false);
    }

    public static String getRootFolder() {
        return getRootFolder(false);
    }

    public static String getCameraFolder() {
        return getCameraFolder(false);
    }
}
