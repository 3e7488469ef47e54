package permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class PermissionHistory {

    private String requestedBefore;

    /**
     * True when the user was already asked for one of these permissions and turned it down: the
     * system then asks for a rationale. Only an activity knows this; any other context answers false.
     */
    public boolean hasRequestedBefore(Context context, List<String> permissions) {
        if (!(context instanceof Activity) || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }
}
