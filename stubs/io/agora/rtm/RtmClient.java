// Stand-in for the Agora RTM SDK's RtmClient: a signalling client whose "server" is this process.
// Login accepts the token it is given and reports CONNECTING then CONNECTED; the clients signed in
// here (the app's, and a peer's that a test signs in as another user) are the ones online, so peer
// queries and call invitations reach them and no one else. All answers and events arrive on the
// main thread. Error codes are the SDK's (3 invalid argument, 8 already logged in, 102 not logged in).
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    static final int CONNECTION_STATE_DISCONNECTED = 1;
    static final int CONNECTION_STATE_CONNECTING = 2;
    static final int CONNECTION_STATE_CONNECTED = 3;
    static final int CONNECTION_CHANGE_REASON_LOGIN = 1;
    static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    static final int CONNECTION_CHANGE_REASON_LOGOUT = 6;

    static final int ERR_INVALID_ARGUMENT = 3;
    static final int ERR_ALREADY_LOGIN = 8;
    static final int ERR_USER_NOT_LOGGED_IN = 102;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The clients signed in, by user id: who is online. */
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private final Context context;
    private final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    private String userId;
    private String token;
    private String logFile;
    private int logFilter;
    private int logFileSize;

    private RtmClient(Context context, String appId, RtmClientListener listener) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("invalid context or app id");
        }
        return new RtmClient(context.getApplicationContext(), appId, listener);
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static <T> void succeed(ResultCallback<T> callback, T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            ErrorInfo info = new ErrorInfo(code, description);
            post(() -> callback.onFailure(info));
        }
    }

    String getUserId() {
        return userId;
    }

    boolean isLoggedIn() {
        return userId != null;
    }

    /** The client signed in as this user, or null when the user is offline. */
    static RtmClient online(String userId) {
        synchronized (ONLINE) {
            return userId == null ? null : ONLINE.get(userId);
        }
    }

    private void goOffline() {
        synchronized (ONLINE) {
            if (userId != null && ONLINE.get(userId) == this) {
                ONLINE.remove(userId);
            }
        }
    }

    private void connectionChanged(int state, int reason) {
        if (listener != null) {
            post(() -> listener.onConnectionStateChanged(state, reason));
        }
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(userId)) {
            fail(callback, ERR_INVALID_ARGUMENT, "invalid user id");
            return;
        }
        if (isLoggedIn()) {
            fail(callback, ERR_ALREADY_LOGIN, "already logged in");
            return;
        }
        this.token = token;
        this.userId = userId;
        synchronized (ONLINE) {
            ONLINE.put(userId, this);
        }
        connectionChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGE_REASON_LOGIN);
        connectionChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        succeed(callback, null);
    }

    public void logout(ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        goOffline();
        userId = null;
        token = null;
        connectionChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGOUT);
        succeed(callback, null);
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        if (!isLoggedIn()) {
            fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        this.token = token;
        succeed(callback, null);
    }

    /** Each peer is online if a client is signed in as that user. */
    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        if (!isLoggedIn()) {
            fail(callback, ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, Boolean> status = new HashMap<>();
        if (peerIds != null) {
            for (String peer : peerIds) {
                status.put(peer, online(peer) != null);
            }
        }
        succeed(callback, status);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() {
        return new TextMessage();
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setLogFilter(int filter) {
        logFilter = filter;
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        logFileSize = fileSizeInKBytes;
        return 0;
    }

    public void release() {
        goOffline();
        userId = null;
        token = null;
    }

    private static final class TextMessage extends RtmMessage {
        private String text;

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean isOfflineMessage() {
            return false;
        }

        @Override
        public long getServerReceivedTs() {
            return 0;
        }
    }
}
