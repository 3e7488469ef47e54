package com.telvito.birthdayplus.account;

import static com.telvito.birthdayplus.account.Ui.awaitRequest;
import static com.telvito.birthdayplus.account.Ui.field;
import static com.telvito.birthdayplus.account.Ui.idle;
import static com.telvito.birthdayplus.account.Ui.serverHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AuthCodeActivity;
import com.telvito.birthdayplus.ChangePasswordActivity;
import com.telvito.birthdayplus.DNAActivity;
import com.telvito.birthdayplus.FeedbackActivity;
import com.telvito.birthdayplus.ForumEditorActivity;
import com.telvito.birthdayplus.SetNameActivity;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.LoginByAccountActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PerfectUserActivity;
import com.telvito.birthdayplus.PrivacySettingActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SettingActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import android.widget.TextView;
import com.telvito.birthdayplus.NewPerfectUserActivity;
import com.telvito.birthdayplus.SetBirthActivity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.view.WheelView;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new user registers by phone and code, logs out and in again with the password, and keeps settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void registerByCodeLogOutAndLogInWithThePassword() throws Exception {
        serverHas("verify_code", "ticket=t-1");
        serverHas("ease_login", "tok=tk-1&uid=1001&is_register=1");
        register("13800138000", "1234");
        assertEquals("13800138000", BackendStub.stored("ease_login").get("phone").getAsString());
        assertTrue(MyApplication.getInstance().isLogin());

        LoginSuccessHandler.logout(Robolectric.buildActivity(SettingActivity.class).setup().get());
        assertFalse(MyApplication.getInstance().isLogin());

        serverHas("login", "tok=tk-2&uid=1001");
        Activity login = Robolectric.buildActivity(LoginByAccountActivity.class).setup().get();
        ((android.view.View) field(login, "ivAgreement")).performClick();
        ((EditText) field(login, "etAccount")).setText("13800138000");
        ((EditText) field(login, "etPassword")).setText("secret1");
        ((android.view.View) field(login, "btnLogin")).performClick();
        awaitRequest("POST login");
        idle(login);
        JsonObject sent = BackendStub.stored("login");
        assertEquals("secret1", sent.get("et_password").getAsString());
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.getInstance().isLogin());
    }

    @Test
    public void anEmptyPhoneOrAShortCodeIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.view.View) field(login, "ivAgreement")).performClick();
        ((android.view.View) field(login, "btnNext")).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        serverHas("verify_code", "ticket=t-1");
        Activity code = startCodeScreen(login, "13800138000");
        ViewGroup boxes = field(code, "inputCodeView");
        ((EditText) boxes.getChildAt(0)).setText("1");
        ((EditText) boxes.getChildAt(1)).setText("2");
        idle(code);
        assertFalse(BackendStub.requests().contains("POST ease_login"));
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void weixinQqAndWeiboSignInAnswerCancelled() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.view.View) field(login, "ivAgreement")).performClick();
        ((android.view.View) field(login, "ivWeixin")).performClick();
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());

        ((android.view.View) field(login, "ivMore")).performClick();
        idle(login);
        android.app.Fragment sheet = login.getFragmentManager().findFragmentByTag("base_bottom_dialog");
        sheet.getView().findViewById(R.id.tv_weibo).performClick();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        int sent = BackendStub.requests().size();
        sheet.getView().findViewById(R.id.tv_qq).performClick();
        idle(login);
        assertEquals(sent, BackendStub.requests().size());
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void bindingASocialAccountFromAPageHidesTheWaitingDialog() throws Exception {
        Intent page = new Intent().putExtra("style", 4).putExtra("url", "about:blank");
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, page).setup().get();
        web.bindSns(SnsEntity.TYPE_QQ, "open-1", "token-1", false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitRequest("POST sns");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPrivacySettingIsKeptForTheNextStart() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.wrap_privacy).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), opened.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, opened).setup().get();
        ToggleButton share = privacy.findViewById(R.id.share);
        boolean was = share.isChecked();
        share.performClick();
        privacy.finish();

        Activity again = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        assertEquals(!was, ((ToggleButton) again.findViewById(R.id.share)).isChecked());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        findEdit(feedback).setText("提醒没有响");
        feedback.findViewById(R.id.send_btn).performClick();
        awaitRequest("POST feedback");
        assertEquals("提醒没有响", BackendStub.stored("feedback").get("content").getAsString());
    }

    @Test
    public void changeThePasswordAfterTheNewOneIsConfirmed() throws Exception {
        serverHas("verify_code", "ticket=t-1");
        serverHas("ease_login", "tok=tk-1&uid=1001&is_register=1");
        register("13800138000", "1234");
        Intent modify = new Intent().putExtra("passwordStatus", true);
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, modify).setup().get();
        ((EditText) change.findViewById(R.id.oldPassEdit)).setText("secret1");
        ((EditText) change.findViewById(R.id.passwordEditText)).setText("secret2");
        ((EditText) change.findViewById(R.id.pwd2)).setText("secret3");
        change.findViewById(R.id.btnLogin).performClick();
        assertEquals("两次输入的新密码不一样，请检查一下", ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.pwd2)).setText("secret2");
        change.findViewById(R.id.btnLogin).performClick();
        awaitRequest("PUT password");
        assertEquals("secret2", BackendStub.stored("password").get("new_pwd_edit").getAsString());
        assertEquals("修改密码成功!请记住新密码", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    /**
     * From the me tab's edit-info screen the nickname, the birthday and the avatar are changed: the
     * profile update carries the birthday and the uploaded avatar's address, the city stays, and
     * the editor reopened on what the server now holds shows all three.
     */
    @Test
    public void theProfileEditorSavesNicknameBirthdayAndUploadedAvatar() throws Exception {
        ImTestSupport.bindAccount();
        String base = BackendStub.baseUrl();
        serverHas("current_person", "me=" + URLEncoder.encode("{\"uuid\":\"u-7\",\"name\":\"老王\",\"can_update_avatar\":1}", "UTF-8"));
        serverHas("refresh_token", "{\"data\":{\"token\":\"tk-9\",\"profileRepoUuid\":\"u-9\",\"expireAt\":4102444800}}");
        serverHas("upload_token", "upload_token=up-9&expires=3600&action=" + URLEncoder.encode(base + "qiniu", "UTF-8"));
        serverHas("qiniu", "url=" + URLEncoder.encode(base + "avatar9.jpg", "UTF-8"));
        serverHas("nickname", "status=1");
        Activity editor = Robolectric.buildActivity(ForumEditorActivity.class).setup().get();
        awaitRequest("GET forum_profile");

        editor.findViewById(R.id.tv_nickname).performClick();
        Intent naming = shadowOf(editor).getNextStartedActivity();
        Activity setName = Robolectric.buildActivity(SetNameActivity.class, naming).setup().get();
        awaitRequest("PUT nickname");
        ((EditText) setName.findViewById(R.id.et_name)).setText("月下小满");
        setName.findViewById(R.id.tv_save).performClick();
        ImTestSupport.waitFor("nickname saved", setName::isFinishing);
        shadowOf(editor).receiveResult(naming, Activity.RESULT_OK, shadowOf(setName).getResultIntent());

        editor.findViewById(R.id.tv_birth).performClick();
        Intent birth = shadowOf(editor).getNextStartedActivity();
        Activity setBirth = Robolectric.buildActivity(SetBirthActivity.class, birth).setup().get();
        setBirth.findViewById(R.id.tv_birth).performClick();
        pickDate(ShadowDialog.getLatestDialog(), 1996, 3, 9);
        setBirth.findViewById(R.id.tv_save).performClick();
        shadowOf(editor).receiveResult(birth, Activity.RESULT_OK, shadowOf(setBirth).getResultIntent());
        CharSequence birthShown = ((TextView) editor.findViewById(R.id.tv_birth)).getText();

        editor.findViewById(R.id.avatar).performClick();
        Intent replace = shadowOf(editor).getNextStartedActivity();
        assertTrue(replace.getBooleanExtra("isCanUpdateAvatar", false)); // the server's can_update_avatar
        File picked = File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[] {1, 2, 3});
        shadowOf(editor).receiveResult(replace, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Arrays.asList(picked.getPath()))));
        editor.findViewById(R.id.btn_save).performClick();
        awaitRequest("PUT brapi/me/update");
        JsonObject sent = BackendStub.stored("brapi/me/update");
        assertEquals(base + "avatar9.jpg", sent.get("avatar").getAsString());
        assertEquals("1996-3-9", sent.get("birth_y").getAsString() + "-" + sent.get("birth_m").getAsString() + "-" + sent.get("birth_d").getAsString());
        assertEquals("月下小满", BackendStub.stored("nickname").get("name").getAsString());
        assertEquals(null, ((Person) field(editor, "person")).getCityName());

        serverHas("current_person", "me=" + URLEncoder.encode(sent.toString(), "UTF-8"));
        serverHas("forum_profile", "nickname=" + URLEncoder.encode("月下小满", "UTF-8"));
        Activity again = Robolectric.buildActivity(ForumEditorActivity.class).setup().get();
        ImTestSupport.waitFor("reopened", () -> ImTestSupport.texts(again.getWindow().getDecorView()).contains("月下小满"));
        assertEquals(base + "avatar9.jpg", ((Person) field(again, "person")).getAvatar());
        assertEquals(birthShown.toString(), ((TextView) again.findViewById(R.id.tv_birth)).getText().toString());
    }

    /** A new user picks 女 in the sex group and fills the rest: the profile is saved with sex 0. */
    @Test
    public void aNewUserPicksFemaleAndTheProfileIsSavedWithSexZero() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("refresh_token", "{\"data\":{\"token\":\"tk-9\",\"profileRepoUuid\":\"u-9\",\"expireAt\":4102444800}}");
        Activity a = Robolectric.buildActivity(NewPerfectUserActivity.class).setup().get();
        ImTestSupport.waitFor("her profile", () -> field(a, "person") != null); // the loading dialog closes
        ((EditText) a.findViewById(R.id.et_name)).setText("小满");
        a.findViewById(R.id.female_radio).performClick();
        a.findViewById(R.id.tv_birth).performClick();
        pickDate(ShadowDialog.getLatestDialog(), 1996, 3, 9);
        a.findViewById(R.id.tv_save).performClick();
        awaitRequest("PUT brapi/me/update");
        assertEquals(0, BackendStub.stored("brapi/me/update").get("gender").getAsInt());
    }

    @Test
    public void theDnaQuestionnaireSavesOneChoicePerStep() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("dna", "{\"categories\":[{\"key\":\"hobby\",\"name\":\"爱好\",\"items\":[{\"value\":\"read\",\"name\":\"读书\"},"
                + "{\"value\":\"run\",\"name\":\"跑步\"}]},{\"key\":\"taste\",\"name\":\"口味\",\"items\":[{\"value\":\"sweet\",\"name\":\"甜\"}]}]}");
        Activity dna = Robolectric.buildActivity(DNAActivity.class).setup().get();
        awaitRequest("GET dna_step");
        GridView grid = (GridView) dna.findViewById(R.id.grid_view);
        Button next = (Button) dna.findViewById(R.id.button_next);
        // A step without a choice is refused.
        next.performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        next.performClick();
        assertEquals("完成", next.getText().toString());
        grid.performItemClick(null, 0, 0);
        next.performClick();
        awaitRequest("POST dna");
        String saved = BackendStub.stored("dna").get("params_arg").toString();
        assertTrue(saved, saved.contains("run") && saved.contains("sweet") && !saved.contains("read"));
    }

    /** The registration screen, then the code screen it opens, with the code typed in. */
    /** The order list opened signed out asks for a login; back from a successful one it shows its order tabs. */
    @Test
    public void theOrderListShowsItsTabsAfterTheLoginItAskedFor() throws Exception {
        Activity orders = Robolectric.buildActivity(com.telvito.birthdayplus.OrderListActivity.class).setup().get();
        Intent asked = shadowOf(orders).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        serverHas("verify_code", "ticket=t-1");
        serverHas("ease_login", "tok=tk-1&uid=1001&is_register=1");
        Activity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ((android.view.View) field(login, "ivAgreement")).performClick();
        Activity code = startCodeScreen(login, "13800138000");
        ViewGroup boxes = field(code, "inputCodeView");
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        awaitRequest("POST ease_login");
        idle(code);
        assertTrue(MyApplication.getInstance().isLogin());
        shadowOf(orders).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) field(orders, "categoryTabLayout")).getTabCount());
    }

    private static void register(String phone, String digits) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.view.View) field(login, "ivAgreement")).performClick();
        Activity code = startCodeScreen(login, phone);
        ViewGroup boxes = field(code, "inputCodeView");
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
        awaitRequest("POST ease_login");
        idle(code);
    }

    private static Activity startCodeScreen(Activity login, String phone) throws Exception {
        ((EditText) field(login, "etPhone")).setText(phone);
        ((android.view.View) field(login, "btnNext")).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity code = Robolectric.buildActivity(AuthCodeActivity.class, next).setup().get();
        awaitRequest("POST verify_code");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        return code;
    }

    /** A WeChat sign-up's profile step keeps that account's nickname, which the server gives for its token and id. */
    @Test
    public void theProfileStepKeepsTheNicknameOfTheWeixinAccountSigningUp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            byte[] body = (query.contains("token=wx-tk") && query.contains("openid=wx-id")
                    ? "{\"nickname\":\"小满\",\"unionid\":\"wx-id\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiEndpoint.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Intent signUp = new Intent().putExtra("token", "wx-tk").putExtra("unionId", "wx-id");
            Activity a = Robolectric.buildActivity(PerfectUserActivity.class, signUp).setup().get();
            ImTestSupport.waitFor("the nickname", () -> "小满".equals(a.getSharedPreferences("UserMsg", 0).getString("weixinNickname", null)));
        } finally {
            server.stop(0);
        }
    }

    /** The find-password screen turned while its captcha shows (after a 429 on the code send) is rebuilt, the captcha closed. */
    @Test
    public void theFindPasswordScreenTurnedWhileItsCaptchaShowsIsRebuiltWithTheCaptchaClosed() throws Exception {
        org.robolectric.android.controller.ActivityController<com.telvito.birthdayplus.FindPasswordActivity> controller =
                Robolectric.buildActivity(com.telvito.birthdayplus.FindPasswordActivity.class).setup();
        java.lang.reflect.Method showCaptcha = com.telvito.birthdayplus.FindPasswordActivity.class
                .getDeclaredMethod("showAuthCodeDialog", Boolean.class);
        showCaptcha.setAccessible(true);
        showCaptcha.invoke(controller.get(), false);
        idle(controller.get());
        controller.recreate();
        idle(controller.get());
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof com.telvito.birthdayplus.new_birthday.view.dialog.AuthCodeDialog);
        }
    }

    /** Turns the birthday picker's wheels to the date and confirms. */
    private static void pickDate(android.app.Dialog picker, int year, int month, int day) {
        ((WheelView) picker.findViewById(R.id.wheel_year)).setCurrentItem(year - 1902);
        ((WheelView) picker.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.wheel_day)).setCurrentItem(day - 1);
        picker.findViewById(R.id.btn_confirm).performClick();
    }

    private static EditText findEdit(Activity a) {
        return a.findViewById(R.id.message_et);
    }
}
