package com.telvito.birthdayplus.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image file in the background, decodes it, optionally downscaled, and stores it in
 * ImageCacheManager under cacheKey. The listener is called on the UI thread.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private File file = null;
	private String cacheKey = null;
	private ImageLoader.ImageListener listener;
	/** Max width of bitmap. */
	private final int maxWidth;

	/** Max height of bitmap. */
	private final int maxHeight;

	public BitmapLoadTask(File file, String cacheKey,
			final ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
		super();
		this.file = file;
		this.cacheKey = cacheKey;
		this.listener = listener;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	private Bitmap decodeBitmap(byte[] entryValue) {
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		Bitmap bitmap = null;
		// Zero for both limits means no resizing. RGB_565 then uses half the memory of ARGB_8888
		// but drops alpha. The resizing path keeps the default config.
		if (maxWidth == 0 && maxHeight == 0) {
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeByteArray(entryValue, 0,
					entryValue.length, decodeOptions);
		} else {
			// If we have to resize this image, first get the natural bounds.
			decodeOptions.inJustDecodeBounds = true;
			// Bounds-only pass: this reads the dimensions without allocating pixels.
			BitmapFactory.decodeByteArray(entryValue, 0, entryValue.length,
					decodeOptions);
			int actualWidth = decodeOptions.outWidth;
			int actualHeight = decodeOptions.outHeight;

			// Then compute the dimensions we would ideally like to decode to.
			int desiredWidth = calculateTargetSize(maxWidth, maxHeight,
					actualWidth, actualHeight);
			int desiredHeight = calculateTargetSize(maxHeight, maxWidth,
					actualHeight, actualWidth);

			// Decode to the nearest power of two scaling factor.
			decodeOptions.inJustDecodeBounds = false;

			decodeOptions.inSampleSize = calculateInSampleSize(actualWidth,
					actualHeight, desiredWidth, desiredHeight);
			bitmap = BitmapFactory.decodeByteArray(entryValue, 0,
					entryValue.length, decodeOptions);

			// If necessary, scale down to the maximal acceptable size.
			if (bitmap != null
					&& (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
				// Power-of-two sampling can leave the bitmap larger than the target, so it is
				// scaled exactly to the target and the sampled copy is recycled.
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, desiredWidth,
						desiredHeight, true);
				bitmap.recycle();
				bitmap = scaled;
			}
		}

		return bitmap;
	}

	/**
	 * Scales one side of a rectangle to fit aspect ratio.
	 * 
	 * @param maxPrimary
	 *            Maximum size of the primary dimension (i.e. width for max
	 *            width), or zero to maintain aspect ratio with secondary
	 *            dimension
	 * @param maxSecondary
	 *            Maximum size of the secondary dimension, or zero to maintain
	 *            aspect ratio with primary dimension
	 * @param actualPrimary
	 *            Actual size of the primary dimension
	 * @param actualSecondary
	 *            Actual size of the secondary dimension
	 */
	private static int calculateTargetSize(int maxPrimary, int maxSecondary,
			int actualPrimary, int actualSecondary) {
		// If no dominant value at all, just return the actual.
		if ((maxPrimary == 0) && (maxSecondary == 0)) {
			return actualPrimary;
		}

		// If primary is unspecified, scale primary to match secondary's scaling
		// ratio.
		if (maxPrimary == 0) {
			double ratio = (double) maxSecondary / (double) actualSecondary;
			return (int) (actualPrimary * ratio);
		}

		if (maxSecondary == 0) {
			return maxPrimary;
		}

		// Example: maxPrimary 200, maxSecondary 100, actual 400x400 gives ratio 1. Since 200*1 >
		// 100, the result is 100.
		double ratio = (double) actualSecondary / (double) actualPrimary;
		int resized = maxPrimary;

		// If secondary is taller than max secondary, scale primary according to
		// ratio of secondary height to max secondary height.
		if (resized * ratio > maxSecondary) {
			resized = (int) (maxSecondary / ratio);
		}
		return resized;
	}

	/**
	 * Returns the largest power-of-two divisor for use in downscaling a bitmap
	 * that will not result in the scaling past the desired dimensions.
	 * 
	 * @param actualWidth
	 *            Actual width of the bitmap
	 * @param actualHeight
	 *            Actual height of the bitmap
	 * @param desiredWidth
	 *            Desired width of the bitmap
	 * @param desiredHeight
	 *            Desired height of the bitmap
	 */
	static int calculateInSampleSize(int actualWidth, int actualHeight,
			int desiredWidth, int desiredHeight) {
		// Figure out how much we need to (log base 2) divide by looking at the
		// largest scaling ratio.
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		// The smaller ratio is used so that neither side falls below its target. Example: 1000x800
		// into 300x300 gives ratios 3.33 and 2.67, so the sample size is 2.
		double ratio = Math.min(wr, hr);

		float n = 1.0f;
		while ((n * 2) <= ratio) {
			n *= 2;
		}

		return (int) n;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		byte[] entryValue;
		try {
			InputStream is = openInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int buffer;
			// Reads one byte at a time. The buffered stream from openInputStream keeps this from
			// hitting the file for each byte.
			while ((buffer = is.read()) != -1) {
				bos.write(buffer);
			}
			is.close();
			entryValue = bos.toByteArray();
			bos.close();
			return decodeBitmap(entryValue);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

	}

	protected InputStream openInputStream(File file) throws IOException {
		return new BufferedInputStream(new FileInputStream(file));
	}

	public String getCacheKey() {
		return cacheKey;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result == null) {
			listener.onErrorResponse(new VolleyError("bitmap null"));
			return;
		}
		if (isCancelled()) {
			listener.onErrorResponse(new VolleyError("cancel "));
			return;
		}
		ImageCacheManager.getInstance().putBitmap(cacheKey, result);
		// Delivered as an immediate response with an empty url, right after it is put in the
		// cache.
		ImageLoader.ImageContainer newObj = ImageCacheManager
				.getInstance().getImageLoader().new ImageContainer(result, "", null,
						null);
		listener.onResponse(newObj, true);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

}
