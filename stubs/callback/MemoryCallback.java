// Stand-in for the phone system's memory-management callback (the binder a vivo/ITGSA "TRIM"/"KILL"
// broadcast hands over in its "common" bundle): the app reports through it how it handled the request.
// The system side is not on the JVM and its binder protocol is not known here, so a report goes
// nowhere; the binder is only kept.
package callback;

import android.os.IBinder;

public class MemoryCallback {
    private final IBinder binder;

    public MemoryCallback(IBinder binder) {
        this.binder = binder;
    }

    /** code 0 = handled, 1 = failed; message says how. */
    public void onResult(int notifyType, int notifyId, int code, String message) {
    }
}
