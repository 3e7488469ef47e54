/*
 * Shows a bottom-sheet style dialog with a cyclic wheel of six fixed marriage-status labels and
 * reports the chosen label through OnStatusSelectedListener. The constructor builds and shows the
 * dialog at once. The wheel's change listener keeps selectedIndex in step with the wheel. The OK
 * button maps that index back to a label through getStatuses(), so the wheel and the lookup must
 * use the same array order. A current status that exactly matches a label is preselected;
 * otherwise index 0 is shown.
 */
package com.telvito.birthdayplus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.ArrayWheelAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

public class MarriageStatusDialog {
    private Dialog dialog;
    private AddressWheelView wheelView;
    private Context context;
    String initialStatus;
    /**
     * Index into getStatuses() of the item under the wheel. It starts at 0 and is overwritten by
     * the initial-status match and then by each wheel change.
     */
    int selectedIndex = 0;

    private OnStatusSelectedListener listener;

    public interface OnStatusSelectedListener {
        void onSelected(String status);
    }

    /**
     * Construction shows the dialog, so the listener and current status must be passed here. There
     * is no later setter.
     */
    public MarriageStatusDialog(Context context, String currentStatus, OnStatusSelectedListener listener) {
        this.listener = listener;
        this.context = context;
        this.initialStatus = currentStatus;
        showDialog();
    }

    /**
     * Returns a new array on each call. Wheel positions and the OK lookup rely on this fixed
     * order, so reordering labels changes which index means which status.
     */
    private String[] getStatuses() {
        return new String[]{"单身", "交往中", "订婚", "已婚", "离婚", "比较复杂"};
    }

    public void showDialog() {
        dialog = new Dialog(context, 2131886365);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.x = 0;
        wl.y = 0;
        wl.gravity = 85;
        wl.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(wl);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(2131494128, null);
        wheelView = (AddressWheelView) contentView.findViewById(2131301022);
        TextView btnOk = (TextView) contentView.findViewById(R.id.ok_btn);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.cancel_btn);

        wheelView.setVisibleItems(5);
        wheelView.setCyclic(true);
        wheelView.setItemTextSize(BirthdayUtils.dipToPx(context, 18.0F));

        final String[] items = getStatuses();
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(items);
        wheelView.setAdapter(adapter);
        wheelView.addOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The label is read by index at click time. For example, if the wheel stopped
                    // at index 3, the fourth label is delivered, and the listener runs before the
                    // dialog is dismissed.
                    listener.onSelected(getStatuses()[selectedIndex]);
                }
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; the listener is not told. Touching outside, which is
                // enabled below, also closes the dialog without a callback.
                dialog.dismiss();
            }
        });

        // Blank or null input skips the search and leaves index 0. The loop has no break, so with
        // duplicate labels the last match would win.
        if (StringUtils.isNotBlank(initialStatus)) {
            String[] statuses = getStatuses();
            for (int i = 0; i < statuses.length; i++) {
                if (statuses[i].equals(initialStatus)) {
                    selectedIndex = i;
                }
            }
        }
        // This runs after the adapter is set, so the wheel has items to position on.
        wheelView.setCurrentItem(selectedIndex);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(2131886092);
        dialog.show();
    }
}
