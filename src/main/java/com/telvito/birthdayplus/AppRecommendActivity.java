/*
 * Lists recommended apps from a paged API and lets the user download and install each one.
 * loadMoreApps fetches 20 items per page and drops apps whose package name
 * RequestBuilder.listPackages reports; it appends the rest to apps and refreshes AppAdapter. A
 * touch at the bottom of the scroll view asks for the next page. Each row's button follows a state
 * kept in statusMap: 0 offers download, 1 is downloading and 2 offers install. downloadTasks keeps
 * the FileDownloadTask for each app id, and updateDownloadState redraws a row from its state. A
 * finished file is handed to the package installer through a FileProvider URI.
 */
package com.telvito.birthdayplus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MoreAppsResp;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.RequestBuilder;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.DownloadView;
import com.telvito.birthdayplus.view.MyListView;

import app.device.DeviceInfo;
import app.download.FileDownloadTask;
import app.forum.AppItem;

import callback.ApiCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AppRecommendActivity extends BaseActivity {

    /**
     * Holds every app shown, in display order. The adapter reads it by index, and rows are only
     * ever appended to it.
     */
    ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * Computed once when the class loads, so MyApplication.getInstance() must already return the
     * application by then.
     */
    private final static String downloadDir = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/AppRecommend/";
    /**
     * The page index to request next. It advances only after a non-empty page arrives, so a failed
     * request asks for the same page again.
     */
    private int page = 0;
    /**
     * Maps app id to download state 0, 1 or 2. filterInstalled gives every listed app an initial
     * 0, and the click handler and toggleDownload expect an entry to exist.
     */
    private HashMap<Long, Integer> statusMap = new HashMap<>();
    // 是否还有更多
    private boolean hasMore = true;

    private ScrollView scrollView;
    /**
     * 是否正在加载
     */
    private boolean loading;

    /**
     * Keeps the most recent task for each app id so that cancel and install can find it later.
     * Entries are overwritten, never removed.
     */
    private HashMap<Long, FileDownloadTask> downloadTasks = new HashMap<>();
    private MyListView appList;
    private AppAdapter appAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so the views are inflated with it.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(2131493867);
        setTitleText("精品应用");
        appList = findViewById(2131298602);
        scrollView = findViewById(R.id.scroll_view);
        // The listener only observes touches; returning false lets the scroll view handle each
        // touch as usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                View view = scrollView.getChildAt(0);
                // At the bottom, scrollY equals content height minus viewport height. For example,
                // 3000 px of content in a 1200 px view triggers at scrollY 1800. Touches repeat,
                // so loading and hasMore keep a second request from starting while one is pending
                // or after the last page.
                if (scrollView.getScrollY() == (view.getHeight() - scrollView.getHeight()) && !loading && hasMore) {
                    loadMoreApps();
                    loading = true;
                }
                return false;
            }
        });
        loadMoreApps();
    }

    class AppViewHolder {
        FrameLayout container;
        TextView title;
        TextView description;
        ImageView icon;
        TextView actionText;
        DownloadView progressView;
    }

    /**
     * Reads the shared apps list directly, so calling notifyDataSetChanged after an append is
     * enough to show a new page.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int i) {
            return apps.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final AppViewHolder holder;
            if (view == null) {
                holder = new AppViewHolder();
                view = getLayoutInflater().inflate(R.layout.app_list_item, null);
                holder.title = view.findViewById(R.id.app_item_title);
                holder.description = view.findViewById(2131296497);
                holder.icon = view.findViewById(R.id.icon);
                LinearLayout layout = view.findViewById(2131296498);
                holder.actionText = view.findViewById(2131296772);
                holder.progressView = view.findViewById(2131299063);
                holder.container = view.findViewById(2131296783);
                view.setTag(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }
            AppItem item = apps.get(i);
            Glide.with(AppRecommendActivity.this).load(item.getIconUrl()).placeholder(2131230851).into(holder.icon);

            holder.title.setText(item.getName());
            holder.description.setText(item.getDescription());

            // The row's look comes from statusMap, not from the recycled view, so a reused row
            // shows the state of the app now bound to it.
            updateDownloadState(statusMap.get(item.getId()), holder);
            // A fresh listener on each bind captures this holder and this app.
            holder.container.setOnClickListener(new DownloadClickListener(holder, item));
            return view;
        }
    }

    /**
     * Handles a tap according to the app's state: 1 cancels the running task, 0 starts a download
     * after network checks, and any other value installs the file already downloaded.
     */
    class DownloadClickListener implements View.OnClickListener {
        AppViewHolder holder;
        AppItem app;

        public DownloadClickListener(AppViewHolder holder, AppItem app) {
            this.holder = holder;
            this.app = app;
        }

        @Override
        public void onClick(View view) {
            if (app == null) {
                return;
            }
            int status = statusMap.get(app.getId());
            if (status == 1) {
                downloadTasks.get(app.getId()).cancelDownload();
                updateDownloadState(0, holder);
                statusMap.put(app.getId(), 0);
            } else if (status == 0) {
                // With no network, only a message is shown. On a non-wifi connection the user must
                // confirm in a dialog before toggleDownload runs, and choosing cancel does
                // nothing.
                if (!BirthdayApi.isNetworkConnected(MyApplication.getInstance().getApplicationContext())) {
                    showMessage("没有网络哦");
                } else {
                    if (!BirthdayApi.isWifiEnabled2(MyApplication.getInstance().getApplicationContext())) {
                        AppRecommendActivity context = AppRecommendActivity.this;
                        if (context == null) {
                            return;
                        }
                        DialogUtils.showDialog(context, "", "检测到您的网络环境非wifi，是否继续下载？", "继续下载", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int which) {
                                toggleDownload(holder, app);
                            }

                        }, "取消", null);
                    } else {
                        toggleDownload(holder, app);
                    }
                }
            } else {
                // State 2 is set only when a task for this id completed, so that task's output
                // file is the APK to install.
                File outputFile = downloadTasks.get(app.getId()).getOutputFile();
                statusMap.put(app.getId(), 2);
                updateDownloadState(2, holder);
                if (app != null) {
                    installApk(outputFile);
                }
            }
        }
    }

    /**
     * Moves one app through its states. State 0 marks it downloading and starts a FileDownloadTask
     * whose callbacks set it to 2 on success, or back to 0 on failure or cancel. State 1 cancels
     * the task, and state 2 installs the finished file.
     */
    public void toggleDownload(final AppViewHolder holder, final AppItem app) {

        int status = statusMap.get(app.getId());
        if (status == 0) {
            statusMap.put(app.getId(), 1);
            updateDownloadState(1, holder);
            // toFileName stops the app name from creating subdirectories or leaving downloadDir.
            FileDownloadTask task = new FileDownloadTask(app.getDownloadUrl(), downloadDir, toFileName(app.getName()), new FileDownloadTask.DownloadListener() {

                public void onPreExecute() {
                    holder.progressView.startAnimation();
                }

                public void onProgressUpdate(long progress, long total) {
                    // Scales bytes into the range the progress view takes, multiplying in long
                    // before the cast. For example, 512 of 1024 bytes gives 512 * 365 / 1024 =
                    // 182.
                    int pr = (int) (progress * 365 / total);
                    holder.progressView.setProgress(pr);
                    holder.progressView.postInvalidate();
                }

                public void onLoadingFailed(BirthdayPlusException e) {
                    holder.progressView.setProgress(0);
                    statusMap.put(app.getId(), 0);
                    updateDownloadState(0, holder);
                }

                public void onComplete(File result) {
                    statusMap.put(app.getId(), 2);
                    updateDownloadState(2, holder);
                    holder.progressView.setAlive(false);
                    // Installation starts on its own as soon as the file is written.
                    installApk(result);
                }

                public void onCancelled() {
                    holder.progressView.setProgress(0);
                    statusMap.put(app.getId(), 0);
                    updateDownloadState(0, holder);
                }
            });
            // The callbacks use only the holder and app they captured. The map entry is needed
            // only for a later cancel or install.
            task.execute();
            downloadTasks.put(app.getId(), task);
        } else if (status == 1) {
            downloadTasks.get(app.getId()).cancel(true);
            updateDownloadState(0, holder);
            statusMap.put(app.getId(), 0);
        } else if (status == 2) {
            File outputFile = downloadTasks.get(app.getId()).getOutputFile();
            statusMap.put(app.getId(), 2);
            updateDownloadState(2, holder);
            installApk(outputFile);
        }
    }

    /**
     * Replaces both kinds of path separator with underscores and turns a bare "." or ".." into "_"
     * or "__", so the result is one entry inside the download directory. For example, "a/b"
     * becomes "a_b". A null name returns null.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.replace('/', '_').replace('\\', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * 过滤掉已经安装过的应用
     */
    public ArrayList<AppItem> filterInstalled(ArrayList<AppItem> apps) {
        // An app whose package name appears in this list is skipped and gets no statusMap entry.
        ArrayList<String> installApps = RequestBuilder.listPackages(AppRecommendActivity.this);

        ArrayList<AppItem> notInstalls = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            AppItem app = apps.get(i);
            if (installApps.contains(app.getPackageName())) continue;
            notInstalls.add(app);
            // Seeding 0 here is what gives each shown app the statusMap entry that the click
            // handlers read.
            statusMap.put(app.getId(), 0);
        }
        return notInstalls;
    }

    /**
     * Any value other than 0, 1 or 2 leaves the row unchanged.
     */
    public void updateDownloadState(int state, AppViewHolder holder) {
        switch (state) {
            case 0:
                holder.progressView.setVisibility(View.GONE);
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText("下载");
                break;
            case 1:
                holder.actionText.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.actionText.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.actionText.setText("安装");
                break;
            default:
                break;
        }
    }

    public void installApk(File localUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", localUrl);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // NEW_TASK is required because the installer is started from the application context
        // rather than from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app on the device handles the APK type, ActivityNotFoundException is caught
            // and the tap has no visible effect.
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    public void loadMoreApps() {
        // Requests page number page with 20 items, identified by the device udid.
        BirthdayApi.getMoreApps(DeviceInfo.getDeviceUdid(MyApplication.getInstance().getApplicationContext()), page, 20, new ApiCallback<MoreAppsResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                loading = false;
            }

            @Override
            public void onComplete(int code, MoreAppsResp result) {
                loading = false;
                // A null or empty result ends paging: hasMore becomes false, so later touches at
                // the bottom start no request.
                if (result == null || result.getApps() == null || result.getApps().size() == 0) {
                    hasMore = false;
                } else {
                    hasMore = result.getApps().size() != 0;
                    page++;
                    // Installed apps are filtered out after the page counter advances. A page
                    // where every app is already installed still moves paging forward but adds no
                    // rows.
                    apps.addAll(filterInstalled(result.getApps()));
                    // The adapter is created on the first non-empty page; later pages only notify
                    // it.
                    if (appList.getAdapter() == null || appAdapter == null) {
                        appAdapter = new AppAdapter();
                        appList.setAdapter(appAdapter);
                    }
                    appAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
