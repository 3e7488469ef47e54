package com.telvito.birthdayplus.anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonObject;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AddAnniversaryActivity;
import com.telvito.birthdayplus.R;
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
}
