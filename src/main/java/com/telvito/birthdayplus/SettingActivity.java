/*
 * Shows the settings screen, routes each settings row to its own screen, and estimates and clears
 * the app's stored files. On creation, calculateCacheSize sums file sizes on a background thread
 * into the shared cacheSize field, and formatCacheSize turns that total into the label text. The
 * clear row runs ClearCacheTask, which deletes files under the same folders and blanks the label.
 * Rows for reminders, preferences, the address picker and account sync first check whether an
 * account is bound and send the user to login if not. For account sync without canManageAccount,
 * login opens for a result, and onActivityResult continues to the account manager.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvito.birthdayplus.activity.BirthDayInfoActivity;
import com.telvito.birthdayplus.activity.XinYuInfoActivity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.TintUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Registered as the single click listener for most rows in onCreate; the about and clear rows get
 * their own anonymous listeners.
 */
public class SettingActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView cacheSizeView;
    /**
     * Running byte total in bytes, written by the background scan and read back in its
     * onPostExecute. Each scan adds to it rather than assigning it, so the label shows the sum of
     * every file counted.
     */
    private double cacheSize = 0.0;

    @SuppressLint("StaticFieldLeak")
    private void calculateCacheSize() {
        // The scan runs in doInBackground off the main thread, and onPostExecute runs on the main
        // thread, so cacheSizeView is only touched from there.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPostExecute(Boolean result) {
                // The Boolean result is not checked, so after a failed directory the label still
                // shows the bytes summed before the failure.
                String t = formatCacheSize(cacheSize);
                cacheSizeView.setText(t);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Base folder under the app's private files directory; the images, imagecache,
                // Card and share folders below all hang off it.
                String path = MyApplication.getInstance().getFilesDir()
                        .getPath() + "/365Shengri";
                // Each folder has its own try block, but any exception returns false at once, so
                // the folders after the failing one are not counted.
                try {
                    File f = new File(path + "/images");
                    if (f.exists() && f.isDirectory()) {
                        File[] files = f.listFiles();
                        // A folder that cannot be listed makes listFiles return null, and
                        // iterating it throws, which lands in the catch below.
                        for (File file : files) {
                            if (file.exists()) {
                                // Only direct children are summed, so a nested folder adds its own
                                // File.length value, not the size of its contents.
                                cacheSize += file.length();
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                try {
                    File f = new File(path + "/imagecache");
                    if (f.exists() && f.isDirectory()) {
                        File[] files = f.listFiles();
                        for (File file : files) {
                            if (file.exists()) {
                                cacheSize += file.length();
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                try {
                    // The platform cache directory is scanned too, outside the base folder.
                    File f = MyApplication.getInstance().getCacheDir();
                    if (f.exists() && f.isDirectory()) {
                        for (File file : f.listFiles()) {
                            if (file.exists()) {
                                cacheSize += file.length();
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                try {
                    File f = new File(path + "/Card");
                    if (f.exists() && f.isDirectory()) {
                        for (File file : f.listFiles()) {
                            if (file.exists()) {
                                cacheSize += file.length();
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                // Same scan as the folders above, with the exists and isDirectory checks split
                // into two nested ifs.
                try {
                    File shareFile = new File(path + "/share");
                    if (shareFile.exists()) {
                        if (shareFile.isDirectory()) {
                            for (File file : shareFile.listFiles()) {
                                if (file.exists()) {
                                    cacheSize += file.length();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

        }.execute();

    }

    // Only sizes above 8 MB and below 1 GB are shown; anything else gives an empty string.
    private String formatCacheSize(double lnNumber) {
        // Stays empty unless the megabyte branch below assigns it.
        String desc = "";
        // Worked example: 10,485,760 bytes gives kb 10240.0, then m 10.0, which is below 1 GB and
        // above 8, so the result is "10.0MB". A total of 500 bytes gives kb below 1 and returns ""
        // at once.
        double kb = lnNumber / 1024.0;
        if (kb < 1) {
            return desc;
        } else {
            double m = kb / 1024.0;
            if (m < 1) {
                // The value built for the kilobyte range is discarded, so totals under 1 MB return
                // "".
                new BigDecimal(Double.toString(kb));
            } else {
                // A total of 1 GB or more skips the inner branch and also returns "".
                double g = m / 1024.0;
                if (g < 1) {
                    // Building from Double.toString uses the printed decimal form (for example
                    // "12.35") rather than the binary expansion of the double, so rounding below
                    // acts on the digits as shown.
                    BigDecimal bd = new BigDecimal(Double.toString(m));
                    // compareTo returns 1 only when strictly greater, so exactly 8.0 MB still
                    // gives "".
                    if (bd.compareTo(new BigDecimal(8)) == 1) {
                        // HALF_UP at one decimal: 12.35 becomes "12.3"? No, it becomes "12.4MB",
                        // and 12.34 becomes "12.3MB".
                        desc = bd.setScale(1, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "MB";
                    } else {
                        desc = "";
                    }
                }
            }
        }
        return desc;
    }

    /**
     * An inner class rather than a static one, so it can reach the activity's progress dialog,
     * toasts and cacheSizeView. It deletes direct children of images, imagecache, the platform
     * cache directory and Card, in that order.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            String path = MyApplication.getInstance().getFilesDir().getPath()
                    + "/365Shengri";
            try {
                File f = new File(path + "/images");
                if (f.exists() && f.isDirectory()) {
                    File[] files = f.listFiles();
                    for (File file : files) {
                        if (file.exists()) {
                            // The boolean from delete is ignored. File.delete returns false,
                            // without throwing, for a folder that still has entries, so such
                            // entries stay and the task can still report success.
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // As in the size scan, the first exception ends the task with false and leaves the
                // later folders untouched.
                return false;
            }
            try {
                File f = new File(path + "/imagecache");
                if (f.exists() && f.isDirectory()) {
                    File[] files = f.listFiles();
                    for (File file : files) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }

            try {
                File f = MyApplication.getInstance().getCacheDir();
                if (f.exists() && f.isDirectory()) {
                    for (File file : f.listFiles()) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }

            try {
                File f = new File(path + "/Card");
                if (f.exists() && f.isDirectory()) {
                    for (File file : f.listFiles()) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts, so the dialog is up for the
            // whole deletion.
            showProgressDialog("请稍候....");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissed on both outcomes before the toast is shown.
            dismissProgressDialog();
            if (result) {
                showToast("清理完成");
                // The label is blanked rather than recomputed; the cacheSize field keeps its old
                // total.
                cacheSizeView.setText("");
            } else {
                showToast("清理出现异常");
            }
        }

    }

    /**
     * Fallback for the rating row when no app can handle the market link.
     */
    private void showRatingUnavailableToast() {
        Toast.makeText(
                getApplicationContext(),
                "给我们评分功能需要跳转到相关的电子市场，您的手机或许没有安装电子市场，请安装后再试^_^",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The which argument from the dialog callback is not used; every confirm press makes the same
     * battery-optimization request.
     */
    private void addToWhitelist(int which) {
        BirthdayUtils.requestIgnoreBatteryOptimization(SettingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login opened for a result by the account-sync row. Only a
        // RESULT_OK return moves on to the account manager; a cancelled login leaves the user
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Intent i = new Intent(SettingActivity.this,
                        AccountManagerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cases that end in break fill this intent and fall through to the shared startActivity at
        // the bottom. Cases that return start their own activity or do nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.wrap_privacy:
                intent.setClass(SettingActivity.this,
                        PrivacySettingActivity.class);
                break;
            case R.id.wrap_remind:
                // This login gate repeats for remind, more settings, address and account sync:
                // without a bound account, a toast shows and login opens in place of the target.
                if (!MyApplication.getInstance().isAccountBound()) {
                    Toast.makeText(SettingActivity.this, "请先登录",
                            Toast.LENGTH_SHORT).show();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent.setClass(SettingActivity.this,
                        RemindSettingActivity.class);
                break;
            case R.id.tv_moresetting:
                if (!MyApplication.getInstance().isAccountBound()) {
                    Toast.makeText(SettingActivity.this, "请先登录",
                            Toast.LENGTH_SHORT).show();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent.setClass(SettingActivity.this,
                        PreferSettingActivity.class);
                break;
            case R.id.tv_plugin:
                intent.setClass(SettingActivity.this, PluginActivity.class);
                break;
            case R.id.tv_diy:
                if (!MyApplication.getInstance().isAccountBound()) {
                    Toast.makeText(SettingActivity.this, "请先登录",
                            Toast.LENGTH_SHORT).show();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The click is logged as an analytics event before the picker opens.
                BirthdayUtils.logUmengEventWithLabel(MyApplication.getInstance()
                        .getApplicationContext(), "tab_center_action", "address");
                // A new intent replaces the empty one so the picker gets its four boolean extras.
                intent = new Intent(SettingActivity.this,
                        PickConsigneeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("pickConsignee", true);
                intent.putExtra("withoutFare", true);
                intent.putExtra("global", true);
                intent.putExtra("fromCenter", true);
                break;
            case R.id.tv_syncaccount:
                if (!MyApplication.getInstance().isAccountBound()) {
                    Toast.makeText(SettingActivity.this, "请先登录",
                            Toast.LENGTH_SHORT).show();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // A fresh intent carries the single-top and no-user-action flags for whichever
                // target is chosen below.
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // When canManageAccount is true, the account manager opens directly. Otherwise
                // login opens for result with the forLog extra, and onActivityResult handles the
                // rest.
                if (canManageAccount()) {
                    intent.setClass(SettingActivity.this,
                            AccountManagerActivity.class);
                } else {
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    intent.putExtra("forLog", true);
                    startActivityForResult(intent, 1);
                    return;
                }
                break;
            case R.id.tv_rate:
                try {
                    BirthdayUtils.logUmengEventWithLabel(MyApplication
                            .getInstance().getApplicationContext(), "assess", "yes");
                    // The market: scheme needs an installed store app; without one, startActivity
                    // throws and the catch below runs.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    // After the toast, the break reaches the shared startActivity with the same
                    // market intent, whose exception is then swallowed there.
                    runOnUiThread(this::showRatingUnavailableToast);
                }
                break;
            case R.id.tv_newver:
                // The battery check is only done on API 23 (M) and above; older devices get no
                // feedback from this row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean ign = BirthdayUtils
                            .isIgnoringBatteryOptimizations(SettingActivity.this);
                    if (ign) {
                        showToast("已加入白名单");
                    } else {
                        // The confirm dialog is shown only when BirthdayUtils.isChatPage is true;
                        // otherwise the system request is made straight away.
                        boolean isChatPage = BirthdayUtils.isChatPage();
                        if (isChatPage) {
                            // The click is recorded in preferences before the dialog appears,
                            // whatever the user then answers.
                            AppPrefs.setWhitePillClicked();
                            DialogUtils2.showConfirmDialog(SettingActivity.this, "",
                                    "将生日管家加入白名单可以提高连麦接通率，是否添加？", "是", this::addToWhitelist, "否", null);
                        } else {
                            BirthdayUtils
                                    .requestIgnoreBatteryOptimization(SettingActivity.this);
                        }
                    }
                }
                // Returns so the empty shared intent is not started for this row.
                return;
            case R.id.tv_birthday_info:
                startActivity(new Intent(SettingActivity.this,
                        BirthDayInfoActivity.class));
                return;
            case R.id.tv_xinyu_info:
                startActivity(new Intent(SettingActivity.this,
                        XinYuInfoActivity.class));
                return;
            default:
                return;
        }
        // Exceptions from starting the chosen screen are caught and ignored, so a failed launch
        // leaves the user on this screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        int theme = TintUtils.getThemeStyleRes(getApplicationContext());
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupTitle("设置");
        findViewById(R.id.tv_plugin).setOnClickListener(this);
        findViewById(R.id.wrap_privacy).setOnClickListener(this);
        findViewById(R.id.tv_moresetting).setOnClickListener(this);
        findViewById(R.id.wrap_remind).setOnClickListener(this);
        findViewById(R.id.tv_syncaccount).setOnClickListener(this);
        findViewById(R.id.tv_diy).setOnClickListener(this);
        findViewById(R.id.tv_rate).setOnClickListener(this);
        findViewById(R.id.tv_newver).setOnClickListener(this);
        findViewById(R.id.tv_birthday_info).setOnClickListener(this);
        findViewById(R.id.tv_xinyu_info).setOnClickListener(this);
        // Assigned before calculateCacheSize runs, because that task's onPostExecute writes into
        // this view.
        cacheSizeView = (TextView) findViewById(R.id.tv_cachesize);
        findViewById(R.id.wrap_about).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this,
                                SupportUsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(intent);
                    }
                });
        findViewById(R.id.wrap_clear).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new task object is created per click, since an AsyncTask instance can
                        // only be executed once.
                        new ClearCacheTask().execute();
                    }
                });
        // Started last, once all views exist, so the label fills in after the screen appears.
        calculateCacheSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs each time the screen is destroyed, after the base class teardown.
        new ConfigUpdater(null).update();
    }
}
