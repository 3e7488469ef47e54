package com.telvito.birthdayplus.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.R;

public class CalendarGridView extends GridView {


    /**
     * Holds the ACTION_DOWN y, then briefly the signed drag distance on release; it is 0
     * otherwise.
     */
    private float dragDistance = 0;

    public CalendarGridView(Context context, CalendarListView calendarList) {
        super(context);
        this.calendarList = calendarList;
        initLayout();
        setSelector(R.drawable.calendar_list_item_selector);
    }

    private CalendarListView calendarList;

    private void initLayout() {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // Seven columns; CalendarListView derives the row of a position as position / 7.
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(0);
        setHorizontalSpacing(0);
        setDrawSelectorOnTop(true);
    }

    public void handleTouchUp(MotionEvent ev) {
        // Without a linked list, drags only scroll the grid.
        if (calendarList == null) {
            return;
        }
        // A negative value means the finger moved up. More than 10 px up collapses the list, and
        // more than 30 px down expands it once the list is at its top.
        dragDistance = ev.getY() - dragDistance;
        if (!calendarList.isCollapsed() && dragDistance < -10.f ) {
            calendarList.collapse();
        }
        if (calendarList.getFirstVisiblePosition() == 0 && dragDistance > 30.f) {
            calendarList.expand();
        }
        dragDistance = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragDistance = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchUp(ev);
                break;
        }
        return super.onTouchEvent(ev);
    }

}
