package com.telvito.birthdayplus.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telvito.birthdayplus.utils.CustomClip.CustomClipActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The crop screen saves the square under its frame and returns its path; a missing picture is refused. */
@RunWith(RobolectricTestRunner.class)
public class ClipTest {

    @Test
    public void cropAPictureToASquareAndRefuseAMissingOne() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run_picture.png");
        Bitmap made = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity clip = Robolectric.buildActivity(CustomClipActivity.class,
                new Intent().putExtra("path", picture.getAbsolutePath())).setup().get();
        click(clip.getWindow().getDecorView(), "确定");
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String saved = shadowOf(clip).getResultIntent().getStringExtra("path");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        assertTrue(new File(saved).length() > 0);
        assertEquals(size.outWidth, size.outHeight);

        Activity missing = Robolectric.buildActivity(CustomClipActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
