package com.telvito.birthdayplus.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.telvito.birthdayplus.utils.CustomClip.CustomClipActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop screen under a pinch: the picture is moved and scaled by touch, then cropped. */
@RunWith(RobolectricTestRunner.class)
public class PictureCropTest {

    @Test
    public void aPinchStartedWithTheFingersTogetherStillCropsThePicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pinch_picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity clip = Robolectric.buildActivity(CustomClipActivity.class,
                new Intent().putExtra("path", picture.getPath())).setup().get();
        // the screen's frame holds the picture, the square frame and the row of buttons
        ViewGroup root = (ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        root.getChildAt(0).onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 105, 100));
        root.getChildAt(0).onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick(); // 确定
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
    }

    /** A touch event with one pointer for each x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
