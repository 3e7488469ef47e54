package com.telvito.birthdayplus.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonPrimitive;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.HappyBirthdayActivity;
import com.telvito.birthdayplus.HongBaoPayActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.fragement.HongbaoFragment;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.AppUtils2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The wishes page: opened by the start-up check it shows the first friend of the buddy reminders; the links open it. */
@RunWith(RobolectricTestRunner.class)
public class WishPageTest {

    @Before
    public void signedInAndOnline() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        ImTestSupport.bindAccount();
        AppUtils2.saveToken("token", System.currentTimeMillis() / 1000 + 3600, "repo");
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online); // else the page shows its no-network view
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void theStartUpCheckShowsTheRemindedFriendAndHerAvatarOpensHerPage() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "brapi_reminds", "{\"uuid\":\"u-huang\",\"name\":\"黄蓉\",\"days\":0,\"shouXing\":\"13900000001\"}");
        ImTestSupport.post(BackendStub.baseUrl() + "wish_moment_detail", "{\"userInfo\":{\"uuid\":\"u-huang\",\"nickname\":\"黄蓉\",\"is_shou_xing\":0}}");

        HappyBirthdayActivity page = Robolectric.buildActivity(HappyBirthdayActivity.class, new Intent().putExtra("src", "force")).setup().get();
        ImTestSupport.waitFor("her wishes", () -> ImTestSupport.texts(page.getWindow().getDecorView()).contains("黄蓉"));
        assertTrue(BackendStub.requests().contains("GET brapi_reminds"));
        assertEquals("13900000001", page.getSupportFragmentManager().findFragmentById(android.R.id.content).getArguments().getString("shouxing"));

        page.findViewById(R.id.userLayout).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(BirthdayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u-huang", opened.getStringExtra("uuid"));
    }

    /** The feed and the push service start the link as it is (data, no class). */
    /** The name PK sends the friends it was shared with to be scored, each with the WeChat union id the server gave. */
    @Test
    public void theNamePkScoresTheSharedFriendsWithTheirUnionIds() throws Exception {
        app.forum.SnsAccountInfo me = MyApplication.getInstance().getCurrentUser();
        com.telvito.birthdayplus.entity.SnsEntity wx = new com.telvito.birthdayplus.entity.SnsEntity();
        wx.setType(com.telvito.birthdayplus.entity.SnsEntity.TYPE_ALT);
        wx.setContent("wx-7");
        me.setSnsEntities(new java.util.ArrayList<>(java.util.Arrays.asList(wx)));
        AppPrefs.saveUserInfo(MyApplication.getInstance(), me);
        Person self = new Person();
        self.setName("张三");
        AppUtils2.saveUserPerson(MyApplication.getInstance(), self, false);
        ImTestSupport.post(BackendStub.baseUrl() + "share_record", "{\"data\":[{\"name\":\"李四\",\"to_unionid\":\"union-9\"}]}");
        Robolectric.buildActivity(com.telvito.birthdayplus.NamePKActivity.class).setup();
        ImTestSupport.waitFor("scored", () -> BackendStub.requests().contains("POST score_names_batch"));
        String batch = BackendStub.stored("score_names_batch").get("array_list").toString();
        assertTrue(batch, batch.contains("李四") && batch.contains("union-9"));
    }

    @Test
    public void theHappyBirthdayLinkOpensThePage() {
        Intent link = new Intent().setData(Uri.parse("birthdayplus://happybirthday?shouxing=13900000001"));
        link.setPackage(MyApplication.getInstance().getPackageName());
        assertEquals(HappyBirthdayActivity.class.getName(), MyApplication.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /** The red-packet sheet: confirming with no amount typed stays on the sheet; an amount opens the payment. */
    @Test
    public void theRedPacketSheetPaysOnlyAnAmount() {
        HappyBirthdayActivity page = Robolectric.buildActivity(HappyBirthdayActivity.class, new Intent().putExtra("shouxing", "13900000001")).setup().get();
        HongbaoFragment sheet = HongbaoFragment.newInstance("13900000001", "u-huang", null);
        sheet.show(page.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).clearNextStartedActivities();

        sheet.requireView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());

        ((EditText) sheet.requireView().findViewById(R.id.v_input)).setText("6.66");
        sheet.requireView().findViewById(R.id.btn_confirm).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(HongBaoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(6.66, pay.getDoubleExtra("price", 0), 0);
    }

    /** A signed-out user taps the card entry, signs in, and comes back to the card maker. */
    @Test
    public void theCardEntryOpensTheCardAfterSigningIn() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "wish_moment_detail", "{\"makeCardUri\":\"birthdayplus://makecard?uuid=u-huang\",\"userInfo\":{\"uuid\":\"u-huang\",\"nickname\":\"黄蓉\",\"phone\":\"13900000001\",\"is_shou_xing\":0}}");
        Person me = new Person();
        me.setName("郭靖");
        AppPrefs.saveUser(MyApplication.getInstance(), me, false);
        HappyBirthdayActivity page = Robolectric.buildActivity(HappyBirthdayActivity.class, new Intent().putExtra("shouxing", "13900000001")).setup().get();
        ImTestSupport.waitFor("her wishes", () -> ImTestSupport.texts(page.getWindow().getDecorView()).contains("黄蓉"));
        AppPrefs.clearAccount(MyApplication.getInstance());
        shadowOf(page).clearNextStartedActivities();

        page.findViewById(R.id.cardLayout).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        ImTestSupport.bindAccount();
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals("birthdayplus://makecard?uuid=u-huang", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** A user with no name taps a blessing on a friend's page and gives her name: the wish goes to that friend. */
    @Test
    public void aWishSentAfterGivingYourNameGoesToTheBirthdayPerson() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "wish_moment_detail", "{\"userInfo\":{\"uuid\":\"u-huang\",\"nickname\":\"黄蓉\",\"phone\":\"13900000001\",\"is_shou_xing\":0}}");
        ImTestSupport.post(BackendStub.baseUrl() + "profile", "{\"buddy\":{\"uuid\":\"u-huang\",\"shouXing\":\"13900000001\"}}");
        wishHerAfterGiving("郭靖");
        assertEquals(new JsonPrimitive("13900000001"), BackendStub.stored("blessing_to_buddy").get("person_id"));
    }

    /** A friend's page without her phone: the user gives it, and the wish goes to that friend. */
    @Test
    public void aWishSentAfterGivingHerPhoneGoesToTheBirthdayPerson() throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "wish_moment_detail", "{\"userInfo\":{\"uuid\":\"u-huang\",\"nickname\":\"黄蓉\",\"is_shou_xing\":0}}");
        ImTestSupport.post(BackendStub.baseUrl() + "buddy", "{\"buddy\":[{\"uuid\":\"u-huang\",\"shouXing\":\"13900000001\"}]}");
        Person me = new Person();
        me.setName("郭靖");
        AppPrefs.saveUser(MyApplication.getInstance(), me, false);
        wishHerAfterGiving("13900000001");
        assertEquals(new JsonPrimitive("13900000001"), BackendStub.stored("blessing_to_buddy").get("person_id"));
    }

    /** Opens her page, taps its one blessing, answers the dialog that asks (her phone or the user's name) and sends the wish. */
    private static void wishHerAfterGiving(String answer) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + "blessing_list", "{\"id\":1,\"type\":4,\"title\":\"心想事成\",\"content\":\"祝你心想事成\"}");
        HappyBirthdayActivity page = Robolectric.buildActivity(HappyBirthdayActivity.class, new Intent().putExtra("shouxing", "13900000001")).setup().get();
        ImTestSupport.waitFor("her blessings", () -> ImTestSupport.texts(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("黄蓉", "心想事成")));

        ((ViewGroup) page.findViewById(R.id.flexbox)).getChildAt(0).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        ((EditText) asked.findViewById(R.id.input)).setText(answer);
        asked.findViewById(R.id.btn).performClick();
        ImTestSupport.waitFor("the wish dialog", () -> ShadowDialog.getLatestDialog() != asked);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        ImTestSupport.waitFor("the wish sent", () -> BackendStub.requests().contains("POST blessing_to_buddy"));
    }
}
