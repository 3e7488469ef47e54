// Stand-in for the NetEase NIM SDK's FriendService (implemented in memory by NIMClient's stand-in).
package com.netease.nimlib.sdk.friend;

import java.util.List;

public interface FriendService {
    boolean isInBlackList(String account);

    List<String> getBlackList();
}
