/*
 * Token listener for the paged moment fetch. It keeps the listener and page arguments from
 * MomentFetcher.fetchMomentById until a token is available, then calls getFutureMoments with a
 * MomentResponseHandler. That handler reads these same fields back for replies and retries.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import app.forum.TokenInfo;

class MomentLoadCallback implements TokenManager.TokenListener {
    final int pageIndex;
    final int pageSize;
    final MomentFetcher.MomentFetchListener listener;

    MomentLoadCallback(MomentFetcher.MomentFetchListener listener1, int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.listener = listener1;
    }

    @Override
    public void onError(BirthdayPlusException exception) {
        // A failed token request ends the shared retry chain, so the counter is cleared before the
        // listener hears of it.
        MomentFetcher.retryCount = 0;
        if (this.listener != null) {
            this.listener.onError(exception);
        }
    }

    @Override
    public void onPre() {
        if (this.listener != null) {
            this.listener.onPre();
        }
    }

    @Override
    public void onSuccess(TokenInfo tokenInfo) {
        BirthdayApi.getFutureMoments(this.pageIndex, this.pageSize, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new MomentResponseHandler(this));
    }
}
