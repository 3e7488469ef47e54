package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A row of text buttons shown next to a comment (up, down, delete, reply ...). Each item carries
 * the id it was added with, and a tap hands that id to the listener.
 */
public class CommentPopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    private final Context context;
    private final LinearLayout itemsLayout;
    private OnItemClickListener listener;

    public CommentPopup(Context context) {
        super(context);
        this.context = context;
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemsLayout.setBackgroundColor(Color.parseColor("#ee333333"));
        setContentView(itemsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void clearItems() {
        itemsLayout.removeAllViews();
    }

    public CommentPopup addItem(final int id, String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(id);
                }
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the items below the anchor, moved by x and y pixels. */
    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }
}
