package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts; the caller sets the gravity and calls show().
 */
public class ToastFactory {

    public static CompatToast makeText(Context context, String message, int duration) {
        return new CompatToast(Toast.makeText(context, message, duration));
    }
}
