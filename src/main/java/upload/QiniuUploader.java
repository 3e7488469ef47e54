/*
 * Uploads files from the app to Qiniu storage. Each public entry point first rejects an empty path
 * and calls the callback's onPreExecute. It then looks for a cached upload token in AppPrefs: a
 * numbered slot per kind, a default slot, or a slot for RTC logs. A usable token goes straight to
 * the transfer; otherwise BirthdayApi.getUploadToken fetches one, which is saved before the upload
 * goes on. Object keys come from buildFileKey or buildChannelFileName, and transfers run through
 * uploadToQiniu, the app server on older Android, or the short-video uploader, with results
 * reaching the caller as a QiniuUploadResp or a BirthdayPlusException.
 */
package upload;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.api.UploadTokenResp;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import callback.ApiCallback;
import app.device.Md5Util;

/**
 * Holds only static methods and no fields; all the state it reads or writes lives in AppPrefs and
 * MyApplication.
 */
public class QiniuUploader {

    /**
     * Builds the object key from four parts in order: an optional "forum/" prefix, the URL-safe
     * Base64 of the uid with a slash, a per-type name segment, then the file's extension. For
     * example uid "42" encodes to "NDI", so type 0 with "/p/a.png" gives "NDI/" plus the encoded
     * "s_<millis>_<random>" plus ".png". Types with no branch here, such as 5, add no name
     * segment, leaving just the folder and the extension.
     */
    private static String buildFileKey(int type, String uid, String file) {
        StringBuilder builder = new StringBuilder();
        // Types 7 and 8 are the only ones placed under the "forum/" folder, and they share the
        // "f_" name prefix further down.
        if (type == 7 || type == 8) {
            builder.append("forum/");
        }
        // URL_SAFE, NO_PADDING and NO_WRAP keep the encoded uid free of "+", "/", "=" and line
        // breaks, so it forms a single path segment.
        builder.append(Base64.encodeToString(uid.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)).append("/");
        Random random = new Random();
        // The random number in 0..9999 sits beside the millisecond time, so two keys built in the
        // same millisecond for the same uid and type are unlikely to be equal.
        int r = random.nextInt(10000);
        if (type == 0) {
            String key = "s_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 1) {
            String key = "w_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 2) {
            String key = "c_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 3) {
            String key = "g_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 4) {
            String key = "h_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 7 || type == 8) {
            String key = "f_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 11) {
            String key = "l_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 9) {
            String key = "a_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 6) {
            String key = "an_" + System.currentTimeMillis() + "_" + r;
            builder.append(Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } else if (type == 10) {
            // Type 10 puts the caller's file string itself into the key, with every "timestamp" in
            // it replaced by the time in hundredths of a second; at 12345670 ms it becomes
            // "1234567".
            builder.append(file.replace("timestamp", System.currentTimeMillis() / 10 + ""));
        }
        // lastIndexOf gives -1 when there is no dot and substring(-1) throws, so the catch appends
        // "jpg" with no dot instead; "/p/a.png" yields ".png" and "/p/photo" yields "jpg".
        try {
            builder.append(file.substring(file.lastIndexOf(".")));
        } catch (Exception e) {
            builder.append("jpg");
        }
        return builder.toString();
    }

    /**
     * Derives a log object name from the file name at the end of path, replacing its "channel"
     * placeholder with the given channel. Precondition: the last "." must come after the last "/",
     * or the substring on the next line throws.
     */
    public static String buildChannelFileName(String channel, String uid, String path) {
        StringBuilder builder = new StringBuilder();
        String file = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        // With an empty channel the whole "channel_" piece is dropped, so
        // "/logs/rtc_channel_1.log" gives "rtc_1.log". With channel "abc", "/logs/rtc_channel.log"
        // gives "rtc_abc.log". Every occurrence is replaced, not only the first.
        if (TextUtils.isEmpty(channel)) {
            file = file.replace("channel_", channel);
        } else {
            file = file.replace("channel", channel);
        }
        builder.append(file);
        try {
            builder.append(path.substring(path.lastIndexOf(".")));
        } catch (Exception e) {
            builder.append("log");
        }
        return builder.toString();
    }

    /**
     * Uploads an anniversary file using token slot 6 and key type 6 ("an_" names), passing the
     * caller's localId through. The cached token is used without comparing its uid to the current
     * user. When the cache is not valid, a token of kind "anniversary" is fetched and stored in
     * slot 6, and the whole method runs again. The retry therefore goes back through the
     * blank-path check and onPreExecute before it reads the saved token.
     */
    public static void uploadAnniversaryFile(Context context, String path, String localId, final ApiCallback<QiniuUploadResp> callback) {
        if (StringUtils.isBlank(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("文件路径不合法"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final UploadTokenResp uploadTokenResp = AppPrefs.getUploadToken(MyApplication.getInstance().getApplicationContext(), 6);
        if (uploadTokenResp.isValid()) {
            String uid = AppPrefs.getUid(context);
            // A missing uid falls back to "0000", so uploads made without a uid all share the
            // folder built from that value.
            if (TextUtils.isEmpty(uid)) {
                uid = "0000";
            }
            uploadToQiniu(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(6, uid, path), path, localId, callback);
        } else {
            BirthdayApi.getUploadToken("anniversary", new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        // Any fetch failure reaches the caller as a generic token-refresh error;
                        // the original exception is not passed on.
                        callback.onException(new BirthdayPlusException("更新token出错"));
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    AppPrefs.saveUploadToken(context, resp, 6);
                    uploadAnniversaryFile(context, path, localId, callback);
                }
            });
        }
    }

    /**
     * Uploads audio with the caller's key type but always uses token slot 9 and token kind
     * "paudio", so the type only changes the key name. A cached token is used only when it is
     * valid and carries the same uid, or "0000" without one. Unlike the anniversary path, a
     * freshly fetched token is used at once rather than by calling this method again. The localId
     * sent is the path's hash code.
     */
    public static void uploadAudio(final Context context, final int type, final String path, final ApiCallback<QiniuUploadResp> callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没文件"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final String uid = AppPrefs.getUid(context);
        final String fileUid = TextUtils.isEmpty(uid) ? "0000" : uid;
        final UploadTokenResp uploadTokenResp = AppPrefs.getUploadToken(MyApplication.getInstance().getApplicationContext(), 9);
        // The equality check relies on the uid that onComplete stamps onto each fetched token
        // before saving it, which ties the cached token to one user.
        if (uploadTokenResp.isValid() && uploadTokenResp.getUid().equals(fileUid)) {
            uploadHashedFile(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(type, fileUid, path), path, callback);
        } else {
            BirthdayApi.getUploadToken("paudio", new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(ex);
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    // Stamping the uid before saving is what lets the check above reuse this token
                    // for the same user and refetch after a change of account.
                    resp.setUid(fileUid);
                    AppPrefs.saveUploadToken(MyApplication.getInstance().getApplicationContext(), resp, 9);
                    uploadHashedFile(context, resp.getHost(), resp.getToken(), buildFileKey(type, fileUid, path), path, callback);
                }
            });
        }
    }

    /**
     * Uploads an avatar using token slot 4, token kind "bravatar" and key type 4 ("h_" names). The
     * uid is not defaulted here, so the key folder and the token check use whatever AppPrefs
     * returns. A token is reused only for the uid it was saved with. After a fetch the token is
     * stamped with the uid, saved, and used straight away.
     */
    public static void uploadAvatar(Context context, String path, String localId, final ApiCallback<QiniuUploadResp> callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没文件"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final String uid = AppPrefs.getUid(context);
        final UploadTokenResp uploadTokenResp = AppPrefs.getUploadToken(MyApplication.getInstance().getApplicationContext(), 4);
        if (uploadTokenResp.isValid() && uploadTokenResp.getUid().equals(uid)) {
            // From the cache, as after a fresh token fetch below, the caller's localId is sent.
            uploadToQiniu(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(4, uid, path), path, localId, callback);
        } else {
            BirthdayApi.getUploadToken("bravatar", new ApiCallback<UploadTokenResp>() {

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(ex);
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    resp.setUid(uid);
                    AppPrefs.saveUploadToken(MyApplication.getInstance().getApplicationContext(), resp, 4);
                    uploadToQiniu(context, resp.getHost(), resp.getToken(), buildFileKey(4, uid, path), path, localId, callback);
                }
            });
        }
    }

    /**
     * Sends the decimal hash code of path as localId, so the same path always yields the same id;
     * "abc" gives "96354", and a negative hash gives an id with a leading minus sign.
     */
    public static void uploadKeyedByHash(Context context, String host, String token, String key, String path, ApiCallback<QiniuUploadResp> callback) {
        uploadToQiniu(context, host, token, key, path, path.hashCode() + "", callback);
    }

    /**
     * Works like uploadFileToBucket, but requires a logged-in user and has no "0000" fallback. It
     * shares the default token slot and fetches kind "anniversary" when that slot has no valid
     * token for this uid; the caller's type only shapes the key.
     */
    public static void uploadFileWhenLoggedIn(final Context context, final int type, final String path, final ApiCallback<QiniuUploadResp> callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没文件"));
            }
            return;
        }
        // Both the login check and the path check come before onPreExecute, so a rejected call
        // reports onException without onPreExecute.
        if (!AppPrefs.isLoggedIn(context)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没登录的用户。"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final String uid = AppPrefs.getUid(context);
        final UploadTokenResp uploadTokenResp = AppPrefs.getDefaultUploadToken(MyApplication.getInstance().getApplicationContext());
        if (uploadTokenResp.isValid() && uploadTokenResp.getUid().equals(uid)) {
            uploadHashedFile(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(type, uid, path), path, callback);
        } else {
            BirthdayApi.getUploadToken("anniversary", new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(ex);
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    resp.setUid(uid);
                    AppPrefs.saveDefaultUploadToken(MyApplication.getInstance().getApplicationContext(), resp);
                    uploadHashedFile(context, resp.getHost(), resp.getToken(), buildFileKey(type, uid, path), path, callback);
                }
            });
        }
    }

    /**
     * Serves the audio, default-slot, RTC log and static uploads; as in uploadKeyedByHash, the
     * localId sent is the path's hash code.
     */
    public static void uploadHashedFile(Context context, String host, String token, String key, String path, ApiCallback<QiniuUploadResp> callback) {
        uploadToQiniu(context, host, token, key, path, path.hashCode() + "", callback);
    }

    /**
     * Transfers the file with the Qiniu SDK, using a configuration built from the token's host.
     * The form carries the key, the token and custom "x:" fields: the caller's localId, the
     * account uid, and a lowercase MD5 of a fixed text joined with the account token, the last two
     * read from MyApplication's account. The completion goes to handleQiniuResult.
     */
    public static void uploadToQiniu(final Context context, final String host, final String token, final String key, final String path, String localId, final ApiCallback<QiniuUploadResp> callback) {
        if (Build.VERSION.SDK_INT < 21) {
            // Older devices upload through the app's own server
            uploadViaServer(context, host, token, key, path, localId, callback);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("token", token);
        params.put("x:localid", localId);
        params.put("x:uid", MyApplication.getInstance().getAccount().getUid() + "");
        params.put("x:secret", Md5Util.md5OfString("qiniu-upload-avatar" + MyApplication.getInstance().getAccount().getToken()).toLowerCase());
        final SingleHostZone singleZone = new SingleHostZone(host);
        Configuration config = new Configuration.Builder().zone(singleZone).build();
        UploadManager uploadManager = new UploadManager(config, 5);
        // The MIME type follows the path's ending: "a.mp3" sends "audio/mp3", "x.log" sends
        // "log/text", and anything else is sent as "image/jpeg". The test is on the bare suffix,
        // so no dot is needed before it.
        String mimeType = "image/jpeg";
        if (path.endsWith("mp3")) {
            mimeType = "audio/mp3";
        } else if (path.endsWith("log")) {
            mimeType = "log/text";
        }
        // The third argument is false, so the SDK is not asked to check a CRC of the data.
        // Progress goes to logUploadProgress, and cancellation is asked of shouldCancelUpload.
        UploadOptions uploadOptions = new UploadOptions(params, mimeType, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                logUploadProgress(key, percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return shouldCancelUpload();
            }

        });

        // The completion handler passes the key the SDK reports, its ResponseInfo and the response
        // body to handleQiniuResult, which turns them into the caller's callback.
        uploadManager.put(new File(path), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                handleQiniuResult(callback, context, k, info, response);
            }

        }, uploadOptions);
    }

    /**
     * Returns false, so an upload started by uploadToQiniu runs until it finishes or fails;
     * nothing cancels it through this signal.
     */
    private static boolean shouldCancelUpload() {
        return false;
    }

    private static void logUploadProgress(String key, double percent) {
        StringBuilder builder = new StringBuilder();
        builder.append("key:").append(key).append(",percent:").append(percent);
    }

    /**
     * Reports the result to the callback when one is supplied; a null callback is allowed, as in
     * the public entry points.
     */
    private static void handleQiniuResult(ApiCallback<QiniuUploadResp> callback, Context context, String k, ResponseInfo info, JSONObject response) {
        // A null ResponseInfo is reported as an error without anything else being inspected.
        if (info == null) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("上传文件返回info为空"));
            }
            return;
        }
        info.toString();
        // On success the fields are read from info.response, not from the response argument.
        // optString and optInt give "" and 0 for missing keys. A null body leaves every field
        // unset while status 200 is still reported.
        if (info.isOK()) {
            QiniuUploadResp resp = new QiniuUploadResp();
            if (info.response != null) {
                resp.setBaseUrl(info.response.optString("base_url"));
                resp.setKey(info.response.optString("key"));
                resp.setUrl(info.response.optString("url"));
                resp.setWidth(info.response.optInt("width"));
                resp.setHeight(info.response.optInt("height"));
                resp.setPath(info.response.optString("path"));
                resp.setOrientation(info.response.optString("orientation"));
            }
            if (callback != null) {
                callback.onComplete(200, resp);
            }
        } else {
            // The message is chosen by checks that run in order and overwrite each other, so the
            // last one that matches wins. A 401 ends with the authentication message, and -101
            // with the bare status message, whatever the earlier checks chose.
            BirthdayPlusException exception = new BirthdayPlusException("上传中断，原因：" + info.statusCode);
            if (info.isCancelled()) {
                exception = new BirthdayPlusException("上传中断，原因：用户取消:" + info.statusCode);
            }
            if (info.isNetworkBroken()) {
                exception = new BirthdayPlusException("上传中断，原因：网络错误:" + info.statusCode);
            }
            if (info.isServerError()) {
                exception = new BirthdayPlusException("上传中断，原因：服务出错:" + info.statusCode);
            }
            // A 401 also clears the cached upload tokens, so the next upload call fetches a new
            // token instead of reusing the rejected one.
            if (info.statusCode == 401) {
                AppPrefs.clearUploadToken(context);
                exception = new BirthdayPlusException("上传中断，原因：七牛认证出错:" + info.statusCode);

            }
            if (info.statusCode == -101) {
                exception = new BirthdayPlusException("上传中断:" + info.statusCode);
            }
            if (callback != null) {
                callback.onException(exception);
            }
        }
    }

    /**
     * A picture a web page hands over for upload; it goes where the pages' other files go (the
     * "static" bucket, type 2).
     */
    public static void uploadImage(Context context, String path, ApiCallback<QiniuUploadResp> callback) {
        uploadFileToBucket(context, "static", 2, path, callback);
    }

    public static void uploadFile(Context context, String name, int type, String path, ApiCallback<QiniuUploadResp> callback) {
        uploadFileToBucket(context, name, type, path, callback);
    }

    /**
     * Uploads to the bucket named by name, which is used only as the token kind when a token must
     * be fetched. The cache it reads and writes is the default slot shared with
     * uploadFileWhenLoggedIn, so a cached token is reused whatever name is passed, as long as its
     * uid matches. A missing uid becomes "0000" for both the key folder and the token check.
     */
    public static void uploadFileToBucket(Context context, String name, int type, String path, ApiCallback<QiniuUploadResp> callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没文件"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final String uid = AppPrefs.getUid(context);
        final String fileUid = TextUtils.isEmpty(uid) ? "0000" : uid;
        final UploadTokenResp uploadTokenResp = AppPrefs.getDefaultUploadToken(MyApplication.getInstance().getApplicationContext());
        if (uploadTokenResp.isValid() && uploadTokenResp.getUid().equals(fileUid)) {
            uploadHashedFile(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(type, fileUid, path), path, callback);
        } else {
            BirthdayApi.getUploadToken(name, new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(ex);
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    resp.setUid(fileUid);
                    AppPrefs.saveDefaultUploadToken(MyApplication.getInstance().getApplicationContext(), resp);
                    uploadHashedFile(context, resp.getHost(), resp.getToken(), buildFileKey(type, fileUid, path), path, callback);
                }
            });
        }
    }

    /**
     * Uploads an RTC log under its own token slot with token kind "rtclog". The object is named
     * with buildChannelFileName, so the key has no uid folder and no random part, and it repeats
     * for the same path and channel. Login is required, and a token is reused only for the uid it
     * was stamped with.
     */
    public static void uploadRtcLog(final String channel, final Context context, final int type, final String path, final ApiCallback<QiniuUploadResp> callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没文件"));
            }
            return;
        }
        if (!AppPrefs.isLoggedIn(context)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("没登录的用户。"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final String uid = AppPrefs.getUid(context);
        final UploadTokenResp uploadTokenResp = AppPrefs.getRtcLogUploadToken(MyApplication.getInstance().getApplicationContext());
        if (uploadTokenResp.isValid() && uploadTokenResp.getUid().equals(uid)) {
            uploadHashedFile(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildChannelFileName(channel, uid, path), path, callback);
        } else {
            BirthdayApi.getUploadToken("rtclog", new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(ex);
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    resp.setUid(uid);
                    AppPrefs.saveRtcLogUploadToken(MyApplication.getInstance().getApplicationContext(), resp);
                    uploadHashedFile(context, resp.getHost(), resp.getToken(), buildChannelFileName(channel, uid, path), path, callback);
                }
            });
        }
    }

    /**
     * Uploads with token slot 5, token kind "static" and key type 5, which buildFileKey gives no
     * name segment. As on the anniversary path, the token's uid is not checked, and a fetched
     * token leads to a fresh call of this method.
     */
    public static void uploadStaticFile(Context context, String path, final ApiCallback<QiniuUploadResp> callback) {
        if (StringUtils.isBlank(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("文件路径不合法"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final UploadTokenResp uploadTokenResp = AppPrefs.getUploadToken(MyApplication.getInstance().getApplicationContext(), 5);
        if (uploadTokenResp.isValid()) {
            String uid = AppPrefs.getUid(context);
            if (TextUtils.isEmpty(uid)) {
                uid = "0000";
            }
            uploadHashedFile(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(5, uid, path), path, callback);
        } else {
            BirthdayApi.getUploadToken("static", new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(new BirthdayPlusException("更新token出错"));
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    AppPrefs.saveUploadToken(context, resp, 5);
                    uploadStaticFile(context, path, callback);
                }
            });
        }
    }


    /**
     * Sends the file through BirthdayApi.uploadFile with the same host, token, key and localId. A
     * status of 401 clears the cached upload tokens and is reported as an exception. Any other
     * status, not only 200, goes to onComplete with the response. The inner onPreExecute is empty
     * because the public entry point already called the caller's.
     */
    public static void uploadViaServer(final Context context, String host, String token, String key, String path, String localId, final ApiCallback<QiniuUploadResp> callback) {
        BirthdayApi.uploadFile(host, token, key, path, localId, new ApiCallback<QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                if (callback != null) {
                    callback.onException(ex);
                }
            }

            @Override
            public void onComplete(int status, QiniuUploadResp resp) {
                if (status == 401) {
                    AppPrefs.clearUploadToken(context);
                    if (callback != null) {
                        callback.onException(new BirthdayPlusException("获取认证信息出错，请重试."));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onComplete(status, resp);
                }
            }
        });
    }

    /**
     * Uploads a live image. Name "live-img" selects type 11 ("l_" names), and any other name
     * selects type 7, which puts the key under "forum/" with "f_" names. The same number picks the
     * token slot, and name is the token kind fetched when that slot has no valid token; after
     * saving, the method calls itself again. The caller's localId is passed through.
     */
    public static void uploadLiveImage(final Context context, final String name, final String path, final String localId, final ApiCallback<QiniuUploadResp> callback) {
        if (StringUtils.isBlank(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("文件路径不合法"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final int fileType;
        // Only the exact string "live-img" selects type 11; a null name falls to 7, because equals
        // is called on the literal.
        if ("live-img".equals(name)) {
            fileType = 11;
        } else {
            fileType = 7;
        }
        final UploadTokenResp uploadTokenResp = AppPrefs.getUploadToken(MyApplication.getInstance().getApplicationContext(), fileType);
        if (uploadTokenResp.isValid()) {
            String uid = AppPrefs.getUid(context);
            if (TextUtils.isEmpty(uid)) {
                uid = "0000";
            }
            uploadToQiniu(context, uploadTokenResp.getHost(), uploadTokenResp.getToken(), buildFileKey(fileType, uid, path), path, localId, callback);
        } else {
            BirthdayApi.getUploadToken(name, new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(new BirthdayPlusException("更新token出错"));
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    AppPrefs.saveUploadToken(context, resp, fileType);
                    uploadLiveImage(context, name, path, localId, callback);
                }
            });
        }
    }

    /**
     * Uploads a video with the token in slot 8, fetching kind "video" when needed and then calling
     * itself again. Only the token is handed on, because the short-video uploader takes just the
     * path and the token.
     */
    public static void uploadVideo(final Context context, final String path, final String localId, final ApiCallback<QiniuUploadResp> callback) {
        if (StringUtils.isBlank(path)) {
            if (callback != null) {
                callback.onException(new BirthdayPlusException("文件路径不合法"));
            }
            return;
        }
        if (callback != null) {
            callback.onPreExecute();
        }
        final UploadTokenResp uploadTokenResp = AppPrefs.getUploadToken(MyApplication.getInstance().getApplicationContext(), 8);
        if (uploadTokenResp.isValid()) {
            uploadShortVideo(context, path, uploadTokenResp.getToken(), callback);
        } else {
            BirthdayApi.getUploadToken("video", new ApiCallback<UploadTokenResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    if (callback != null) {
                        callback.onException(new BirthdayPlusException("更新token出错"));
                    }
                }

                @Override
                public void onComplete(int status, UploadTokenResp resp) {
                    AppPrefs.saveUploadToken(context, resp, 8);
                    uploadVideo(context, path, localId, callback);
                }
            });
        }
    }

    /**
     * Uploads through the short-video SDK. Progress events double as a cancellation check: if
     * context is an Activity that is finishing, the upload is cancelled. Success and failure are
     * both posted to the main thread with AsyncRun.runInMain before they reach the callback.
     */
    public static void uploadShortVideo(final Context context, final String path, final String token, final ApiCallback<QiniuUploadResp> callback) {
        PLUploadSetting setting = new PLUploadSetting();
        final PLShortVideoUploader uploader = new PLShortVideoUploader(MyApplication.getInstance().getApplicationContext(), setting);
        // 设置上传进度的回调函数
        uploader.setUploadProgressListener(new PLUploadProgressListener() {
            @Override
            public void onUploadProgress(String filePath, double percent) {
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        uploader.cancelUpload();
                    }
                }
            }
        });

        // 设置上传结果的回调函数
        uploader.setUploadResultListener(new PLUploadResultListener() {
            @Override
            public void onUploadVideoSuccess(final JSONObject response) {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            QiniuUploadResp resp = new QiniuUploadResp();
                            // The URL is a fixed CDN prefix joined with the key the SDK returns;
                            // no host from the token is used, so a change of video domain means
                            // changing this line.
                            resp.setUrl("http://video-cdn.example/" + response.optString("key"));
                            callback.onComplete(200, resp);
                        }
                    }
                });

            }

            @Override
            public void onUploadVideoFailed(final int statusCode, final String errorResp) {
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        // As on the other routes, a 401 clears the cached upload tokens and
                        // reports a retry message. Other failures carry the SDK's status code and
                        // error text in the exception.
                        if (statusCode == 401) {
                            AppPrefs.clearUploadToken(context);
                            if (callback != null) {
                                callback.onException(new BirthdayPlusException("获取认证信息出错，请重试."));
                            }

                        } else {
                            if (callback != null) {
                                callback.onException(new BirthdayPlusException(statusCode, errorResp));
                            }
                        }
                    }
                });
            }


        });
        uploader.startUpload(path, token);
    }

}
