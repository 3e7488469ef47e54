// Stand-in for the ZEGO ZIM SDK's ZIMMediaDownloadedCallback: only what the tree's own ZIM classes and the app use.
package im.zego.zim.callback;

import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMMediaMessage;

public interface ZIMMediaDownloadedCallback {
    void onMediaDownloaded(ZIMMediaMessage mediaMessage, ZIMError zimError);
    void onMediaDownloadingProgress(ZIMMediaMessage mediaMessage, long currentFileSize, long totalFileSize);
}
