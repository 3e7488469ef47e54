package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the fortune pager: a heading and its text.
 */
public class FortuneFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    public static FortuneFragment newInstance() {
        FortuneFragment fragment = new FortuneFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** Sets the heading and text; call before the page is shown. */
    public void setContent(String title, String content) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(inflater.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText(args.getString(ARG_TITLE, ""));
        TextView content = new TextView(inflater.getContext());
        content.setPadding(0, pad / 2, 0, 0);
        content.setText(args.getString(ARG_CONTENT, ""));
        layout.addView(title);
        layout.addView(content);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(layout);
        return scroll;
    }
}
