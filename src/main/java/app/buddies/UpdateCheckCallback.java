/*
 * Token listener for UpdateChecker. With a token it calls fetchBuddyLastDt through
 * UpdateCheckResponseHandler. If no token can be had, the check reports onUnchanged instead of an
 * error, and a 432 code also clears the stored token.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppPrefs;

import app.forum.TokenInfo;

class UpdateCheckCallback implements TokenManager.TokenListener {
    final UpdateChecker checker;
    final UpdateChecker.UpdateCheckListener listener;

    UpdateCheckCallback(UpdateChecker checker1, UpdateChecker.UpdateCheckListener listener1) {
        this.checker = checker1;
        this.listener = listener1;
    }

    @Override
    public void onError(BirthdayPlusException exception) {
        if (this.listener != null) {
            this.listener.onUnchanged();
        }
        if (exception.getCode() == 432) {
            AppPrefs.clearToken();
        }
    }

    @Override
    public void onSuccess(TokenInfo tokenInfo) {
        BirthdayApi.fetchBuddyLastDt(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new UpdateCheckResponseHandler(this));
    }

    /**
     * Left empty, so an update check gives the caller no progress signal.
     */
    @Override
    public void onPre() {
    }
}
