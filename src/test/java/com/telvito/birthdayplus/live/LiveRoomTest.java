package com.telvito.birthdayplus.live;

import static com.telvito.birthdayplus.im.ImTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.LiveRoomActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.entity.LivePreEntity;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A live room: entered through the RTC/RTM stand-ins, a chat line sent and shown, the room left. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void server() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void enterARoomSendALineAndLeave() throws Exception {
        bindAccount();
        LivePreEntity room = new LivePreEntity();
        room.setChannel("room1");
        room.setRole(2);
        room.setRtmUid("1001");
        Intent open = new Intent().putExtra("liveEntity", room);
        LiveRoomActivity screen = Robolectric.buildActivity(LiveRoomActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tv_chat).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        first(input.getWindow().getDecorView(), EditText.class).setText("大家好");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("line shown", () -> texts(screen.findViewById(R.id.list_channel)).toString().contains("大家好"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
