/*
 * Opens the system app details settings page for this package and then finishes itself at once, so
 * the settings page is all the user sees.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RequestPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.telvito.birthdayplus"));
        startActivity(intent);
        finish();
    }
}
