/*
 * Downloads a file over HTTP to a given path on a worker thread and, when the path ends with one
 * of several known archive names, unpacks it into the app's files directory. Depending on the
 * constructor, it first asks the user in a confirm dialog, starts at once with a progress dialog
 * or notification, or downloads silently. The worker reaches the UI only through handler messages:
 * 1 carries a percent, 2 marks the end of the transfer and triggers extraction and cleanup, and -1
 * reports failure. Outcomes reach the caller through DownloadListener.
 */
package com.telvito.birthdayplus.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telvito.birthdayplus.AppUpdateActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("HandlerLeak")
public class ZipDownloader {
    /**
     * Read once when the class loads, so the application instance must already exist by then.
     */
    public static final String appName = MyApplication.getInstance().getResources().getStringArray(R.array.appName)[0];
    public int progress;
    private ProgressBar progressBar;
    private TextView progressText;
    private AlertDialog progressDialog;
    private Context context;
    private DownloadListener listener;
    private NotificationManager manager;

    /**
     * The last percent shown in the notification; starting at -1 lets the first 0% update post.
     */
    private int length = -1;
    private boolean showDialog = true;
    /**
     * When true, the next notification is posted with sound and vibration.
     */
    private boolean showNotification = false;
    /**
     * This is both where the download is written and, by its suffix, what post-processing follows.
     */
    private String savePath;

    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs this
     * object; UI updates and listener calls run there.
     */
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        int rate = msg.arg1;
                        updateProgress(rate);
                        break;
                    // Progress UI is dismissed first; extraction is then chosen by the suffix of
                    // savePath.
                    case 2:
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (manager != null)
                            manager.cancel(0);

                        // A failed extraction reports an error, deletes the archive, and breaks so
                        // that complete() is not called.
                        if (savePath.endsWith("wiki.zip")) {
                            try {
                                extractDatabase(savePath, "wiki.db");
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("解压数据库出错");
                                deleteFile(savePath);
                                break;
                            }
                        }

                        if (savePath.endsWith("wish.zip")) {
                            try {
                                extractDatabase(savePath, "wishdata.db");
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("解压数据库出错");
                                deleteFile(savePath);
                                break;
                            }
                        }
                        // Ringtone archives are unpacked as a tree under the 365shengri folder,
                        // and that folder is created first if missing.
                        if (savePath.endsWith("ringtones.zip")) {
                            String ringFlePath = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/";
                            File file = new File(ringFlePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            try {
                                unzip(savePath, ringFlePath);
                            } catch (Exception e) {
                                // Unzip failure is reported instead of completion.
                                listener.onError("解压铃声库出错");
                                deleteFile(savePath);
                                break;
                            }
                        }
                        // Only ".zip" downloads are deleted after successful processing; for
                        // example, "x.apk" is kept and complete() still fires.
                        if (savePath.endsWith(".zip"))
                            deleteFile(savePath);
                        listener.complete();
                        break;
                    // The error text is read from the message's data bundle under the key "error".
                    case -1:
                        String error = msg.getData().getString("error");
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (manager != null)
                            manager.cancel(0);
                        listener.onError(error);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks first; showDialog keeps its default of true, so the download shows a progress dialog.
     */
    public ZipDownloader(Context context, final String title,
                         final String message, final String url, String path,
                         DownloadListener listener) {
        this.context = context;
        this.savePath = path;
        this.listener = listener;
        showConfirmDialog(title, message, url);
    }

    /**
     * Silent mode with no context: the thread sends no progress, and only the end and error
     * messages reach the listener.
     */
    public ZipDownloader(final String url, String path, DownloadListener listener) {
        this.savePath = path;
        this.listener = listener;
        new Thread() {
            @Override
            public void run() {
                downloadFile(url, false);
            }
        }.start();
    }

    public ZipDownloader(Context context, final String title,
                         final String message, final String url, String path,
                         DownloadListener listener, boolean showDialog) {
        this.context = context;
        this.savePath = path;
        this.listener = listener;
        this.showDialog = showDialog;
        showConfirmDialog(title, message, url);
    }

    public ZipDownloader(Context context, final String url, String path,
                         DownloadListener listener, boolean showNotification) {
        this.context = context;
        this.savePath = path;
        this.listener = listener;
        if (showNotification) {
            // This has to be set before startDownload, which branches on it.
            showDialog = false;
            startDownload(url);
        } else {
            new Thread() {
                @Override
                public void run() {
                    downloadFile(url, false);
                }
            }.start();
        }
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    /**
     * A null is skipped and close errors are printed and swallowed, so finally blocks keep
     * running.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts or replaces notification id 0 with a custom view of the percent; tapping it reopens
     * the context's own class as single-top.
     */
    private void showNotification(int precent) {
        Intent intent = new Intent(context, context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "生日管家");
        builder.setColorized(true);
        builder.setColor(ContextCompat.getColor(context, R.color.orange));
        Notification notification = builder.setSmallIcon(R.drawable.ic_launcher)
                .setTicker("下载提示").setWhen(System.currentTimeMillis()).build();
        // Sound and vibration are added only on the first post or when AppUpdateActivity.progress
        // exceeds 97.
        if (showNotification || AppUpdateActivity.progress > 97) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Cleared so that later progress updates stay silent.
        showNotification = false;
        // An ongoing notification cannot be swiped away; it is removed only through
        // manager.cancel(0).
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // 自定义消息栏内容
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notify_diy_item);
        contentView.setTextViewText(R.id.task_title, "任务提示");
        contentView.setTextViewText(R.id.taskbar_row_tv_name, "当前进度：" + precent
                + "% ");

        // 设置进度条(进度条最大值，当前值，进度是否不明确)
        contentView.setProgressBar(R.id.task_progressbar, 100, precent, false);

        // 将上面自定義的View導入
        notification.contentView = contentView;
        // 將點擊之後要執行的Intent導入
        notification.contentIntent = pendingIntent;

        // 发出消息
        manager.notify(0, notification);

    }

    private void sendMessage(int flag, int arg1) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * In dialog mode, this writes the bar and label. In notification mode, it cancels the
     * notification above 99 and posts only when the percent rose. For example, 0, 3, 3, 4 posts at
     * 0, 3 and 4, and 100 cancels without updating length.
     */
    private void updateProgress(int rate) {
        progress = rate;
        if (showDialog) {
            progressBar.setProgress(rate);
            progressText.setText("已为您加载了：" + progress + "%");
        } else {
            if (progress > 99) {
                manager.cancel(0);
                return;
            }
            if (progress > length) {
                showNotification(progress);
            }
            length = progress;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void startDownload(final String url) {
        if (showDialog) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.widget_progress_bar, null);
            progressBar = (ProgressBar) linearLayout
                    .findViewById(R.id.progressBar);
            progressText = (TextView) linearLayout.findViewById(R.id.textView2);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(linearLayout);
            builder.setTitle("下载进度提示");
            progressDialog = builder.create();
            progressDialog.show();
        } else {
            // Setting the flag here makes the initial 0% notification sound. showNotification
            // clears it once that notification is posted.
            showNotification = true;
            manager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.ensureChannel(context, manager);
            }
            // Posts the 0% notification before the worker starts.
            sendMessage(1, 0);
        }
        new Thread() {
            @Override
            public void run() {
                downloadFile(url, true);
            }
        }.start();
    }

    /**
     * Streams the response body in 1 KB chunks to savePath, creating parent folders as needed.
     * Progress is sent only when byBar is set and the size is known, and any exception becomes a
     * -1 message.
     */
    public void downloadFile(String url, boolean byBar) {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // getContentLength is -1 when the size is unknown, and then no progress is sent.
            float length = entity.getContentLength();
            is = entity.getContent();
            if (is != null) {
                File file = new File(savePath);
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(file);

                byte[] buf = new byte[1024];
                int ch = -1;
                float count = 0;
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;
                    if (byBar && length > 0) {
                        // Computed in float; for example, 512000 of 1024000 bytes gives 50. Each
                        // chunk sends a message, and updateProgress drops repeats.
                        int rate = (int) (100.0F * count / length);
                        sendMessage(1, rate);
                    }
                }
            }
            sendMessage(2, 0);
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            if (is != null)
                is.close();
        } catch (Exception e) {
            // No data bundle is attached here, so the handler reads no error string.
            sendMessage(-1, 0);
        } finally {
            // These repeat the closes for the exception path, where the explicit closes above were
            // skipped.
            closeQuietly(fileOutputStream);
            closeQuietly(is);
        }
    }

    @SuppressWarnings("resource")
    public void unzip(String zipFileName, String outputDirectory) throws IOException {
        ZipFile zipFile = new ZipFile(zipFileName);
        String basePath = new File(outputDirectory).getCanonicalPath();
        Enumeration<? extends ZipEntry> emu = zipFile.entries();
        while (emu.hasMoreElements()) {
            ZipEntry entry = emu.nextElement();
            String entryName = entry.getName();
            String targetName = outputDirectory + "/" + entryName;
            String targetPath = new File(targetName).getCanonicalPath();
            // For example, with base /d, the entry "../y" resolves to /y and throws, while
            // "a/b.mp3" resolves to /d/a/b.mp3 and passes. Entries written before a rejection stay
            // on disk.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                zipFile.close();
                throw new IOException("Entry is outside of the target dir: " + entryName);
            }
            if (entry.isDirectory()) {
                System.out.println("正在创建解压目录 - " + entryName);
                File decompressDirFile = new File(targetName);
                if (!decompressDirFile.exists()) {
                    decompressDirFile.mkdirs();
                }
            } else {
                System.out.println("正在创建解压文件 - " + entryName);
                // The parent is cut at the last '/', so a file in a subfolder gets its folders
                // even without a directory entry for them.
                String fileDir = targetName.substring(0, targetName.lastIndexOf("/"));
                File fileDirFile = new File(fileDir);
                if (!fileDirFile.exists()) {
                    fileDirFile.mkdirs();
                }
                BufferedOutputStream bos = null;
                BufferedInputStream bis = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(outputDirectory + "/" + entryName));
                    bis = new BufferedInputStream(zipFile.getInputStream(entry));
                    int len;
                    byte[] buf = new byte[1024];
                    while ((len = bis.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    bos.close();
                } catch (IOException e) {
                    // The zip is closed here before rethrowing, because no finally block covers
                    // it.
                    zipFile.close();
                    throw e;
                } finally {
                    closeQuietly(bis);
                    closeQuietly(bos);
                }
            }
        }
        zipFile.close();
    }

    /**
     * The positive button starts the download only when the network is available and otherwise
     * shows a toast. The negative button and dismissing the dialog both call listener.cancel().
     */
    public void showConfirmDialog(final String title, final String message,
                                  final String url) {
        AlertDialogs.ButtonClickListener listener1 = new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int id) {
                if (id == DialogInterface.BUTTON_POSITIVE) {
                    if (BirthdayApi.isNetworkAvailable(context))
                        startDownload(url);
                    else
                        Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();

                }
            }
        };
        AlertDialogs.ButtonClickListener listener2 = new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int id) {
                listener.cancel();
            }
        };
        AlertDialogs.CancelListener listener3 = new AlertDialogs.CancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.out.println("I cancel....");
                listener.cancel();
            }
        };

        DialogUtils.showDialogFull(context, title, message, "马上下载", listener1, "以后再说", listener2, listener3);
    }

    /**
     * Reads the archive at savePath. filePath is used only for its parent-folder check. Every
     * entry is written into the same temporary file, truncated each time, so with two entries the
     * second one's bytes end up in the database.
     */
    public void extractDatabase(String filePath, String fileName) throws IOException {

        String dbFilePath = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/database/";
        File dbFileDir = new File(dbFilePath);
        if (!dbFileDir.exists()) {
            dbFileDir.mkdirs();
        }
        // Entries are written to a temporary file, which replaces the existing database only after
        // extraction succeeds.
        File oldDBFile = new File(dbFilePath + fileName);
        File tmpDBFile = new File(dbFilePath + fileName + ".tmp");

        try {
            File zipFile = new File(filePath);
            if (!zipFile.getParentFile().exists())
                new File(savePath).getParentFile().mkdirs();
        } catch (Exception e) {

        }
        InputStream is = null;
        FileOutputStream os = null;
        ZipInputStream zis = null;
        try {
            is = new FileInputStream(new File(savePath));
            zis = new ZipInputStream(new BufferedInputStream(is));
            int count;
            byte[] buffer = new byte[1024];
            while (zis.getNextEntry() != null) {
                try {
                    os = new FileOutputStream(tmpDBFile);
                    while ((count = zis.read(buffer, 0, buffer.length)) != -1) {
                        os.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Wrapped as unchecked; the handler's catch-all reports it as an extraction
                    // error.
                    throw new RuntimeException(e.getCause());
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e.getCause());
                        }
                    }
                }
            }
        } finally {
            if (zis != null) {
                zis.close();
            }
            if (is != null) {
                is.close();
            }
        }
        // The old database is deleted, then the temporary file is renamed over it; if no temporary
        // file exists, the old database stays.
        if (tmpDBFile.exists()) {
            if (oldDBFile.exists())
                oldDBFile.delete();
            tmpDBFile.renameTo(oldDBFile);
        }

    }

    /**
     * complete() follows successful post-processing, onError carries a message, and cancel() fires
     * when the user declines the confirm dialog.
     */
    public interface DownloadListener {
        void complete();

        void onError(String msg);

        void cancel();
    }
}
