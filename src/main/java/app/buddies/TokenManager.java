/*
 * Process-wide singleton that gives TokenListener callers a usable TokenInfo. It takes the token
 * from AppPrefs when it is valid; otherwise it refreshes it through BirthdayApi.refreshToken and
 * TokenRequestHandler. The requesting flag marks a refresh in flight, and TokenRequestHandler and
 * TokenStatusHandler clear it when their chain ends. A caller arriving during a refresh starts no
 * second refresh; it checks the stored token again after one second.
 */
package app.buddies;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppPrefs;

import app.device.Logger;
import app.forum.TokenInfo;

public class TokenManager {
    private static volatile TokenManager instance;
    /**
     * Counts refresh failures since the last requestToken; TokenRequestHandler stops retrying once
     * it exceeds 3.
     */
    static int failCount;
    /**
     * Error code on which TokenRequestHandler switches to BirthdayApi.migrate instead of retrying.
     */
    int reauthCode = 433;
    private static String TAG = "token";
    /**
     * Main-looper handler, so delayed checks and the listener calls they make run on the main
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean requesting = false;

    private TokenManager() {

    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public synchronized void requestToken(final TokenListener listener) {
        // Each call starts with a fresh retry budget. A refresh already in flight uses this same
        // static counter.
        failCount = 0;
        Logger.logKeyedWarning(TAG, "getToken: ");
        if (requesting) {
            Logger.logKeyedWarning(TAG, "getToken: isRequesting");
            // another request is in flight: look at the stored token again after a second
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final TokenInfo tokenInfo = AppPrefs.getTokenInfo();
                    // The flag is cleared before the check, so if the token is still invalid the
                    // recursive requestToken goes straight to fetchToken instead of waiting again.
                    requesting = false;
                    if (tokenInfo.isValid()) {
                        TokenManager.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(tokenInfo);
                                }
                            }
                        });
                    } else {
                        requestToken(listener);
                    }
                }
            }, 1000);

        } else {
            // Passing true means only this first attempt triggers onPre; the internal retries pass
            // false.
            fetchToken(listener, true);
        }
    }

    public synchronized void fetchToken(TokenListener listener, boolean showProgress) {
        requesting = true;
        if (showProgress) {
            if (listener != null) {
                listener.onPre();
            }
        }
        TokenInfo tokenInfo = AppPrefs.getTokenInfo();
        if (tokenInfo.isValid()) {
            if (listener != null) {
                listener.onSuccess(tokenInfo);
            }
            // For a stored valid token the flag is cleared only after onSuccess returns.
            requesting = false;
        } else {
            // requesting stays true until TokenRequestHandler or TokenStatusHandler finishes the
            // chain.
            BirthdayApi.refreshToken(new TokenRequestHandler(this, listener));
        }
    }

    public interface TokenListener {
        void onPre();
        void onSuccess(TokenInfo tokenInfo);
        void onError(BirthdayPlusException exception);
    }
}
