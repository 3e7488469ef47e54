package app.flags;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import permission.PermissionCallback;

/**
 * Runtime permission checks and requests, and a few stored flags.
 *
 * A request is built and started in one chain:
 * {@code PermissionUtils.with(activity).runtime().permission(p).onGranted(a).onDenied(b).start()}.
 * Permissions already held are reported as granted at once; the others are asked for, and the
 * answer is reported to onGranted (all granted) or onDenied (the ones refused).
 */
public class PermissionUtils {

    /** Gets the granted or the refused permissions. */
    public interface Action<T> {
        void onAction(T data);
    }

    /** Decides whether the request goes on; it calls callback.proceed() to ask the user. */
    public interface Rationale {
        void showRationale(Context context, List<String> permissions, PermissionCallback callback);
    }

    // ---- building a request ----

    public static Options with(Context context) {
        return new Options(context, null);
    }

    public static Options request(Context context) {
        return new Options(context, null);
    }

    public static Options requestFrom(FragmentActivity activity) {
        return new Options(activity, null);
    }

    public static Options requestFromFragment(Fragment fragment) {
        return new Options(fragment.getActivity(), fragment);
    }

    public static class Options {
        private final Context context;
        private final Fragment fragment;

        Options(Context context, Fragment fragment) {
            this.context = context;
            this.fragment = fragment;
        }

        public Options runtime() {
            return this;
        }

        public NotificationOptions notification() {
            return new NotificationOptions(context);
        }

        public Request request() {
            return new Request(this);
        }

        public Request create() {
            return new Request(this);
        }

        public Request createRequest() {
            return new Request(this);
        }

        public Request permission(String... permissions) {
            return new Request(this).permission(permissions);
        }
    }

    public static class Request {
        private final Options options;
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> onGranted;
        private Action<List<String>> onDenied;
        private Rationale rationale;
        private boolean openSettings;

        Request(Options options) {
            this.options = options;
        }

        public Request permission(String... names) {
            permissions.addAll(Arrays.asList(names));
            return this;
        }

        public Request permissions(String... names) {
            return permission(names);
        }

        /** Gets all the asked permissions once they are granted. */
        public Request onGranted(Action<List<String>> action) {
            onGranted = action;
            return this;
        }

        /** Gets the permissions the user refused. */
        public Request onDenied(Action<List<String>> action) {
            onDenied = action;
            return this;
        }

        public Request whenAllowed(Action<List<String>> action) {
            onGranted = action;
            return this;
        }

        public Request whenDenied(Action<List<String>> action) {
            onDenied = action;
            return this;
        }

        /** Asked before the user is; it calls proceed() on the callback to go on. */
        public Request whenGranted(Rationale rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Makes the request open the app's settings page instead of asking. */
        public Request openSettings() {
            openSettings = true;
            return this;
        }

        /** Opens the app's settings page; the activity gets the result with the request code. */
        public void startRequest(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + options.context.getPackageName()));
            if (options.fragment != null) {
                options.fragment.startActivityForResult(intent, requestCode);
            } else if (options.context instanceof Activity) {
                ((Activity) options.context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                options.context.startActivity(intent);
            }
        }

        public void start() {
            if (openSettings) {
                startRequest(0);
                return;
            }
            final List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!hasPermission(options.context, p)) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                if (onGranted != null) {
                    onGranted.onAction(new ArrayList<>(permissions));
                }
                return;
            }
            if (rationale != null) {
                rationale.showRationale(options.context, missing, new PermissionCallback() {
                    @Override
                    public void proceed() {
                        ask(missing);
                    }

                    @Override
                    public void cancel() {
                        if (onDenied != null) {
                            onDenied.onAction(missing);
                        }
                    }
                });
            } else {
                ask(missing);
            }
        }

        private void ask(List<String> missing) {
            if (!(options.context instanceof FragmentActivity)) {
                // Only an activity can ask; without one the missing permissions stay refused.
                if (onDenied != null) {
                    onDenied.onAction(missing);
                }
                return;
            }
            FragmentManager fm = ((FragmentActivity) options.context).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fragment.asked = missing.toArray(new String[0]);
            fm.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
        }

        void onResult(String[] asked, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                if (onGranted != null) {
                    onGranted.onAction(new ArrayList<>(permissions));
                }
            } else if (onDenied != null) {
                onDenied.onAction(denied);
            }
        }
    }

    public static class NotificationOptions {
        private final Context context;

        NotificationOptions(Context context) {
            this.context = context;
        }

        public NotificationRequest createRequest() {
            return new NotificationRequest(context);
        }
    }

    /**
     * Whether the app may post notifications. When it may, onGranted runs; when it may not, the
     * app's notification settings page opens (onDenied runs if there is none).
     */
    public static class NotificationRequest {
        private final Context context;
        private Action<Void> onGranted;
        private Action<Void> onDenied;

        NotificationRequest(Context context) {
            this.context = context;
        }

        public NotificationRequest onGranted(Action<Void> action) {
            onGranted = action;
            return this;
        }

        public NotificationRequest onDenied(Action<Void> action) {
            onDenied = action;
            return this;
        }

        public void start() {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                if (onGranted != null) {
                    onGranted.onAction(null);
                }
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                if (onDenied != null) {
                    onDenied.onAction(null);
                }
            }
        }
    }

    /** A fragment without a view that asks for the permissions and removes itself after the answer. */
    public static class RequestFragment extends Fragment {
        private static final int CODE = 0x5e;
        Request request;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Re-created by the system after the request was lost: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == CODE && request != null) {
                request.onResult(asked, grantResults);
                request = null;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    // ---- checks ----

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean checkPermission(Fragment fragment, String permission) {
        return fragment.getContext() != null && hasPermission(fragment.getContext(), permission);
    }

    /** True when the app holds a location permission. */
    public static boolean hasPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the activity gets the answer in onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * True when one of the permissions is refused and the system will not ask again ("don't ask
     * again" was chosen).
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (!hasPermission(activity, p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDenied(Activity activity, String permission) {
        return hasAlwaysDeniedPermission(activity, permission);
    }

    public static boolean isAlwaysDenied(Activity activity, String permission) {
        return hasAlwaysDeniedPermission(activity, permission);
    }

    // ---- stored flags ----

    public static boolean isWelfareShown(Context context) {
        return SettingsUtils.isWelfareDialogShown(context);
    }

    public static void setWelfareShown(Context context, boolean shown) {
        SettingsUtils.setWelfareDialogShown(context, shown);
    }

    public static void saveFreeMinutes(Context context, int minutes) {
        SettingsUtils.setFreeChatMinutes(context, minutes);
    }

    public static List<String> getVerifiedIds() {
        return AppPrefs.getSuperviseList();
    }

    public static Set<String> getRecruitClosedUids() {
        return AppPrefs.getRecruitIds();
    }

    /** Records that the signed-in user closed the recruit notice. */
    public static void markRecruitClosed() {
        AppPrefs.addRecruitUser();
    }

    // ---- astrolabe display settings, kept per key ----

    private static SharedPreferences astro() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("astro_setting", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return astro().getString(key, "");
    }

    public static void putString(String key, String value) {
        astro().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return astro().getBoolean(key, false);
    }

    /** The saved astrolabe setting (JSON) under the key, or an empty string. */
    public static String getAstroSetting(String key) {
        return getString(key);
    }

    public static void saveAstroSetting(String key, String json) {
        putString(key, json);
    }

    public static boolean isShowClassic(String key) {
        return astro().getBoolean(key, true);
    }

    public static void setShowClassic(String key, boolean show) {
        astro().edit().putBoolean(key, show).apply();
    }

    public static boolean isShowModern(String key) {
        return astro().getBoolean(key, false);
    }

    public static void setShowModern(String key, boolean show) {
        astro().edit().putBoolean(key, show).apply();
    }

    public static boolean isShowSymbol(String key) {
        return astro().getBoolean(key, true);
    }

    public static void setShowSymbol(String key, boolean show) {
        astro().edit().putBoolean(key, show).apply();
    }
}
