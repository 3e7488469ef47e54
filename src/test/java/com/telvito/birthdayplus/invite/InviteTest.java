package com.telvito.birthdayplus.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.LuckyCoinDetailActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.FocHint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The lucky coin (福币) invite screen, opened from the lucky coin page. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    /** Once the invite screen is closed, a login or a WeChat code no longer reaches it. */
    @Test
    public void aClosedInviteScreenNoLongerListensForLoginsOrWeChatCodes() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent login = new Intent("com.telvito.login");
        Intent weixin = new Intent("com.telvito.weixin");
        int logins = app.getReceiversForIntent(login).size();
        int codes = app.getReceiversForIntent(weixin).size();
        ActivityController<LuckyCoinDetailActivity> screen = Robolectric.buildActivity(LuckyCoinDetailActivity.class,
                new Intent().putExtra("focHint", new FocHint())).setup();
        assertEquals(logins + 1, app.getReceiversForIntent(login).size());
        assertEquals(codes + 1, app.getReceiversForIntent(weixin).size());
        screen.pause().stop().destroy();
        assertEquals(logins, app.getReceiversForIntent(login).size());
        assertEquals(codes, app.getReceiversForIntent(weixin).size());
    }
}
