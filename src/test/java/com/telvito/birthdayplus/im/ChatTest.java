package com.telvito.birthdayplus.im;

import static com.telvito.birthdayplus.im.ImTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.ChatMessageActivity;
import com.telvito.birthdayplus.IMChatActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One-to-one chat: login with the server's token, two texts sent, listed in the chat and among the recent contacts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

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
    public void sendTwoTextsAndSeeThemInTheChatAndTheRecentContacts() throws Exception {
        bindAccount();
        String base = BackendStub.baseUrl();
        post(base + "msg_center_token", "accid=me7&token=tok-from-server");
        post(base + "netease_user", "{\"user\":{\"id\":42,\"nickname\":\"Wang\"}}");
        post(base + "expert_chat_number", "number=5&no_follow_number=5&follow_number=5&is_limit=0&is_follow=1");

        // The message screen logs in to IM with the accid/token the server hands out.
        ActivityController<ChatMessageActivity> messages = Robolectric.buildActivity(ChatMessageActivity.class).setup();
        waitFor("IM login", () -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertTrue(BackendStub.requests().contains("GET msg_center_token"));

        Intent open = new Intent().putExtra("account", "peer42");
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        waitFor("chat quota", () -> BackendStub.requests().contains("GET expert_chat_number"));
        EditText input = first(chat.findViewById(R.id.message_fragment_container), EditText.class);
        Button send = first(chat.findViewById(R.id.message_fragment_container), Button.class);
        waitFor("input open", send::isEnabled);

        input.setText("你好");
        send.performClick();
        input.setText("在吗");
        send.performClick();
        // A blank text is not sent: it stays in the box.
        input.setText("   ");
        send.performClick();
        waitFor("both shown", () -> first(chat.findViewById(R.id.message_fragment_container), RecyclerView.class).getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, first(chat.findViewById(R.id.message_fragment_container), RecyclerView.class).getAdapter().getItemCount());
        List<String> shown = texts(chat.findViewById(R.id.message_fragment_container));
        assertTrue(shown.toString(), shown.contains("你好") && shown.contains("在吗"));
        assertEquals("   ", input.getText().toString());

        // The recent-contacts list of the message screen now holds the peer with the last text.
        waitFor("recent contact", () -> texts(messages.get().findViewById(R.id.contact_container)).contains("在吗"));
        List<String> recent = texts(messages.get().findViewById(R.id.contact_container));
        assertTrue(recent.toString(), recent.contains("peer42") && !recent.contains("你好"));
    }
}
