/*
 * Shows a modal popup list of albums below a title view and keeps that title showing the chosen
 * album's name. setAdapter and bindTitleView must both run before any selection, because
 * updateTitle reads the adapter's cursor and the title view. Picking a row dismisses the popup,
 * updates the title and only then calls the optional listener.
 */
package album;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;

import util.AnimationPolicy;

public class AlbumFolderPopup {

    private ListPopupWindow popup;
    private AdapterView.OnItemSelectedListener selectionListener;
    private CursorAdapter adapter;
    private TextView titleView;

    public AlbumFolderPopup(@NonNull Context context) {

        popup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle);
        popup.setModal(true);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density, so at density 2.0 the list is 432 px wide and sits 32
        // px right of and 96 px above the anchor.
        popup.setContentWidth((int) (216 * density));
        popup.setHorizontalOffset((int) (16 * density));
        popup.setVerticalOffset((int) (-48 * density));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateTitle(parent.getContext(), position);
                if (selectionListener != null) {
                    selectionListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    private void updateTitle(Context context, int position) {
        popup.dismiss();

        // The row is read from the cursor the adapter holds now, so the position must be valid for
        // that cursor.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);
        String displayName = album.getDisplayName(context);
        // The title starts GONE after bindTitleView, so the first selection reveals it, fading in
        // over the system long animation time when AnimationPolicy allows. Later selections only
        // change the text.
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(displayName);
        } else {
            if (AnimationPolicy.isEnabled()) {
                titleView.setAlpha(0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(displayName);
                titleView.animate().alpha(1f).setDuration(context.getResources()
                        .getInteger(android.R.integer.config_longAnimTime)).start();
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(displayName);
            }
        }
    }

    public void setAdapter(CursorAdapter adapter) {
        popup.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setAnchorView(View view) {
        popup.setAnchorView(view);
    }

    public void bindTitleView(TextView view) {
        titleView = view;
        // Index 2 is the right-hand compound drawable. It is tinted with the theme's
        // album_element_color, and a theme without that attribute gives color 0.
        Drawable drawable = titleView.getCompoundDrawables()[2];
        TypedArray ta = titleView.getContext().getTheme().obtainStyledAttributes(
                new int[]{R.attr.album_element_color});
        int color = ta.getColor(0, 0);
        ta.recycle();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        titleView.setVisibility(View.GONE);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemHeight = v.getResources().getDimensionPixelSize(R.dimen.album_item_height);
                // Height fits at most six rows and the list scrolls past that: with 72 px rows, 10
                // albums give 432 px and 3 albums give 216 px.
                popup.setHeight(adapter.getCount() > 6 ?
                        itemHeight * 6 : itemHeight * adapter.getCount());
                popup.show();
            }
        });
        titleView.setOnTouchListener(popup.createDragToOpenListener(titleView));
    }

    public void setCurrentSelection(Context context, int currentSelection) {
        // Runs the same title update as a click, which also dismisses the popup, but the selection
        // listener is not called.
        popup.setSelection(currentSelection);
        updateTitle(context, currentSelection);
    }
}
