// Stand-in for Crouton (keyboardsurfer): a text notice shown at the top of the activity for a while; a tap goes
// to its click listener.
package de.keyboardsurfer.android.widget.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Crouton {
    private final Activity activity;
    private final CharSequence text;
    private View.OnClickListener onClickListener;
    private Configuration configuration = new Configuration.Builder().build();

    private Crouton(Activity activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(activity, text);
    }

    public Crouton setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public Crouton setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void show() {
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF33B5E5);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClickListener);
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
            }
        }, configuration.durationInMilliseconds);
    }
}
