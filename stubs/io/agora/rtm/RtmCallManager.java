// Stand-in for the Agora RTM SDK's RtmCallManager: call invitations. With no other client online,
// a sent invitation fails as the SDK reports an offline callee (onLocalInvitationFailure, code 1);
// cancelling, refusing and accepting report their events on the main thread. Error codes are the
// SDK's invitation-API codes (1 invalid argument, 3 not logged in).
package io.agora.rtm;

import android.text.TextUtils;

public class RtmCallManager {
    private static final int LOCAL_INVITATION_STATE_IDLE = 0;
    private static final int LOCAL_INVITATION_STATE_CANCELED = 5;
    private static final int LOCAL_INVITATION_STATE_FAILURE = 6;
    private static final int LOCAL_INVITATION_ERR_PEER_OFFLINE = 1;
    private static final int ERR_INVALID_ARGUMENT = 1;
    private static final int ERR_NOT_LOGGEDIN = 3;

    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return TextUtils.isEmpty(calleeId) ? null : new Local(calleeId);
    }

    private interface Event {
        void on(RtmCallEventListener listener);
    }

    private void event(Event event) {
        RtmCallEventListener l = listener;
        if (l != null) {
            RtmClient.post(() -> event.on(l));
        }
    }

    private static void setState(LocalInvitation invitation, int state) {
        if (invitation instanceof Local) {
            ((Local) invitation).state = state;
        }
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (invitation == null) {
            RtmClient.fail(callback, ERR_INVALID_ARGUMENT, "no invitation");
            return;
        }
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, ERR_NOT_LOGGEDIN, "not logged in");
            return;
        }
        setState(invitation, LOCAL_INVITATION_STATE_FAILURE);
        RtmClient.succeed(callback, null);
        event(l -> l.onLocalInvitationFailure(invitation, LOCAL_INVITATION_ERR_PEER_OFFLINE));
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (invitation == null) {
            RtmClient.fail(callback, ERR_INVALID_ARGUMENT, "no invitation");
            return;
        }
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, ERR_NOT_LOGGEDIN, "not logged in");
            return;
        }
        setState(invitation, LOCAL_INVITATION_STATE_CANCELED);
        RtmClient.succeed(callback, null);
        event(l -> l.onLocalInvitationCanceled(invitation));
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (invitation == null) {
            RtmClient.fail(callback, ERR_INVALID_ARGUMENT, "no invitation");
            return;
        }
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, ERR_NOT_LOGGEDIN, "not logged in");
            return;
        }
        RtmClient.succeed(callback, null);
        event(l -> l.onRemoteInvitationRefused(invitation));
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (invitation == null) {
            RtmClient.fail(callback, ERR_INVALID_ARGUMENT, "no invitation");
            return;
        }
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, ERR_NOT_LOGGEDIN, "not logged in");
            return;
        }
        RtmClient.succeed(callback, null);
        event(l -> l.onRemoteInvitationAccepted(invitation));
    }

    private static final class Local implements LocalInvitation {
        private final String calleeId;
        private String content;
        private String channelId;
        private int state = LOCAL_INVITATION_STATE_IDLE;

        Local(String calleeId) {
            this.calleeId = calleeId;
        }

        @Override
        public String getCalleeId() {
            return calleeId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String getChannelId() {
            return channelId;
        }

        @Override
        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public String getResponse() {
            return null;
        }

        @Override
        public int getState() {
            return state;
        }
    }
}
