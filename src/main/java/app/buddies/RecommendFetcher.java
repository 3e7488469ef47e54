/*
 * Fetches buddy recommendations for a type, page and query after getting a token, and passes the
 * response or the error to a RecommendCallback. The request carries the access token of the
 * primary SNS account when one is found. Code 432 clears the stored token and retries, counted by
 * a static counter.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.RecommendResp;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import app.forum.TokenInfo;
import callback.ApiCallback;

public class RecommendFetcher {
    /**
     * Static, so every fetchRecommend call in the process shares it; it goes back to 0 on success,
     * on errors other than 432, and when the retries give up.
     */
    static int recommendRetries = 0;

    public interface RecommendCallback {
        void onPre();

        void onLoaded(RecommendResp recommendResp);

        void onError(BirthdayPlusException birthdayPlusException);
    }

    public static void fetchRecommend(final int type, final int page, final String query, final RecommendCallback callback) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                if (callback != null) {
                    callback.onPre();
                }
            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // When no primary SNS entity is found, the request is still made, carrying this
                // initial value.
                String accessToken = "";
                SnsEntity snsEntity = BirthdayUtils.findSnsEntity(SnsEntity.TYPE_PRIMARY);
                if (snsEntity != null) {
                    accessToken = snsEntity.getAccessToken();
                }
                BirthdayApi.getBuddyRecommendations(type, page, query, accessToken, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<RecommendResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, RecommendResp recommendResp) {
                        recommendRetries = 0;
                        if (callback != null) {
                            callback.onLoaded(recommendResp);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException birthdayPlusException) {
                        // Token expired: retry up to twice before reporting the error
                        if (birthdayPlusException.getCode() == 432) {
                            AppUtils2.clearToken();
                            if (recommendRetries > 1) {
                                recommendRetries = 0;
                                if (callback != null) {
                                    callback.onError(birthdayPlusException);
                                }
                            } else {
                                // The retry restarts from requestToken, so the callback's onPre
                                // fires again; counting from 0, the third 432 in a row resets the
                                // counter and reports onError.
                                recommendRetries = recommendRetries + 1;
                                fetchRecommend(type, page, query, callback);
                            }
                            return;
                        }
                        recommendRetries = 0;
                        if (callback != null) {
                            callback.onError(birthdayPlusException);
                        }
                    }
                });
            }

            // A failed token request is reported as it is; unlike the 432 path above, it clears no
            // token and does not retry.
            @Override
            public void onError(BirthdayPlusException birthdayPlusException) {
                if (callback != null) {
                    callback.onError(birthdayPlusException);
                }
            }
        });
    }
}
