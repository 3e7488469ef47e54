package com.telvito.birthdayplus.live;

import static com.telvito.birthdayplus.im.ImTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.nim.uikit.common.constant.StaticCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.LiveListActivity;
import com.telvito.birthdayplus.LiveOpenActivity;
import com.telvito.birthdayplus.LiveRoomActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NotLimitDialogActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.VoiceActivity;
import com.telvito.birthdayplus.adapter.LiveChannelAdapter;
import com.telvito.birthdayplus.adapter.LiveViewerAdapter;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.LiveMsgEntity;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.rtcwithrtm.VoiceService;
import com.telvito.birthdayplus.mvp.fansContributionList.view.FansRewardListActivity;
import com.telvito.birthdayplus.mvp.liveGift.view.LiveGiftBottomActivity;
import com.telvito.birthdayplus.mvp.livemanage.view.LiveBanLimitActivity;
import com.telvito.birthdayplus.mvp.preLive.view.PreLiveActivity;
import com.telvito.birthdayplus.mvvm.ranklist.ui.BroadcasterRankListActivity;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.service.RTMService;
import java.net.URLEncoder;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Live rooms: the list the server holds, a room entered, a barrage line sent and shown, a gift sent as the server allows, the room left; a live preview set. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private String base;

    @Before
    public void server() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        base = BackendStub.baseUrl();
        bindAccount();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    /** The IM login a bound account makes at start, and the RTM signalling login it starts. */
    private void signIn() throws Exception {
        if (StaticCache.agoraLoginStatus) return; // signed in by an earlier test in this process
        post(base + "msg_center_token", "accid=me7&token=tok-from-server");
        post(base + "voice_login", "{\"appids\":{\"agora\":\"agora-app\"},\"rtm\":\"agora\",\"rtm_uid\":7,\"rtm_token\":\"rtm-tok\"}");
        MyApplication.getInstance().loginIfCredentialsStored();
        waitFor("IM login", () -> NIMClient.getStatus() == StatusCode.LOGINED);
        Intent rtm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RTMService.class.getName(), rtm.getComponent().getClassName());
        Robolectric.buildService(RTMService.class, rtm).create().startCommand(0, 1);
        waitFor("RTM login", () -> StaticCache.agoraLoginStatus);
    }

    @Test
    public void enterARoomFromTheListSendABarrageLineAndAGiftAndLeave() throws Exception {
        signIn();
        String params = "{\"channel\":\"room1\",\"token\":\"rtc-tok\",\"role\":2,\"broadcasterUid\":42,\"rtm_uid\":\"7\"}";
        String uri = "birthdayplus://liveroom?intent=" + URLEncoder.encode(params, "UTF-8");
        post(base + "live_list", "{\"channel\":\"room1\",\"keyword\":\"夜聊\",\"uri\":\"" + uri.replace("\"", "\\\"")
                + "\",\"user\":{\"id\":42,\"nickname\":\"小鹿\"},\"tag\":[\"聊聊星座\"]}");
        post(base + "live_user_profile", "nickname=访客七号&uid=7");
        post(base + "live_filters", "key=all&name=" + URLEncoder.encode("看全部", "UTF-8"));

        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        waitFor("room listed", () -> texts(list.getWindow().getDecorView()).contains("聊聊星座"));
        RecyclerView rooms = first(list.findViewById(R.id.icv), RecyclerView.class);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (texts(rooms.getChildAt(i)).contains("聊聊星座")) rooms.getChildAt(i).performClick();
        }
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(uri, open.getDataString());

        // The address resolves to the room screen, which reads its room from it.
        open.setClassName(list, list.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, open).setup().get();
        waitFor("room joined", () -> BackendStub.requests().contains("GET live_user_profile"));
        room.findViewById(R.id.tv_chat).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        first(input.getWindow().getDecorView(), EditText.class).setText("主播晚上好");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("line shown", () -> texts(room.getWindow().getDecorView()).toString().contains("主播晚上好"));

        // A gift: the server first refuses for want of balance, then takes it.
        post(base + "live_gifts", "id=3&name=玫瑰&price=100&type=0");
        post(base + "live_gift", "status=1&msg=" + URLEncoder.encode("余额不足，请先充值", "UTF-8"));
        room.findViewById(R.id.ivGift).performClick();
        Intent giftIntent = shadowOf(room).getNextStartedActivityForResult().intent;
        LiveGiftBottomActivity gifts = Robolectric.buildActivity(LiveGiftBottomActivity.class, giftIntent).setup().get();
        waitFor("gifts listed", () -> BackendStub.requests().contains("GET live_gifts"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        gifts.findViewById(R.id.tv_gift_do).performClick();
        waitFor("refused", () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        post(base + "live_gift", "status=0&order_id=501&total_price=0&msg=");
        gifts.findViewById(R.id.tv_gift_do).performClick();
        waitFor("gift sent", gifts::isFinishing);
        shadowOf(room).receiveResult(giftIntent, android.app.Activity.RESULT_OK, shadowOf(gifts).getResultIntent());
        List<String> shown = texts(room.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("玫瑰"));

        // Leaving: the room ignores a close within 2 s of coming to the front; then it leaves both
        // channels and goes back to the main screen with the room floating.
        Thread.sleep(2100);
        room.findViewById(R.id.iv_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(MainFrameActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApplication.getInstance().floatEnabled);
    }

    /** An outgoing call as a post's page starts it: the call is set up with the server, the calling screen shows, hanging up ends it. */
    @Test
    public void callAPostsAuthorAndHangUp() throws Exception {
        signIn();
        post(base + "connect_voice_chat", "status=0&channel=call9&to_token=t9&rtc=agora");
        VoiceService service = Robolectric.buildService(VoiceService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class), service.onBind(null));
        Intent call = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("account", "42").putExtra("name", "小鹿").putExtra("calltype", 1).putExtra("r", "post");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, call).setup().get();
        // the app's own request, after the one that set the server's answer
        waitFor("call set up", () -> BackendStub.requests().stream().filter("POST connect_voice_chat"::equals).count() == 2);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.rl_callh).getVisibility());

        Thread.sleep(3100); // a hang-up within 3 s of opening is refused
        screen.findViewById(R.id.iv_cuilian_call_off).performClick();
        waitFor("call ended", screen::isFinishing);
        service.onDestroy(); // as the system does once the ended call has stopped its service
    }

    /**
     * A call the callee answers: the callee's phone (signed in to signalling, with an engine of its
     * own) accepts the invitation and joins the call's channel; the call screen then counts the
     * call's time, and hanging up ends it.
     */
    @Test
    public void callAnExpertWhoAnswersSeeTheTimeCountAndHangUp() throws Exception {
        VoiceService service = readyToCall(10, 600);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent call = new Intent(app, VoiceActivity.class).putExtra("account", "42").putExtra("rtm_uid", "42")
                .putExtra("name", "小鹿").putExtra("calltype", 1).putExtra("r", "post");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, call).setup().get();
        waitFor("invited", () -> invitedTo.contains("call10"));
        waitFor("both in the call", service::isCallConnected);
        // the connected call asks the server for the link-up, then bills it against the balance
        waitFor("billed", () -> BackendStub.requests().containsAll(java.util.Arrays.asList("GET voice_connected", "GET voice_balance_status")));
        android.widget.TextView time = screen.findViewById(R.id.tv_time);
        String first = time.getText().toString();
        Thread.sleep(2100); // the counter is a timer of the call's own
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(first + " -> " + time.getText(), service.getDurationLive().getValue() >= 2);
        assertTrue(!first.equals(time.getText().toString()));

        Thread.sleep(1000); // a hang-up within 3 s of opening is refused
        screen.findViewById(R.id.iv_cuilian_call_off).performClick();
        waitFor("call ended", screen::isFinishing);
        service.onDestroy(); // as the system does once the ended call has stopped its service
        calleeHangsUp.run();
    }

    private final java.util.List<String> invitedTo = new java.util.ArrayList<>();
    private Runnable calleeHangsUp;

    /**
     * Signed in, the server sets up call n with the given balance (seconds) and its link-up, the
     * callee waits to answer, and the call service is bound.
     */
    private VoiceService readyToCall(int n, int balance) throws Exception {
        signIn();
        post(base + "connect_voice_chat", "status=0&channel=call" + n + "&token=rtc-tok" + n + "&to_token=t" + n + "&rtc=agora");
        post(base + "voice_connected", "status=0");
        post(base + "voice_balance_status", "time=" + balance);
        android.app.Application app = RuntimeEnvironment.getApplication();
        calleeHangsUp = calleeAnswers("t" + n, invitedTo);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO); // the caller lets the app use the microphone
        VoiceService service = Robolectric.buildService(VoiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class), service.onBind(null));
        return service;
    }

    /**
     * The callee's phone (signed in to signalling, with an engine of its own): it accepts the
     * invitation and joins the call's channel with the token. Returns its hang-up.
     */
    private Runnable calleeAnswers(String token, java.util.List<String> invitedTo) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Constructor<io.agora.rtc.RtcEngine> make = io.agora.rtc.RtcEngine.class
                .getDeclaredConstructor(android.content.Context.class, String.class, io.agora.rtc.IRtcEngineEventHandler.class);
        make.setAccessible(true);
        io.agora.rtc.RtcEngine calleeEngine = make.newInstance(app, "agora-app", null); // the SDK allows one engine per app
        io.agora.rtm.RtmClient callee = io.agora.rtm.RtmClient.createInstance(app, "agora-app", null);
        callee.getRtmCallManager().setEventListener((io.agora.rtm.RtmCallEventListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{io.agora.rtm.RtmCallEventListener.class}, (proxy, m, args) -> {
                    if ("onRemoteInvitationReceived".equals(m.getName())) {
                        io.agora.rtm.RemoteInvitation invitation = (io.agora.rtm.RemoteInvitation) args[0];
                        invitedTo.add(invitation.getChannelId());
                        callee.getRtmCallManager().acceptRemoteInvitation(invitation, null);
                        calleeEngine.joinChannel(token, invitation.getChannelId(), null, 42);
                    }
                    return null;
                }));
        callee.login("callee-tok", "42", null);
        return () -> {
            callee.logout(null);
            calleeEngine.leaveChannel();
        };
    }

    /**
     * A voice-accompany link opens the call screen for that expert; once the call connects the
     * server is asked for the link-up and the balance, and with none left the call ends.
     */
    @Test
    public void aCallFromAVoiceAccompanyLinkEndsWhenNoBalanceIsLeft() throws Exception {
        VoiceService service = readyToCall(11, 0);
        android.app.Application app = RuntimeEnvironment.getApplication();
        String params = "{\"uid\":\"42\",\"rtm_uid\":\"42\",\"name\":\"小鹿\",\"calltype\":1,\"unitprice\":1,\"r\":\"post\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("birthdayplus://voiceaccompany?intent=" + URLEncoder.encode(params, "UTF-8")));
        link.setClassName(app, app.getPackageManager().resolveActivity(link.setPackage(app.getPackageName()), 0).activityInfo.name);
        assertEquals(VoiceActivity.class.getName(), link.getComponent().getClassName());
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, link).setup().get();
        waitFor("invited", () -> invitedTo.contains("call11"));
        waitFor("call ended", () -> shadowOf(service).isStoppedBySelf());
        service.onDestroy(); // as the system does once the ended call has stopped its service
        assertTrue(screen.isFinishing());
        assertTrue(BackendStub.requests().containsAll(java.util.Arrays.asList("GET voice_connected", "GET voice_balance_status")));
        assertTrue(ShadowToast.showedToast("余额不足~"));
        calleeHangsUp.run();
    }

    /**
     * A live preview: the host picks the start time in the picker, writes what the show is about
     * and confirms; the server gets the picked time (in seconds) and the text.
     */
    @Test
    public void setALivePreviewWithAPickedTime() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreLiveActivity.class).putExtra("isMaster", true);
        PreLiveActivity screen = Robolectric.buildActivity(PreLiveActivity.class, open).setup().get();
        waitFor("preview asked for", () -> BackendStub.requests().contains("GET live_preview"));

        screen.findViewById(R.id.edt_time).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        first(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2027, 0, 15);
        TimePicker time = first(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(20);
        time.setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2027年01月15日 20:30", ((TextView) screen.findViewById(R.id.edt_time)).getText().toString());

        ((EditText) screen.findViewById(R.id.edt_content)).setText("周五夜聊星座");
        screen.findViewById(R.id.btn_create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        waitFor("preview sent", () -> BackendStub.requests().contains("POST live_preview"));
        com.google.gson.JsonObject kept = BackendStub.stored("live_preview");
        long startAt = new java.util.GregorianCalendar(2027, 0, 15, 20, 30).getTimeInMillis() / 1000;
        assertEquals(String.valueOf(startAt), kept.get("start_at").getAsString());
        assertEquals("周五夜聊星座", kept.get("content").getAsString());
    }

    /** A live opened with a tag's cover and a title enters the room the server opened, also when its answer lists no background music. */
    @Test
    public void openALiveWithoutBackgroundMusicAndEnterTheRoom() throws Exception {
        post(base + "live_open_config", "{\"can_video\":0,\"tags\":[{\"id\":1,\"name\":\"夜聊\",\"img\":\"" + base + "cover.png\"}]}");
        post(base + "open_live", "status=0&channel=room9&token=rtc-tok");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        LiveOpenActivity screen = Robolectric.buildActivity(LiveOpenActivity.class).setup().get();
        android.view.ViewGroup tags = screen.findViewById(R.id.fl_tag);
        waitFor("the tag", () -> tags.getChildCount() == 1);
        tags.getChildAt(0).performClick();
        ((EditText) screen.findViewById(R.id.edit_keyword)).setText("周五夜聊");
        screen.findViewById(R.id.btn_go).performClick();
        waitFor("the room opened", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("room9", ((LivePreEntity) room.getSerializableExtra("liveEntity")).getChannel());
    }

    /** The room's ban list: the users the server holds as banned are listed, and lifting one asks with its user and ban type. */
    @Test
    public void listTheBannedUsersAndAskToLiftABan() throws Exception {
        post(base + "user_limit", "{\"type\":1,\"time\":\"2026-12-01 20:00\",\"user\":{\"id\":55,\"nickname\":\"阿福\",\"avatar\":\"\"}}");
        post(base + "user_limit", "{\"type\":2,\"time\":\"2026-12-02 21:00\",\"user\":{\"id\":56,\"nickname\":\"小满\",\"avatar\":\"\"}}");
        LiveBanLimitActivity screen = Robolectric.buildActivity(LiveBanLimitActivity.class).setup().get();
        waitFor("bans listed", () -> texts(screen.getWindow().getDecorView()).contains("小满"));
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.contains("阿福"));
        assertTrue(shown.contains("2026-12-02 21:00"));

        android.view.View lift = null;
        for (android.view.View v : screen.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.tv_unlimit && lift == null) lift = v;
        }
        lift.performClick();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotLimitDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(55, ask.getIntExtra("uid", -1));
        assertEquals(1, ask.getIntExtra("type", -1));
    }

    /** The broadcaster blacklists a viewer from a barrage line's profile, and the second tap takes it back. */
    @Test
    public void aViewerBlacklistedFromTheBarrageIsTakenBackOnTheSecondTap() throws Exception {
        post(base + "live_user_profile", "nickname=访客七号&user_id=7");
        post(base + "user_limit", "status=0");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView lines = new RecyclerView(host);
        lines.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        LiveChannelAdapter adapter = new LiveChannelAdapter(host, lines);
        lines.setAdapter(adapter);
        adapter.setBroadcast(true);
        List<Boolean> blocks = new java.util.ArrayList<>();
        adapter.setLimitListener(new LiveViewerAdapter.LimitListener() {
            @Override public void limitFail(BirthdayPlusException e) { }
            @Override public void limitSuccess(int targetUid, int status, boolean isDo) { blocks.add(isDo); }
        });
        LiveMsgEntity line = new LiveMsgEntity();
        line.setName("访客七号");
        line.setText("主播晚上好");
        line.setLevel(7);
        adapter.appendData(true, line);
        texts(lines); // lays the row out
        lines.getChildAt(0).findViewById(R.id.tv_channel).performClick();
        waitFor("profile shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.widget.Button limit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_limit);
        limit.performClick();
        waitFor("blacklisted", () -> blocks.size() == 1);
        assertEquals("已拉黑", limit.getText().toString());
        limit.performClick();
        waitFor("taken back", () -> blocks.size() == 2);
        assertEquals(java.util.Arrays.asList(true, false), blocks);
        assertEquals("拉黑", limit.getText().toString());
    }

    /** The broadcaster ranking: the server's tabs shown, the default tab's experts listed, another tab's experts on picking it. */
    @Test
    public void showTheRankingTabsAndTheirExperts() throws Exception {
        post(base + "broadcaster_rank_list", "{\"current\":["
                + "{\"tab_name\":\"本周\",\"is_default\":1,\"items\":[{\"expert_id\":9,\"nickname\":\"星语\",\"rank\":1,\"good_evaluate_count\":12,\"chat_time\":30}]},"
                + "{\"tab_name\":\"新人\",\"is_default\":0,\"items\":[{\"expert_id\":10,\"nickname\":\"小月\",\"rank\":2}]}],"
                + "\"last_week\":[]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BroadcasterRankListActivity.class).putExtra("r", "chat");
        BroadcasterRankListActivity screen = Robolectric.buildActivity(BroadcasterRankListActivity.class, open).setup().get();
        waitFor("default tab's experts", () -> texts(screen.getWindow().getDecorView()).contains("星语"));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("本周", String.valueOf(tabs.getTabAt(0).getText()));
        assertTrue(tabs.getTabAt(0).isSelected());

        tabs.getTabAt(1).select();
        waitFor("other tab's experts", () -> texts(screen.getWindow().getDecorView()).contains("小月"));
        assertTrue(!texts(screen.getWindow().getDecorView()).contains("星语"));
    }

    /** A ranking without last week's list (none for the period) still lists the current experts. */
    @Test
    public void aRankingWithoutLastWeeksListStillListsTheExperts() throws Exception {
        post(base + "broadcaster_rank_list", "{\"current\":[{\"tab_name\":\"本周\",\"is_default\":1,"
                + "\"items\":[{\"expert_id\":9,\"nickname\":\"星语\",\"rank\":1}]}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BroadcasterRankListActivity.class).putExtra("r", "chat");
        BroadcasterRankListActivity screen = Robolectric.buildActivity(BroadcasterRankListActivity.class, open).setup().get();
        waitFor("the experts", () -> texts(screen.getWindow().getDecorView()).contains("星语"));
    }

    /** A ranking that could not be loaded (the network is lost) leaves no spinner over the screen. */
    @Test
    public void aRankingThatFailedOfflineLeavesNoSpinner() throws Exception {
        ApiEndpoint.setBaseUrl("http://127.0.0.1:9/"); // no server answers: the network is lost
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BroadcasterRankListActivity.class).putExtra("r", "chat");
        Robolectric.buildActivity(BroadcasterRankListActivity.class, open).setup();
        waitFor("the spinner gone", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A gift list that could not be loaded (the network is lost) leaves no spinner over the gift sheet. */
    @Test
    public void aGiftListThatFailedOfflineLeavesNoSpinner() throws Exception {
        ApiEndpoint.setBaseUrl("http://127.0.0.1:9/"); // no server answers: the network is lost
        Robolectric.buildActivity(LiveGiftBottomActivity.class).setup();
        waitFor("the failure shown", () -> ShadowToast.getLatestToast() != null);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** The fans' contribution ranking: the first three fans wear the first-, second- and third-place badges, in that order. */
    @Test
    public void theTopThreeFansWearTheBadgesOfTheirOwnPlaces() throws Exception {
        post(base + "ask/live/contribution_list", "{\"week\":{\"items\":[{\"nickname\":\"甲\",\"contribution_value\":30},"
                + "{\"nickname\":\"乙\",\"contribution_value\":20},{\"nickname\":\"丙\",\"contribution_value\":10}]}}");
        FansRewardListActivity screen = Robolectric.buildActivity(FansRewardListActivity.class,
                new Intent().putExtra("uid", "42")).setup().get();
        ListView list = screen.findViewById(R.id.mlv);
        waitFor("the ranking", () -> list.getAdapter().getCount() == 3);
        int[] badges = {R.drawable.chat_ai_firt, R.drawable.chat_ai_second, R.drawable.chat_ai_third};
        for (int rank = 0; rank < 3; rank++) {
            ImageView badge = list.getAdapter().getView(rank, null, list).findViewById(R.id.indexImg);
            assertEquals("rank " + (rank + 1), badges[rank], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
    }
}
