// Stand-in for the NetEase NIM SDK's friend service: the black list lives in memory and starts
// empty, as for an account that has blocked nobody.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class LocalFriendService implements FriendService {
    private final Set<String> blackList = new LinkedHashSet<>();

    @Override
    public synchronized boolean isInBlackList(String account) {
        return blackList.contains(account);
    }

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }
}
