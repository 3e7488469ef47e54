package callback;

import android.view.View;

import com.telvito.birthdayplus.entity.LiveMsgEntity;

/**
 * What the live room's channel page tells the room screen (LiveRoomActivity): the room was
 * joined and started, a message arrived, the video view or background is ready, or the user
 * asked to leave.
 */
public interface LiveEnterNotifier {
    void onCloseRequested();

    void onMessage(LiveMsgEntity msg);

    void onLiveStarted(String anchorAvatarUrl, int preTime);

    void onBackgroundUrl(String bgUrl);

    void onVideoViewReady(String platform, View hostView);

    void onJoined(String roomKey);
}
