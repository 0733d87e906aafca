/*
 * Turns a string into a QR code Android Bitmap, drawing each set module pixel opaque black and
 * every other pixel opaque white. makeBitmap encodes at the requested size with the writer's
 * default hints. makeBitmapWithoutWhiteEdge adds UTF-8, high error correction and a one-module
 * margin, then crops with deleteWhite, so its bitmap is usually smaller than requested. Both
 * return null when encoding fails.
 */
package cn.brivarix.live.utils;

import android.graphics.Bitmap;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtils {
	private final static int WHITE = 0xFFFFFFFF;
	private final static int BLACK = 0xFF000000;
	
	/**
	 * Copies the set bits of the enclosing rectangle (left, top, width, height in rec) into a new
	 * matrix anchored at (0,0), which drops the surrounding quiet zone; e.g. with rec = {10, 10,
	 * 200, 200} the source bit (15, 12) lands at (5, 2).
	 */
	private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
	
	public static Bitmap makeBitmap(String str, int widthPix, int heightPix){
		MultiFormatWriter writer = new MultiFormatWriter();
		try {
			BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, widthPix, heightPix);
			
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			
			// Pixels are stored row-major, so with width 300 the module at w=5, h=2 goes to index
			// 2*300+5 = 605; setPixels below reads them back with the same stride.
			int[] pix = new int[width * height];
			for (int h = 0; h < height; h++) {
				int offset = h * width;
				for (int w = 0; w < width; w++) {
					pix[offset + w] = matrix.get(w, h) ? BLACK : WHITE;
				}
			}
			
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pix, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Bitmap makeBitmapWithoutWhiteEdge(String str, int widthPix, int heightPix){
		try {
			Hashtable hst = new Hashtable();
	        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
	        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
	        hst.put(EncodeHintType.MARGIN, 1);  //定义The desired margin around the code,设置白边为1
			
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
			// The cropped matrix, not the requested widthPix by heightPix, fixes the bitmap size,
			// and any exception from here on is swallowed and yields null.
			BitMatrix matrix1 = deleteWhite(matrix);
			
			int width = matrix1.getWidth();
			int height = matrix1.getHeight();
			
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix1.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}
}
