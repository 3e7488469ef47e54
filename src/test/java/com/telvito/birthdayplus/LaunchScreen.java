package com.telvito.birthdayplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.im.ImTestSupport;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Not matched by surefire's default includes; run through Launch.main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // what the server holds before anyone uses it: the gift page's layout, with no components yet
        ImTestSupport.post(ApiEndpoint.url("entry_layout"), "{\"layout\":{\"items\":[]}}");
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> ri = ctx.getPackageManager().queryIntentActivities(main, 0);
        String name = ri.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a first start shows the privacy dialog: agree, as a new user would
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null) {
            System.out.println("privacy dialog shown: agreeing");
            d.findViewById(R.id.tv_agree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // then follow the app's own navigation, screen by screen
        for (int step = 0; step < 8; step++) {
            if (a instanceof GuideForNew) {
                System.out.println("first-run guide: \"先去看看\"");
                a.findViewById(R.id.img_blank1).performClick(); // look around before signing in
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            a = Robolectric.buildActivity(c, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(a);
    }

    static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("screen: " + a.getClass().getName());
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/launch.png");
    }

    /** The views on screen (hidden ones and what they hold left out), each with its id name and text. */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
