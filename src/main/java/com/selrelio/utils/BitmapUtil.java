/*
 * Loads images from assets or resources, scales them, and makes a lightened copy for a pressed
 * look. Every method returns a new object and leaves its input as it was.
 */
package com.selrelio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * 从assets中读取图片，如 "image/light.png"；找不到时返回null
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
			// decodeStream returns null when the bytes are not a decodable image, so callers get
			// null both for that case and for a missing asset.
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			Log.w("zzz.BitmapUtil", "no asset " + path);
			return null;
		} finally {
			// The stream is closed on every path, including after a successful decode.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从drawable资源中读取图片
	 */
	public static Drawable getDrawableFromDrawableFile(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/**
	 * 把图片缩放成 w x h
	 */
	public static Bitmap loadBitmap(Bitmap src, int w, int h) {
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	/**
	 * 返回一张调亮的副本，用作按下的效果
	 */
	public static Drawable changeBrightnessBitmap(Context context, Bitmap src) {
		Bitmap bmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		int brightness = 60;
		// The fifth column adds 60 to red, green and blue and leaves alpha as it is. Results clamp
		// at 255, so red 100 becomes 160 and red 220 becomes 255.
		cm.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(bmp).drawBitmap(src, 0, 0, paint);
		return new BitmapDrawable(context.getResources(), bmp);
	}
}
