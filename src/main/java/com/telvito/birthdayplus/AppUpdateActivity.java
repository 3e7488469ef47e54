package com.telvito.birthdayplus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.telvito.birthdayplus.utils.ZipDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * Update prompt. Extras: "updateChanges" the new version name, "updateUrl" the APK to download,
 * "updatePackages" the change log lines. Updating downloads the APK with a progress notification
 * and then opens the installer; declining closes the screen.
 */
public class AppUpdateActivity extends BaseActivity {

    /**
     * Percent of the APK download started here: 0 while it runs, 100 once it is complete.
     */
    public static int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String version = extras == null ? null : extras.getString("updateChanges");
        final String url = extras == null ? null : extras.getString("updateUrl");
        ArrayList<String> changes = extras == null ? null : extras.getStringArrayList("updatePackages");

        StringBuilder message = new StringBuilder();
        if (changes != null) {
            for (String line : changes) {
                if (message.length() > 0) message.append('\n');
                message.append(line);
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(version) ? "发现新版本" : "发现新版本 " + version)
                .setMessage(message.toString())
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (!TextUtils.isEmpty(url)) {
                        download(url);
                    }
                    finish();
                })
                .setNegativeButton("以后再说", (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    private void download(String url) {
        final File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
        progress = 0;
        new ZipDownloader(getApplicationContext(), url, apk.getPath(), new ZipDownloader.DownloadListener() {
            @Override
            public void complete() {
                progress = 100;
                installApk(apk);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void cancel() {
            }
        }, true);
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(MyApplication.getInstance(), "com.telvito.birthdayplus.fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
