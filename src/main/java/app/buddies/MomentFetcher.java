/*
 * Loads moment data from BirthdayApi once TokenManager supplies a token, and reports to a
 * MomentFetchListener through onPre, onMomentLoaded or onError. fetchMomentById hands the paging
 * arguments to MomentLoadCallback and MomentResponseHandler. fetchLatestMoment does the same work
 * inline with fetchMoments. Both paths share the static retryCount: a 432 error clears the stored
 * token and restarts the whole fetch, including a new token request. The counter is reset to zero
 * on success, on any other error, and once retries run out.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.utils.AppPrefs;

import callback.ApiCallback;
import app.forum.TokenInfo;

public class MomentFetcher {
    /**
     * Consecutive-retry counter shared by both fetch paths and by MomentResponseHandler, so
     * overlapping fetches count against the same budget.
     */
    static int retryCount = 0;

    public static void fetchMomentById(int pageIndex, int pageSize, MomentFetchListener listener) {
        // The page arguments travel inside MomentLoadCallback until a token arrives.
        TokenManager.getInstance().requestToken(new MomentLoadCallback(listener, pageIndex, pageSize));
    }

    public static void fetchLatestMoment(final MomentFetchListener listener) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (listener != null) {
                    listener.onPre();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                BirthdayApi.fetchMoments(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<MomentResp>() {
                    @Override
                    public void onComplete(int statusCode, MomentResp momentResp) {
                        retryCount = 0;
                        if (listener != null) {
                            listener.onMomentLoaded(momentResp);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        // 432: drop the stored token and retry, at most twice in a row
                        if (exception.getCode() == 432) {
                            AppPrefs.clearToken();
                            // Trace: the first 432 moves retryCount from 0 to 1 and retries. The
                            // second moves it from 1 to 2 and retries. The third sees 2 > 1,
                            // resets the counter and reports the error.
                            if (retryCount > 1) {
                                retryCount = 0;
                                if (listener != null) {
                                    listener.onError(exception);
                                }
                            } else {
                                retryCount++;
                                // Restarting from the top re-runs requestToken after clearToken,
                                // so the retry asks TokenManager for a token again instead of
                                // reusing the rejected one.
                                MomentFetcher.fetchLatestMoment(listener);
                            }
                        } else {
                            retryCount = 0;
                            if (listener != null) {
                                listener.onError(exception);
                            }
                        }
                    }

                    @Override
                    public void onPreExecute() {

                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                // A failed token request also ends any retry chain, so the counter is reset before
                // reporting.
                retryCount = 0;
                if (listener != null) {
                    listener.onError(exception);
                }
            }
        });
    }

    public interface MomentFetchListener {
        void onPre();

        void onMomentLoaded(MomentResp response);

        void onError(BirthdayPlusException exception);

    }
}
