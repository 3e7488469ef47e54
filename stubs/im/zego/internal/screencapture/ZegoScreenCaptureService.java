// Stand-in for the ZEGO Express SDK's ZegoScreenCaptureService: the bound service that holds the
// MediaProjectionManager the tree's ZegoScreenCaptureManager asks for screen-capture permission.
package im.zego.internal.screencapture;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;

public class ZegoScreenCaptureService extends Service {
    public MediaProjectionManager mMediaProjectionManager;
    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public ZegoScreenCaptureService getService() {
            return ZegoScreenCaptureService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
