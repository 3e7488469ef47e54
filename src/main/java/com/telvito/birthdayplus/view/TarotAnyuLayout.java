package com.telvito.birthdayplus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.StringUtils;

public class TarotAnyuLayout extends LinearLayout {
    TextView firstLine;
    TextView secondLine;
    private String tag = "hah";

    public TarotAnyuLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Grows the first line one character per layout pass until it wraps to three lines or the text runs out,
    // then keeps what fit in two lines there and puts the rest into the second view.
    private void fitTextToLines(String text, int length) {
        // Before using this, onFinishInflate must have set both lines. Checking starts at 18
        // characters.
        // The listener is added before setText so the layout pass that setText causes runs it.
        this.firstLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onGlobalLayout() {
                TarotAnyuLayout.this.firstLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (TarotAnyuLayout.this.firstLine.getLineCount() < 3 && length >= text.length()) {
                    // The whole text fits in the first view.
                    TarotAnyuLayout.this.firstLine.setVisibility(View.VISIBLE);
                    TarotAnyuLayout.this.secondLine.setVisibility(View.VISIBLE);
                    TarotAnyuLayout.this.secondLine.setText("");
                    return;
                }
                if (TarotAnyuLayout.this.firstLine.getLineCount() < 3) {
                    // INVISIBLE keeps the space taken while the length is still being grown, so
                    // nothing shows half-fitted text.
                    TarotAnyuLayout.this.firstLine.setVisibility(View.INVISIBLE);
                    TarotAnyuLayout.this.secondLine.setVisibility(View.INVISIBLE);
                    TarotAnyuLayout.this.fitTextToLines(text, length + 1);
                    String s = TarotAnyuLayout.this.tag;
                    new StringBuilder().append("onGlobalLayout: ").append(length);
                    return;
                }
                String s = TarotAnyuLayout.this.tag;
                TarotAnyuLayout.this.firstLine.setVisibility(View.VISIBLE);
                TarotAnyuLayout.this.secondLine.setVisibility(View.VISIBLE);
                // length characters first wrapped to three lines, so the split is one character
                // shorter.
                TarotAnyuLayout.this.firstLine.setText(text.substring(0, length - 1));
                TarotAnyuLayout.this.secondLine.setText(text.substring(length - 1, text.length()));
            }
        });
        if (length > text.length()) {
            this.firstLine.setText(text.substring(0, text.length()));
        } else {
            this.firstLine.setText(text.substring(0, length));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.firstLine = (TextView) findViewById(R.id.tv_first_line);
        this.secondLine = (TextView) findViewById(R.id.tv_second_line);
    }

    public void setContent(String content) {
        if (StringUtils.isBlank(content)) {
            // GONE frees the space when there is nothing to show.
            this.firstLine.setVisibility(View.GONE);
            this.secondLine.setVisibility(View.GONE);
            return;
        }
        fitTextToLines(content, 18);
    }
}
