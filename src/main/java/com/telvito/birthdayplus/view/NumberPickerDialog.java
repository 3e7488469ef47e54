/*
 * Shows a bottom dialog with a cyclic number wheel in one of two modes: digits 0–9, or the values
 * of a given integer list. Both modes share one selectedValue field, which holds the wheel index
 * and is updated on every wheel change. OK reports either that index or the list value at it
 * through PickListener.onValueSelected. The Cancel button, the back key and touching outside
 * report cancel(). The one-argument constructor only stores the context, so the caller must set a
 * listener and then call showDigitDialog or showListDialog. The two-argument constructor shows the
 * digit wheel immediately.
 */
package com.telvito.birthdayplus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.ArrayWheelAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class NumberPickerDialog {
    private Dialog dialog;
    private PickListener listener;
    private WheelView wheelView;
    private Context context;
    /**
     * Wheel index shared by both modes. It is kept between shows, so a later dialog opens at the
     * last position unless a new value is given.
     */
    private int selectedValue = 0;

    public interface PickListener {
        void cancel();

        void onValueSelected(int index);
    }

    public NumberPickerDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows the digit wheel before any listener can be set. setListener must still be called
     * before the user presses a button, because the listener is only read when a button is
     * clicked.
     */
    public NumberPickerDialog(Context context, int index) {
        this.context = context;
        this.selectedValue = index;
        showDigitDialog();
    }

    /**
     * Builds labels "0" through "9", so each wheel index equals the digit it shows.
     */
    private String[] buildDigits() {
        String[] digits = new String[10];
        for (int i = 0; i < 10; i++) {
            digits[i] = "" + i;
        }
        return digits;
    }

    /**
     * Converts each Integer to its decimal text. The OK handler in showListDialog parses that text
     * back to an int.
     */
    private String[] toStringArray(ArrayList<Integer> source) {
        String[] rst = new String[source.size()];
        for (int i = 0; i < source.size(); i++) {
            rst[i] = "" + String.valueOf(source.get(i));
        }
        return rst;
    }

    public void setListener(PickListener l) {
        listener = l;
    }

    /**
     * Starts the wheel at selectedValue, so a value from 0 to 9 picks that digit directly.
     */
    public void showDigitDialog() {
        dialog = new Dialog(context, 2131886365);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.x = 0;
        wl.y = 0;
        wl.gravity = 85;
        wl.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(wl);
        // Cancelling by back key or outside touch reaches this listener. A plain dismiss() does
        // not, so the Cancel button calls cancel() itself and it is reported once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(2131494129, null);
        wheelView = (WheelView) contentView.findViewById(2131297669);
        TextView btnOk = (TextView) contentView.findViewById(R.id.ok_btn);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.cancel_btn);

        wheelView.setVisibleItems(5);
        wheelView.setCyclic(true);
        wheelView.setItemTextSize(BirthdayUtils.dipToPx(context, 18.0F));

        final String[] items = buildDigits();
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(items);
        wheelView.setAdapter(adapter);
        wheelView.addOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                selectedValue = newValue;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is already dismissed when the listener runs. The index is reported as
                // the value, which is correct here because index i shows digit i.
                dialog.dismiss();
                if (listener != null) {
                    listener.onValueSelected(selectedValue);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not invoke the OnCancelListener, so this explicit call is the
                // only cancel report for the button.
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        wheelView.setCurrentItem(selectedValue);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(2131886092);
        dialog.show();
    }

    /**
     * Here selectedValue is a position in source, not a value. For example, with source [5, 10,
     * 15] and selectedValue 1, the wheel opens on 10, and confirming there reports 10.
     */
    public void showListDialog(ArrayList<Integer> source) {
        dialog = new Dialog(context, 2131886365);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.x = 0;
        wl.y = 0;
        wl.gravity = 85;
        wl.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(wl);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(2131494129, null);
        wheelView = (WheelView) contentView.findViewById(2131297669);
        TextView btnOk = (TextView) contentView.findViewById(R.id.ok_btn);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.cancel_btn);

        wheelView.setVisibleItems(5);
        wheelView.setCyclic(true);
        wheelView.setItemTextSize(BirthdayUtils.dipToPx(context, 18.0F));

        // The labels keep the list's order, so wheel index i corresponds to source.get(i).
        final String[] items = toStringArray(source);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(items);
        wheelView.setAdapter(adapter);
        wheelView.addOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                selectedValue = newValue;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    // Reports the list value rather than the index by parsing the label at the
                    // current position back to an Integer.
                    listener.onValueSelected(Integer.valueOf(items[selectedValue]));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        // Positions the wheel at the stored index within the list.
        wheelView.setCurrentItem(selectedValue);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(2131886092);
        dialog.show();
    }
}
