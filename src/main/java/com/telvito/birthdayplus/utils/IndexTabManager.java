/*
 * Fetches the five time-limited bottom-tab entries from the server, caches each tab's image and
 * icon in the app's files directory, and tells listeners through EventBus when every tab is
 * settled. fetchTabs stores the response and calls prepareTabs, which routes each entity through
 * prepareTab, loadTab and loadIcon. Downloads run one at a time on a static single-thread
 * executor. A tab counts as settled when it has no entity, is outside its time window, or has its
 * icon cached. markLoaded posts "maintab_update" once all five flags are set, and one retry
 * counter is shared by all tabs.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.IndexTabEntity;
import com.telvito.birthdayplus.entity.IndexTabResp;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import app.device.Md5Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IndexTabManager {
    private Context context;

    /**
     * One flag per tab key used by prepareTabs; they are only ever set here, never cleared.
     */
    private boolean homeLoaded = false, birthLoaded = false, giftLoaded = false, centerLoaded = false, activityLoaded = false;

    private IndexTabResp indexTabResp;

    /**
     * Shared by every tab and by both download steps. Each failed download takes one, and at 0
     * loadTab stops, so three failures across any tabs end all further downloads.
     */
    private int retryCount = 3;
    private static ExecutorService executor;

    // singleton
    public static final IndexTabManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final IndexTabManager INSTANCE = new IndexTabManager();
    }

    /**
     * Holds the application context, which outlives any activity, for the files directory and file
     * writes.
     */
    private IndexTabManager() {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
    }


    /**
     * Maps each tab key to its entity: home, birth, gift, center and activity come from the
     * birthday, horoscope, love, luck and mall entries.
     */
    public void prepareTabs(IndexTabResp indexTabResp) {
        prepareTab("home", indexTabResp.getBirthdayTab());
        prepareTab("birth", indexTabResp.getHoroscopeTab());
        prepareTab("gift", indexTabResp.getLoveTab());
        prepareTab("center", indexTabResp.getLuckTab());
        prepareTab("activity", indexTabResp.getMallTab());
    }

    /**
     * Times are compared in seconds, and the tab loads only while startTime <= now <= endTime. For
     * example, with start 1000, end 2000 and now 2500, the tab is marked settled without
     * downloading.
     */
    public void prepareTab(final String type, final IndexTabEntity entity) {
        if (entity == null) {
            markLoaded(type);
            return;
        }
        long startTime = entity.getStartTime();
        long endTime = entity.getEndTime();
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime < startTime || currentTime > endTime) {
            markLoaded(type);
            return;
        }

        loadTab(type, entity);
    }

    /**
     * Returns without marking the tab when retries are used up or the image URL or title is empty,
     * so allLoaded stays false in those cases. The image is cached under the MD5 of its URL, the
     * same name saveFile writes, so an earlier download goes straight to loadIcon.
     */
    private void loadTab(final String type, final IndexTabEntity entity) {
        if (retryCount <= 0) {
            return;
        }
        if (TextUtils.isEmpty(entity.getImageUrl()) || TextUtils.isEmpty(entity.getTitle())) {
            return;
        }
        File file = new File(context.getFilesDir() + "/" + Md5Util.md5OfString(entity.getImageUrl()));
        if (file.exists()) {
            loadIcon(type, entity);
            return;
        }
        submit(new FileLoadTask(context, entity.getImageUrl(), new FileLoadTask.LoadCallback() {
            @Override
            public void onSuccess(File file) {
                saveFile(entity.getImageUrl(), file);
                loadIcon(type, entity);
            }

            @Override
            public void onFailure() {
                // Retries the whole tab step; loadTab checks the budget first, so this recursion
                // ends once retryCount reaches 0.
                retryCount--;
                loadTab(type, entity);
            }
        }));
    }

    /**
     * The activity tab's title comes from the mall entry of the last fetched response.
     */
    public String getActivityTitle() {
        if (indexTabResp == null || indexTabResp.getMallTab() == null) {
            return "";
        }
        return indexTabResp.getMallTab().getTitle();
    }

    /**
     * Link of the time-limited "activity" tab, or "" when the server sent none.
     */
    public String getActivityUrl() {
        if (indexTabResp == null || indexTabResp.getMallTab() == null) {
            return "";
        }
        return indexTabResp.getMallTab().getLinkUrl();
    }

    /**
     * Results arrive through ApiCallback; a null response or an exception leaves indexTabResp and
     * the flags unchanged.
     */
    public void fetchTabs() {
        BirthdayApi.getNavigationResources(new ApiCallback<IndexTabResp>() {
            @Override
            public void onComplete(int state, IndexTabResp resp) {
                if (resp == null) {
                    return;
                }
                indexTabResp = resp;
                IndexTabManager.this.prepareTabs(resp);
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    public boolean allLoaded() {
        return homeLoaded && birthLoaded && giftLoaded && centerLoaded && activityLoaded;
    }

    /**
     * Unknown keys change no flag. Because flags are never cleared, once all five are set every
     * later call posts the event again.
     */
    public void markLoaded(String type) {
        if ("home".equals(type)) {
            homeLoaded = true;
        } else if ("birth".equals(type)) {
            birthLoaded = true;
        } else if ("gift".equals(type)) {
            giftLoaded = true;
        } else if ("center".equals(type)) {
            centerLoaded = true;
        } else if ("activity".equals(type)) {
            activityLoaded = true;
        }
        if (allLoaded()) {
            EventBus.getDefault().post(new BaseResp("maintab_update"));
        }
    }

    /**
     * Second download step: the entity's title is handed to FileLoadTask as the source and cached
     * under the MD5 of the title. A cached hit or a successful download settles the tab. A failure
     * spends one retry and goes back through loadTab, which finds the image already cached and
     * returns here.
     */
    public void loadIcon(final String type, final IndexTabEntity entity) {
        File file = new File(context.getFilesDir() + "/" + Md5Util.md5OfString(entity.getTitle()));
        if (file.exists()) {
            markLoaded(type);
            return;
        }
        submit(new FileLoadTask(context, entity.getTitle(), new FileLoadTask.LoadCallback() {
            @Override
            public void onSuccess(File file) {
                // The tab is marked before the copy, so the event can be posted before saveFile
                // has written the icon.
                markLoaded(type);
                saveFile(entity.getTitle(), file);
            }

            @Override
            public void onFailure() {
                retryCount--;
                loadTab(type, entity);
            }
        }));
    }

    /**
     * The executor is created on first use and is static; its single thread runs downloads in the
     * order they are submitted.
     */
    public void submit(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    /**
     * Copies f in 1024-byte chunks into an app-private file named by the MD5 of url, replacing any
     * earlier file. Any error is swallowed, and both streams are closed in finally whether or not
     * opening them succeeded.
     */
    public void saveFile(String url, File f) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(f);
            outputStream = context.openFileOutput(Md5Util.md5OfString(url),
                    Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Null is skipped and a failing close is ignored, so one stream's close error does not stop
     * the other from being closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks a drawable by tab key and active state, starting from one default resource id. "birth"
     * changes it only when active, "activity" and unknown keys keep the default, and "message" has
     * its own pair though prepareTabs has no such tab.
     */
    public void setTabIcon(ImageView imageView, boolean active, String type) {
        int resId = 2131233032;
        if ("home".equals(type)) {
            if (indexTabResp != null) {
                indexTabResp.getBirthdayTab();
            }
            resId = active ? 2131233033 : 2131233034;
        } else if ("birth".equals(type)) {
            if (indexTabResp != null) {
                indexTabResp.getHoroscopeTab();
            }
            if (active) {
                resId = 2131233031;
            }
        } else if ("gift".equals(type)) {
            if (indexTabResp != null) {
                indexTabResp.getLoveTab();
            }
            resId = active ? 2131233037 : 2131233038;
        }
        else if ("message".equals(type)) {
            if (indexTabResp != null) {
                indexTabResp.getLoveTab();
            }
            resId = active ? 2131233035 : 2131233036;
        }
        else if ("center".equals(type)) {
            if (indexTabResp != null) {
                indexTabResp.getLuckTab();
            }
            resId = active ? 2131233029 : 2131233030;
        } else if ("activity".equals(type)) {
            if (indexTabResp != null) {
                indexTabResp.getMallTab();
            }
        }
        imageView.setImageResource(resId);
    }
}
