// Stand-in for the Agora RTM SDK's RtmCallManager: call invitations between the clients signed in
// in this process (RtmClient). A sent invitation reaches the callee's call manager
// (onRemoteInvitationReceived, and onLocalInvitationReceivedByPeer for the caller); the callee's
// accept or refusal and the caller's cancel reach the other side as the SDK reports them. With the
// callee offline it fails as the SDK reports an offline callee (onLocalInvitationFailure, code 1).
// All events arrive on the main thread; a response the callee did not set is empty. Error codes are the
// SDK's invitation-API codes (1 invalid argument, 3 not logged in).
package io.agora.rtm;

import android.text.TextUtils;

public class RtmCallManager {
    private static final int LOCAL_INVITATION_STATE_IDLE = 0;
    private static final int LOCAL_INVITATION_STATE_RECEIVED_BY_REMOTE = 2;
    private static final int LOCAL_INVITATION_STATE_ACCEPTED_BY_REMOTE = 3;
    private static final int LOCAL_INVITATION_STATE_REFUSED_BY_REMOTE = 4;
    private static final int LOCAL_INVITATION_STATE_CANCELED = 5;
    private static final int LOCAL_INVITATION_STATE_FAILURE = 6;
    private static final int LOCAL_INVITATION_ERR_PEER_OFFLINE = 1;
    private static final int REMOTE_INVITATION_STATE_INVITATION_RECEIVED = 1;
    private static final int REMOTE_INVITATION_STATE_REFUSED = 3;
    private static final int REMOTE_INVITATION_STATE_ACCEPTED = 4;
    private static final int REMOTE_INVITATION_STATE_CANCELED = 5;
    private static final int ERR_INVALID_ARGUMENT = 1;
    private static final int ERR_NOT_LOGGEDIN = 3;

    private final RtmClient client;
    private RtmCallEventListener listener;
    /** Invitations this client sent that reached their callee and are not answered yet. */
    private final java.util.List<Remote> pending = new java.util.ArrayList<>();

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
        RtmClient callee = RtmClient.online(invitation.getCalleeId());
        if (callee == null) {
            setState(invitation, LOCAL_INVITATION_STATE_FAILURE);
            RtmClient.succeed(callback, null);
            event(l -> l.onLocalInvitationFailure(invitation, LOCAL_INVITATION_ERR_PEER_OFFLINE));
            return;
        }
        Remote remote = new Remote(this, invitation, client.getUserId());
        synchronized (pending) {
            pending.add(remote);
        }
        setState(invitation, LOCAL_INVITATION_STATE_RECEIVED_BY_REMOTE);
        RtmClient.succeed(callback, null);
        RtmCallManager calleeCalls = callee.getRtmCallManager();
        calleeCalls.event(l -> l.onRemoteInvitationReceived(remote));
        event(l -> l.onLocalInvitationReceivedByPeer(invitation));
    }

    /** The sent invitation to this callee in this channel that is still waiting, taken off the list. */
    private Remote answered(String calleeId, String channelId) {
        synchronized (pending) {
            for (Remote r : pending) {
                if (TextUtils.equals(r.local.getCalleeId(), calleeId) && TextUtils.equals(r.local.getChannelId(), channelId)) {
                    pending.remove(r);
                    return r;
                }
            }
        }
        return null;
    }

    /** The caller's side of an answer: its waiting invitation, or null when it was cancelled. */
    private static Remote answer(RemoteInvitation invitation, RtmClient callee) {
        if (!(invitation instanceof Remote)) {
            return null;
        }
        Remote r = (Remote) invitation;
        return r.caller.answered(callee.getUserId(), r.local.getChannelId());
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
        Remote remote = answered(invitation.getCalleeId(), invitation.getChannelId());
        RtmClient callee = remote == null ? null : RtmClient.online(invitation.getCalleeId());
        if (callee != null) {
            remote.state = REMOTE_INVITATION_STATE_CANCELED;
            callee.getRtmCallManager().event(l -> l.onRemoteInvitationCanceled(remote));
        }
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
        Remote remote = answer(invitation, client);
        RtmClient.succeed(callback, null);
        event(l -> l.onRemoteInvitationRefused(invitation));
        if (remote != null) {
            remote.state = REMOTE_INVITATION_STATE_REFUSED;
            setState(remote.local, LOCAL_INVITATION_STATE_REFUSED_BY_REMOTE);
            remote.caller.event(l -> l.onLocalInvitationRefused(remote.local, remote.getResponse()));
        }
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
        Remote remote = answer(invitation, client);
        RtmClient.succeed(callback, null);
        event(l -> l.onRemoteInvitationAccepted(invitation));
        if (remote != null) {
            remote.state = REMOTE_INVITATION_STATE_ACCEPTED;
            setState(remote.local, LOCAL_INVITATION_STATE_ACCEPTED_BY_REMOTE);
            remote.caller.event(l -> l.onLocalInvitationAccepted(remote.local, remote.getResponse()));
        }
    }

    /** An invitation as its callee sees it: the caller's content and channel. */
    private static final class Remote implements RemoteInvitation {
        private final RtmCallManager caller;
        private final LocalInvitation local;
        private final String callerId;
        private int state = REMOTE_INVITATION_STATE_INVITATION_RECEIVED;

        Remote(RtmCallManager caller, LocalInvitation local, String callerId) {
            this.caller = caller;
            this.local = local;
            this.callerId = callerId;
        }

        @Override
        public String getCallerId() {
            return callerId;
        }

        @Override
        public String getContent() {
            return local.getContent();
        }

        @Override
        public String getChannelId() {
            return local.getChannelId();
        }

        @Override
        public String getResponse() {
            return ""; // the callee sets no response: the SDK gives an empty one
        }

        @Override
        public int getState() {
            return state;
        }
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
            return ""; // the callee sets no response: the SDK gives an empty one
        }

        @Override
        public int getState() {
            return state;
        }
    }
}
