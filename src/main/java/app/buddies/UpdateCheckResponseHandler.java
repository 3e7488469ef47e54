/*
 * Compares the server's lastDt with the locally stored sync time and tells the listener onChanged
 * or onUnchanged. Every failure is folded into onUnchanged. A 432 clears the stored token and
 * reruns checkForUpdate, counting attempts in the UpdateChecker singleton's retryCount.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppPrefs;

import callback.ApiCallback;

class UpdateCheckResponseHandler implements ApiCallback<BaseResp> {
    final UpdateCheckCallback callback;

    UpdateCheckResponseHandler(UpdateCheckCallback callback1) {
        this.callback = callback1;
    }

    @Override
    public void onComplete(int statusCode, BaseResp baseResp) {
        this.callback.checker.retryCount = 0;
        long localLastDt = AppPrefs.getSyncTimeDefault();
        // A missing lastDt reads as 0. For example, with a local time of 1000 and no server value,
        // 0 != 1000 gives onChanged.
        long serverLastDt = baseResp.getData().optLong("lastDt", 0L);
        if (this.callback.listener != null) {
            // This is inequality, not ordering: a server value older than the local time also
            // reports onChanged.
            if (serverLastDt != localLastDt) {
                this.callback.listener.onChanged();
            } else {
                this.callback.listener.onUnchanged();
            }
        }
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        // 432: drop the stored token and retry, at most twice in a row
        if (exception.getCode() == 432) {
            AppPrefs.clearToken();
            // Same budget as the moment fetches: the third consecutive 432 ends with onUnchanged.
            if (this.callback.checker.retryCount > 1) {
                this.callback.checker.retryCount = 0;
                if (this.callback.listener != null) {
                    this.callback.listener.onUnchanged();
                }
            } else {
                UpdateChecker updateChecker = this.callback.checker;
                ++updateChecker.retryCount;
                // Goes back through requestToken with the same listener, so the retry gets a new
                // token after clearToken.
                this.callback.checker.checkForUpdate(this.callback.listener);
            }
        } else {
            this.callback.checker.retryCount = 0;
            if (this.callback.listener != null) {
                this.callback.listener.onUnchanged();
            }
        }
    }

    @Override
    public void onPreExecute() {

    }
}
