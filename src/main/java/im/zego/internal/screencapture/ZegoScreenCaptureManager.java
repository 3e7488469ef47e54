package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;

/**
 * @brief Screen Capture management
 *
 * @details Manage the use of screen capture, starting screen capture and setting the event callback of ` IZegoScreenCaptureManagerEventHandler`
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ZegoScreenCaptureManager {

    public static final int DEFAULT_FLAG = 0;

    /**
     * The single instance holds all capture state; every public static method acts on it, so only
     * one screen capture session exists per process.
     */
    private static final ZegoScreenCaptureManager instance = new ZegoScreenCaptureManager();

    private Context mContext;
    private ComponentCallbacks mComponentCallbacks;
    /**
     * -1 is not a valid rotation value, so the first configuration change after init always
     * triggers a resolution update.
     */
    private int mOrientation = -1;
    private Display mDisplay;
    private ServiceConnection mServiceConnection;
    private ZegoScreenCaptureService mScreenCaptureService;
    private ZegoScreenCaptureFactory mScreenCaptureFactory;
    /**
     * Stays -1 until setVideoCaptureFactory is called with a non-null context;
     * updateCaptureResolution passes whatever value is current.
     */
    private int publishChannel = -1;
    private static native void setCaptureResolution(int width, int height, int channel);


    /**
     * @brief Destroy screen Capture and release related resources
     */
    public static void destroyScreenCapture() {
        // stopCapture runs before the factory is cleared, so its setMediaProjection(null) reaches
        // the factory and releases the projection.
        instance.stopCapture();

        if (instance.mScreenCaptureFactory != null) {
            instance.mScreenCaptureFactory = null;
        }
    }

    /**
     * @brief Initialize the screen capture callback with the configuration related to the display of the device
     */
    private void initPrivate() {
        if (this.mDisplay == null) {
            this.mDisplay = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }

        // Reset on every start so the first rotation seen after a restart is treated as a change.
        this.mOrientation = -1;
        this.mComponentCallbacks = new ComponentCallbacks() {
            public void onConfigurationChanged(Configuration configuration) {
                // Only a rotation change refreshes the resolution; other configuration changes
                // such as locale or font are ignored.
                int rotation = mDisplay.getRotation();
                if (rotation != mOrientation) {
                    mOrientation = rotation;
                    updateCaptureResolution();
                }
            }

            public void onLowMemory() {
            }
        };
        // Registered on the application context set by startScreenCapture; stopCapture must
        // unregister it on that same context.
        this.mContext.registerComponentCallbacks(this.mComponentCallbacks);
    }

    /**
     * @brief Event processing class, set listener for screen capture status
     *
     * @details When the screen capture state changes, the callback class's onStartCaptureCallback method is called
     */
    private IZegoScreenCaptureManagerEventHandler eventHandler;
    public static void setEventHandler(IZegoScreenCaptureManagerEventHandler eventHandler) {
        instance.eventHandler = eventHandler;
    }

    /**
     * @brief Set media projection the user has chosen
     *
     * @param mediaProjection MediaProjection
     */
    private void setMediaProjection(MediaProjection mediaProjection) {
        if (mScreenCaptureFactory != null) {
            mScreenCaptureFactory.setMediaProjection(mediaProjection);
        } else {
            // With no factory the projection cannot be used, so the handler gets -1; this throws
            // if no event handler was set.
            instance.eventHandler.onStartCaptureCallback(-1);
        }
    }

    /**
     * @brief Set the external video capture factory that the SDK should use for capturing
     *
     * @param context context used to create the screen capture factory; null clears the factory
     */
    public static void setVideoCaptureFactory(Context context, int channel) {
        if (context == null) {
            // Clearing the factory leaves the instance fields untouched, including the previous
            // factory and channel.
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, channel);
            return;
        }
        ZegoScreenCaptureFactory videoCaptureFactory = new ZegoScreenCaptureFactory(context);
        ZegoExternalVideoCapture.setVideoCaptureFactory(videoCaptureFactory, channel);
        instance.publishChannel = channel;
        instance.mContext = context;
        instance.mScreenCaptureFactory = videoCaptureFactory;
        // Pushes the current display size right away so the native side has a resolution before
        // any rotation occurs.
        instance.updateCaptureResolution();
    }

    /**
     * @brief Bind the screen capture service, then launch the assistant activity to request capture permission
     */
    private void startCapture() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ZegoScreenCaptureService.LocalBinder binder = (ZegoScreenCaptureService.LocalBinder) service;
                mScreenCaptureService = binder.getService();
                // The assistant activity reads this static field in onCreate, so it must be set
                // before the activity is started.
                ZegoScreenCaptureAssistantActivity.screenCaptureService = mScreenCaptureService;
                Intent intent = new Intent(mContext, ZegoScreenCaptureAssistantActivity.class);
                // Needed because mContext is an application context, not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mScreenCaptureService = null;
            }
        };
        Intent intent = new Intent(this.mContext, ZegoScreenCaptureService.class);
        mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * @brief Start capture the screen data
     *
     * @param context The context object, which may be an Activity or a Service
     * @details Screen capture starts asynchronously
     * <p>
     * If the user denies the capture permission, onStartCaptureCallback of the event handler is called with -2;
     * if no capture factory has been set, it is called with -1.
     */
    public static void startScreenCapture(Context context) {
        // The application context is kept so the binding and callbacks are not tied to the
        // caller's lifetime.
        if (instance.mServiceConnection != null) {
            instance.mContext.unbindService(instance.mServiceConnection);
            instance.mServiceConnection = null;
        }
        if (instance.mComponentCallbacks != null) {
            instance.mContext.unregisterComponentCallbacks(instance.mComponentCallbacks);
            instance.mComponentCallbacks = null;
        }
        instance.mContext = context.getApplicationContext();
        instance.initPrivate();
        instance.startCapture();
    }

    /**
     * @brief Stop capture the screen data
     */
    public static void stopScreenCapture() {
        instance.stopCapture();
    }


    /**
     * @brief stop screen capture
     */
    private void stopCapture() {
        // Always runs first; if no factory is set, this reports -1 to the event handler even on a
        // normal stop.
        setMediaProjection(null);

        if (mScreenCaptureService != null) {
            mScreenCaptureService = null;
        }

        if (mServiceConnection != null) {
            // Throws if mContext is null, which happens when stop is called before any start or
            // factory setup sets a context.
            mContext.unbindService(mServiceConnection);
            mServiceConnection = null;
        }

        if (mComponentCallbacks != null) {
            mContext.unregisterComponentCallbacks(mComponentCallbacks);
            mComponentCallbacks = null;
        }

        if (mDisplay != null) {
            mDisplay = null;
        }
    }

    private void updateCaptureResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (mDisplay == null) {
            // Called from setVideoCaptureFactory before initPrivate has run, so the display may
            // not be fetched yet.
            mDisplay = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        // Real metrics include system decoration areas, so the full physical screen size in the
        // current rotation is sent.
        mDisplay.getRealMetrics(metrics);
        setCaptureResolution(metrics.widthPixels, metrics.heightPixels, publishChannel);
    }

    /**
     * @brief Used to the user's authorized screen capture decision and capture state callback
     */
    public static class ZegoScreenCaptureAssistantActivity extends Activity {

        private static final int REQUEST_CODE = 1001;
        private static ZegoScreenCaptureService screenCaptureService;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);

            // A cancel or a mismatched request code is reported as -2, the permission-denied
            // result.
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                MediaProjection mediaProjection = screenCaptureService.mMediaProjectionManager.getMediaProjection(resultCode, intent);
                instance.setMediaProjection(mediaProjection);
            } else {
                instance.eventHandler.onStartCaptureCallback(-2);
            }

            // The activity exists only to host the permission dialog, so it closes after any
            // result.
            finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Intent intent = screenCaptureService.mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
