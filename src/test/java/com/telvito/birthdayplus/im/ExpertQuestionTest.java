package com.telvito.birthdayplus.im;

import static com.telvito.birthdayplus.im.ImTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AnswerEvaluateActivity;
import com.telvito.birthdayplus.InterlocutionPayDialogActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MasterDivinationDetailActivity;
import com.telvito.birthdayplus.MasterRecommendListActivity;
import com.telvito.birthdayplus.MasterOrderActivity;
import com.telvito.birthdayplus.WalletPayActivity;
import com.telvito.birthdayplus.book.BookJobsTest;
import com.telvito.birthdayplus.fragement.MasterServiceDialog;
import com.telvito.birthdayplus.fragement.XinyuHomeFragment;
import com.telvito.birthdayplus.fragement.XinYuAdvisoryFragment;
import android.widget.TextView;
import org.robolectric.util.ReflectionHelpers;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.TarotAskABTestActivity;
import com.telvito.birthdayplus.UserQuestionActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.api.TarotDisabuseResp;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.view.ColoredRatingBar;
import com.telvito.birthdayplus.service.PostForumService;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Asking the experts: a question posted with a coupon is listed among my questions; a paid one stops at the payment. */
@RunWith(RobolectricTestRunner.class)
public class ExpertQuestionTest {
    private String base;

    @Before
    public void server() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        base = BackendStub.baseUrl();
        // The user has agreed to the privacy terms, which opens the drafts' database the post service saves to.
        MyApplication.getInstance().initSdks();
        bindAccount();
        post(base + "circle", "{\"data\":{\"id\":\"c9\"}}");
        post(base + "ask_posts_price", "{\"prices\":[{\"price\":9.9,\"is_default\":1}]}");
        post(base + "billing_config", "payType=12&name=支付宝");
        post(base + "forum", "order_id=o77&post_id=p77&price=990");
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    /** The ask screen for three cards. */
    private TarotAskABTestActivity askScreen() {
        TarotDisabuseResp cards = new TarotDisabuseResp();
        ArrayList<TarotDetailResp> details = new ArrayList<>();
        for (String name : new String[] {"愚者", "魔术师", "女祭司"}) {
            TarotDetailResp card = new TarotDetailResp();
            card.setName(name);
            card.setUrl(base + "cards/" + details.size() + ".png");
            card.setOrientation(details.size() == 1 ? "逆位" : "正位");
            details.add(card);
        }
        cards.setTarotDetails(details);
        return Robolectric.buildActivity(TarotAskABTestActivity.class,
                new Intent().putExtra("tarotDisabuse", cards)).setup().get();
    }

    /** Types a question on the ask screen and sends it on; returns the pay screen it opened. */
    private InterlocutionPayDialogActivity ask(String question) throws Exception {
        TarotAskABTestActivity screen = askScreen();
        EditText box = screen.findViewById(R.id.editContent);
        box.setText("好");
        screen.findViewById(R.id.actionLayout).performClick();
        assertEquals("提问不得少于5个字", ShadowToast.getTextOfLatestToast());
        box.setText(question);
        screen.findViewById(R.id.actionLayout).performClick();
        waitFor("pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterlocutionPayDialogActivity.class.getName(), pay.getComponent().getClassName());
        InterlocutionPayDialogActivity dialog = Robolectric.buildActivity(InterlocutionPayDialogActivity.class, pay).setup().get();
        ListView channels = dialog.findViewById(R.id.list_pay);
        waitFor("pay channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() == 1);
        return dialog;
    }

    /** The question's circle is not found at the first tap; the next tap asks for it again, and the pay screen gets it. */
    @Test
    public void aCircleNotFoundAtTheFirstTapIsAskedForAgain() throws Exception {
        BackendStub.reset();
        TarotAskABTestActivity screen = askScreen();
        ((EditText) screen.findViewById(R.id.editContent)).setText("我和他明年能在一起吗");
        screen.findViewById(R.id.actionLayout).performClick();
        waitFor("the circle answered", () -> BackendStub.requests().contains("POST circle")
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        post(base + "circle", "{\"data\":{\"id\":\"c9\"}}");
        screen.findViewById(R.id.actionLayout).performClick();
        waitFor("pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals("c9", ((com.telvito.birthdayplus.entity.ForumEntity) pay.getSerializableExtra("ForumEntity")).getCircleId());
    }

    /** The question sent on to the pay screen carries each card's orientation with its picture. */
    @Test
    public void theCardsOrientationsGoWithTheQuestion() throws Exception {
        TarotAskABTestActivity screen = askScreen();
        ((EditText) screen.findViewById(R.id.editContent)).setText("我和他明年能在一起吗");
        screen.findViewById(R.id.actionLayout).performClick();
        waitFor("pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals("逆位", ((com.telvito.birthdayplus.entity.ForumEntity) pay.getSerializableExtra("ForumEntity")).getImages().get(1).getOrientation());
    }

    /** Runs the post service the pay screen started, as the system would. */
    private static void runPostService(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedService();
        assertEquals(PostForumService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PostForumService.class, started).create().startCommand(0, 1);
        waitFor("question posted", () -> BackendStub.requests().contains("POST forum"));
    }

    @Test
    public void aQuestionPostedWithACouponIsListedAmongMyQuestions() throws Exception {
        InterlocutionPayDialogActivity dialog = ask("我和他明年能在一起吗");
        dialog.findViewById(R.id.btn_action).performClick();
        runPostService(dialog);
        waitFor("answer page", dialog::isFinishing);
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("payResult", false));
        Intent detail = shadowOf(dialog).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p77", detail.getStringExtra("postId"));
        String sent = BackendStub.stored("forum").get("entity").toString();
        assertTrue(sent, sent.contains("我和他明年能在一起吗"));

        // The server lists the posted question under the asker's questions.
        post(base + "user_questions", "post_id=p77&content=" + URLEncoder.encode("我和他明年能在一起吗", "UTF-8"));
        UserQuestionActivity mine = Robolectric.buildActivity(UserQuestionActivity.class).setup().get();
        waitFor("my questions", () -> texts(mine.getWindow().getDecorView()).contains("我和他明年能在一起吗"));
    }

    @Test
    public void aPaidQuestionStopsAtThePaymentWhichAnswersUnpaid() throws Exception {
        post(base + "billing_pay", "param=alipay-order-o77");
        InterlocutionPayDialogActivity dialog = ask("今年的工作会有变动吗");
        ListView channels = dialog.findViewById(R.id.list_pay);
        channels.getAdapter().getView(0, null, channels).performClick();
        runPostService(dialog);
        waitFor("payment answered", dialog::isFinishing);
        assertTrue(BackendStub.requests().contains("POST billing_pay"));
        assertEquals("o77", BackendStub.stored("billing_pay").get("order_id").getAsString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(dialog).getResultIntent().getBooleanExtra("payResult", true));
        assertTrue(shadowOf(dialog).peekNextStartedActivity() == null);
    }

    /** A question answered once in text and once by voice: the screen opens and shows both answers. */
    @Test
    public void aQuestionWithATextAndAVoiceAnswerShowsBoth() throws Exception {
        post(base + "ask_comments", "{\"id\":1,\"comment_id\":\"c1\",\"content\":\"明年春天有转机\",\"owner\":{\"id\":\"42\",\"nickname\":\"星语\"}}");
        post(base + "ask_comments", "{\"id\":2,\"comment_id\":\"c2\",\"owner\":{\"id\":\"43\",\"nickname\":\"月老\"},"
                + "\"audio\":{\"comment_id\":\"c2\",\"audio_mins\":1}}");
        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("postId", "p77")).setup().get();
        waitFor("both answers", () -> texts(screen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("星语", "月老")));
    }

    /** The asker rates a voice answer 4 stars on the rating screen: one Commit button, and the rating reaches the server. */
    @Test
    public void aVoiceAnswerRatedFourStarsReachesTheServer() throws Exception {
        PostCommentEntity answer = new PostCommentEntity();
        answer.setCommentId("c2");
        answer.setUid("43");
        OwnerEntity owner = new OwnerEntity();
        owner.setNickname("月老");
        answer.setOwner(owner);
        answer.setAudio(new CommentAudioEntity());
        post(base + "evaluate_key_words", "{\"keywords\":[{\"id\":1,\"keyword\":\"很专业\",\"effect\":1}]}");
        Intent open = new Intent().putExtra("postCommentEntity", answer).putExtra("commentId", answer.getId()).putExtra("postId", "p77");
        AnswerEvaluateActivity screen = Robolectric.buildActivity(AnswerEvaluateActivity.class, open).setup().get();
        waitFor("key words asked for", () -> BackendStub.requests().contains("GET evaluate_key_words"));
        ((ColoredRatingBar) screen.findViewById(R.id.desc_rating)).setRating(4);
        java.util.List<String> shown = texts(screen.getWindow().getDecorView());
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "提交"));
        screen.findViewById(R.id.btn_commit).performClick();
        waitFor("rating sent", () -> BackendStub.requests().contains("POST evaluate"));
        assertEquals("4", BackendStub.stored("evaluate").get("arg0").getAsString());
        assertEquals("c2", BackendStub.stored("evaluate").get("comment_id").getAsString());
    }

    /** The user rates a master's order and comments; the server answers status 0, and the screen closes with RESULT_OK. */
    @Test
    public void anOrderEvaluatedWithSuccessClosesTheScreen() throws Exception {
        post(base + "chat_keywords", "{\"keywords\":[{\"id\":1,\"keyword\":\"很专业\",\"effect\":1}]}");
        post(base + "mark_divination_order", "status=0&msg=" + URLEncoder.encode("评价成功", "UTF-8"));
        Activity screen = Robolectric.buildActivity(com.telvito.birthdayplus.MasterEvaluateActivity.class,
                new Intent().putExtra("orderId", "mo1")).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("很准，谢谢");
        screen.findViewById(R.id.btn_commit).performClick();
        waitFor("the evaluation sent", () -> BackendStub.requests().contains("POST mark_divination_order"));
        waitFor("the screen closed", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The keywords' answer carries no keyword list: the evaluation screen still opens, with no keywords offered. */
    @Test
    public void theEvaluationScreenOpensWithoutKeywords() throws Exception {
        Activity screen = Robolectric.buildActivity(com.telvito.birthdayplus.MasterEvaluateActivity.class).setup().get();
        waitFor("the keywords answered", () -> BackendStub.requests().contains("GET chat_keywords")
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.gv_words)).getAdapter().getItemCount());
    }

    /** A master taking orders (12 answers, 5 years) offers both its services; the one of price 9900 is ordered at ￥99, and the wallet payment is asked for that amount; a master with status 0 offers only the reservation. */
    @Test
    public void aMastersServiceIsOrderedAtItsPrice() throws Exception {
        post(base + "master_info", "{\"status\":1,\"answer_num\":12,\"work_years\":5,\"services\":[{\"id\":3,\"name\":\"塔罗咨询\",\"price\":9900},{\"id\":4,\"name\":\"星盘解读\",\"price\":19900}]}");
        post(base + "pay_methods", "payType=28&name=" + URLEncoder.encode("钱包", "UTF-8") + "&amount=20000");
        post(base + "master_order", "order_id=mo1");
        MasterDivinationDetailActivity master = Robolectric.buildActivity(MasterDivinationDetailActivity.class, new Intent().putExtra("uid", "m1")).setup().get();
        waitFor("the master", () -> ReflectionHelpers.getField(master, "masterInfo") != null);
        assertEquals("12", ((TextView) master.findViewById(R.id.tv_ask_num)).getText().toString());
        assertEquals("5  年", ((TextView) master.findViewById(R.id.tv_work_year_num)).getText().toString());
        assertEquals(android.view.View.VISIBLE, master.findViewById(R.id.tv_comeon_money).getVisibility());
        master.findViewById(R.id.tv_comeon_money).performClick();
        waitFor("the services dialog", () -> master.getSupportFragmentManager().findFragmentByTag("MasterServiceDialog") != null);
        MasterServiceDialog dialog = (MasterServiceDialog) master.getSupportFragmentManager().findFragmentByTag("MasterServiceDialog");
        android.view.View sheet = dialog.getView();
        waitFor("the services", () -> texts(sheet).containsAll(java.util.Arrays.asList("塔罗咨询", "星盘解读")));
        ((android.view.View) BookJobsTest.find(sheet, TextView.class, "塔罗咨询").getParent()).performClick();
        waitFor("the service picked", () -> ReflectionHelpers.getField(dialog, "selectedItem") != null);
        sheet.findViewById(R.id.confirm_btn).performClick();
        Intent open = shadowOf(master).getNextStartedActivity();
        assertEquals(MasterOrderActivity.class.getName(), open.getComponent().getClassName());
        MasterOrderActivity order = Robolectric.buildActivity(MasterOrderActivity.class, open).setup().get();
        assertTrue(((TextView) order.findViewById(R.id.tv_price)).getText().toString().startsWith("￥99"));
        ListView methods = order.findViewById(R.id.list_pay);
        waitFor("pay methods", () -> methods.getAdapter() != null && methods.getAdapter().getCount() == 1);
        methods.getAdapter().getView(0, null, methods).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        waitFor("the wallet payment", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent wallet = shadowOf(order).getNextStartedActivity();
        assertEquals(WalletPayActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(99.0, wallet.getDoubleExtra("payValue", 0), 0.001);

        post(base + "master_info", "status=0");
        MasterDivinationDetailActivity full = Robolectric.buildActivity(MasterDivinationDetailActivity.class, new Intent().putExtra("uid", "m2")).setup().get();
        waitFor("the master", () -> ReflectionHelpers.getField(full, "masterInfo") != null);
        assertEquals(android.view.View.VISIBLE, full.findViewById(R.id.tv_comeon_money_wait).getVisibility());
        assertEquals(android.view.View.GONE, full.findViewById(R.id.tv_comeon_money).getVisibility());
    }

    /** Opens question p77 asked by that uid, as the user 7, and plays its voice answer to its end; returns the screen. */
    private QuestionDetailActivity playTheVoiceAnswer(String askerUid) throws Exception {
        post(base + "question_detail", "{\"data\":{\"uid\":\"" + askerUid + "\"}}");
        post(base + "ask_comments", "{\"id\":2,\"comment_id\":\"c2\",\"owner\":{\"id\":\"43\",\"nickname\":\"月老\"},"
                + "\"audio\":{\"comment_id\":\"c2\",\"audio_mins\":1,\"is_listen\":1}}");
        post(base + "post_audio", "{\"status\":0,\"date\":{\"resource_type\":2,\"resource_url\":\"" + base + "c2.mp3\"}}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("postId", "p77")).setup().get();
        waitFor("the voice answer", () -> texts(screen.getWindow().getDecorView()).contains("月老"));
        // The user scrolls down past the question (the list's refresh and header rows) to the answer, and taps it.
        ((RecyclerView) screen.findViewById(R.id.list_detail)).scrollToPosition(2);
        waitFor("the answer on screen", () -> screen.findViewById(R.id.ll_audio) != null);
        screen.findViewById(R.id.ll_audio).performClick();
        waitFor("the answer playing", () -> playing(screen));
        // The answer lasts 3 seconds (the media stand-in's length): the clock runs past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return screen;
    }

    private static boolean playing(Activity screen) {
        android.graphics.drawable.Drawable d = ((ImageView) screen.findViewById(R.id.iv_audio)).getDrawable();
        return d instanceof AnimationDrawable && ((AnimationDrawable) d).isRunning();
    }

    /** The asker who hears a voice answer to its end is taken to the rating screen; another user is not. */
    @Test
    public void theAskerIsAskedToRateAVoiceAnswerHeardToItsEnd() throws Exception {
        assertTrue(shadowOf(playTheVoiceAnswer("8")).peekNextStartedActivity() == null);
        Intent rate = shadowOf(playTheVoiceAnswer("7")).getNextStartedActivity();
        assertEquals(AnswerEvaluateActivity.class.getName(), rate.getComponent().getClassName());
    }

    /** In the consult list a tapped voice clip plays, and so does another clip tapped after it, on a player that refuses calls out of its state. */
    @Test
    public void aTappedVoiceClipPlaysAndSoDoesTheNextOneTapped() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        post(base + "post_types", "{\"id\":1,\"category\":\"全部\"}");
        for (String[] expert : new String[][] {{"星语", "a.mp3"}, {"月老", "b.mp3"}}) {
            post(base + "recommend_list", "{\"nickname\":\"" + expert[0] + "\",\"tags\":[],\"audio\":{\"audio_url\":\"" + base + expert[1] + "\"}}");
        }
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        XinYuAdvisoryFragment advisory = XinYuAdvisoryFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, advisory).commitNow();
        waitFor("the clips", () -> texts(advisory.getView()).contains("月老"));
        android.media.MediaPlayer player = ReflectionHelpers.getField(advisory, "mediaPlayer");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        clipOf(advisory, "星语").performClick();
        waitFor("the first clip playing", player::isPlaying);
        clipOf(advisory, "月老").performClick();
        waitFor("the next clip playing", () -> player.isPlaying() && shadowOf(player).getDataSource().equals(
                org.robolectric.shadows.util.DataSource.toDataSource(base + "b.mp3")));
    }

    /** The voice clip of that expert's row. */
    private static View clipOf(androidx.fragment.app.Fragment list, String name) {
        texts(list.getView()); // the rows laid out
        View row = BookJobsTest.find(list.getView(), TextView.class, name);
        while (row.findViewById(R.id.audioLayout) == null) row = (View) row.getParent();
        return row.findViewById(R.id.audioLayout);
    }

    /** The recommended masters (from the chat list's master row) are listed with their evaluations. */
    @Test
    public void theRecommendedMastersAreListed() throws Exception {
        recommend("星语", "月老");
        MasterRecommendListActivity list = Robolectric.buildActivity(MasterRecommendListActivity.class).setup().get();
        waitFor("two masters", () -> texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("星语", "月老", "星语很准")));
    }

    /** A ranking of one expert shows that expert on the first podium card and hides the other two. */
    @Test
    public void aRankingOfOneExpertShowsTheFirstCardOnly() throws Exception {
        post(base + "master_ranking_list", "{\"current\":[{\"tab_name\":\"本周\",\"items\":[{\"user\":{\"user_id\":5,\"nickname\":\"星语\"}}]}]}");
        MasterRecommendListActivity list = Robolectric.buildActivity(MasterRecommendListActivity.class).setup().get();
        waitFor("the first card", () -> {
            TextView name = list.findViewById(R.id.f_celebrity_header_rank_first_name);
            return name != null && "星语".equals(name.getText().toString());
        });
        assertEquals(View.VISIBLE, list.findViewById(R.id.f_celebrity_header_rank_first_card).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.f_celebrity_header_rank_second_card).getVisibility());
    }

    /** A question that carries show_recommend shows the recommended masters at its foot. */
    @Test
    public void aQuestionWithShowRecommendShowsTheRecommendedMasters() throws Exception {
        recommend("星语");
        post(base + "question_detail", "{\"data\":{\"uid\":\"8\",\"show_recommend\":1}}");
        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("postId", "p77")).setup().get();
        waitFor("the recommendation footer", () -> texts(screen.getWindow().getDecorView()).contains("星语很准"));
    }

    /** The server recommends these masters, each with one evaluation "<name>很准". */
    private void recommend(String... names) throws Exception {
        for (String name : names) {
            post(base + "ask/chat/recommends_v2", "{\"nickname\":\"" + name + "\",\"avatar\":\"" + base + "a.png\","
                    + "\"evaluates\":[{\"uid\":5,\"avatar\":\"" + base + "b.png\",\"content\":\"" + name + "很准\"}]}");
        }
    }

    /** 心语 (树洞, 问答, 咨询) with two experts: 咨询 tapped, its reload back on 树洞, and 咨询 tapped again still draws both experts; a tap on one opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theExpertsAreStillDrawnWhenTheConsultTabIsSelectedAgain() throws Exception {
        for (String[] tab : new String[][] {{"forum", "树洞"}, {"ask", "问答"}, {"chat", "咨询"}}) {
            post(base + "xinyu_tabs", "type=" + tab[0] + "&title=" + URLEncoder.encode(tab[1], "UTF-8"));
        }
        // the frame shows 心语 to an audited account, and reads the supervised uids (a list) when it starts
        post(base + "auditing_status", "status=0");
        post(base + "initialize_forum", "{\"supervise_uids\":[]}");
        post(base + "expert_filter", "{\"alias\":\"specialty\",\"options\":[{\"name\":\"全部\",\"value\":0}]}");
        post(base + "expert_filter", "{\"alias\":\"price\",\"options\":[{\"name\":\"不限\",\"value\":0}]}");
        for (String name : new String[] {"星语", "月老"}) {
            post(base + "v4", "{\"nickname\":\"" + name + "\",\"info_uri\":\"" + base + "expert/" + name + "\"}");
        }
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        waitFor("the 心语 tab", () -> frame.findViewById(R.id.bottom_gift_layout).isShown());
        frame.findViewById(R.id.bottom_gift_layout).performClick();
        View tabs = frame.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof XinyuHomeFragment)
                .findFirst().get().getView().findViewById(R.id.tabLayout);
        tapTab(tabs, "咨询");
        waitFor("the reload", () -> Collections.frequency(BackendStub.requests(), "GET expert_filter") == 2);
        tapTab(tabs, "咨询");
        waitFor("both experts drawn", () -> expertRow(frame, "星语") != null && expertRow(frame, "月老") != null);
        tapAtCentre(expertRow(frame, "月老"));
        assertEquals(base + "expert/月老?r=AccompanyUpdateFragment", shadowOf(frame).getNextStartedActivity().getStringExtra("url"));
    }

    /** The expert's row, drawn with a non-zero size in the experts pager (the screen drawn first, which moves a pager's scroll on), or null. */
    private static View expertRow(Activity screen, String name) {
        screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        TextView shown = BookJobsTest.find(screen.findViewById(R.id.id_1273), TextView.class, name);
        View row = shown == null ? null : (View) shown.getParent();
        return row != null && row.isShown() && row.getGlobalVisibleRect(new Rect()) ? row : null;
    }

    private static void tapTab(View tabs, String title) throws InterruptedException {
        waitFor(title + " drawn", () -> BookJobsTest.find(tabs, TextView.class, title) != null
                && BookJobsTest.find(tabs, TextView.class, title).getGlobalVisibleRect(new Rect()));
        tapAtCentre(BookJobsTest.find(tabs, TextView.class, title));
    }

    /** A finger's tap at the centre of the part of the view drawn on screen. */
    private static void tapAtCentre(View v) {
        Rect r = new Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
