/*
 * Reads photo metadata and turns it into captions burned into images, then scales, rotates,
 * compresses and saves the results. Text reaches a picture in two ways: drawn straight onto a
 * mutable copy with a Paint, or put into an inflated caption layout that layoutFormBitmap renders
 * to a bitmap and compositionBitmap lays over the photo. Sizes from the caller are in dp and go
 * through SystemUtils.dp2px, while the fixed offsets in compositionBitmap and addWatermarkBitmap
 * are raw pixels. All members are static except compressBm, and none keeps state between calls.
 */
package com.lansalix.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

	/**
	 * Gives back an empty string, never null, when the file cannot be read or has no EXIF date
	 * tag.
	 */
	public static String getImageDate(String path) {
		String date = "";
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			date = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
		} catch (IOException e) {
		}
		return date != null ? date : "";
	}

	/**
	 * Gives back {latitude, longitude} in signed decimal degrees, or {0, 0} if any of the four GPS
	 * tags is missing or cannot be parsed.
	 */
	public static double[] getlocation(String path) {

		Float latitude = 0.0f, longitude = 0.0f;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			String LATITUDE_str = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			String LATITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			String LONGITUDE_str = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			String LONGITUDE_REF = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			// Both values and both hemisphere refs are needed, since the sign comes from the ref.
			if ((LATITUDE_str != null) && (LATITUDE_REF != null) && (LONGITUDE_str != null)
					&& (LONGITUDE_REF != null)) {
				try {
					latitude = convertRationalLatLonToFloat(LATITUDE_str, LATITUDE_REF);
					longitude = convertRationalLatLonToFloat(LONGITUDE_str, LONGITUDE_REF);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return new double[] { location.getLatitude(), location.getLongitude() };
	}

	/**
	 * Parses the EXIF "num/den,num/den,num/den" form for degrees, minutes and seconds. For
	 * example, "40/1,26/1,4500/100" gives 40 + 26/60 + 45/3600 = 40.4458, and ref "S" makes it
	 * -40.4458.
	 */
	private static float convertRationalLatLonToFloat(String rationalString, String ref) {
		try {
			String[] parts = rationalString.split(",");

			String[] pair;
			pair = parts[0].split("/");
			double degrees = Double.parseDouble(pair[0].trim())
					/ Double.parseDouble(pair[1].trim());

			pair = parts[1].split("/");
			double minutes = Double.parseDouble(pair[0].trim())
					/ Double.parseDouble(pair[1].trim());

			pair = parts[2].split("/");
			double seconds = Double.parseDouble(pair[0].trim()) /
					Double.parseDouble(pair[1].trim());

			// A zero denominator gives infinity or NaN here, not an exception.
			double result = degrees + (minutes / 60) + (seconds / 3600);
			if ((ref.equals("S") || ref.equals("W"))) {
				return (float) -result;
			}
			return (float) result;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException();
		}
	}

	public static View getView(Context context, String date, String longitude, String latitude,
			String jobNumber, String userName, int type) {
		// Inflating with a null parent gives a detached view, so it has to be measured and laid
		// out by hand, as layoutFormBitmap does.
		View view = LayoutInflater.from(context).inflate(R.layout.item_shuiyin, null);
		ImageView header_iv = (ImageView) view.findViewById(R.id.imageView);
		TextView date_tv = (TextView) view.findViewById(R.id.time_TV);
		TextView jobNumberTV = (TextView) view.findViewById(R.id.jobNumber);
		TextView userNameTV = (TextView) view.findViewById(R.id.userName);
		TextView addressTV = (TextView) view.findViewById(R.id.address_TV);
		TextView repairShopName = (TextView) view.findViewById(R.id.repairShopName);
		TextView appName = (TextView) view.findViewById(R.id.appName);
		date_tv.setText(date);
		addressTV.setText(userName);
		userNameTV.setText("工号: " + jobNumber);
		appName.setText("YDXLC-S");
		return view;
	}

	public static View getView(Context context, String date, String jobNumber, String name,
			String repairShopName, String address, String type, int tag) {
		// Fills the same caption layout as the other overload, but each argument goes to its own
		// field and the type text goes to the damage field.
		View view = LayoutInflater.from(context).inflate(R.layout.item_shuiyin, null);
		ImageView header_iv = (ImageView) view.findViewById(R.id.imageView);
		TextView date_tv = (TextView) view.findViewById(R.id.time_TV);
		TextView jobNumberTV = (TextView) view.findViewById(R.id.jobNumber);
		TextView userNameTV = (TextView) view.findViewById(R.id.userName);
		TextView addressTV = (TextView) view.findViewById(R.id.address_TV);
		TextView typeTV = (TextView) view.findViewById(R.id.damage_TV);
		TextView appName = (TextView) view.findViewById(R.id.appName);
		appName.setText("YDXLC-T");
		date_tv.setText(date);
		jobNumberTV.setText(jobNumber);
		addressTV.setText(address);
		userNameTV.setText(name);
		typeTV.setText(type);
		return view;
	}

	/**
	 * 将布局转换为位图
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap layoutFormBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
				View.MeasureSpec.makeMeasureSpec(0, 0));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The drawing cache is copied before the cache is turned off, so the result does not
		// depend on the cache once it is released.
		Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bm;
	}

	/**
	 * The width and height arguments do not change the result: it is built exactly like the
	 * one-argument version.
	 */
	public static Bitmap layoutFormBitmap(View view, int width, int height) {
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
				View.MeasureSpec.makeMeasureSpec(0, 0));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bm;
	}

	/**
	 * 合成位图 将两个bitmap合成一个
	 * 
	 * @param root
	 * @param overLay
	 * @return
	 */
	public static Bitmap compositionBitmap(Bitmap root, Bitmap overLay) {
		Bitmap result = Bitmap.createBitmap(root.getWidth(), root.getHeight(), root.getConfig());
		Canvas cv = new Canvas(result);
		Matrix matrix = new Matrix();
		cv.drawBitmap(root, matrix, null);
		cv.drawBitmap(overLay, root.getWidth() - overLay.getWidth(),
				root.getHeight() - overLay.getHeight() - 10, null);
		return result;
	}

	/**
	 * Picks a target size from the image's orientation: {1280, 720} when it is wider than tall,
	 * otherwise {720, 1280}, so square images count as portrait.
	 */
	public static int[] getBitmapWidthHeight(String filePath) {
		int[] dimension = new int[2];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		Log.d("HttpUtils", "outWidth: " + options.outWidth + "outHeight: " + options.outHeight);
		options.inJustDecodeBounds = false;
		if (options.outWidth > options.outHeight) {
			dimension[0] = 1280;
			dimension[1] = 720;
		} else {
			dimension[0] = 720;
			dimension[1] = 1280;
		}
		BitmapFactory.decodeFile(filePath, options);
		return dimension;
	}

	/**
	 * 绘制文字到左上角 可以设置颜色，大小，边距
	 * 
	 * @param context
	 * @param bitmap
	 * @param text
	 * @param textSize
	 * @param color
	 * @param leftDisance
	 * @param topDisance
	 * @return
	 */

	public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String text,
			int textSize, int color, int leftDisance, int topDisance) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(SystemUtils.dp2px(context, textSize));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return drawTextToBitmap(context, bitmap, text, paint, bounds,
				SystemUtils.dp2px(context, leftDisance),
				SystemUtils.dp2px(context, topDisance) + bounds.height());
	}

	/**
	 * The input bitmap is never drawn on. A mutable copy is made, and a null config falls back to
	 * ARGB_8888 so the copy can be made.
	 */
	private static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text, Paint paint,
			Rect bounds, int paddingLeft, int paddingTop) {
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		paint.setDither(true); // 获取跟清晰的图像采样
		paint.setFilterBitmap(true);// 过滤一些
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(text, paddingLeft, paddingTop, paint);
		return bitmap;
	}

	// 在右下角绘制四行文字，并在中间绘制 picc 字样
	public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String date,
			String longitude, String latitude, String jobNumber, int fontSize, int fontColor,
			int rightRistance, int bottomDisance) {
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(fontColor);
		paint.setTextSize(SystemUtils.dp2px(context, fontSize));
		Rect bounds = new Rect();
		// Only the latitude text is measured, so all four lines start at the same x, which is
		// worked out from the latitude width.
		paint.getTextBounds(latitude, 0, latitude.length(), bounds);
		paint.setDither(true); // 获取跟清晰的图像采样
		paint.setFilterBitmap(true);// 过滤一些
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		// The centre label uses a 20 dp size and a 20 px offset left of centre. Its baseline
		// matches the jobNumber row, and then the size goes back to fontSize for the other lines.
		paint.setTextSize(SystemUtils.dp2px(context, 20));

		canvas.drawText("picc", bitmap.getWidth() / 2 - 20,
				bitmap.getHeight() - SystemUtils.dp2px(context, fontSize * 3 + bottomDisance),
				paint);
		paint.setTextSize(SystemUtils.dp2px(context, fontSize));

		canvas.drawText(date,
				bitmap.getWidth() - bounds.width() - SystemUtils.dp2px(context, rightRistance),
				bitmap.getHeight() - SystemUtils.dp2px(context, bottomDisance), paint);
		canvas.drawText(longitude,
				bitmap.getWidth() - bounds.width() - SystemUtils.dp2px(context, rightRistance),
				bitmap.getHeight()
						- SystemUtils.dp2px(context, bottomDisance + fontSize), paint);
		canvas.drawText(latitude,
				bitmap.getWidth() - bounds.width() - SystemUtils.dp2px(context, rightRistance),
				bitmap.getHeight()
						- SystemUtils.dp2px(context, bottomDisance + fontSize * 2), paint);
		canvas.drawText(jobNumber,
				bitmap.getWidth() - bounds.width() - SystemUtils.dp2px(context, rightRistance),
				bitmap.getHeight()
						- SystemUtils.dp2px(context, bottomDisance + fontSize * 3), paint);
		return bitmap;

	}

	/**
	 * 绘制文字到右下角 可以设置颜色，大小，边距
	 * 
	 * @param context
	 * @param bitmap
	 * @param text
	 * @param textSize
	 * @param color
	 * @param rightDisance
	 * @param bottomDisance
	 * @return
	 */
	public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text,
			int textSize, int color, int rightDisance, int bottomDisance) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(SystemUtils.dp2px(context, textSize));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		return drawTextToBitmap(context, bitmap, text, paint, bounds,
				bitmap.getWidth() - bounds.width() - SystemUtils.dp2px(context, rightDisance),
				bitmap.getHeight() - SystemUtils.dp2px(context, bottomDisance));

	}

	/**
	 * 质量压缩图片
	 * 
	 * @param image
	 * @return
	 */
	public byte[] compressBm(Bitmap image) {
		if (image == null) {
			return null;
		}
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The size is measured in KiB as a float, so the check is output bytes / 1024 > 1024.
		while (baos.toByteArray().length / 1024F > 1024) {
			quality -= 10;
			baos.reset();
			if (quality <= 0) {
				break;
			}
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			Log.d("ssss", "------质量--------" + baos.toByteArray().length / 1024F);
		}
		return baos.toByteArray();
	}

	/**
	 * Re-encodes until the output fits in maxSize KiB, then writes it to path and replaces any
	 * file already there. The integer division counts whole KiB, so 1024.9 KiB still counts as
	 * 1024 and passes a limit of 1024.
	 */
	public static void compressAndGenImage(Bitmap image, String path, int maxSize)
			throws IOException {
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.toByteArray().length / 1024 > maxSize) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}

		// try-with-resources closes the stream even if the write throws.
		try (FileOutputStream fos = new FileOutputStream(path)) {
			fos.write(baos.toByteArray());
			fos.flush();
		}

	}

	/**
	 * Writes full-quality JPEG, and the stream is closed on both success and failure.
	 */
	public static void storeImage(Bitmap image, String fileName) throws IOException {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/*
	 * 按缩放比例缩放图片
	 */
	public static Bitmap bitmapZoomByWidth(Bitmap bm, int width) {
		int WIDTH = bm.getWidth();
		int HEIGHT = bm.getHeight();
		if (WIDTH < width) {
			return bm;
		}
		float scaleWidth = (float) width / WIDTH;
		float scaleHeight = scaleWidth;
		return bitmapZoomByScale(bm, scaleWidth, scaleHeight);
	}

	/**
	 * Unlike the overload above, this one scales up as well as down to match
	 * VideoOptions.screenWidth.
	 */
	public static Bitmap bitmapZoomByWidth(Bitmap bm) {
		int WIDTH = bm.getWidth();
		int HEIGHT = bm.getHeight();
		float scaleWidth = (float) VideoOptions.screenWidth / WIDTH;
		float scaleHeight = scaleWidth;
		return bitmapZoomByScale(bm, scaleWidth, scaleHeight);
	}

	public static Bitmap bitmapZoomByScale(Bitmap bm, float scaleWidth, float scaleHeight) {

		int WIDTH = bm.getWidth();
		int HEIGHT = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
		// The filter flag gives smoother results when scaling.
		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, WIDTH, HEIGHT, matrix, true);
		if (resizeBmp != null) {
			return resizeBmp;
		} else {
			return bm;
		}
	}

	/**
	 * Downsamples the file, re-encodes it to at most 1024 KiB and replaces the file at filePath.
	 * The sample factor uses integer division: 4000x3000 gives 4000/800 = 5 (800x600), portrait
	 * 3000x4000 gives 4000/480 = 8, and a square image gets 1.
	 */
	public static void getInSampleSizeBitmap(String filePath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int W = 800;
		int H = 480;
		int w = options.outWidth;
		int h = options.outHeight;
		int be = 1;
		if (w > h && w > W) {
			be = options.outWidth / W;
		} else if (w < h && h > H) {
			be = options.outHeight / H;
		}
		// Guards the case where no branch ran, or the division gave 0.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(filePath, options);
		compressAndGenImage(bitmap, filePath, 1024);
	}

	/**
	 * On success the input bitmap is recycled, so callers must use only the bitmap that comes
	 * back. If creation throws an Error such as running out of memory, the input is given back
	 * unchanged and still usable.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int orientationDegree) {

		Matrix m = new Matrix();
		m.postRotate(orientationDegree);

		Bitmap resultBitmap = null;
		try {
			resultBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		} catch (Error e) {

		}
		if (resultBitmap == null) {
			resultBitmap = bm;
		}
		// createBitmap can give back the source itself, for example for an identity matrix, and
		// then the source must not be recycled.
		if (bm != resultBitmap) {
			bm.recycle();
		}
		return resultBitmap;
	}

	// 添加水印
	public static Bitmap addWatermarkBitmap(Bitmap src, String watermark) {
		int w = src.getWidth();
		int h = src.getHeight();
		Log.d("addWatermarkBitmap", "destWidth = " + w + ",destHeight = " + h);
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);

		Paint paint = new Paint();
		paint.setDither(true); // 获取跟清晰的图像采样
		paint.setFilterBitmap(true);

		// 原图
		cv.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
				new Rect(0, 0, w, h), paint);

		// 画文字
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setTextSize(50);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3.0f);
		paint.setColor(Color.WHITE);
		Paint paint2 = new Paint();
		paint2.setColor(0xffff0000);
		// Setting alpha after the colour keeps the red but makes it about 20 percent opaque (50
		// out of 255).
		paint2.setAlpha(50);
		cv.drawRect(new Rect(0, h - 400, w, h - 200), paint2);
		cv.drawText(watermark, w - 200, (float) (h - 200 * 1.5), paint);
		// The date is the device's current date at the time of the call, not the photo's EXIF
		// date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		cv.drawText(sdf.format(new Date()), w - 200, h - 230, paint);
		cv.save();
		cv.restore();

		return newb;
	}

}
