/*
 * Static helpers for bitmaps: cutting JPEG quality to fit a byte budget, decoding a region of a
 * large image, reading dimensions without decoding pixels, mapping a Uri to a file path,
 * down-sampled decoding from a path or content URI, scaling, and saving to files. The methods
 * share no state. Each takes its inputs and returns a new bitmap, byte array, number or flag.
 * Region decoding first tries BitmapRegionDecoder and, on an IOException, falls back to decoding
 * the whole file and cropping it.
 */
package cn.brivarix.live.util.img;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.ScreenUtils;

public class BitmapUtil {
    private static final String TAG = "Common/" + BitmapUtil.class.getSimpleName();

    /**
     * 图片质量压缩到指定文件大小
     */
    public static Bitmap compressImage(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.size() > size && options > 0) {  //循环判断如果压缩后图片是否大于所需大小,然后进行压缩
            baos.reset(); //清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 图片质量压缩到指定文件大小
     */
    public static byte[] compressImageByte(Bitmap image, int size) {
        byte[] data = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //循环判断如果压缩后图片是否大于所需大小,然后进行压缩
            while (baos.size() > size) {
                baos.reset(); //清空baos
                options -= 10;//每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            }
            data = baos.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }



    /**
     * Returns null when the allocation runs out of memory, so callers must check the result.
     */
    public static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 区域裁剪图片(大图)
     */
    public static Bitmap getBitmap(String imgPath, Rect rect, BitmapFactory.Options option) {
        return decodePhotoAfter9(imgPath, rect, option);
    }

    /**
     * 大图切割测试
     */
    @TargetApi(10)
    private static Bitmap decodePhotoAfter9(String imgPath, Rect rect, BitmapFactory.Options option) {
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(imgPath, true);
            return decoder.decodeRegion(rect, option);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }

        return decodePhotoBefore9(imgPath, rect);
    }

    /**
     * Decodes the full file and ignores rect unless the image exceeds 4096 px on a side. A
     * 4000x3000 image is returned whole, while a 3000x5000 one is cropped to rect.
     */
    private static Bitmap decodePhotoBefore9(String imgPath, Rect rect) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath); // 加载整个图片
        if (bitmap == null) {
            return null;
        }
        int nativeWidth = bitmap.getWidth(); // 图片宽度
        int nativeHeight = bitmap.getHeight(); // 图片高度
        if (nativeWidth <= 4096 && nativeHeight <= 4096) {
            return bitmap;
        }

        // rect must lie inside the decoded image, or createBitmap throws IllegalArgumentException.
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()); // 截取部分或全部图片

        bitmap.recycle(); // 回收原始图片
        return cropped;
    }

    /**
     * With inJustDecodeBounds set, only the header is read and no pixels are allocated. An
     * unreadable file gives -1 for both entries.
     */
    public static int[] getBitmapSize(String imgPath) {
        int[] imageSize = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;
        return imageSize;
    }

    public static boolean isLongImage(String fileName) {
        int[] size = BitmapUtil.getBitmapSize(fileName);
        return BitmapUtil.isLongImage(size[0], size[1]);
    }

    /**
     * Cross-multiplying compares height/width with the screen's ratio without dividing. On a
     * 1080x1920 screen, a 1000x2000 image gives 2000*1080 = 2160000 > 1920*1000 = 1920000, so it
     * is long. Any size of 0 or -1 gives false.
     */
    public static boolean isLongImage(int width, int height) {
        return width > 0 && height > 0 && height * ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight() * width;
    }

    /**
     * 获取图片真实的路径
     */
    public static String getAlbumPhotoPath(Context activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String fileUri = uri.getScheme();
        if (fileUri == null) {
            return uri.getPath();
        } else if ("file".equals(fileUri)) {
            return uri.getPath();
        } else if ("content".equals(fileUri)) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }

    /**
     * 计算bitmap按JPEG质量100压缩后的字节数
     */
    public static long getBitmapFileSize(Bitmap bitmap) {
        // Encodes the whole JPEG into memory just to measure its length.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.size();
    }

    /**
     * 计算压缩的质量
     */
    public static int getCompressSize(Bitmap bitmap, float size) {
        int compressSize = 100;
        if (bitmap != null) {
            long bitmapSize = BitmapUtil.getBitmapFileSize(bitmap);
            if (bitmapSize > size) {
                // size is a float, so the ratio is not truncated before scaling to a percent.
                compressSize = (int) (size / bitmapSize * 100) + 45;
                if (compressSize > 100) {
                    compressSize = 100;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressSize, baos);
                //循环判断如果压缩后图片是否大于size,然后进行压缩
                while (baos.size() > size) {
                    compressSize -= 4;
                    baos.reset(); //清空baos
                    if (compressSize <= 0) {
                        break;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressSize, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    byte[] buffer = baos.toByteArray();
                    LogUtils.e(TAG, "------质量--------" + buffer.length);
                }
            }
        }
        return compressSize;
    }

    /**
     * Each axis gets its own scale factor, so the aspect ratio can change. 200x100 to 100x100
     * scales width by 0.5 and height by 1. The filter flag smooths the resampling.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        // Marks the result as possibly having transparent pixels.
        bitmap2.setHasAlpha(true);
        return bitmap2;
    }

    /**
     * Decodes in two passes: first only the bounds, to choose inSampleSize, then the pixels. A
     * request of -1 on either side decodes at full size.
     */
    public static Bitmap scaleImg(String img, int reqWidth, int reqHeight) {
        Bitmap resultBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // Any failure in the bounds pass is ignored.
            if (img.startsWith("content://")) {
                ContentResolver resolver = LiveCore.getContext().getContentResolver();
                try (InputStream inputStream = resolver.openInputStream((Uri.parse(img)))) {
                    resultBitmap = BitmapFactory.decodeStream(inputStream, null, options);// 此时返回bm为空
                }
            } else {
                resultBitmap = BitmapFactory.decodeFile(img, options);
            }
        } catch (Exception ex) {
        }
        if (reqWidth == -1 || reqHeight == -1) {
            options.inSampleSize = 1;
        } else {
            int oriWidth = options.outWidth;
            int oriHeight = options.outHeight;
            double outWidth = oriWidth;
            double outHeight = oriHeight;
            double scale = 0.0f;

            // 如果宽高都大于期望宽高，则将较大的比列放在描图大小计算中
            if (oriWidth >= reqWidth && oriHeight >= reqHeight) {
                if (oriWidth > oriHeight) {
                    scale = (double) oriWidth / (double) reqWidth;
                    outWidth = reqWidth;
                    outHeight = (double) oriHeight / scale;
                } else {
                    scale = (double) oriHeight / (double) reqHeight;
                    outWidth = (double) oriWidth / scale;
                    outHeight = reqHeight;
                }
            }
            // For 4000x3000 with a 1000x1000 request, scale is 4.0 and inSampleSize is 5.
            // BitmapFactory rounds that down to a power of two, 4, and decodes 1000x750. A smaller
            // image keeps scale 0, so the sample size is 1.
            options.inSampleSize = (int) scale + 1;//描图的放大由此计算

            options.outHeight = (int) outHeight;
            options.outWidth = (int) outWidth;
        }

        options.inJustDecodeBounds = false;
        options.inDither = false;

        Log.e("eeeeee", options.toString());
        try {
            // The stream is opened again because the bounds pass consumed the first one.
            if (img.startsWith("content://")) {
                ContentResolver resolver = LiveCore.getContext().getContentResolver();
                try (InputStream inputStream = resolver.openInputStream((Uri.parse(img)))) {
                    resultBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                }
            } else {
                resultBitmap = BitmapFactory.decodeFile(img, options);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // null if the second decode fails or throws.
        return resultBitmap;
    }

    /**
     * Quality shrinks by a factor of 0.8 with truncation: 100, 80, 64, 51, 40, 32 and so on down
     * to 1 and 0. It stops at the first size within maxSize or at 0. With isrecycle set, the input
     * bitmap is recycled and must not be used afterwards. Returns null if an exception occurs.
     */
    public static byte[] thumbToByteArray(Bitmap.CompressFormat form,
                                          Bitmap bitmap, int maxSize, boolean isrecycle) {
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(form, options, baos);
            // 质量降到0后不再继续压缩
            while (baos.size() > maxSize && options > 0) {
                baos.reset();
                options = (int) (options * 0.8);
                bitmap.compress(form, options, baos);
            }
            if (isrecycle) {
                bitmap.recycle();
            }
            byteArray = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Saves as JPEG at quality 100.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Removes any existing file first. Any exception, such as a missing parent directory, returns
     * false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        File file = new File(path);
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Errors are only printed, so callers cannot tell whether the write succeeded.
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
