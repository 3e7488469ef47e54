// Stand-in for the NIM UIKit (as customised by the app) IMChatCheckInter: asked by the message
// fragment before it sends, and told after a send so the host can recount.
package com.netease.nim.uikit.api;

public interface IMChatCheckInter {
    void checkChatNumber(ChatCheckListener listener);

    void updateChatNumber();
}
