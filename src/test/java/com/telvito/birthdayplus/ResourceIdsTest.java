package com.telvito.birthdayplus;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The generated R keeps the values of the first commit's R.java and R$id pieces, and the resource table agrees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
    @Test
    public void colorsAndIdsKeepTheirValues() {
        assertEquals(0x7f060000, R.color.GreyWhite);
        assertEquals(0x7f060233, R.color.gray_default_23_b8b8b8);
        assertEquals(0x7f060466, R.color.zhihu_primary_dark);
        // given only by the static block of R$id.3
        assertEquals(2131297986, R.id.iv_follow);
        // a blank final of R$id, valued in R$id.3, and a plain one of R$id
        assertEquals(2131296747, R.id.btn_pre_action);
        assertEquals(0x7f0901e6, R.id.btn_order_wifi_download);

        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("GreyWhite", res.getResourceEntryName(0x7f060000));
        assertEquals("zhihu_primary_dark", res.getResourceEntryName(0x7f060466));
        assertEquals("iv_follow", res.getResourceEntryName(2131297986));
    }
}
