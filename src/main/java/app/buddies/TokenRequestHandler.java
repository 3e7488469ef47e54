/*
 * Receives the result of BirthdayApi.refreshToken started by TokenManager.fetchToken. A reply is
 * saved in AppPrefs, wrapped as a TokenInfo and handed to the listener. An error either switches
 * to the migrate flow, retries fetchToken, or is reported once failures exceed three. Each path
 * that finishes clears manager.requesting.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppPrefs;

import org.json.JSONObject;

import callback.ApiCallback;
import app.forum.TokenInfo;

class TokenRequestHandler implements ApiCallback<BaseResp> {
    final TokenManager manager;
    final TokenManager.TokenListener listener;

    TokenRequestHandler(TokenManager manager1, TokenManager.TokenListener listener1) {
        this.manager = manager1;
        this.listener = listener1;
    }

    @Override
    public void onComplete(int statusCode, BaseResp baseResp) {
        JSONObject json = baseResp.getData();
        String token = json.optString("token");
        String profileRepoUuid = json.optString("profileRepoUuid");
        // optLong yields 0 when expireAt is absent.
        long expireAt = json.optLong("expireAt");
        AppPrefs.saveToken(token, expireAt, profileRepoUuid);

        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setToken(token);
        // profileRepoUuid serves as the refresh token, the same value saved alongside the token
        // above.
        tokenInfo.setRefreshToken(profileRepoUuid);
        tokenInfo.setExpireTime(expireAt);
        if (this.listener != null) {
            this.listener.onSuccess(tokenInfo);
        }
        this.manager.requesting = false;
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        if (exception.getCode() == this.manager.reauthCode) {
            BirthdayApi.migrate(new TokenStatusHandler(this));
        } else if (++TokenManager.failCount > 3) {
            if (this.listener != null) {
                this.listener.onError(exception);
            }
            this.manager.requesting = false;
        } else {
            // The retry goes through fetchToken, which re-reads AppPrefs first, so a token saved
            // meanwhile is used without another network call.
            this.manager.fetchToken(this.listener, false);
        }
    }

    @Override
    public void onPreExecute() {

    }
}
