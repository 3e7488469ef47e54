/*
 * Shows a placeholder as the view's real text: the hint from the hintTextView_hint attribute is
 * set as the text. A watcher paints the text in the hint color whenever it equals the hint, and in
 * the normal color otherwise. getText hides the placeholder, returning an empty string while the
 * hint or blank content is showing.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.StringUtils;

public class HintTextView extends TextView {

    private String hint = "";
    private int hintColor = getResources().getColor(2131100244);
    private int textColor = getResources().getColor(2131100073);

    public HintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HintTextView);
        // A missing attribute leaves hint null.
        hint = array.getString(R.styleable.HintTextView_hintTextView_hint);
        array.recycle();

        initHint();
    }

    public void initHint() {
        // The watcher is added before setText(hint), so the starting hint already gets the hint
        // color.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With a null hint equals is always false, so the text always uses textColor.
                setTextColor(charSequence.toString().equals(hint) ? hintColor : textColor);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        setText(hint);
    }

    @Override
    public CharSequence getText() {
        CharSequence v = super.getText();
        if (StringUtils.isBlank(v.toString())) {
            return "";
        }
        // Content that exactly matches the hint also reads back as empty.
        return v.toString().equals(hint) ? "" : v.toString();


    }

    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HintTextView);
        hint = array.getString(R.styleable.HintTextView_hintTextView_hint);
        array.recycle();

        initHint();
    }
}
