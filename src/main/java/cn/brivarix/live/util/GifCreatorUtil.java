/*
 * Builds an animated GIF in memory from bitmap frames, scaling each to the given size and
 * compressing it with BitmapUtil before AnimatedGifEncoder adds it. It then writes the encoded
 * bytes to <name>.gif in the local-cache crop folder and returns that path.
 */
package cn.brivarix.live.util;

import android.graphics.Bitmap;

import cn.brivarix.live.util.gifencoder.AnimatedGifEncoder;
import cn.brivarix.live.util.img.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GifCreatorUtil {

	private static final String TAG = "GifCreatorUtil";

	/**
	 * 每帧图片压缩的最大大小
	 */
	private static final int MAX_IMAGE_SIZE = 40960;

	/**
	 * 生成Gif图片，每帧先缩放再压缩，避免编码时内存不足
	 * 
	 * @param name
	 *            Gif文件名（不含扩展名）
	 * @param frames
	 *            帧图片
	 * @param delay
	 *            Gif图片的延迟时间
	 * @param width
	 * @param height
	 * @return 生成的文件路径
	 * @throws IOException
	 */
	public static String createGif(String name, List<Bitmap> frames,
			int delay, int width, int height) throws IOException {
		AnimatedGifEncoder gifEncoder;
		ByteArrayOutputStream gifStream = new ByteArrayOutputStream();
		gifEncoder = new AnimatedGifEncoder();
		gifEncoder.start(gifStream);
		gifEncoder.setRepeat(0);
		gifEncoder.setDelay(delay);
		Bitmap tempBitmap;
		// Null frames are skipped; an empty list adds no frames before finish is called.
		if (frames.size() > 0) {
			for (int i = 0; i < frames.size(); i++) {
				if (frames.get(i) != null) {
					tempBitmap = frames.get(i);
					tempBitmap = BitmapUtil.zoomImage(tempBitmap, width, height);
					tempBitmap = BitmapUtil.compressImage(tempBitmap,
							MAX_IMAGE_SIZE);
					gifEncoder.addFrame(tempBitmap);
				}
			}
		}
		gifEncoder.finish();
		String dirPath = FileUtil.getCropFolder();
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			// mkdir creates only the crop level, so the camera folder above it must already exist,
			// or FileOutputStream throws and the IOException reaches the caller.
			dirFile.mkdir();
		}
		String filepath = dirPath + File.separator + name + ".gif";
		// An existing file with the same name is overwritten; the output is closed in finally even
		// if writing fails.
		FileOutputStream fileOutput = new FileOutputStream(filepath);
		try {
			gifStream.writeTo(fileOutput);
			gifStream.flush();
			fileOutput.flush();
			gifStream.close();
		} finally {
			fileOutput.close();
		}
		return filepath;
	}
}
