/*
 * Handles the reply to getFutureMoments for the paged fetch, mirroring the inline callback in
 * MomentFetcher.fetchLatestMoment. Success, or any error other than 432, resets
 * MomentFetcher.retryCount and is passed to the listener. A 432 clears the stored token and
 * restarts fetchMomentById.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.utils.AppPrefs;

import callback.ApiCallback;

class MomentResponseHandler implements ApiCallback<MomentResp> {
    final MomentLoadCallback loadCallback;

    MomentResponseHandler(MomentLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onComplete(int statusCode, MomentResp response) {
        MomentFetcher.retryCount = 0;
        if (this.loadCallback.listener != null) {
            this.loadCallback.listener.onMomentLoaded(response);
        }
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        // 432: drop the stored token and retry, at most twice in a row
        if (exception.getCode() == 432) {
            AppPrefs.clearToken();
            // Same budget as fetchLatestMoment: once retryCount has reached 2, the third
            // consecutive 432 is reported instead of retried.
            if (MomentFetcher.retryCount > 1) {
                MomentFetcher.retryCount = 0;
                if (this.loadCallback.listener != null) {
                    this.loadCallback.listener.onError(exception);
                }
            } else {
                MomentFetcher.retryCount++;
                // The retry reuses the pageIndex and pageSize held by loadCallback, so it asks for
                // the same page with a freshly requested token.
                MomentFetcher.fetchMomentById(this.loadCallback.pageIndex, this.loadCallback.pageSize, this.loadCallback.listener);
            }
        } else {
            MomentFetcher.retryCount = 0;
            if (this.loadCallback.listener != null) {
                this.loadCallback.listener.onError(exception);
            }
        }
    }

    @Override
    public void onPreExecute() {

    }
}
