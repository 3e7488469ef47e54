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
import com.telvito.birthdayplus.PhotoAlbumActivity;
import com.telvito.birthdayplus.utils.CustomClip.CustomClipActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Two pictures picked through the album screen; the crop screen saves the square under its frame of one and returns its path; a missing picture is refused. */
@RunWith(RobolectricTestRunner.class)
public class ClipTest {

    @Test
    public void pickTwoPicturesAndCropOneToASquareAndRefuseAMissingOne() throws Exception {
        // Two pictures made for the run, handed back by the system picker the album screen opens.
        android.content.ClipData picked = null;
        for (int i = 0; i < 2; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run_picture" + i + ".png");
            Bitmap made = Bitmap.createBitmap(300 + 100 * i, 200, Bitmap.Config.ARGB_8888);
            made.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                made.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            android.content.ClipData.Item item = new android.content.ClipData.Item(android.net.Uri.fromFile(picture));
            if (picked == null) {
                picked = new android.content.ClipData("pictures", new String[] {"image/png"}, item);
            } else {
                picked.addItem(item);
            }
        }
        Activity album = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent().putExtra("maxSize", 2)).setup().get();
        Intent chooser = shadowOf(album).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(album).receiveResult(chooser, Activity.RESULT_OK, answer);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        java.util.ArrayList<String> paths = shadowOf(album).getResultIntent().getStringArrayListExtra("data");
        assertEquals(2, paths.size());

        Activity clip = Robolectric.buildActivity(CustomClipActivity.class,
                new Intent().putExtra("path", paths.get(1))).setup().get();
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
