/*
 * A RecyclerView item decoration that reserves a band above header items and paints a colored
 * strip with text in it. A HeaderProvider says which adapter positions are headers and what text
 * they carry. getItemOffsets makes the room, onDraw paints the header bands of the visible items,
 * and onDrawOver pins the current section's header to the top, pushing it up when the next header
 * reaches it. A DrawCallback, once set, replaces both drawing passes, and the last footerCount
 * positions never get a header.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private int normalOffset = 0;
    /**
     * The constructor docs give -1 as automatic, and the constructor raises the value to at least
     * textSize.
     */
    private int headerHeight = -1;
    private Drawable headerDrawable;
    private Context context;
    private float textSize = -1;
    private HeaderProvider headerProvider;
    private float leftPadding;
    private TextPaint textPaint;
    private Paint backgroundPaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * When true, onDrawOver still draws the pushed-up header during a section change but skips the
     * pinned one.
     */
    private boolean stickyDisabled = false;
    /**
     * Number of trailing adapter positions treated as footers: they get no header and no top
     * offset from this class.
     */
    private int footerCount;
    private DrawCallback drawCallback;

    public StickyHeaderDecoration(Context context) {
        // All three values are -1, so the header height resolves to max(-1, -1) = -1.
        this(context, -1, -1);
    }

    /**
     * @param normalOffset 普通项offset高度
     * @param headerHeight header offset高度，-1为自动获取
     */
    public StickyHeaderDecoration(Context context, int normalOffset, int headerHeight) {
        this(context, normalOffset, headerHeight, -1);
    }

    /**
     * @param normalOffset 普通项offset高度
     * @param headerHeight header offset高度，-1为自动获取
     * @param textSize     header内文字大小
     */
    public StickyHeaderDecoration(Context context, int normalOffset, int headerHeight, float textSize) {
        this.normalOffset = normalOffset;
        this.headerHeight = headerHeight;
        this.textSize = textSize;
        this.context = context;
        // The header band is never shorter than the text size; for example, headerHeight 30 with
        // textSize 42 gives 42.
        this.headerHeight = (int) Math.max(headerHeight, textSize);
        // Paints must be built after textSize is stored, because initPaints reads it for the text
        // size and font metrics.
        initPaints();
    }

    /**
     * 绘制header背景及其文字
     */
    private void drawHeader(Canvas c, String headerText, int left, int top, int right, int bottom) {
        // Should we draw the background?
        if (headerDrawable == null) {
            c.drawRect(left, top, right, bottom, backgroundPaint);
        } else {
            // With a divider set, the background starts below the drawable's intrinsic height,
            // leaving that strip unpainted; the drawable itself is not drawn here.
            c.drawRect(left, top + headerDrawable.getIntrinsicHeight(), right, bottom, backgroundPaint);
        }
        drawHeaderText(c, headerText, left, top, right, bottom);
    }

    /**
     * 绘制Header Text
     */
    private void drawHeaderText(Canvas canvas, String headerText, int left, int top, int right, int bottom) {
        float x = left + leftPadding;
        // Places the baseline near the middle of the band. With bottom 200, headerHeight 40 and
        // text height 24, y = 200 - 20 + 6 = 186; headerHeight / 2 is integer division.
        float y = bottom - headerHeight / 2 + (float) getTextHeight() / 4;
        canvas.drawText(headerText, x, y, textPaint);
    }

    private double getTextHeight() {
        // Full line height from the top to the bottom font metric, rounded up to a whole pixel.
        return Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(2131100073));
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(2131100240));
    }

    public void setDivider(@NonNull Drawable driver) {
        this.headerDrawable = driver;
    }

    // header项使用header高度作为top offset，其余项使用普通offset
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        // Example: with 10 items and footerCount 2, positions 8 and 9 keep the zero offsets from
        // super, while 0 to 7 get headerHeight or normalOffset on top.
        if (pos < itemCount - footerCount) {
            if (headerProvider != null && headerProvider.isHeader(pos)) {
                outRect.top = headerHeight;
            } else {
                outRect.top = normalOffset;
            }
        }

    }

    /**
     * 绘制 item decorations
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (drawCallback == null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(view);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                // Footers get no header
                if (headerProvider != null && position < state.getItemCount() - footerCount) {
                    // The text is requested for position - 2, while isHeader below is asked about
                    // the position itself; a null text skips the item.
                    String headerText = headerProvider.getHeaderText(position - 2);

                    if (headerText != null) {
                        int top = view.getTop();
                        // Despite its name, bottom is the upper edge: the band spans from
                        // headerHeight above the child down to the child's top, the space made by
                        // getItemOffsets.
                        int bottom = view.getTop() - headerHeight;

                        if (headerProvider.isHeader(position)) {
                            // The first visible child gets only the background; its text is left
                            // to the pinned header drawn in onDrawOver.
                            if (i != 0) {
                                drawHeader(c, headerText, left, bottom, right, top);
                            } else {
                                c.drawRect(left, bottom, right, top, backgroundPaint);
                            }
                        }
                    }
                }
            }
        } else {
            drawCallback.onDraw2(c, parent, state);
        }
    }

    /**
     * 绘制固定的header，即所谓的sticky header
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        if (drawCallback == null) {
            final View topChild = parent.getChildAt(0);
            final int topChildPosition = parent.getChildAdapterPosition(topChild);

            // Nothing is pinned without a provider, or when the item after the top child is a
            // footer or past the end. Example: 10 items, footerCount 2 and top child 7 give 8 >=
            // 8, so it returns.
            if (headerProvider == null || topChildPosition + 1 >= state.getItemCount() - footerCount) {
                return;
            }

            String headerText = headerProvider.getHeaderText(topChildPosition - 2);
            if (headerText == null) {
                return;
            }

            int top = 0;
            int bottom = 0;

            // Push-up case: the top child's bottom has risen to headerHeight or less and the next
            // item starts a section. The band is then drawn from 0 to that bottom, and the text,
            // placed from bottom, moves up with it. Example: headerHeight 40 and a child bottom of
            // 25 give a 25-pixel band.
            if (topChild.getBottom() <= headerHeight && headerProvider.isHeader(topChildPosition + 1)) {
                bottom = topChild.getBottom();
                drawHeader(c, headerText, left, top, right, bottom);
            } else {
                if (stickyDisabled) {
                    return;
                }
                // Pinned case: the band spans from the top child's top to headerHeight, and that
                // top is negative for a child partly scrolled off.
                top = topChild.getTop();
                bottom = headerHeight;
                drawHeader(c, headerText, left, top, right, bottom);
            }
        } else {
            drawCallback.onDrawOver2(c, parent, state);
        }
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    public void setStickyOffset(int offset) {
    }

    public void setStickyDisabled(boolean stickyDisabled) {
        this.stickyDisabled = stickyDisabled;
    }

    /**
     * isHeader receives adapter positions, while the drawing passes call getHeaderText with those
     * positions minus two.
     */
    public interface HeaderProvider {
        boolean isHeader(int position);

        String getHeaderText(int position);
    }

    /**
     * Once set with setDrawCallback, it takes over onDraw and onDrawOver entirely; the offsets
     * from getItemOffsets still apply.
     */
    public interface DrawCallback {
        void onDraw2(Canvas c, RecyclerView parent, RecyclerView.State state);

        void onDrawOver2(Canvas c, RecyclerView parent, RecyclerView.State state);
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setNormalOffset(int h) {
        this.normalOffset = h;
    }

    /**
     * Unlike the constructor, this stores the value as given, without raising it to textSize.
     */
    public void setHeaderHeight(int h) {
        this.headerHeight = h;
    }


    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }
}
