/*
 * A full-width bottom sheet with save and cancel buttons that downloads an image URL into an
 * app-private Camera folder and then registers the file with the device gallery. newInstance
 * stores the URL, initViews binds the buttons, and onActivityCreated reads the URL and wires the
 * clicks. Save dismisses the sheet first and then starts a FileDownloadTask. Its callbacks use
 * only the application context and toasts, so they keep working after the sheet is gone.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.download.FileDownloadTask;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import java.io.File;

public class SaveImgDialog extends BottomDialog {
    /**
     * Built once when the class initializes, from MyApplication's files directory. The application
     * instance must already exist at that moment.
     */
    private static final String saveDir = (MyApplication.getInstance().getFilesDir() + File.separator + "Camera" + File.separator);
    private TextView cancelButton;
    private String imageUrl;
    private TextView saveButton;

    /**
     * The application context lets toasts still appear after the sheet has been dismissed.
     */
    private void showToast(String message) {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static SaveImgDialog newInstance(String imgUrl) {
        SaveImgDialog f = new SaveImgDialog();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        f.setArguments(args);
        return f;
    }

    /**
     * Null or empty URLs are ignored. The file name is the URL's hashCode plus everything from the
     * last dot of its last path segment (if any), so ".../a.jpg" ends in ".jpg" and the same URL
     * always maps to the same file.
     */
    private void saveImage(final String url) {
        if (!TextUtils.isEmpty(url)) {
            String name = url.substring(url.lastIndexOf("/") + 1);
            String extension = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
            // The URL's hashCode is a plain int and may be negative. For ".../a.jpg" the file name
            // could be "-12345.jpg". The task starts with an empty Void array.
            new FileDownloadTask(url, saveDir, url.hashCode() + extension, new FileDownloadTask.DownloadListener() {
                private void scanFile(String path, Uri uri) {
                    // After the scanner reports back, the scanned URI is also broadcast as a
                    // MEDIA_SCANNER_SCAN_FILE request.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    MyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                }

                @Override
                public void onComplete(File file) {
                    // If the reported file does not exist, nothing is shown at all.
                    if (file.exists()) {
                        showToast("成功保存在:" + file.getAbsolutePath());
                        // The gallery steps use the application context, so they still run after
                        // the sheet has been dismissed.
                        Context context = MyApplication.getInstance().getApplicationContext();
                        if (context != null) {
                            try {
                                // The image goes into MediaStore under the URL hash as its title,
                                // with no description. Any exception here is printed and ends the
                                // remaining gallery steps.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), url.hashCode() + "", null);
                                // Older devices refresh the gallery via a media-mounted broadcast
                                if (Build.VERSION.SDK_INT < 19) {
                                    // The broadcast points at the parent folder, and the early
                                    // return skips the scanner path below.
                                    String parent = file.getParent();
                                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(new File(parent).getAbsoluteFile())));
                                    return;
                                }
                                // On API 19 and above, MediaScannerConnection scans the file's
                                // path, and its callback forwards the result to scanFile.
                                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public final void onScanCompleted(String path, Uri uri) {
                                        scanFile(path, uri);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onLoadingFailed(BirthdayPlusException birthdayPlusException) {
                    // Failure shows a fixed toast. Progress and cancel events are ignored.
                    showToast("保存失败");
                }

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onProgressUpdate(long currentLen, long contentLen) {
                }

                @Override
                public void onCancelled() {
                }
            }).execute(new Void[0]);
        }
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("imgUrl");
        }
        // The buttons are wired here rather than in initViews because imageUrl is only read from
        // the arguments at this point. saveButton and cancelButton must already have been found by
        // initViews.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the download starts. saveImage relies only on the URL and
                // the application context, not on the dismissed sheet.
                dismiss();
                saveImage(imageUrl);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        saveButton = (TextView) view.findViewById(R.id.save_view);
        cancelButton = (TextView) view.findViewById(R.id.cancel_view);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public float getHeightRatio() {
        return 0.6f;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_saveimg;
    }
}
