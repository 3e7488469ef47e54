/*
 * Shows a dialog at the bottom of the screen with one or two text wheels and confirm and cancel
 * buttons. Callers must set items, start indices, mode and listeners first, because show() builds
 * the wheels from those fields each time it runs. refreshSecondWheel needs show() to have run,
 * since it uses the wheel that show() looks up. Mode 0 shows only the first wheel and reports
 * firstIndex through onIndexChanged; any other mode reports both wheels' current items through
 * onSelected. Changes on the first wheel go to the SelectListener if one is set; otherwise they
 * update firstIndex and notify the callback at once.
 */
package com.telvito.birthdayplus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.ArrayWheelAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class WheelPickerDialog {
    private Context context;
    private Dialog dialog;

    // 当前选中的item下标
    private int firstIndex, secondIndex;

    // 第一个wheel数据
    private String[] firstItems = null;

    // 第二个wheel数据
    private String[] secondItems = null;

    private SelectListener selectListener;

    private WheelView firstWheel;
    private WheelView secondWheel;
    /**
     * 0 means a single wheel; any other value shows both.
     */
    private int mode = 0;
    private PickerCallback callback;
    private String title;

    public WheelPickerDialog(Context context) {
        this.context = context;
    }

    public WheelPickerDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public interface PickerCallback {
        void onSelected(int left, int right);

        void onIndexChanged(int index);
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * In mode 0 the reported index is the field, not the wheel. It changes only through the
     * setters, or through the first wheel's listener when no SelectListener is set.
     */
    public void notifySelected() {
        if (callback != null) {
            if (mode == 0) {
                callback.onIndexChanged(firstIndex);
            } else {
                callback.onSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
            }
        }
    }

    public void setCallback(PickerCallback cb) {
        callback = cb;
    }

    public void setFirstItems(ArrayList<String> items) {
        // The list is copied into an array, so later changes to the list are not seen by the
        // dialog.
        this.firstItems = items.toArray(new String[items.size()]);
    }

    public void setFirstItemsAt(ArrayList<String> items, int at) {
        setFirstItems(items);
        // An index at or past the list size is ignored, and the earlier index is kept.
        if (at < items.size()) {
            this.firstIndex = at;
        }
    }

    public void setSecondItems(ArrayList<String> items) {
        this.secondItems = items.toArray(new String[items.size()]);
    }

    public void setSecondItemsAt(ArrayList<String> items, int at) {
        setSecondItems(items);
        if (at < items.size()) {
            this.secondIndex = at;
        }
    }

    /**
     * Has the same effect as setFirstItemsAt.
     */
    public void setFirstItemsSelected(ArrayList<String> items, int at) {
        setFirstItems(items);
        if (at < items.size()) {
            this.firstIndex = at;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void show() {
        // Each call builds a fresh dialog and fresh views.
        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        // Full width plus bottom gravity makes the dialog span the bottom of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_picker_dialog, null);

        firstWheel = (WheelView) view.findViewById(R.id.wheel_first);
        secondWheel = (WheelView) view.findViewById(R.id.wheel_second);
        TextView tvPickerSure = (TextView) view.findViewById(R.id.picker_dialog_sure);
        TextView tvPickerCancel = (TextView) view.findViewById(R.id.picker_dialog_cancel);

        if (title != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(title);
        }
        // The second wheel is still set up even though it is hidden.
        if (mode == 0) {
            View rightLayout = view.findViewById(R.id.right);
            rightLayout.setVisibility(View.GONE);
        }

        firstWheel.setVisibleItems(5);
        secondWheel.setVisibleItems(5);
        // Text size is passed in pixels, converted from 15 dp.
        firstWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 15));
        secondWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 15));

        if (firstItems != null) {
            firstWheel.setAdapter(new ArrayWheelAdapter<>(firstItems));
            firstWheel.setCyclic(false);
        }
        if (secondItems != null) {
            secondWheel.setAdapter(new ArrayWheelAdapter<>(secondItems));
            secondWheel.setCyclic(false);
        }
        // Only the first wheel is listened to. The second wheel's position is read when notifying.
        firstWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldPos, int newPos) {
                if (selectListener != null)
                    selectListener.onItemSelected(wheel, oldPos, newPos);
                else {
                    firstIndex = newPos;
                    notifySelected();
                }
            }
        });

        tvPickerSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifySelected();
                dialog.dismiss();
            }
        });
        tvPickerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Start positions are applied after the adapters, so they index into the items just set.
        firstWheel.setCurrentItem(firstIndex);
        secondWheel.setCurrentItem(secondIndex);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);
        // Touching outside or pressing cancel dismisses the dialog without notifying the callback.
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setWindowAnimations(R.style.AnimRight2Left);//添加动画
        dialog.show();
    }

    public void refreshSecondWheel(ArrayList<String> items) {
        // toArray never yields null, so the new adapter is always set, and the wheel then returns
        // to its first item.
        this.secondItems = items.toArray(new String[items.size()]);
        if (secondItems != null) {
            secondWheel.setAdapter(new ArrayWheelAdapter<>(secondItems));
            secondWheel.setCyclic(false);
        }
        secondWheel.moveToItem(0, true);
    }

    public interface SelectListener {
        void onItemSelected(WheelItem wheel, int oldPos, int newPos);
    }
}
