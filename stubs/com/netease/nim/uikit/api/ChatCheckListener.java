// Stand-in for the NIM UIKit (as customised by the app) ChatCheckListener: the answer to a chat-quota check.
package com.netease.nim.uikit.api;

public interface ChatCheckListener {
    void hasChatNumber(int count);

    void noChatNumber();

    void onException();
}
