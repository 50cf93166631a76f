/*
 * Reads image files, turns them upright by their EXIF orientation and writes the results as JPEG
 * files under the app's temp directory.
 */
package com.caltaro.mother.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.caltaro.mother.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、旋转与保存
 */
public class BitmapSaver {

	/**
	 * 读取图片的EXIF旋转角度
	 */
	public static int readDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flipped and unknown orientations map to 0, as does a file whose EXIF cannot be read.
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap loadBitmap(String path) {
		// Returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (degree == 0 || bitmap == null)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Creates a new filtered bitmap; a 640x480 image turned 90 degrees comes back as 480x640.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 以JPEG保存到临时目录，返回文件路径
	 */
	public static String saveBitmap(Bitmap bitmap, String type) {
		File dir = new File(AppContext.tempDir);
		dir.mkdirs();
		// Named by type and current milliseconds: type "a" at time 1000 gives "a_1000.jpg".
		File file = new File(dir, type + "_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}
}
