/*
 * Static entry points that forward analytics calls to the single StatManager instance, so callers
 * need no reference to it. Event methods queue records, the lifecycle methods drive session
 * tracking and upload, and the setters store profile values. Each call also passes its context on,
 * and StatManager keeps that context for later file and network work.
 */
package statistics;

import android.content.Context;

import com.telvito.birthdayplus.MyApplication;

import app.analytics.DeviceProfile;
import app.device.Logger;

public class StatFacade {
    public static DeviceProfile getDeviceInfo(Context context) {
        return StatManager.getInstance().getDeviceInfo(context);
    }

    public static void onEvent(Context context, String eventId) {
        StatManager.getInstance().onEvent(context, eventId);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        StatManager.getInstance().onEventWithLabel(context, eventId, label);
    }

    public static void onEventWithLabels(Context context, String eventId, String label, String label2) {
        StatManager.getInstance().onEventWithLabels(context, eventId, label, label2);
    }

    /** The shop and pay screens' names for onEvent, onEventWithLabel and onEventWithLabels. */
    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEventWithLabel(Context context, String eventId, String label) {
        onEventWithLabel(context, eventId, label);
    }

    public static void trackEventWithLabels(Context context, String eventId, String label, String label2) {
        onEventWithLabels(context, eventId, label, label2);
    }

    /**
     * Logs the context before StatManager queues any expired session and starts the background
     * upload.
     */
    public static void onExited(Context context) {
        Logger.logInfo(context.toString());
        StatManager.getInstance().onExited(context);
    }

    public static void onLaunch(Context context) {
        StatManager.getInstance().onLaunch(context);
    }

    public static void onPause(Context context) {
        StatManager.getInstance().onPause(context);
    }

    public static void onResume(Context context) {
        StatManager.getInstance().onResume(context);
    }

    public static void setVersionCode(Context context, int value) {
        StatManager.getInstance().setVersionCode(context, value);
    }

    public static void setChannel(Context context, String channel) {
        StatManager.getInstance().setChannel(context, channel);
    }

    /**
     * The value is handed on unchanged, and StatManager stores it as the profile's user id.
     */
    public static void setNetworkType(Context context, int value) {
        StatManager.getInstance().setNetworkType(context, value);
    }

    /**
     * A null context falls back to the application context. Each value goes to the StatManager
     * setter of the same name, which stores it in a profile field by its own mapping; for example,
     * width goes to the birth-year field and language to the gender field.
     */
    public static void setProfile(Context context, int width, int height, int density, int platform, int language) {
        Context applicationContext = context;
        if (applicationContext == null) {
            applicationContext = MyApplication.getInstance().getApplicationContext();
        }
        StatManager.getInstance().setScreenWidth(applicationContext, width);
        StatManager.getInstance().setScreenHeight(applicationContext, height);
        StatManager.getInstance().setDensity(applicationContext, density);
        StatManager.getInstance().setPlatform(applicationContext, platform);
        StatManager.getInstance().setLanguage(applicationContext, language);
    }
}
