/*
 * Code entry built from a row of single-character number boxes, four unless setNums changes it.
 * The boxes are created in onFinishInflate and rebuilt from scratch by setNums and setVisible,
 * which discards any typed digits. Typing moves focus to the next box, delete in an empty box
 * steps back, and the OnCompleteListener fires when the last box gets a character or the
 * keyboard's done action is pressed; getCode then joins the box contents.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public class InputCodeView extends LinearLayout {
    private int codeLength = 4;
    private boolean visible = true;
    ArrayList<EditText> inputs = new ArrayList<>();
    OnCompleteListener listener;

    public InputCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Removing the old views and clearing the list first keeps a rebuild from doubling the boxes;
     * each box's tag holds its index, which the listeners use to find its neighbours.
     */
    private void buildInputs() {
        removeAllViews();
        inputs.clear();
        for (int i = 0; i < codeLength; i++) {
            LayoutParams params = new LayoutParams(AppConfig.dipToPx(getContext(), 37), AppConfig.dipToPx(getContext(), 56));
            final EditText input = new EditText(getContext());
            input.setTag(i);
            input.setLayoutParams(params);
            input.setGravity(Gravity.CENTER);
            input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            input.setTextColor(getResources().getColor(2131100072));
            input.setTextSize(16);
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input.setBackgroundResource(2131232222);
            input.setCursorVisible(true);
            // When not visible, digits are masked with the numeric password variation; otherwise
            // only the raw number input type is set.
            if (!visible) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            params.leftMargin = i == 0 ? 0 : AppConfig.dipToPx(getContext(), 5);
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                    // Returning false leaves the keyboard's default handling of the action in
                    // place.
                    return false;
                }
            });
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count is the number of characters inserted. With four boxes, a character in
                    // box 3 gives next 4, past the last index, so the listener fires instead of
                    // moving focus, whatever the earlier boxes hold.
                    if (count != 0) {
                        final int next = (Integer) (input.getTag()) + 1;
                        if (next <= inputs.size() - 1) {
                            inputs.get(next).requestFocus();
                        } else {
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    }
                    // One background drawable is used after an insertion and another after a
                    // removal.
                    input.setBackgroundResource(count != 0 ? 2131232221 : 2131232222);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            input.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (input.getText().toString().length() == 0) {
                            // delete on an empty box clears and focuses the previous one
                            final int next = (Integer) (input.getTag()) - 1;
                            if (next >= 0) {
                                // The clear and refocus run 50 ms later on a Handler for the
                                // current thread's looper; in box 0 the key is consumed and
                                // nothing else happens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EditText edit = inputs.get(next);
                                        edit.setText("");
                                        edit.requestFocus();
                                    }
                                }, 50);
                            }
                            return true;
                        }
                    }
                    // A non-empty box returns false so the EditText deletes its own character.
                    return false;
                }
            });
            inputs.add(input);
            addView(input);
        }
    }

    private void initView() {
        setGravity(Gravity.CENTER);
    }

    /**
     * Boxes that fail StringUtils.isNotBlank are skipped, so the result can be shorter than
     * getNums.
     */
    public String getCode() {
        StringBuilder builder = new StringBuilder();
        for (EditText text : inputs) {
            String boxText = text.getText().toString();
            if (StringUtils.isNotBlank(boxText)) {
                builder.append(boxText);
            }
        }
        return builder.toString();
    }

    public int getNums() {
        return codeLength;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buildInputs();
    }

    /**
     * Rebuilds at once; 0 leaves no boxes.
     */
    public void setNums(int nums) {
        this.codeLength = nums;
        buildInputs();
    }

    public void setOnListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        buildInputs();
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
