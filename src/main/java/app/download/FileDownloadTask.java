/*
 * Downloads one URL over HTTP into a file on a background AsyncTask thread and reports to an
 * optional DownloadListener on the UI thread. doInBackground first chooses the target (a file in
 * saveDir, or a temp file when saveDir is null) and then calls download, which streams the
 * response body to disk while publishing byte counts. Any failure is stored in the shared error
 * field rather than thrown, and onPostExecute turns it into either onLoadingFailed or onComplete.
 * Cancellation works by setting the cancelled flag, which the copy loop checks between reads, and
 * by aborting the stored request.
 */
package app.download;

import android.os.AsyncTask;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.volley.RequestManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class FileDownloadTask extends AsyncTask<Void, Long, Void> {
    private String url;
    private String saveDir;
    private String fileName;
    private DownloadListener listener = null;
    private BirthdayPlusException error = null;
    /**
     * Set by cancelDownload and onCancelled and read by the copy loop before each read, so a
     * cancel stops the download at the next buffer at the latest.
     */
    private boolean cancelled;
    /**
     * Stays null if directory checks or temp-file creation fail, since download is then never
     * reached.
     */
    private File outputFile = null;
    /**
     * Kept in a field so cancelDownload, called from another thread, can abort the in-flight
     * request.
     */
    private HttpGet request;

    public FileDownloadTask(String url, String saveDir, String fileName, DownloadListener listener) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.listener = listener;
        cancelled = false;
    }

    private void download() {
        request = new HttpGet(url);
        try {
            HttpResponse response = RequestManager.getInstance().getHttpClient().execute(request);
            HttpEntity entity = response.getEntity();
            long contentLength = entity.getContentLength();
            InputStream is = entity.getContent();
            OutputStream fos = null;
            try {
                fos = new BufferedOutputStream(new FileOutputStream(outputFile));
                byte[] buffer = new byte[8 * 1024];
                long len = -1;
                long currentLen = 0L;
                // Each pass reads up to 8 KiB, publishes the running total and then writes that
                // chunk, so progress is reported just before the bytes are written.
                while (!cancelled && (len = is.read(buffer, 0, buffer.length)) != -1) {
                    currentLen += len;
                    // contentLength is -1 when the server sends no length, so listeners must
                    // handle a negative total.
                    publishProgress(currentLen, contentLength);
                    // len never exceeds the 8192-byte buffer, so the int cast keeps its value.
                    fos.write(buffer, 0, (int) len);
                }
                fos.flush();
                // A cancelled or incomplete download, or an error page the server answered with, is
                // discarded and reported as failed; with no length, a download read to its end is complete
                if (cancelled || contentLength >= 0 && contentLength != currentLen
                        || response.getStatusLine().getStatusCode() >= 300) {
                    if (outputFile.exists())
                        outputFile.delete();
                    error = new BirthdayPlusException("下载文件失败。");
                }
            } finally {
                is.close();
                if (fos != null)
                    fos.close();
            }
        } catch (Exception e) {
            // Any exception from executing the request, reading or writing lands here and replaces
            // any error set above with this message.
            error = new BirthdayPlusException("错误的下载路径。");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With a saveDir the file keeps a chosen or URL-derived name; without one it goes to a
        // temp file.
        if (saveDir != null) {
            File directiory = new File(saveDir);
            if (!directiory.exists())
                directiory.mkdirs();
            if (!directiory.isDirectory()) {
                error = new BirthdayPlusException("文件保存路径错误。");
                return null;
            }
            if (fileName == null)
                fileName = url.substring(url.lastIndexOf("/") + 1);
            outputFile = new File(directiory.getPath(), fileName);
            if (outputFile.exists())
                outputFile.delete();
        } else {
            try {
                // The temp file's prefix is the URL's hash code, and it is created in the default
                // temp directory.
                outputFile = File.createTempFile(String.valueOf(url.hashCode()), null);
            } catch (IOException e) {
                error = new BirthdayPlusException("创建临时文件失败。");
                return null;
            }
        }
        download();
        return null;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * The listener hears onCancelled at once, but the task still finishes and onPostExecute then
     * reports a failure, because a cancelled download always sets error.
     */
    public void cancelDownload() {
        if (listener != null)
            listener.onCancelled();
        synchronized (this) {
            cancelled = true;
        }
        HttpRequestBase request = this.request;
        if (request != null)
            request.abort();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        System.out.println("----onPostExecute---");
        if (listener != null) {
            // Ensures the listener gets exactly one of onLoadingFailed or onComplete and never
            // onComplete with a null file.
            if (outputFile == null && error == null)
                error = new BirthdayPlusException("下载文件失败。");
            if (error != null)
                listener.onLoadingFailed(error);
            else
                listener.onComplete(outputFile);
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // values[0] is bytes received so far and values[1] the total from download.
        if (listener != null)
            listener.onProgressUpdate(values[0], values[1]);
    }

    @Override
    protected void onCancelled() {
        if (listener != null)
            listener.onCancelled();
        synchronized (this) {
            cancelled = true;
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onPreExecute();
    }

    public interface DownloadListener {
        void onPreExecute();

        void onProgressUpdate(long currentLen, long contentLen);

        void onCancelled();

        void onLoadingFailed(BirthdayPlusException exception);

        void onComplete(File file);
    }
}
