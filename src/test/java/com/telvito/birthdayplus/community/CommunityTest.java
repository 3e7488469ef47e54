package com.telvito.birthdayplus.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.CommentReplyActivity;
import com.telvito.birthdayplus.PostCircleActivity;
import android.widget.TextView;
import com.telvito.birthdayplus.im.ImTestSupport;
import android.view.View;
import java.util.Arrays;
import androidx.recyclerview.widget.RecyclerView;
import com.telvito.birthdayplus.PostingForumActivity;
import com.telvito.birthdayplus.PostsDetailActivity;
import com.telvito.birthdayplus.PostCommentActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SubscriptionManager;
import com.telvito.birthdayplus.fragement.NewMovementFragment;
import com.telvito.birthdayplus.utils.AppUtils2;
import androidx.fragment.app.FragmentActivity;
import com.telvito.birthdayplus.SquareActivity;
import com.telvito.birthdayplus.SquareDetailActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.moudle.report.ReportActivity;
import com.telvito.birthdayplus.service.PostForumService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Community: a text post is written on the compose screen, refused when empty, and sent by the post service; a user is reported; the square lists a channel's posts, and a square post is voted up and commented on. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        // The new user has agreed to the privacy terms, which starts the SDKs and the post drafts' database.
        MyApplication.getInstance().initSdks();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void anEmptyPostIsRefusedAndAWrittenOneIsSent() throws Exception {
        PostingForumActivity a = compose();
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        String text = "今天是我的生日，谢谢大家的祝福和礼物，开心的一天";
        ((EditText) a.findViewById(R.id.et_title)).setText("我的生日快乐");
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        a.findViewById(R.id.tv_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvOk).performClick();

        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(PostForumService.class.getName(), service.getComponent().getClassName());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PostsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(a.isFinishing());

        Robolectric.buildService(PostForumService.class, service).create().startCommand(0, 1);
        JsonObject sent = await("forum");
        assertTrue(sent.toString().contains(text));
    }

    @Test
    public void aCirclesPostsAreListedAndOneOpens() throws Exception {
        String owner = "\"owner\":{\"id\":\"42\",\"nickname\":\"小王\"}";
        post("post_list", "{\"post_id\":\"11\",\"title\":\"生日聚会\",\"content\":\"大家一起吃蛋糕\"," + owner + "}");
        post("post_list", "{\"post_id\":\"12\",\"title\":\"收到的花\",\"content\":\"很漂亮\","
                + "\"images\":[{\"url\":\"file:///flower.jpg\",\"width\":300,\"height\":200}]," + owner + "}");

        PostCircleActivity circle = Robolectric.buildActivity(PostCircleActivity.class, new Intent().putExtra("id", "7")).setup().get();
        View list = circle.getWindow().getDecorView();
        ImTestSupport.waitFor("posts listed", () -> ImTestSupport.texts(list).containsAll(Arrays.asList("大家一起吃蛋糕", "很漂亮")));
        RecyclerView rows = ImTestSupport.first(list, RecyclerView.class);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemLayout).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        assertEquals(PostsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("postId"));
    }

    /** The expert's answered list shows each asker's gender from the list's owner. */
    @Test
    public void theAnsweredListShowsTheAskersGender() throws Exception {
        post("my_faqs", "{\"post_id\":\"21\",\"content\":\"我的塔罗牌\",\"owner\":{\"id\":\"42\",\"nickname\":\"小王\",\"gender\":1}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.telvito.birthdayplus.fragement.CommonListFragment answered = new com.telvito.birthdayplus.fragement.CommonListFragment();
        answered.setTabType("我的解答");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, answered).commitNow();
        ImTestSupport.waitFor("the answered post", () -> ImTestSupport.texts(answered.getView()).contains("我的塔罗牌"));
        View gender = answered.getView().findViewById(2131297513); // the one row's gender icon
        assertEquals(2131233185, shadowOf(gender.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aCommentCountedOnAListedPostLeavesItUnliked() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        com.telvito.birthdayplus.adapter.PostListAdapter adapter = new com.telvito.birthdayplus.adapter.PostListAdapter(a);
        app.forum.ForumPost post = new app.forum.ForumPost();
        post.setPostId("12");
        adapter.setItems(new java.util.ArrayList<>(Arrays.asList(post)));
        adapter.increaseCnt(app.forum.ForumPost.COUNT_COMMENT, "12");
        assertEquals(1, post.getCommentCount());
        assertFalse(post.isZanned()); // else the next tap on the like would cancel a like never given
    }

    @Test
    public void aPostIsCommentedLikedFollowedAndReported() throws Exception {
        ImTestSupport.bindAccount();
        post("post_detail", "{\"data\":{\"post_id\":\"12\",\"uid\":\"42\",\"title\":\"收到的花\",\"content\":\"很漂亮\",\"cnt_like\":3,"
                + "\"owner\":{\"id\":\"42\",\"nickname\":\"小王\"},\"share\":{\"type\":\"weixin|qq\",\"link\":\"http://x/12\"}}}");
        post("post_comments", "{\"comment_id\":\"5\",\"content\":\"生日快乐\",\"owner\":{\"id\":\"43\",\"nickname\":\"小李\"}}");
        post("like_post2", "{\"status\":\"0\"}");
        PostsDetailActivity a = Robolectric.buildActivity(PostsDetailActivity.class, new Intent().putExtra("postId", "12")).setup().get();
        View screen = a.getWindow().getDecorView();
        ImTestSupport.waitFor("post and comment shown", () -> ImTestSupport.texts(screen).containsAll(Arrays.asList("很漂亮", "生日快乐")));

        // Comment on the post.
        a.findViewById(R.id.tv_input).performClick();
        send(shadowOf(a).getNextStartedActivity(), "谢谢分享");
        assertEquals("12", await("forum_comment").get("post_id").getAsString());

        // Like, follow the author, report.
        TextView like = a.findViewById(R.id.tv_like);
        like.performClick();
        ImTestSupport.waitFor("like counted", () -> "4".equals(like.getText().toString()));
        post("followings", "{\"followingList\":[{\"id\":42,\"nickname\":\"小王\",\"follower_cnt\":5}],\"count\":1}");
        TextView follow = a.findViewById(com.netease.nim.uikit.R.id.tv_follow);
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        assertEquals("42", await("following").get("uid").getAsString());
        // The author's follower count, as the following list screen shows it, went up by one.
        View funs = Robolectric.buildActivity(com.telvito.birthdayplus.FunsListActivity.class).setup().get().getWindow().getDecorView();
        ImTestSupport.waitFor("count raised", () -> ImTestSupport.texts(funs).contains("粉丝：6"));
        a.findViewById(R.id.iv_action).performClick();
        android.view.ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.line0);
        ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(1).performClick(); // 举报
        await("post_abuse");
    }

    @Test
    public void aCommentIsRepliedTo() throws Exception {
        ImTestSupport.bindAccount();
        post("post_detail", "{\"data\":{\"post_id\":\"12\",\"uid\":\"42\",\"title\":\"收到的花\",\"content\":\"很漂亮\","
                + "\"owner\":{\"id\":\"42\",\"nickname\":\"小王\"}}}");
        post("post_comments", "{\"comment_id\":\"5\",\"content\":\"生日快乐\",\"owner\":{\"id\":\"43\",\"nickname\":\"小李\"}}");
        post("post_comment", "{\"comment\":{\"comment_id\":\"5\",\"content\":\"生日快乐\",\"owner\":{\"id\":\"43\",\"nickname\":\"小李\"}}}");
        PostsDetailActivity a = Robolectric.buildActivity(PostsDetailActivity.class, new Intent().putExtra("postId", "12")).setup().get();
        View screen = a.getWindow().getDecorView();
        ImTestSupport.waitFor("comment shown", () -> ImTestSupport.texts(screen).contains("生日快乐"));

        // Tapping the comment opens it with the reply box up; the reply names the comment.
        View row = rowWith(screen, "生日快乐");
        assertNotNull(row);
        row.performClick();
        Intent comment = shadowOf(a).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), comment.getComponent().getClassName());
        PostCommentActivity c = Robolectric.buildActivity(PostCommentActivity.class, comment).setup().get();
        ImTestSupport.waitFor("reply box opened", () -> shadowOf(c).peekNextStartedActivity() != null);
        send(shadowOf(c).getNextStartedActivity(), "谢谢你");
        JsonObject reply = await("reply_to_comment");
        assertEquals("5", reply.get("comment_id").getAsString());
        assertEquals("谢谢你", reply.get("content").getAsString());
    }

    /** A comment the server sends without its author still opens with the reply box up. */
    @Test
    public void aCommentWithoutItsAuthorOpensForAReply() throws Exception {
        ImTestSupport.bindAccount();
        post("post_comment", "{\"comment\":{\"comment_id\":\"5\",\"content\":\"生日快乐\"}}");
        com.telvito.birthdayplus.entity.PostCommentEntity comment = new com.telvito.birthdayplus.entity.PostCommentEntity();
        comment.setCommentId("5");
        PostCommentActivity c = Robolectric.buildActivity(PostCommentActivity.class,
                new Intent().putExtra("CommentEntity", comment).putExtra("postId", "12").putExtra("isShowPop", true)).setup().get();
        ImTestSupport.waitFor("reply box opened", () -> shadowOf(c).peekNextStartedActivity() != null);
        Intent reply = shadowOf(c).getNextStartedActivity();
        assertEquals(CommentReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("5", reply.getStringExtra("commentId"));
    }

    @Test
    public void aPostIsSharedToWeChat() throws Exception {
        installWeChat();
        post("post_detail", "{\"data\":{\"post_id\":\"12\",\"uid\":\"42\",\"title\":\"收到的花\",\"content\":\"很漂亮\","
                + "\"owner\":{\"id\":\"42\",\"nickname\":\"小王\"},"
                + "\"share\":{\"type\":\"weixin\",\"link\":\"小王收到的花\",\"thumb\":\"" + BackendStub.baseUrl() + "flower.jpg\"}}}");
        PostsDetailActivity a = Robolectric.buildActivity(PostsDetailActivity.class, new Intent().putExtra("postId", "12")).setup().get();
        ImTestSupport.waitFor("post shown", () -> ImTestSupport.texts(a.getWindow().getDecorView()).contains("很漂亮"));

        // The post's share goes to a WeChat chat: the picture is fetched and the request handed to WeChat.
        a.findViewById(R.id.iv_action).performClick();
        ImTestSupport.waitFor("request handed to WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        android.os.Bundle req = sent.getExtras();
        assertEquals(0, req.getInt("_wxapi_sendmessagetowx_req_scene")); // a chat, not Moments
        assertEquals("小王收到的花", req.getString("_wxobject_title"));
        assertTrue(req.getByteArray("_wximageobject_imageData").length > 0);
    }

    /** The share screen a share link opens: SMS opens the composer with the share text, a text-only WeChat share does not crash it; back closes the screen. */
    @Test
    public void theShareScreenSharesBySmsAndClosesOnBack() throws Exception {
        String json = java.net.URLEncoder.encode("{\"type\":\"sms|weixin\",\"text\":\"来看看我的生日愿望\"}", "UTF-8");
        com.telvito.birthdayplus.ShareActivity a = Robolectric.buildActivity(com.telvito.birthdayplus.ShareActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("birthdayplus://share?intent=" + json))).setup().get();
        a.findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("来看看我的生日愿望", sms.getStringExtra("sms_body"));
        a.findViewById(R.id.btn_wechat).performClick(); // text only, no link and no picture file: no crash
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** A share link without its parameters closes the screen at once, and the closed screen goes away without a crash. */
    @Test
    public void aShareLinkWithoutParametersClosesCleanly() {
        org.robolectric.android.controller.ActivityController<com.telvito.birthdayplus.ShareActivity> share = Robolectric.buildActivity(
                com.telvito.birthdayplus.ShareActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("birthdayplus://share"))).setup();
        assertTrue(share.get().isFinishing());
        share.pause().stop().destroy();
    }

    @Test
    public void aSquarePostIsVotedUpAndCommentedOn() throws Exception {
        ImTestSupport.bindAccount();
        app.forum.SnsAccountInfo me = MyApplication.getInstance().getCurrentUser();
        me.setHasSquareInfo(1); // has a square nickname
        com.telvito.birthdayplus.utils.AppPrefs.saveUserInfo(MyApplication.getInstance(), me);
        post("square_content", "{\"id\":\"31\",\"userId\":42,\"nickname\":\"小王\",\"content\":\"今天收到了好多祝福\",\"upCount\":2,\"commentCount\":1}");
        post("comments", "{\"id\":5,\"userId\":43,\"nickname\":\"小李\",\"content\":\"生日快乐\"}");
        SquareDetailActivity a = Robolectric.buildActivity(SquareDetailActivity.class, new Intent().putExtra("content_id", "31")).setup().get();
        View screen = a.getWindow().getDecorView();
        ImTestSupport.waitFor("post and comment shown", () -> ImTestSupport.texts(screen).containsAll(Arrays.asList("今天收到了好多祝福", "生日快乐")));

        // Vote it up: the server hears the vote and the count rises.
        TextView up = a.findViewById(R.id.square_detail_activity_up_count);
        a.findViewById(R.id.square_detail_activity_view_05aa).performClick();
        assertEquals("TYPE_DING", await("vote").get("vote").getAsString());
        ImTestSupport.waitFor("vote counted", () -> "3".equals(up.getText().toString()));

        // Comment on the post; the server then counts two comments, as the screen's reload reads.
        post("square_content", "{\"commentCount\":2}");
        ((EditText) a.findViewById(R.id.square_detail_activity_input_edit)).setText("也祝你生日快乐");
        a.findViewById(R.id.square_detail_activity_send_button_05a3).performClick();
        JsonObject sent = await("comment");
        assertEquals("31", sent.get("id").getAsString());
        assertEquals("也祝你生日快乐", sent.get("content").getAsString());
        TextView count = a.findViewById(R.id.square_detail_activity_comment_count);
        ImTestSupport.waitFor("comment counted", () -> "2".equals(count.getText().toString()));
    }

    @Test
    public void theSquareListsAChannelsPostsAndOneOpens() throws Exception {
        post("square_info", "{\"id\":1,\"name\":\"生日祝福\"}");
        post("square_contents", "{\"id\":\"31\",\"nickname\":\"小王\",\"content\":\"今天收到了好多祝福\",\"commentCount\":1}");
        SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        ImTestSupport.waitFor("channel and post listed", () -> ImTestSupport.texts(screen).containsAll(Arrays.asList("生日祝福", "今天收到了好多祝福")));
        android.widget.ListView posts = a.findViewById(R.id.square_list);
        posts.performItemClick(posts.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31", open.getStringExtra("content_id"));
    }

    /** A WeChat the SDK accepts: its package with the signature the SDK checks for. */
    private static void installWeChat() throws Exception {
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    private static View rowWith(View v, String text) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ImTestSupport.texts(list.getChildAt(i)).contains(text)) {
                    View inner = rowWith(list.getChildAt(i), text);
                    return inner != null ? inner : list.getChildAt(i);
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types text on the comment/reply screen the intent opens and sends it. */
    private static void send(Intent intent, String text) {
        assertEquals(CommentReplyActivity.class.getName(), intent.getComponent().getClassName());
        CommentReplyActivity r = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        ((EditText) r.findViewById(R.id.et_input)).setText(text);
        r.findViewById(R.id.tv_send).performClick();
    }

    private static void post(String path, String json) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + path, json);
    }

    private static PostingForumActivity compose() {
        ForumEntity entity = new ForumEntity();
        entity.setType(1);
        entity.setCircleId("7");
        Intent intent = new Intent().putExtra("ForumEntity", entity).putExtra("circleTitle", "生日");
        return Robolectric.buildActivity(PostingForumActivity.class, intent).setup().get();
    }

    @Test
    public void aUserIsReportedForTheChosenReason() throws Exception {
        ImTestSupport.post(BackendStub.start() + "abuse_list", "{\"id\":3,\"reason\":\"骚扰\"}");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("userId", "42")).setup().get();
        RecyclerView reasons = a.findViewById(R.id.recycler_view_text);
        ImTestSupport.waitFor("the reasons", () -> reasons.getChildCount() == 1);
        reasons.getChildAt(0).performClick();
        ((EditText) a.findViewById(R.id.et_report)).setText("他一直发广告");
        a.findViewById(R.id.bt_report_commit).performClick();

        JsonObject sent = await("abuse_user/42");
        assertEquals(3, sent.get("reason").getAsInt());
        assertEquals("他一直发广告", sent.get("content").getAsString());
    }

    /** The feed shows the famous card with the person's name and the birthday card with its people; a card switched off leaves it and comes back when switched on. */
    @Test
    public void theFeedShowsItsCardsAndFollowsTheSubscriptionSwitch() throws Exception {
        ImTestSupport.bindAccount();
        AppUtils2.saveToken("token", System.currentTimeMillis() / 1000 + 3600, "repo");
        put("movement_config", "{\"birth\":{\"isSubscribe\":1,\"isOrder\":1,\"weight\":9,\"title\":\"生日\"},"
                + "\"famous\":{\"isSubscribe\":1,\"isOrder\":1,\"weight\":5,\"title\":\"名人\"}}");
        post("idols_today", "{\"data\":[{\"id\":1,\"name\":\"周杰伦\",\"description\":\"歌手\",\"introduction\":\"\",\"follower_count\":3}]}");
        post("moments", "{\"today\":{\"label\":\"今日寿星\",\"content\":[{\"type\":\"birthday\",\"uuid\":\"u1\",\"name\":\"李四\"}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewMovementFragment feed = new NewMovementFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ImTestSupport.waitFor("both cards", () -> ImTestSupport.texts(feed.getView()).containsAll(Arrays.asList("周杰伦", "李四")));

        Activity manager = Robolectric.buildActivity(SubscriptionManager.class).setup().get();
        RecyclerView rows = manager.findViewById(R.id.list_moudle);
        ImTestSupport.waitFor("the cards to switch", () -> rows.getAdapter() != null);
        put("movement_config", "status=0");
        ImTestSupport.texts(rows); // lays the rows out
        View famousSwitch = rows.getChildAt(1).findViewById(R.id.toggle_button);
        famousSwitch.performClick();
        ImTestSupport.waitFor("the famous card gone", () -> !ImTestSupport.texts(feed.getView()).contains("周杰伦"));
        assertTrue(ImTestSupport.texts(feed.getView()).contains("李四"));
        famousSwitch.performClick();
        ImTestSupport.waitFor("the famous card back", () -> ImTestSupport.texts(feed.getView()).contains("周杰伦"));
    }

    /** The birthday card heads its first upcoming person with the upcoming section, after the day's birthdays. */
    @Test
    public void theBirthdayCardHeadsItsUpcomingPeopleAfterTodays() throws Exception {
        ImTestSupport.bindAccount();
        AppUtils2.saveToken("token", System.currentTimeMillis() / 1000 + 3600, "repo");
        put("movement_config", "{\"birth\":{\"isSubscribe\":1,\"isOrder\":1,\"weight\":9,\"title\":\"生日\"}}");
        post("moments", "{\"today\":{\"label\":\"今日寿星\",\"content\":[{\"type\":\"birthday\",\"uuid\":\"u1\",\"name\":\"李四\"}]},"
                + "\"upcoming\":{\"label\":\"即将过生日\",\"content\":[{\"type\":\"birthday\",\"uuid\":\"u2\",\"name\":\"王五\",\"days\":5}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewMovementFragment feed = new NewMovementFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ImTestSupport.waitFor("the day's birthday", () -> ImTestSupport.texts(feed.getView()).contains("李四"));
        RecyclerView people = feed.getView().findViewById(R.id.list_birth);
        people.scrollToPosition(1); // each row fills the list's height
        ImTestSupport.texts(people); // lays the rows out
        View wang = people.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(ImTestSupport.texts(wang).contains("王五"));
        assertEquals(View.VISIBLE, wang.findViewById(R.id.groupLayout).getVisibility());
    }

    /** A post's video is held while its screen is away, also when it got ready meanwhile, and plays again on return. */
    @Test
    public void aPostsVideoPausesWhileItsScreenIsAwayAndPlaysOnReturn() throws Exception {
        String video = BackendStub.baseUrl() + "clip.mp4";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(video),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        org.robolectric.android.controller.ActivityController<com.telvito.birthdayplus.PLMediaPlayerActivity> screen = Robolectric.buildActivity(
                com.telvito.birthdayplus.PLMediaPlayerActivity.class, new Intent().putExtra("videoPath", video)).setup();
        android.view.SurfaceView surface = screen.get().findViewById(R.id.SurfaceView);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        screen.pause(); // left while the video is still getting ready
        shadowOf(Looper.getMainLooper()).idle();
        android.media.MediaPlayer player = com.telvito.birthdayplus.account.Ui.field(com.telvito.birthdayplus.account.Ui.field(screen.get(), "player"), "player");
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
        screen.pause();
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
    }

    /** Deleting a saved image-post draft also removes the image rows it stored. */
    @Test
    public void deletingASavedImageDraftRemovesItsImageRows() {
        int before = org.litepal.LitePal.findAll(com.telvito.birthdayplus.api.QiniuUploadResp.class).size();
        ForumEntity draft = new ForumEntity();
        draft.setType(2);
        draft.setImages(new java.util.ArrayList<>(Arrays.asList(new com.telvito.birthdayplus.api.QiniuUploadResp())));
        draft.mySave();
        assertEquals(before + 1, org.litepal.LitePal.findAll(com.telvito.birthdayplus.api.QiniuUploadResp.class).size());
        draft.myDel();
        assertEquals(before, org.litepal.LitePal.findAll(com.telvito.birthdayplus.api.QiniuUploadResp.class).size());
    }

    /** A question asked with a video shows the video on the answer screen, and a tap on it plays the video. */
    @Test
    public void aQuestionsVideoShowsOnTheAnswerScreenAndATapPlaysIt() throws Exception {
        String video = BackendStub.baseUrl() + "clip.mp4";
        post("question_detail", "{\"data\":{\"post_id\":\"21\",\"type\":3,\"content\":\"帮我看看这段视频\",\"icon\":\"" + video + "\","
                + "\"video_snap\":{\"url\":\"" + BackendStub.baseUrl() + "snap.jpg\",\"width\":300,\"height\":200},\"video_mins\":75}}");
        com.telvito.birthdayplus.ForumAnswerActivity a = Robolectric.buildActivity(com.telvito.birthdayplus.ForumAnswerActivity.class,
                new Intent().putExtra("postId", "21")).setup().get();
        View screen = a.getWindow().getDecorView();
        ImTestSupport.waitFor("the question", () -> ImTestSupport.texts(screen).contains("帮我看看这段视频"));
        View duration = screen.findViewById(R.id.duration_text);
        assertNotNull(duration); // the video is on the screen
        assertEquals("01:15", ((TextView) duration).getText().toString());
        ((View) duration.getParent()).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(com.telvito.birthdayplus.PLMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("videoPath"));
    }

    /** The gallery opened on two pictures with no preview size counts them from the first. */
    @Test
    public void theGalleryOpensWithoutAPreviewSize() {
        Intent open = new Intent().putStringArrayListExtra("urls", new java.util.ArrayList<>(Arrays.asList("a.jpg", "b.jpg")));
        Activity gallery = Robolectric.buildActivity(com.telvito.birthdayplus.GalleryActivity.class, open).setup().get();
        assertEquals("1 / 2", ((TextView) gallery.findViewById(R.id.txtCounter)).getText().toString());
    }

    private static void put(String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendStub.baseUrl() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    static JsonObject await(String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonObject kept = BackendStub.stored(path);
            if (kept != null) return kept;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing reached " + path + ": " + BackendStub.requests());
    }
}
