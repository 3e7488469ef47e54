package com.telvito.birthdayplus;

import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.api.ApiEndpoint;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app headlessly: a plain main() that runs LaunchScreen under Robolectric's runner. */
public final class Launch {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the app's server calls go to the backend stand-in on this machine
        System.setProperty(ApiEndpoint.BASE_URL_PROPERTY, BackendStub.start());
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        BackendStub.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
