package com.telvito.birthdayplus.astro.view.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvito.birthdayplus.R;

/**
 * Bottom-anchored single wheel over a list of option texts. As with AstroPickerDialog2, the setters
 * need show() to have run first, because onCreate builds the wheel.
 */
public class AstroPickerDialog extends Dialog {
    private WheelItemView wheelView;
    private String[] options = new String[0];
    private boolean initialized = false;
    private int selectedIndex = 0;
    private OnItemSelectListener listener = null;

    public AstroPickerDialog(@NonNull Context context) {
        this(context, R.style.date_picker_dialog);
    }

    public AstroPickerDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    private void checkInitialized() {
        if (!initialized)
            throw new IllegalStateException("View wasn't initialized, call show() first.");
    }

    public void setOptions(String[] options) {
        checkInitialized();
        this.options = options;
        wheelView.setItems(options);
        selectedIndex = wheelView.getSelectedIndex();
    }

    /** Selects the option equal to value; the first one when none is. */
    public void setCurrentValue(String value) {
        checkInitialized();
        selectedIndex = 0;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(value)) {
                selectedIndex = i;
                break;
            }
        }
        wheelView.selectIndex(selectedIndex, false);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        checkInitialized();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.layout_astro_picker_dialog);
        initialized = true;
        LinearLayout layout = findViewById(R.id.view_container);
        wheelView = new WheelItemView(layout.getContext());
        wheelView.setOnSelectedListener((context, index) -> selectedIndex = index);
        layout.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        if (listener == null || options.length == 0) {
            dismiss();
            return;
        }
        if (wheelView.isScrolling()) {
            return;
        }
        // The dialog stays open when the listener returns true and closes when it returns false.
        if (!listener.onItemSelect(v, selectedIndex, options[selectedIndex])) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnItemSelectListener {
        boolean onItemSelect(View view, int index, String name);
    }
}
