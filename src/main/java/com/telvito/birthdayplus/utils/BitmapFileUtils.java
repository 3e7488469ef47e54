/*
 * Loads, downsamples, rotates, stitches and writes bitmaps. File decoding first reads only the
 * bounds, then picks a power-free sample factor with calculateInSampleSize, and applies any EXIF
 * rotation. Composed images are saved under headIconDir through saveBitmapToHeadIconDir, which
 * hands off to writeBitmapToFile. compressImageToFile separately lowers JPEG quality until the
 * encoded size drops below a byte limit. Most methods report failure through null or an empty
 * string instead of throwing.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Base64;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapFileUtils {
	/**
	 * Needs options already filled by a bounds-only decode. The factor is the smaller of the two
	 * rounded ratios, so the decoded image stays at least roughly the requested size on one side.
	 * Example: 4000x3000 with a request of 640x960 gives round(3000/960)=3 and round(4000/640)=6,
	 * so 3 is used. An image already within both limits keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float) height / (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);
			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}
		return inSampleSize;
	}

	public static Bitmap decodeBase64Bitmap(String input) {
		String data = input;
		// A data URI such as "data:image/png;base64,AAAA" keeps only the part after the first
		// comma. Input without a comma is decoded whole.
		String[] images = input.split(",");
		if (images.length > 1) {
			data = images[1];
		}

		try {
			byte[] decode = Base64.decode(data, Base64.DEFAULT);
			// Returns null when the bytes are not a decodable image. Malformed Base64 throws and
			// is caught, which also returns null.
			return BitmapFactory.decodeByteArray(decode, 0, decode.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		// A null input falls back to the default avatar drawable from the application resources.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.default_avator);
		}
		Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundedBitmap);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, 5, 15, paint);

		// SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, so everything
		// outside that shape stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundedBitmap;
	}

	public static String saveScaledImage(String origin, String outPath) {
		// When outPath is null, the scaled image overwrites the original file.
		outPath = outPath == null ? origin : outPath;
		Bitmap resized = decodeScaledBitmap(origin);
		try {
			// If decoding failed, writeBitmapToFile gets null and returns without writing, but the
			// path is still returned.
			writeBitmapToFile(resized, outPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outPath;
	}

	private static Bitmap decodeScaledBitmap(String target) {
		return decodeSampledBitmap(target, 640, 960);
	}

	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, which calculateInSampleSize needs
		// before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// RGB_565 drops alpha and uses two bytes per pixel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		int digree = 0;
		try {
			File imgFile = new File(pathName);
			ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation orientations are handled. Other EXIF values, including
			// mirrored ones, leave the image unrotated.
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					digree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					digree = 270;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (digree != 0) {
			Bitmap tmp = BitmapFactory.decodeFile(pathName, options);
			if (tmp == null) {
				return null;
			}
			Matrix m = new Matrix();
			m.postRotate(digree);
			// Rotating by 90 or 270 swaps width and height in the returned bitmap.
			return Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), m, true);
		} else {
			return BitmapFactory.decodeFile(pathName, options);
		}
	}

	public static String composeBitmapWithHeader(Context mContext, Bitmap header, int footer) {
		return composeBitmapWithHeaderHeight(mContext, header, footer, 0);
	}

	public static String composeBitmapWithHeaderHeight(Context mContext, Bitmap header, int footer, int height) {
		try {
			if (header == null || header.getWidth() == 0 || header.getHeight() == 0) {
				return "";
			}
			// The header is scaled uniformly to 720 px wide. The canvas height is the scaled
			// header height plus the footer band: height when it is positive, otherwise 269.
			// Example: a 360x200 header with height 0 scales by 2 to 720x400, giving a 720x669
			// canvas with the footer drawn at y=400.
			int newWidth = 720;
			float scale = (float) newWidth / header.getWidth();
			header = scaleBitmap(header, scale);
			int newHeight = header.getHeight();
			Context context = MyApplication.getInstance().getApplicationContext();
			Bitmap bottom = BitmapFactory.decodeResource(context.getResources(), footer);
			Bitmap dst = Bitmap.createBitmap(newWidth, (height > 0 ? height : 269) + newHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(dst);
			canvas.drawBitmap(header, 0, 0, null);
			canvas.drawBitmap(bottom, 0, newHeight, null);
			// Returns the saved file path, or an empty string when saving fails.
			return saveBitmapToHeadIconDir(mContext, dst);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Computed once when the class loads, so MyApplication.getInstance() must already return the
	 * application before this class is first touched.
	 */
	public static String headIconDir = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri" + "/headIcon";

	/**
	 * Process of saving the Bitmap into HeadIcon's Direction
	 *
	 * @param context
	 * @param bitmap
	 * @return image path, fail return empty string
	 */
	public static String saveBitmapToHeadIconDir(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		// The formatted timestamp plus the millisecond counter forms the file name.
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + System.currentTimeMillis() + ".png";
		String filePath = headIconDir + "/" + name;
		try {
			File bitmapOrigin = new File(headIconDir);
			if (!bitmapOrigin.exists()) {
				//意思是：如果系统下不存在此目录，创建该目录
				bitmapOrigin.mkdirs();
			}
			writeBitmapToFile(bitmap, filePath);
			return filePath;
		} catch (Exception e) {
			new StringBuilder().append("saveBitmap: ").append(e.getMessage());
		}
		return "";
	}

	public static void writeBitmapToFile(Bitmap bitmap, String filePath) throws IOException {
		if (bitmap == null) {
			return;
		}
		File file = new File(filePath);
		// An IOException from createNewFile, such as a missing parent directory, propagates to the
		// caller. Failures when opening, flushing or closing the stream are only printed.
		file.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Encodes as JPEG at quality 90 whatever the file extension is.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
		if (fOut != null) {
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fOut != null) {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap scaleBitmap(Bitmap bm, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(
				bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		return resizedBitmap;
	}

	public static String compressImageToFile(String url, String newDir, String newFileName) {
		String smallFile = "";

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, o);

		// The new size we want to scale to
		final int REQUIRED_SIZE = 1280;

		// The bounds pass above lets the sample factor aim at about 720x1280 before the full
		// decode.
		int scale1 = calculateInSampleSize(o, 720, REQUIRED_SIZE);
		o.inSampleSize = scale1;
		//Decode with inSampleSize
		o.inJustDecodeBounds = false;
		Bitmap bit = BitmapFactory.decodeFile(url, o);
		if (bit == null) {
			return "";
		}

		int quality = 100 + 4;
		int size = 200 * 1024;

		// Starting at the limit forces at least one pass through the loop.
		int streamLength = size;
		// Steps quality down by 5 until the JPEG is under 200KB (99, 94, 89 and so on). Quality
		// stops at 4 if the image never fits.
		while (streamLength >= size && quality > 4) {
			ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
			quality -= 5;
			new StringBuilder().append("Quality: ").append(quality);
			bit.compress(Bitmap.CompressFormat.JPEG, quality, bmpStream);
			byte[] bytes = bmpStream.toByteArray();
			streamLength = bytes.length;
			new StringBuilder().append("Size: ").append(streamLength);
		}

		FileOutputStream out = null;
		try {
			File newDirFile = new File(newDir);
			if (!newDirFile.exists()) {
				newDirFile.mkdirs();
			}
			// The directory and file name are joined without a separator, so newDir must end with
			// one. The file is written at the last quality the loop reached.
			out = new FileOutputStream(newDir + newFileName);
			bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
			smallFile = newDir + newFileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Holds the written path on success and stays an empty string if any step threw.
		return smallFile;
	}
}
