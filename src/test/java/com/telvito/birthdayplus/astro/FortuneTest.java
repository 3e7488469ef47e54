package com.telvito.birthdayplus.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.DiceGameNewActivity;
import com.telvito.birthdayplus.DivinerActivity;
import com.telvito.birthdayplus.InterlocutionAskPayDialogActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.TarotGameActivity;
import com.telvito.birthdayplus.XingZuoActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.DNAActivity;
import com.telvito.birthdayplus.NumerologyInfoActivity;
import com.telvito.birthdayplus.TarotAskActivity;
import com.telvito.birthdayplus.TarotDetailActivity;
import com.telvito.birthdayplus.TarotDisabuseActivity;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppUtils2;
import android.view.View;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.service.PostForumService;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The zodiac match asks the server for two people's scores and shows them; a tarot card and the dice are drawn, a
 * paid reading stops at the payment; a fortune without a birthday is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void aZodiacMatchShowsTheServersScores() throws Exception {
        post("zodiac_match", "friendScore=8&loveScore=6&weddingScore=4&parentScore=2&loveComment=%E7%94%9C");
        XingZuoActivity screen = Robolectric.buildActivity(XingZuoActivity.class).setup().get();
        pickSign(screen, R.id.zuoshang_content, 0);
        pickSign(screen, R.id.youshang_content, 4);
        screen.findViewById(R.id.zuoxia_content).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.youxia_content).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        screen.findViewById(R.id.begin).performClick();
        // Two frames of the shrink animation: its end sends the request.
        Animation shrink = screen.findViewById(R.id.front).getAnimation();
        long now = SystemClock.uptimeMillis();
        shrink.getTransformation(now, new Transformation());
        shrink.getTransformation(now + 1000, new Transformation());
        TextView love = screen.findViewById(R.id.lovecontent);
        LinearLayout friend = screen.findViewById(R.id.friendlayout);
        for (int i = 0; i < 200 && friend.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("甜", love.getText().toString());
        assertEquals(4, friend.getChildCount());
        assertTrue(BackendStub.requests().contains("GET zodiac_match"));
    }

    /** After shuffling and cutting, the picked card turns into the one the server dealt. */
    @Test
    public void aTarotCardIsDrawn() throws Exception {
        String argot = "愚者代表新的开始，勇敢踏出第一步，旅途会带来意想不到的收获";
        post("tarot_detail", "name=%E6%84%9A%E8%80%85&position=1&argot=" + java.net.URLEncoder.encode(argot, "UTF-8"));
        TarotGameActivity game = shuffledAndCut();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ViewGroup cards = game.findViewById(R.id.card);
        assertEquals(22, cards.getChildCount());
        cards.getChildAt(0).performClick();
        TextView title = game.findViewById(R.id.tv_title);
        for (int i = 0; i < 200 && !title.getText().toString().startsWith("愚者"); i++) {
            main.idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertEquals("愚者/正位", title.getText().toString());

        // The reading screen shows the card's secret text in its lines (Robolectric does not wrap text, so the split stays at its start).
        game.findViewById(R.id.actionLayout).performClick();
        TarotDetailActivity reading = Robolectric.buildActivity(TarotDetailActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        TextView first = reading.findViewById(R.id.tv_first_line);
        TextView second = reading.findViewById(R.id.tv_second_line);
        ImTestSupport.waitFor("the reading", () -> first.length() > 0);
        assertTrue(argot.startsWith(first.getText().toString() + second.getText()));
    }

    /** A card picked while the network is lost says so; picked again online, it shows the reading. */
    @Test
    public void aTarotCardPickedOfflineCanBePickedAgain() throws Exception {
        post("tarot_detail", "name=%E6%84%9A%E8%80%85&position=1");
        TarotGameActivity game = shuffledAndCut();
        ViewGroup cards = game.findViewById(R.id.card);
        ApiEndpoint.setBaseUrl("http://127.0.0.1:9/"); // no server answers: the network is lost
        cards.getChildAt(0).performClick();
        ImTestSupport.waitFor("the failure message", () -> "网络异常，请点击牌重试".equals(ShadowToast.getTextOfLatestToast()));

        ApiEndpoint.setBaseUrl(BackendStub.baseUrl());
        cards.getChildAt(0).performClick();
        TextView title = game.findViewById(R.id.tv_title);
        ImTestSupport.waitFor("the reading", () -> title.getText().toString().startsWith("愚者"));
        assertEquals("愚者/正位", title.getText().toString());
    }

    /** The tarot game, shuffled and cut: its cards are spread to be picked. */
    private static TarotGameActivity shuffledAndCut() {
        TarotGameActivity game = Robolectric.buildActivity(TarotGameActivity.class).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofSeconds(6));
        game.findViewById(R.id.actionLayout).performClick();
        main.idleFor(Duration.ofSeconds(3));
        game.findViewById(R.id.actionLayout).performClick();
        main.idleFor(Duration.ofSeconds(4));
        return game;
    }

    /** The reading's share button, tapped before the reading has arrived, does nothing instead of crashing. */
    @Test
    public void sharingAReadingThatHasNotArrivedDoesNothing() {
        ApiEndpoint.setBaseUrl("http://127.0.0.1:9/"); // no server answers, so the reading never arrives
        TarotDetailActivity reading = Robolectric.buildActivity(TarotDetailActivity.class).setup().get();
        reading.findViewById(R.id.share_button).performClick();
        assertEquals(null, shadowOf(reading).getNextStartedActivity());
    }

    /** A secret text that fits in the first lines is shown whole. */
    @Test
    public void aShortSecretTextIsShownWhole() throws Exception {
        String argot = "勇敢踏出第一步";
        post("tarot_detail", "name=%E6%84%9A%E8%80%85&position=1&argot=" + java.net.URLEncoder.encode(argot, "UTF-8"));
        TarotDetailActivity reading = Robolectric.buildActivity(TarotDetailActivity.class).setup().get();
        TextView first = reading.findViewById(R.id.tv_first_line);
        TextView second = reading.findViewById(R.id.tv_second_line);
        ImTestSupport.waitFor("the reading", () -> first.length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(argot, first.getText().toString() + second.getText());
    }

    /** Three cards are picked from the spread and asked about; the paid question's post carries their pictures and stops at the unpaid payment. */
    @Test
    public void threePickedTarotCardsGoWithThePaidQuestion() throws Exception {
        StringBuilder cards = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            cards.append(i == 1 ? "" : ",").append(String.format("{\"id\":%d,\"name\":\"牌%d\",\"image\":\"%scard%d.png\"}", i, i, BackendStub.baseUrl(), i));
        }
        post("tarot_disabuse", "{\"result\":[" + cards + "]}");
        paidQuestionReady("circle_id");
        TarotDisabuseActivity spread = Robolectric.buildActivity(TarotDisabuseActivity.class).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ImTestSupport.waitFor("the spread", () -> BackendStub.requests().contains("GET tarot_disabuse"));
        main.idleFor(Duration.ofSeconds(2));
        spread.findViewById(R.id.actionLayout).performClick();
        main.idleFor(Duration.ofSeconds(10));
        ViewGroup fan = spread.findViewById(R.id.card);
        View[] picks = {fan.getChildAt(0), fan.getChildAt(1), fan.getChildAt(2)};
        for (View pick : picks) {
            pick.performClick();
            main.idleFor(Duration.ofSeconds(5));
        }
        TarotAskActivity ask = Robolectric.buildActivity(TarotAskActivity.class, shadowOf(spread).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.edit_content)).setText("明年我会换工作吗");
        ask.findViewById(R.id.actionLayout).performClick();
        ImTestSupport.waitFor("pay screen", () -> shadowOf(ask).peekNextStartedActivity() != null);
        InterlocutionAskPayDialogActivity dialog = Robolectric.buildActivity(InterlocutionAskPayDialogActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        ListView channels = dialog.findViewById(R.id.list_pay);
        ImTestSupport.waitFor("pay channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() == 1);
        channels.getAdapter().getView(0, null, channels).findViewById(R.id.fl_select).performClick();
        Robolectric.buildService(PostForumService.class, shadowOf(dialog).getNextStartedService()).create().startCommand(0, 1);
        ImTestSupport.waitFor("payment answered", dialog::isFinishing);
        String sent = BackendStub.stored("forum").get("entity").toString();
        for (int i = 1; i <= 3; i++) {
            assertTrue(sent, sent.contains("card" + i + ".png"));
        }
        assertTrue(BackendStub.requests().contains("POST billing_pay"));
    }

    /** From a friend's birthday page the numerology row opens the result with the server's texts and stars. */
    @Test
    public void theNumerologyRowOpensTheResult() throws Exception {
        post("numerology", "{\"user\":{\"fate\":\"领导者\"},\"partner\":{\"fate\":\"梦想家\"},\"relationshipInt\":4,"
                + "\"relationshipSlogan\":\"天生一对\",\"key\":\"互补\"}");
        MyApplication.getInstance().fortuneEnabled = true;
        AppUtils2.saveUserPerson(MyApplication.getInstance(), person("我", 1990, 3), false);
        Person friend = person("李四", 1992, 8);
        PersonDao.getInstance().insert(friend);
        Activity page = Robolectric.buildActivity(BirthdayDetailActivity.class, new Intent().putExtra("type", 1).putExtra("uuid", friend.getUuid())).setup().get();
        View row = ReflectionHelpers.getField(page, "numerologyLayout");
        ImTestSupport.waitFor("the result", () -> {
            row.performClick();
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        NumerologyInfoActivity result = Robolectric.buildActivity(NumerologyInfoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        String shown = ImTestSupport.texts(result.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("梦想家") && shown.contains("天生一对 | 互补") && shown.contains("4星"));
    }

    /** The DNA questionnaire's answers reach the server as JSON: the chosen values under their category. */
    @Test
    public void theDnaAnswersAreSavedAsJson() throws Exception {
        post("dna", "{\"categories\":[{\"key\":\"food\",\"name\":\"口味\",\"items\":[{\"value\":\"spicy\",\"name\":\"辣\"},"
                + "{\"value\":\"sour\",\"name\":\"酸\"},{\"value\":\"sweet\",\"name\":\"甜\"}]}]}");
        ImTestSupport.bindAccount();
        AppUtils2.saveUserPerson(MyApplication.getInstance(), person("我", 1990, 3), false);
        DNAActivity dna = Robolectric.buildActivity(DNAActivity.class).setup().get();
        GridView grid = dna.findViewById(R.id.grid_view);
        ImTestSupport.waitFor("the first step", () -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        dna.findViewById(R.id.button_next).performClick();
        ImTestSupport.waitFor("saved", dna::isFinishing);
        assertEquals("{\"food\":[\"spicy\",\"sour\"]}", BackendStub.stored("dna").getAsJsonObject("params_arg").get("steps").toString());
    }

    private static Person person(String name, int year, int month) {
        Person p = new Person();
        p.setName(name);
        p.setYear(year);
        p.setMonth(month);
        p.setDay(15);
        p.setUuid(java.util.UUID.randomUUID().toString());
        return p;
    }

    /** A question rolls three dice whose reading the server gives; asking an expert about it stops at the unpaid payment. */
    @Test
    public void theDiceRollShowsTheServersReadingAndTheConsultStopsAtThePayment() throws Exception {
        String[] names = {"火星", "白羊座", "第七宫"};
        StringBuilder dice = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            dice.append(i == 0 ? "" : ",").append(String.format("{\"id\":%d,\"s_name\":\"%s\",\"content\":\"%s的解读\",\"url\":\"%sdice.png\"}",
                    i + 1, names[i], names[i], BackendStub.baseUrl()));
        }
        post("dice_detail", "{\"result\":[" + dice + "]}");
        DiceGameNewActivity game = Robolectric.buildActivity(DiceGameNewActivity.class).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        game.findViewById(R.id.btn_start).performClick();
        main.idle();
        ((EditText) game.findViewById(R.id.edit_content)).setText("今年能换到新工作吗");
        assertTrue(game.findViewById(R.id.btn_dice).isEnabled());
        game.findViewById(R.id.btn_dice).performClick();
        ListView reading = game.findViewById(R.id.list_exp);
        ImTestSupport.waitFor("the reading", () -> reading.getAdapter() != null);
        main.idleFor(Duration.ofSeconds(1));
        assertTrue(BackendStub.requests().contains("GET dice_detail"));
        assertEquals(3, reading.getAdapter().getCount());
        assertTrue(ImTestSupport.texts(reading.getAdapter().getView(1, null, reading)).contains("白羊座的解读"));

        // Consulting an expert needs an account; the post is made and the paid question stops at the payment.
        paidQuestionReady("share_circle_id");
        game.findViewById(R.id.btn_consult).performClick();
        ImTestSupport.waitFor("pay screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(InterlocutionAskPayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("dice", pay.getStringExtra("type"));
        InterlocutionAskPayDialogActivity dialog = Robolectric.buildActivity(InterlocutionAskPayDialogActivity.class, pay).setup().get();
        ListView channels = dialog.findViewById(R.id.list_pay);
        ImTestSupport.waitFor("pay channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() == 1);
        channels.getAdapter().getView(0, null, channels).findViewById(R.id.fl_select).performClick();
        Intent service = shadowOf(dialog).getNextStartedService();
        Robolectric.buildService(PostForumService.class, service).create().startCommand(0, 1);
        ImTestSupport.waitFor("payment answered", dialog::isFinishing);
        assertTrue(BackendStub.requests().contains("POST billing_pay"));
        assertTrue(BackendStub.stored("forum").get("entity").toString().contains("今年能换到新工作吗"));
        shadowOf(game).receiveResult(pay, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals("支付失败请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
    }

    @Test
    public void theStartButtonsRefuseMissingInput() {
        XingZuoActivity match = Robolectric.buildActivity(XingZuoActivity.class).setup().get();
        match.findViewById(R.id.begin).performClick();
        assertEquals("请选择星座", ShadowToast.getTextOfLatestToast());

        DivinerActivity diviner = Robolectric.buildActivity(DivinerActivity.class).setup().get();
        ((EditText) diviner.findViewById(R.id.name)).setText("李雷");
        diviner.findViewById(R.id.begin).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
    }

    /** A roll made while the network is lost brings the start button back; rolled again online, it shows the reading. */
    @Test
    public void aDiceRollThatFailedOfflineCanBeRolledAgain() throws Exception {
        StringBuilder dice = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            dice.append(i == 1 ? "" : ",").append(String.format("{\"id\":%d,\"s_name\":\"骰%d\",\"content\":\"解读%d\",\"url\":\"%sdice.png\"}",
                    i, i, i, BackendStub.baseUrl()));
        }
        post("dice_detail", "{\"result\":[" + dice + "]}");
        DiceGameNewActivity game = Robolectric.buildActivity(DiceGameNewActivity.class).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        game.findViewById(R.id.btn_start).performClick();
        main.idle();
        ((EditText) game.findViewById(R.id.edit_content)).setText("今年能换到新工作吗");
        ApiEndpoint.setBaseUrl("http://127.0.0.1:9/"); // no server answers: the network is lost
        game.findViewById(R.id.btn_dice).performClick();
        ImTestSupport.waitFor("the start button back", () -> game.findViewById(R.id.ll_start).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_start).getVisibility());

        ApiEndpoint.setBaseUrl(BackendStub.baseUrl());
        game.findViewById(R.id.btn_start).performClick();
        main.idle();
        game.findViewById(R.id.btn_dice).performClick();
        ListView reading = game.findViewById(R.id.list_exp);
        ImTestSupport.waitFor("the reading", () -> reading.getAdapter() != null);
        assertEquals(3, reading.getAdapter().getCount());
    }

    /** The bazi link shared to WeChat carries the birth time picked on the form (8:30 as 8%3A30). */
    @Test
    public void theBaziLinkCarriesThePickedBirthTime() {
        DivinerActivity diviner = Robolectric.buildActivity(DivinerActivity.class).setup().get();
        ((EditText) diviner.findViewById(R.id.name)).setText("李雷");
        diviner.findViewById(R.id.birth).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(1990, 2, 7);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        diviner.findViewById(R.id.time).performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        diviner.findViewById(R.id.begin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(diviner.buildBaziUrl(), diviner.buildBaziUrl().endsWith("&date=1990-3-7&time=8%3A30"));
    }

    /** A chart whose 同类 and 异类 scores lie within 10 of each other is called balanced, not too weak. */
    @Test
    public void aChartWhoseScoresNearlyEvenOutIsCalledBalanced() throws Exception {
        DivinerActivity diviner = Robolectric.buildActivity(DivinerActivity.class).setup().get();
        ((EditText) diviner.findViewById(R.id.name)).setText("李雷");
        diviner.findViewById(R.id.birth).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(1990, 2, 7);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        diviner.findViewById(R.id.time).performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        diviner.findViewById(R.id.begin).performClick();
        TextView scores = diviner.findViewById(R.id.tongleidefei);
        ImTestSupport.waitFor("the scores", () -> scores.getText().length() > 0);
        String text = scores.getText().toString();
        assertTrue(text, text.contains("[相差]:12.00，")); // 同类 5.6 minus 异类 4.4 is 1.2, shown ten times over
        assertTrue(text, text.contains("八字中和"));
    }

    private static void pickSign(XingZuoActivity screen, int field, int position) {
        screen.findViewById(field).performClick();
        PopupWindow popup = ReflectionHelpers.getField(screen, "popupWindow");
        GridView grid = popup.getContentView().findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void post(String path, String form) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + path, form);
    }

    /** A bound account; the server holds the circle (under circlePath), the pay type, the question's order and its unpaid payment. */
    private void paidQuestionReady(String circlePath) throws Exception {
        MyApplication.getInstance().initSdks();
        ImTestSupport.bindAccount();
        post(circlePath, "{\"data\":{\"id\":\"c5\"}}");
        post("billing_config", "payType=12&name=" + java.net.URLEncoder.encode("支付宝", "UTF-8"));
        post("forum", "order_id=o55&post_id=p55&price=990");
        post("billing_pay", "param=alipay-order-o55");
    }
}
