/*
 * Reporting hooks for page views, durations, events and download tracking, plus handleOption,
 * which takes an id and a flag and returns a boolean.
 */
package app.dialog2;

import android.content.Context;

import com.ss.android.download.api.download.DownloadModel;

public interface EventReporter {
    void reportPage(Context c, String page);

    boolean handleOption(int id, boolean inc);

    void reportDuration(int bookId, int tagUp, String cat, int labelId, long duration);

    void reportEvent(int bookId, int tagUp, String cat, String action, String label);

    void trackDownload(DownloadModel dm);
}
