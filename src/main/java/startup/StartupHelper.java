package startup;

import android.app.Application;
import android.os.SystemClock;

/**
 * Last step of MyApplication.onCreate: records that the application finished its start, and when
 * (elapsed realtime), for this process.
 */
public class StartupHelper {

    private static StartupHelper instance;

    private Application application;
    private long installedAt;

    public static synchronized StartupHelper getInstance() {
        if (instance == null) {
            instance = new StartupHelper();
        }
        return instance;
    }

    public void install(Application application) {
        this.application = application;
        this.installedAt = SystemClock.elapsedRealtime();
    }
}
