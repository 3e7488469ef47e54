/*
 * Process-wide image loader built on Volley that sends http urls through an ImageLoader and serves
 * local file urls from a bitmap cache, falling back to BitmapLoadTask reads from disk. init must
 * run first: it creates the BitmapLruCache, the cache directory and the ImageLoader that every
 * display and fetch path uses. Lookups and putBitmap share keys from buildCacheKey. loadFileImage
 * keeps its running task in the view's tag, so a later call for the same view can find it.
 */
package com.telvito.birthdayplus.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.network.BitmapLruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.File;

/**
 * Manager class for image loading
 */
public class ImageCacheManager {
    private ImageLoader.ImageCache bitmapCache;
    private ImageLoader imageLoader;

    public enum CacheType {
        DISK, MEMORY
    }

    private File cacheDir;
    /**
     * Created lazily on the first getInstance call; it has no cache or loader until init is
     * called.
     */
    private static ImageCacheManager instance;

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    private String hashKey(String key) {
        // Decimal form of the string's hashCode, so the result may start with a minus sign.
        return String.valueOf(key.hashCode());
    }

    private String fileNameFor(String url) {
        // Hashes each half separately and joins the two decimals; for "abcd", "ab" hashes to 3105
        // and "cd" to 3169, giving "31053169".
        int splitLen = url.length() / 2;
        return String.valueOf(url.substring(0, splitLen).hashCode())
                + String.valueOf(url.substring(splitLen).hashCode());
    }

    public void displaySquare(String url, ImageView listener, int resId) {
        // The same resource serves as both the loading and the error image.
        displayImage(url, listener, resId, resId);
    }

    public void displayImage(String url, ImageView listener, int loadingImageId,
            int errorImageId) {
        if (listener instanceof NetworkImageView) {
            NetworkImageView networkImageView = (NetworkImageView) listener;
            networkImageView.setImageUrl(url, imageLoader);
            networkImageView.setDefaultImageResId(loadingImageId);
            networkImageView.setErrorImageResId(errorImageId);
            if (url.startsWith("file:")) {
                loadFileImage(url, listener, loadingImageId, errorImageId);
            }

        } else {
            // Volley's stock listener shows loadingImageId while the bitmap is null and
            // errorImageId on failure.
            ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(listener,
                    loadingImageId, errorImageId);

            if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
                loadFileImage(url, listener, loadingImageId, errorImageId);
            } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                imageLoader.get(url, listener2);
            } else {
                // Any other url, empty included, gets an empty container delivered as immediate,
                // so the view just shows the loading image.
                ImageLoader.ImageContainer resp = imageLoader.new ImageContainer(
                        null, url, null, null);
                listener2.onResponse(resp, true);
            }
        }
    }

    public void fetchImage(String url, ImageLoader.ImageListener listener2) {

        // http urls go to Volley, empty ones get an empty container with isImmediate false, and
        // anything else is treated as a local path.
        if (url.startsWith("http")) {// 远程
            imageLoader.get(url, listener2);
        } else if (TextUtils.isEmpty(url)) {
            ImageLoader.ImageContainer resp = imageLoader.new ImageContainer(
                    null, url, null, null);
            listener2.onResponse(resp, false);
        } else {
            // 本地文件
            String cacheKey = buildCacheKey(
                    url,
                    0,
                    0,
                    android.widget.ImageView.ScaleType.CENTER_INSIDE);

            // Key uses 0x0 bounds and CENTER_INSIDE, the same as putBitmap, so bitmaps stored
            // there are found here.
            Bitmap cacheBmp = bitmapCache.getBitmap(cacheKey);
            // showing the image if was found in the cache
            if (cacheBmp != null) {
                ImageLoader.ImageContainer resp = imageLoader.new ImageContainer(
                        cacheBmp, url, null, null);
                listener2.onResponse(resp, false);
            } else {
                // otherwise load a image from storage
                loadWithListener(url, listener2, 0, 0);
            }
        }
    }

    // 生成缓存用的key
    private static String buildCacheKey(String url, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType) {
        // Produces "#W" maxWidth "#H" maxHeight "#S" scale ordinal, then the url; with zero bounds
        // a url gets the prefix "#W0#H0#S" followed by the ordinal.
        return new StringBuilder(url.length() + 12).append("#W")
                .append(maxWidth).append("#H").append(maxHeight).append("#S")
                .append(scaleType.ordinal()).append(url).toString();
    }

    private void loadFileImage(String url, ImageView listener, int loadingImageId,
            int errorImageId) {
        ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(listener,
                loadingImageId, errorImageId);
        String cacheKey = buildCacheKey(
                url,
                0,
                0,
                android.widget.ImageView.ScaleType.CENTER_INSIDE);

        Bitmap cacheBmp = bitmapCache.getBitmap(cacheKey);
        // showing the image if was found in the cache
        if (cacheBmp != null) {
            ImageLoader.ImageContainer resp = imageLoader.new ImageContainer(
                    cacheBmp, url, null, null);
            // Clears any placeholder background before the cached bitmap is shown at once.
            listener.setBackgroundResource(0);
            listener2.onResponse(resp, true);
        } else {
            // otherwise load a image from storage
            ImageLoader.ImageContainer respLoading = imageLoader.new ImageContainer(
                    null, url, null, null);
            // An empty immediate response makes the view show the loading image while the file is
            // read.
            listener2.onResponse(respLoading, true);

            // The view's tag holds the last task started for it.
            BitmapLoadTask old = (BitmapLoadTask) listener.getTag();
            if (old != null) {
                // Nothing new starts when the old task's hashed key equals this cache key;
                // otherwise the old task is cancelled before a new one is created.
                if (cacheKey.equals(hashKey(old.getCacheKey()))) {
                    return;
                } else
                    old.cancel(true);
            }
            File cacheDir = getFileFor(url);
            BitmapLoadTask task = new BitmapLoadTask(cacheDir, url,
                    new ImageViewResponseListener(this, listener), 0, 0);
            // Stored in the tag so the next loadFileImage on this view can find it.
            listener.setTag(task);
            task.execute();
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getFileFor(String url) {
        if (url.startsWith("file"))
            return new File(url.substring("file://".length()));
        String fileName = fileNameFor(url);
        return new File(cacheDir, fileName);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void init(Context context, String uniqueName, int diskCacheSize,
            Bitmap.CompressFormat compressFormat, int quality, ImageCacheManager.CacheType type) {
        switch (type) {
            case DISK:
                // Every cache type builds a BitmapLruCache sized by diskCacheSize.
                bitmapCache = new BitmapLruCache(diskCacheSize);
                break;
            case MEMORY:
                bitmapCache = new BitmapLruCache(diskCacheSize);
            default:
                bitmapCache = new BitmapLruCache(diskCacheSize);
                break;
        }

        // getFileFor places non-file urls inside this subfolder of the app cache directory,
        // created here if absent.
        cacheDir = new File(context.getCacheDir().getPath() + "/365Shengri/ImageCache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        // RequestManager must already be set up, since its queue is taken here.
        imageLoader = new ImageLoader(RequestManager
                .getInstance().getRequestQueue(), bitmapCache);

    }

    /**
     * 先查内存缓存，未命中时从本地文件加载，结果回调给侦听器
     */
    public void loadWithListener(
            final String url,
            ImageLoader.ImageListener listener, int maxWidth,
            int maxHeight) {

        final String cacheKey = buildCacheKey(
                url,
                maxWidth,
                maxHeight,
                ImageView.ScaleType.CENTER_INSIDE);

        // The key includes the requested bounds, so a bitmap stored by putBitmap under 0x0 matches
        // only when both bounds are 0.
        Bitmap cacheBmp = bitmapCache.getBitmap(cacheKey);
        // showing the image if was found in the cache
        if (cacheBmp != null) {
            ImageLoader.ImageContainer resp = imageLoader.new ImageContainer(
                    cacheBmp, url, null, null);
            listener.onResponse(resp, true);

        } else {
            // otherwise load a image from storage
            File cacheDir = getFileFor(url);

            if (cacheDir != null) {
                // The task receives the cache key rather than the url, along with the target
                // bounds.
                BitmapLoadTask task = new BitmapLoadTask(cacheDir, cacheKey, listener, maxWidth,
                        maxHeight);
                task.execute();
            } else {
                ImageLoader.ImageContainer respLoading = imageLoader.new ImageContainer(
                        null, url, null, null);
                listener.onResponse(respLoading, false);
            }
        }
    }

    public void putBitmap(String url, Bitmap bmp) {
        try {
            String cacheKey = buildCacheKey(
                    url,
                    0,
                    0,
                    ImageView.ScaleType.CENTER_INSIDE);
            // A NullPointerException, as when init has not run and the cache is null, is rethrown
            // as IllegalStateException.
            bitmapCache.putBitmap(cacheKey, bmp);
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }
}
