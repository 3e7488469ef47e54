// Stand-in for the ZEGO ZIM SDK's ZIMMediaMessageSentCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMMediaMessage;

public interface ZIMMediaMessageSentCallback {
    void onMessageSent(ZIMMediaMessage mediaMessage, ZIMError zimError);
    void onMediaUploadingProgress(ZIMMediaMessage mediaMessage, long currentFileSize, long totalFileSize);
    void onMessageAttached(ZIMMediaMessage mediaMessage);
}
