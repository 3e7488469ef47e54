/*
 * Data-binding adapters for layout XML. Two attach click listeners: one opens the homepage screen
 * for a uid, the other hands a URI to AppConfig.handUri. One formats a label, and one loads a
 * circular avatar with Glide. Exceptions thrown on click are caught and printed, so a bad target
 * does not crash the click.
 */
package app.binding3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.utils.AppConfig;

public class BindingAdapters {

    /**
     * Because requireAll is false, the adapter also runs when only one attribute is set, and the
     * missing one arrives as null. An empty uid returns early and leaves the view's current click
     * listener untouched.
     */
    @BindingAdapter(value = {"uid", "r" }, requireAll = false)
    public static void bindClickToHomepage( final View view,  final String uid,  final String ref) {
        if(TextUtils.isEmpty(uid)) return ;

        view.setOnClickListener(v -> openHomepage(view, ref, uid, v));

    }

    @BindingAdapter("handUri")
    public static void bindHandUri(final View view, final String handUri) {
        view.setOnClickListener(v -> openHandUri(view, handUri, v));
    }

    /**
     * Appends a fixed suffix, so "Team" becomes "Team NO.1". A null joinNo prints as "null NO.1".
     */
    @BindingAdapter("joinNO12Str")
    public static void bindJoinNo(TextView view, String joinNo) {
        view.setText(String.format("%s NO.1", joinNo));
    }

    private static void openHomepage(View view, String ref, String uid, View v) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
            // Activity. The "r" extra is added only for a non-empty ref, while uid is always put.
            Intent i = new Intent(view.getContext(), HomepageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(ref)) {
                i.putExtra("r", ref);
            }
            i.putExtra("uid", uid);
            view.getContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openHandUri(View view, String handUri, View v) {
        try {
            // Any exception thrown while the URI is handled is printed and then swallowed.
            AppConfig.handUri(-1, view.getContext(), handUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dontAnimate shows the loaded image without Glide's transition effect.
     */
    @BindingAdapter("loadAvatarFromUrl")
    public static void bindAvatarFromUrl(ImageView view, String avatarUrl) {
        // Falls back to the default_avator drawable, and transforms the image with CircleCrop through
        // RequestOptions.
        Glide.with(view).asDrawable().load(avatarUrl).centerCrop().dontAnimate().placeholder(R.drawable.default_avator).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }
}
