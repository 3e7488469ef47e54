package com.telvito.birthdayplus.anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.telvito.birthdayplus.AppRecommendActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.mvp.birthdayFind.view.BirthdayFindFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.io.FileOutputStream;
import com.telvito.birthdayplus.CardActivity;
import com.telvito.birthdayplus.CreateCardActivity;
import android.app.Activity;
import android.widget.GridView;
import android.widget.Button;
import com.telvito.birthdayplus.entity.CardEntity;
import com.telvito.birthdayplus.entity.CardText;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.os.Looper;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonObject;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AddAnniversaryActivity;
import com.telvito.birthdayplus.AnniversaryListActivity;
import com.telvito.birthdayplus.FactDetailActivity;
import com.telvito.birthdayplus.NewSendSmsActivity;
import com.telvito.birthdayplus.SmsCategoryActivity;
import com.telvito.birthdayplus.WhoRememberMeActivity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.im.ImTestSupport;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.book.BookJobsTest;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.api.ApiEndpoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Anniversaries: the add screen, opened from a classified type, refuses an empty title and sends the fact. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {

    @Before
    public void signedInAgainstTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "t1").putLong("expireAt", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFilledAnniversaryIsSent() throws Exception {
        // As the classify screen starts it for a chosen type.
        Intent intent = new Intent().putExtra("anniCate", "LianAi").putExtra("anniLabel", "恋爱")
                .putExtra("anniContactNum", 2).putExtra("profileUuid", "p1").putExtra("profileName", "张三");
        AddAnniversaryActivity a = Robolectric.buildActivity(AddAnniversaryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = a.findViewById(R.id.et_name);
        assertEquals("张三的恋爱纪念日", title.getText().toString());

        title.setText("");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        title.setText("第一次约会");
        a.findViewById(R.id.tv_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_confirm).performClick();
        a.findViewById(R.id.tv_save).performClick();

        JsonObject sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = BackendStub.stored("facts");
            Thread.sleep(25);
        }
        assertTrue(String.valueOf(BackendStub.requests()), sent != null);
        String fact = sent.toString();
        assertTrue(fact, fact.contains("第一次约会") && fact.contains("LianAi") && fact.contains("p1"));
    }

    /** A photo picked for a new anniversary is uploaded and registered with the fact the server created. */
    @Test
    public void aPickedPhotoIsUploadedAndRegisteredWithTheNewAnniversary() throws Exception {
        ImTestSupport.bindAccount();
        String base = BackendStub.baseUrl();
        post("facts", "{\"uuidArr\":[\"f9\"]}");
        post("upload_token", "upload_token=up-6&expires=3600&action=" + java.net.URLEncoder.encode(base + "qiniu", "UTF-8"));
        post("qiniu", "url=" + java.net.URLEncoder.encode(base + "anni9.jpg", "UTF-8"));
        Intent intent = new Intent().putExtra("anniCate", "LianAi").putExtra("anniLabel", "恋爱")
                .putExtra("profileUuid", "p1").putExtra("profileName", "张三");
        AddAnniversaryActivity a = Robolectric.buildActivity(AddAnniversaryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        File photo = File.createTempFile("anni", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Intent picked = new Intent().putStringArrayListExtra("extra_result_selection_path",
                new java.util.ArrayList<>(Arrays.asList(photo.getPath())));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(a, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 100),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, picked));
        a.findViewById(R.id.tv_save).performClick();

        ImTestSupport.waitFor("the photo registered", () -> BackendStub.requests().contains("POST buddy_media"));
        String media = String.valueOf(BackendStub.stored("buddy_media"));
        assertTrue(media, media.contains(base + "anni9.jpg") && media.contains("f9"));
    }

    @Test
    public void twoAnniversariesAreListedWithTheirDaysThenOneIsEditedAndDeleted() throws Exception {
        // What the server holds for the user after two adds of different types.
        String love = "{\"uuid\":\"f1\",\"title\":\"第一次约会\",\"cate\":\"LianAi\",\"label\":\"恋爱\",\"profileName\":\"张三\","
                + "\"profileUuid\":\"p1\",\"fact_y\":2020,\"fact_m\":5,\"fact_d\":20,\"days\":30,\"anniversary\":6,\"dayLabel\":\"2020-05-20\"}";
        post("facts", love);
        post("facts", "{\"uuid\":\"f2\",\"title\":\"搬进新家\",\"cate\":\"ShiShi\",\"label\":\"事事\",\"fact_y\":2022,"
                + "\"fact_m\":3,\"fact_d\":1,\"days\":120,\"anniversary\":4,\"dayLabel\":\"2022-03-01\"}");
        post("facts", "{\"uuid\":\"f3\",\"title\":\"结婚\",\"cate\":\"JieHun\",\"label\":\"结婚\",\"fact_y\":2023,"
                + "\"fact_m\":1,\"fact_d\":1,\"days\":0,\"anniversary\":3,\"dayLabel\":\"2023-01-01\"}");
        post("fact", "{\"fact\":" + love + "}");
        post("buddy_media_list", "{\"id\":1,\"uuid\":\"m1\",\"url\":\"file:///none.jpg\"}");

        AnniversaryListActivity list = Robolectric.buildActivity(AnniversaryListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        ImTestSupport.waitFor("both listed", () -> ImTestSupport.texts(root).contains("搬进新家"));
        List<String> shown = ImTestSupport.texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第一次约会", "30天", "距6周年", "120天", "距4周年")));

        RecyclerView rows = ImTestSupport.first(root, RecyclerView.class);
        // on its day the colour bar shows the count; no row shows a hex word
        View bar = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("3", ((TextView) bar.findViewById(R.id.id_11d8)).getText().toString());
        assertFalse(shown.toString(), shown.contains("11d8"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("f1", opened.getStringExtra("factUuid"));
        FactDetailActivity detail = Robolectric.buildActivity(FactDetailActivity.class, opened).setup().get();
        ImTestSupport.waitFor("detail shown", () -> "第一次约会".contentEquals(((TextView) detail.findViewById(R.id.tvName)).getText()));

        // Edit: the detail's action button (bound as "edit") offers 修改 and 删除.
        detail.findViewById(2131297277).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AddAnniversaryActivity edit = Robolectric.buildActivity(AddAnniversaryActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText title = edit.findViewById(R.id.et_name);
        ImTestSupport.waitFor("fact loaded", () -> "第一次约会".contentEquals(title.getText()));
        title.setText("第一次旅行");
        edit.findViewById(R.id.tv_save).performClick();
        ImTestSupport.waitFor("edit sent", () -> BackendStub.requests().contains("PUT facts"));
        assertTrue(BackendStub.stored("facts").get("list").toString().contains("第一次旅行"));

        detail.findViewById(2131297277).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImTestSupport.waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests().contains("DELETE facts"));
    }

    /** On the wish SMS screen, a number typed by hand is the SMS's recipient. */
    @Test
    public void aTypedNumberReceivesTheWishSms() {
        com.telvito.birthdayplus.SendSmsActivity a = Robolectric.buildActivity(com.telvito.birthdayplus.SendSmsActivity.class,
                new Intent().putExtra("sms_body", "生日快乐")).setup().get();
        ((EditText) a.findViewById(R.id.recipient_input)).setText("13900000000");
        a.findViewById(R.id.submit).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:13900000000", sms.getDataString());
        assertEquals("生日快乐", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aPickedWishIsPreparedAsAnSmsToThePerson() throws Exception {
        Person friend = new Person();
        friend.setName("李四");
        friend.setUuid("p2");
        friend.setPhone("13900000000");
        NewSendSmsActivity a = Robolectric.buildActivity(NewSendSmsActivity.class, new Intent().putExtra("person", friend)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = a.findViewById(R.id.tv_content);
        ImTestSupport.waitFor("default wish", () -> content.length() > 0);
        assertEquals("李四", ((EditText) a.findViewById(R.id.et_sendee)).getText().toString());

        String first = content.getText().toString();
        a.findViewById(R.id.tv_next).performClick();
        String picked = content.getText().toString();
        assertTrue(!picked.equals(first));
        ((EditText) a.findViewById(R.id.et_sender)).setText("");
        a.findViewById(R.id.btn_sms).performClick();
        assertEquals("属个名吧，这样好友才知道是你发的祝福哦", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_sender)).setText("张三");
        a.findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000000", sms.getDataString());
        assertEquals(picked, sms.getStringExtra("sms_body"));

        // The wish templates list category 1's texts; the one picked becomes the message.
        a.findViewById(R.id.ll_wish).performClick();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        SmsCategoryActivity templates = Robolectric.buildActivity(SmsCategoryActivity.class, open).setup().get();
        ListView rows = ImTestSupport.first(templates.getWindow().getDecorView(), ListView.class);
        assertEquals(5, rows.getAdapter().getCount());
        String third = (String) rows.getAdapter().getItem(2);
        rows.performItemClick(null, 2, 2);
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        assertEquals(third, content.getText().toString());
    }

    /** Who remembers me: the screen lists the people the server names, and its footer button turns the name showing on. */
    @Test
    public void whoRemembersMeListsThePeopleAndTurnsTheNameOn() throws Exception {
        app.forum.SnsAccountInfo account = new app.forum.SnsAccountInfo();
        account.setMobile("13800000000");
        account.setEmail("13800000000"); // the bound phone
        account.setUid(7);
        AppPrefs.saveUserInfo(MyApplication.getInstance(), account);
        Robolectric.setupContentProvider(BookJobsTest.PhoneContacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ImTestSupport.post(BackendStub.baseUrl() + "followers", "{\"userId\":5,\"phone\":\"13800000001\",\"birthInfo\":{\"name\":\"钱七\"}}");
        WhoRememberMeActivity who = Robolectric.buildActivity(WhoRememberMeActivity.class).setup().get();
        ImTestSupport.waitFor("the list", () -> ImTestSupport.first(who.getWindow().getDecorView(), ListView.class) != null
                && ImTestSupport.first(who.getWindow().getDecorView(), ListView.class).getAdapter() != null);
        ListView list = ImTestSupport.first(who.getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount()); // the header and the footer: the people show once the name is on
        Button all = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btn_add_all);
        assertEquals("立即开启", all.getText().toString());
        all.performClick();
        assertEquals("开启成功!所有新增好友都会通知你哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("一键问问全部好友", all.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
    }

    /** A confirmed delete removes that message, even when another one is long-pressed before the server answers. */
    @Test
    public void aDeletedMessageIsTheOneConfirmed() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "follower_messages", "[{\"id\":11,\"type\":2,\"msg\":\"甲\"},{\"id\":12,\"type\":2,\"msg\":\"乙\"}]");
        com.telvito.birthdayplus.WhoRememberMessageActivity box = Robolectric.buildActivity(com.telvito.birthdayplus.WhoRememberMessageActivity.class).setup().get();
        java.util.ArrayList<app.forum.RememberMsgEntity> messages = com.telvito.birthdayplus.account.Ui.field(box, "messages");
        ImTestSupport.waitFor("the messages", () -> messages.size() == 2);
        ListView list = box.findViewById(R.id.message_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the confirm: the delete of message 11 goes out
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        com.telvito.birthdayplus.account.Ui.awaitRequest("DELETE follower_messages");
        assertEquals(1, messages.size());
        assertEquals(12, messages.get(0).getId());
    }

    @Test
    public void aPickedCardIsDrawnWithItsTextAndShared() throws Exception {
        // As LocalCardFragment.openCardEditor starts the editor once the card's front is downloaded.
        File front = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front");
        try (FileOutputStream out = new FileOutputStream(front)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CardText box = new CardText();
        box.setContent("生日快乐");
        box.setColor(Color.RED);
        box.setFontSize(20);
        box.setOffsetX(10);
        box.setOffsetY(10);
        CardEntity card = new CardEntity();
        card.setName("蛋糕贺卡");
        card.setText(box);
        Intent intent = new Intent().putExtra("item", card).putExtra("front_pic", front.getPath());
        CreateCardActivity a = Robolectric.buildActivity(CreateCardActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        ((EditText) ImTestSupport.first(root, EditText.class)).setText("李四，生日快乐");
        Button done = ImTestSupport.first(root, Button.class);
        assertEquals("完成", done.getText().toString());
        done.performClick();

        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        assertTrue(a.isFinishing());

        // Without its downloaded front the card can't be drawn: refused.
        CreateCardActivity none = Robolectric.buildActivity(CreateCardActivity.class, new Intent().putExtra("item", card)).setup().get();
        assertEquals("贺卡加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void theCardGridListsTheServersCardsAndATapOpensTheEditorWithTheDownloadedFront() throws Exception {
        post("cards", "[{\"id\":7,\"name\":\"蛋糕贺卡\",\"bg_url\":\"" + BackendStub.baseUrl() + "card_front\"}]");
        Activity cards = Robolectric.buildActivity(CardActivity.class, new Intent().putExtra("from", "fromdetail")).setup().get();
        GridView grid = cards.findViewById(R.id.gridView);
        ImTestSupport.waitFor("listed", () -> grid.getAdapter().getCount() > 0); // the stand-in answers every page alike

        View item = grid.getAdapter().getView(0, null, grid);
        item.findViewById(R.id.card_item_clickarea).performClick();
        ImTestSupport.waitFor("downloaded", () -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent editor = shadowOf(cards).getNextStartedActivity();
        assertEquals(CreateCardActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("蛋糕贺卡", ((CardEntity) editor.getSerializableExtra("item")).getName());
        assertTrue(new File(editor.getStringExtra("front_pic")).exists());
    }

    /** A card's download shows on that card only: the row the grid hands on to another card shows the other card's state. */
    @Test
    public void aDownloadShowsOnItsOwnCardNotOnTheCardItsRowIsHandedTo() throws Exception {
        post("cards", "[{\"id\":7,\"name\":\"蛋糕贺卡\",\"bg_url\":\"" + BackendStub.baseUrl() + "card_front\"},"
                + "{\"id\":8,\"name\":\"鲜花贺卡\",\"bg_url\":\"" + BackendStub.baseUrl() + "card_flower\"}]");
        Activity cards = Robolectric.buildActivity(CardActivity.class, new Intent().putExtra("from", "fromdetail")).setup().get();
        GridView grid = cards.findViewById(R.id.gridView);
        ImTestSupport.waitFor("listed", () -> grid.getAdapter().getCount() > 1);

        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.card_item_clickarea).performClick();
        grid.getAdapter().getView(1, row, grid); // scrolled on: the row now shows the second card, not downloaded
        ImTestSupport.waitFor("downloaded", () -> shadowOf(cards).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.down_icon).getVisibility());
    }

    @Test
    public void theFindTabListsThePeopleTheServerHoldsAndOpensOne() throws Exception {
        post("care_list", "{\"userId\":5,\"name\":\"王五\",\"uuid\":\"p5\",\"followStatus\":1}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment find = BirthdayFindFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        ImTestSupport.waitFor("listed", () -> ImTestSupport.texts(find.getView()).contains("王五"));

        View row = BookJobsTest.find(find.getView(), TextView.class, "王五");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BirthdayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p5", opened.getStringExtra("uuid"));
    }

    @Test
    public void theRecommendedAppsShowWhatTheServerLists() throws Exception {
        post("more_apps", "[{\"name\":\"记账\",\"img\":\"\",\"target\":\"http://127.0.0.1/a.apk\",\"brief\":\"每天一笔\",\"package\":\"a.b\"}]");
        AppRecommendActivity screen = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        ImTestSupport.waitFor("listed", () -> ImTestSupport.texts(root).contains("每天一笔"));
        assertTrue(ImTestSupport.texts(root).contains("记账"));
    }

    /** Scrolling to the foot of a full first page of messages brings the older page below it. */
    @Test
    public void scrollingToTheFootOfAFullPageLoadsTheOlderMessages() throws Exception {
        StringBuilder page = new StringBuilder("[");
        for (int id = 30; id > 15; id--) page.append(id < 30 ? "," : "").append("{\"id\":").append(id).append(",\"type\":2,\"msg\":\"m").append(id).append("\"}");
        post("follower_messages", page.append("]").toString());
        com.telvito.birthdayplus.WhoRememberMessageActivity box = Robolectric.buildActivity(com.telvito.birthdayplus.WhoRememberMessageActivity.class).setup().get();
        java.util.ArrayList<app.forum.RememberMsgEntity> messages = com.telvito.birthdayplus.account.Ui.field(box, "messages");
        ImTestSupport.waitFor("the first page", () -> messages.size() == 15);
        ListView list = box.findViewById(R.id.message_listview);
        for (int row = 1; row <= 15 && messages.size() == 15; row++) { // down to the foot, a row at a time
            list.setSelection(row);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImTestSupport.waitFor("the older page", () -> messages.size() == 30);
    }

    /** An anniversary's photo is loaded from its address, and a tapped photo opens the viewer on the photos' addresses. */
    @Test
    public void aTappedPhotoOpensTheViewerOnItsAddress() throws Exception {
        String photo = BackendStub.baseUrl() + "m1.jpg";
        post("fact", "{\"fact\":{\"uuid\":\"f1\",\"title\":\"第一次约会\",\"cate\":\"LianAi\",\"fact_y\":2020,\"fact_m\":5,\"fact_d\":20}}");
        post("buddy_media_list", "{\"id\":1,\"uuid\":\"m1\",\"url\":\"" + photo + "\"}");
        FactDetailActivity detail = Robolectric.buildActivity(FactDetailActivity.class, new Intent().putExtra("factUuid", "f1")).setup().get();
        android.widget.LinearLayout photos = com.telvito.birthdayplus.account.Ui.field(detail, "imgContainer");
        ImTestSupport.waitFor("the photo", () -> photos.getChildCount() > 0);
        ImTestSupport.waitFor("the photo loaded", () -> BackendStub.requests().contains("GET m1.jpg"));
        ((android.view.ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Arrays.asList(photo), viewer.getStringArrayListExtra("imgs"));
    }

    /** The share screens hand their picture to WeChat as a picture: the game's to Moments, the QR one's to a chat. */
    @Test
    public void theShareScreensHandTheirPictureToWeChat() throws Exception {
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo(); // a WeChat the SDK accepts
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity game = Robolectric.buildActivity(com.telvito.birthdayplus.ShareGameActivity.class,
                new Intent().putExtra("img", BackendStub.baseUrl() + "pk.jpg")).setup().get();
        ImTestSupport.waitFor("downloaded", () -> com.telvito.birthdayplus.account.Ui.field(game, "imagePath") != null);
        game.findViewById(R.id.share_friends).performClick();
        assertPictureSentToWeChat(1); // Moments
        Activity qr = Robolectric.buildActivity(com.telvito.birthdayplus.ShareWithQrActivity.class,
                new Intent().putExtra("img", shot.getPath()).putExtra("qrCode", R.drawable.qrcode).putExtra("type", 1)).setup().get();
        ImTestSupport.waitFor("composed", () -> com.telvito.birthdayplus.account.Ui.field(qr, "qrImagePath") != null);
        qr.findViewById(R.id.share_wx).performClick();
        assertPictureSentToWeChat(0); // a chat
        Activity numerology = Robolectric.buildActivity(com.telvito.birthdayplus.NumerologyInfoActivity.class, new Intent().putExtra("user", new Person())
                .putExtra("contact", new Person()).putExtra("NumerologyInfo", new com.telvito.birthdayplus.entity.NumerologyResp())).setup().get();
        numerology.findViewById(R.id.iv_share).performClick(); // the share sheet's first target: a chat
        ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).getChildAt(0)).getChildAt(0).performClick();
        assertPictureSentToWeChat(0);
    }

    private static void assertPictureSentToWeChat(int scene) {
        shadowOf(Looper.getMainLooper()).idle(); // the tapped button takes taps again
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing handed to WeChat", sent != null);
        assertEquals(scene, sent.getExtras().getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(sent.getExtras().getByteArray("_wximageobject_imageData").length > 0);
    }

    private static void post(String path, String json) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + path, json);
    }
}
