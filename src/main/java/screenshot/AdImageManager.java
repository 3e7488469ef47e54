package screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the device gallery for new screenshots while started: each image added to MediaStore
 * whose path or name contains "screenshot" (any case) is passed to the callback, once. One
 * instance per application.
 */
public class AdImageManager {
    public interface AdImageCallback {
        void onImage(String path);
    }

    private static AdImageManager instance;

    private final Context context;
    private AdImageCallback callback;
    private ContentObserver observer;
    private long startTime;
    private String lastPath;

    private AdImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdImageManager(context);
        }
        return instance;
    }

    public void setCallback(AdImageCallback callback) {
        this.callback = callback;
    }

    public void startWatch() {
        if (observer != null) {
            return;
        }
        startTime = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopWatch() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkLatestImage() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{String.valueOf(startTime)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            String key = ((path == null ? "" : path) + "/" + (name == null ? "" : name)).toLowerCase();
            if (path == null || !key.contains("screenshot") || path.equals(lastPath)) {
                return;
            }
            lastPath = path;
            if (callback != null) {
                callback.onImage(path);
            }
        } catch (SecurityException e) {
            // Without the storage permission no screenshot is reported.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
