package com.telvito.birthdayplus.im;

import static com.telvito.birthdayplus.im.ImTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.telvito.birthdayplus.im.service.BuyServiceAct;
import com.telvito.birthdayplus.moudle.im.VoiceCallInfoActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** A chat partner one does not follow, with two messages left and nothing more for following: the tip says so. */
    @Test
    public void theQuotaTipOfAnUnfollowedPartnerWithMessagesLeft() throws Exception {
        bindAccount();
        post(BackendStub.baseUrl() + "expert_chat_number", "number=2&no_follow_number=2&follow_number=0&is_limit=0&is_follow=0");
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, new Intent().putExtra("account", "peer42")).setup().get();
        android.widget.TextView tip = chat.findViewById(com.netease.nim.uikit.R.id.tv_tip);
        waitFor("chat quota", () -> tip.getText().length() > 0);
        assertEquals("可以发送2条私信", tip.getText().toString());
    }

    /** An expert's service packs, opened with the expert's touid as the chat's buy link opens them: listed, and one ordered. */
    @Test
    public void anExpertsServicePacksAreListedAndOneIsOrdered() throws Exception {
        bindAccount();
        post(BackendStub.baseUrl() + "buy_service", "{\"purchase_list\":{\"purchase_voice\":[],\"purchase_word\":[{\"nickname\":\"星语\","
                + "\"button_content\":\"购买\",\"remain_time\":\"剩余0分钟\",\"time\":10,\"to_uid\":42,\"button_uri\":\"birthdayplus://recharge\"}]}}");
        BuyServiceAct screen = Robolectric.buildActivity(BuyServiceAct.class, new Intent().putExtra("touid", "42")).setup().get();
        waitFor("packs listed", () -> texts(screen.getWindow().getDecorView()).contains("星语"));
        assertEquals("42", BackendStub.stored("buy_service").get("touid").getAsString());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyTv).getVisibility());

        screen.findViewById(R.id.buyBt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("order sent", () -> BackendStub.requests().contains("POST post_user_service_order"));
        assertEquals("10", BackendStub.stored("post_user_service_order").get("time").getAsString());
        waitFor("order's page opened", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("birthdayplus://recharge", shadowOf(screen).getNextStartedActivity().getData().toString().split("\\?")[0]);
    }

    /** The packs screen recreated by the system (as on a rotation) lists the same expert's packs again. */
    @Test
    public void theServicePacksScreenRecreatedByTheSystemListsTheSameExpertsPacks() throws Exception {
        bindAccount();
        post(BackendStub.baseUrl() + "buy_service", "{\"purchase_list\":{\"purchase_voice\":[],\"purchase_word\":[{\"nickname\":\"星语\","
                + "\"button_content\":\"购买\",\"time\":10,\"to_uid\":42}]}}");
        ActivityController<BuyServiceAct> screen = Robolectric.buildActivity(BuyServiceAct.class, new Intent().putExtra("touid", "42")).setup();
        waitFor("packs listed", () -> texts(screen.get().getWindow().getDecorView()).contains("星语"));
        screen.recreate();
        waitFor("packs listed again", () -> texts(screen.get().getWindow().getDecorView()).contains("星语"));
        assertEquals("42", BackendStub.stored("buy_service").get("touid").getAsString());
    }

    /** An expert with no packs: the empty text shows. */
    @Test
    public void anExpertWithNoPacksShowsTheEmptyText() throws Exception {
        bindAccount();
        post(BackendStub.baseUrl() + "buy_service", "{\"purchase_list\":{\"purchase_voice\":[],\"purchase_word\":[]}}");
        BuyServiceAct screen = Robolectric.buildActivity(BuyServiceAct.class, new Intent().putExtra("touid", "42")).setup().get();
        waitFor("empty text", () -> screen.findViewById(R.id.emptyTv).getVisibility() == View.VISIBLE);
    }

    /** The call-info screen of an expert who declines calls now: it opens and recommends other experts. */
    @Test
    public void theCallInfoScreenRecommendsOtherExperts() throws Exception {
        bindAccount();
        post(BackendStub.baseUrl() + "voice_call", "{\"user\":{\"nickname\":\"星语\",\"status\":1},"
                + "\"recommends\":[{\"user_id\":\"9\",\"nickname\":\"小月\",\"reason\":\"擅长感情\"}]}");
        VoiceCallInfoActivity screen = Robolectric.buildActivity(VoiceCallInfoActivity.class,
                new Intent().putExtra("userId", "42")).setup().get();
        waitFor("recommended", () -> texts(screen.getWindow().getDecorView()).contains("小月"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("星语"));
    }
}
