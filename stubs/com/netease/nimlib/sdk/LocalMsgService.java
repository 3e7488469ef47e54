// Stand-in for the NetEase NIM SDK's message service: it keeps each session's messages and the
// recent-contact list in memory. A sent or locally saved message is stored, moves its session to the
// top of the recent list and is reported to the status / recent-contact observers; nothing travels
// to a server, so no message is ever received from another account.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalMsgService implements MsgService, MsgServiceObserve {
    private final Map<String, List<IMMessage>> messages = new LinkedHashMap<>();
    private final Map<String, Recent> recents = new LinkedHashMap<>();
    private volatile MsgAttachmentParser attachmentParser;
    private volatile String chattingAccount;

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (message == null) {
            return LocalFuture.failed(ResponseCode.RES_EXCEPTION);
        }
        boolean online = NIMClient.getStatus() == StatusCode.LOGINED;
        message.setStatus(online ? MsgStatusEnum.success : MsgStatusEnum.fail);
        Recent recent = store(message);
        LocalFuture.post(() -> {
            for (Observer<IMMessage> observer : statusObservers) {
                observer.onEvent(message);
            }
            notifyRecent(recent);
        });
        return online ? LocalFuture.success(null) : LocalFuture.failed(ResponseCode.RES_EXCEPTION);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        if (message == null) {
            return LocalFuture.failed(ResponseCode.RES_EXCEPTION);
        }
        Recent recent = store(message);
        LocalFuture.post(() -> {
            if (notify) {
                List<IMMessage> list = Collections.singletonList(message);
                for (Observer<List<IMMessage>> observer : receiveObservers) {
                    observer.onEvent(list);
                }
            }
            notifyRecent(recent);
        });
        return LocalFuture.success(null);
    }

    private synchronized Recent store(IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        List<IMMessage> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        boolean known = false;
        for (IMMessage m : list) {
            if (m.getUuid() != null && m.getUuid().equals(message.getUuid())) {
                known = true;
                break;
            }
        }
        if (!known) {
            list.add(message);
        }
        Recent recent = recents.remove(key);
        if (recent == null) {
            recent = new Recent(message.getSessionId(), message.getSessionType());
        }
        recent.update(message);
        if (message.getDirect() == MsgDirectionEnum.In && !isChatting(message.getSessionId())) {
            recent.unreadCount++;
        }
        recents.put(key, recent);
        return recent;
    }

    private boolean isChatting(String account) {
        String chatting = chattingAccount;
        return MSG_CHATTING_ACCOUNT_ALL.equals(chatting) || (chatting != null && chatting.equals(account));
    }

    private void notifyRecent(RecentContact recent) {
        List<RecentContact> list = Collections.singletonList(recent);
        for (Observer<List<RecentContact>> observer : recentObservers) {
            observer.onEvent(list);
        }
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> list = messages.get(key(account, sessionType));
        List<IMMessage> result = new ArrayList<>();
        if (list != null) {
            // offset counts back from the newest message; the page keeps time order.
            int end = (int) Math.max(0, list.size() - Math.max(0, offset));
            int start = limit > 0 ? Math.max(0, end - limit) : 0;
            result.addAll(list.subList(start, end));
        }
        return LocalFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        if (uuids != null) {
            Set<String> wanted = new HashSet<>(uuids);
            for (List<IMMessage> list : messages.values()) {
                for (IMMessage message : list) {
                    if (wanted.contains(message.getUuid())) {
                        result.add(message);
                    }
                }
            }
        }
        return LocalFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>(recents.values());
        Collections.reverse(result);
        return LocalFuture.success(result);
    }

    @Override
    public void updateRecent(RecentContact recent) {
        if (recent == null) {
            return;
        }
        synchronized (this) {
            Recent kept = recents.get(key(recent.getContactId(), recent.getSessionType()));
            if (kept == null) {
                return;
            }
            kept.tag = recent.getTag();
        }
        LocalFuture.post(() -> notifyRecent(recent));
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent == null) {
            return;
        }
        Recent removed;
        synchronized (this) {
            removed = recents.remove(key(recent.getContactId(), recent.getSessionType()));
        }
        if (removed != null) {
            LocalFuture.post(() -> {
                for (Observer<RecentContact> observer : recentDeletedObservers) {
                    observer.onEvent(removed);
                }
            });
        }
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        messages.remove(key(account, sessionType));
    }

    @Override
    public synchronized void clearServerHistory(String account, SessionTypeEnum sessionType) {
        // No server copy exists: the local history is all there is.
        messages.remove(key(account, sessionType));
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        // Entering a session reads it.
        for (Recent recent : recents.values()) {
            if (isChatting(recent.contactId)) {
                recent.unreadCount = 0;
            }
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (Recent recent : recents.values()) {
            count += recent.unreadCount;
        }
        return count;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        toggle(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        toggle(recentDeletedObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        toggle(notificationObservers, observer, register);
    }

    private static <T> void toggle(List<T> list, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        MsgTypeEnum msgType;
        String content;
        MsgAttachment attachment;
        long time;
        long tag;
        int unreadCount;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        void update(IMMessage message) {
            msgType = message.getMsgType();
            content = message.getContent();
            attachment = message.getAttachment();
            time = message.getTime();
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }
    }
}
