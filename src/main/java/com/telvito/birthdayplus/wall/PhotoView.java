/*
 * A horizontally scrolling wall view. It draws a tiled background, a header bitmap with a centred
 * title, and a list of WallItem objects in list order, so later items appear on top. Touch events
 * are handed to a ModeController built around this view, and the GestureListener methods
 * implemented here pick, select, drag and transform items. Scrolling is animated by a Scroller:
 * computeScroll applies each step both to scrollX and to every item through moveBy, so item
 * coordinates already include the scroll. setItems and addItem build items from Paper records, and
 * kind 2 papers only trigger an image load with a callback.
 */
package com.telvito.birthdayplus.wall;

import com.telvito.birthdayplus.R;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.telvito.birthdayplus.WallActivity;
import com.telvito.birthdayplus.entity.Paper;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoView extends View implements GestureListener {

    private TouchTracker touchTracker = new TouchTracker();
    private boolean showTouchPoints = false;
    /**
     * Cycles 0, 1, 2 through nextMode and is read as bits in onItemTransform. It is separate from
     * the controller's mode, which getMode reports.
     */
    private int mode = 1;
    private boolean scrollLocked = false;
    private Paint circlePaint = new Paint();
    /**
     * List order is z-order. getItemAt scans from the end, and onItemDrag moves the dragged item
     * to the end.
     */
    ArrayList<WallItem> items = new ArrayList<WallItem>();
    WallItem selectedItem;

    Context context;
    private int screenShort;
    private int screenLong;
    private String title;
    private float titleOffset;
    private float viewWidth;
    private float viewHeight;
    private Scroller scroller;
    private boolean needsBackgroundLoad = true;
    private int tileWidth;
    private int tilesX;
    private int tilesY;
    float maxScrollX;
    float viewportHeight;
    /**
     * The wall offset. computeScroll keeps it within [-maxScrollX, 0], and the background and
     * header are drawn relative to it.
     */
    private float scrollX;
    /**
     * The Scroller x from the previous step, used to turn its absolute position into a per-frame
     * delta.
     */
    private int lastScrollX;

    private float scrollY;
    private Bitmap headerBitmap;
    private Bitmap backgroundBitmap;
    private ModeController modeController;
    private Paint textPaint;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        scroller = new Scroller(context);

        Resources res = context.getResources();

        DisplayMetrics metrics = res.getDisplayMetrics();
        // In landscape screenLong takes the larger metric, and in portrait the smaller one, so it
        // is always the current width and screenShort the current height. For example, portrait
        // 1080x1920 gives screenLong 1080 and screenShort 1920.
        this.screenLong = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .max(metrics.widthPixels, metrics.heightPixels) : Math.min(
                metrics.widthPixels, metrics.heightPixels);
        this.screenShort = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
                .min(metrics.widthPixels, metrics.heightPixels) : Math.max(
                metrics.widthPixels, metrics.heightPixels);
        // The default wall is three screen widths wide, for example 3240 when screenLong is 1080.
        this.maxScrollX = 3 * screenLong;
        this.viewportHeight = screenShort;

        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.photo_view_drawable_0488);
        tileWidth = backgroundBitmap.getWidth();
        // Whole tiles per screen plus two to cover the partial tile and the scroll shift, e.g.
        // 1920 / 256 + 2 = 9.
        tilesX = (int) (screenLong / backgroundBitmap.getWidth()) + 2;
        // One extra row covers the partial tile at the bottom.
        tilesY = (int) (screenShort / backgroundBitmap.getHeight()) + 1;
        backgroundBitmap = backgroundBitmap;

        // load bitmap resources
        headerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.photo_view_drawable_0486);

        textPaint = new Paint();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        textPaint.setTextSize(DensityUtil.dpToPixels(19.0f, context));
        textPaint.setTypeface(font);

        modeController = new ModeController(this);

        circlePaint.setColor(Color.YELLOW);
        circlePaint.setStrokeWidth(5);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
    }

    public final float getScrollOffset() {
        return scrollX;
    }

    @Override
    public final Object getItemAt(TouchTracker touchTracker) {
        float x = touchTracker.getX();
        float y = touchTracker.getY();

        // The scan runs from the top-most item down, so where items overlap, the one drawn last
        // wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            PaperItem item = (PaperItem) items.get(i);
            // in mode 2 only the selected item can be picked
            if (item.contains(x, y)
                    && (modeController.getMode() != 2 || (modeController
                    .getMode() == 2 && item == selectedItem))) {
                return item;
            }
        }

        return null;
    }

    public final void smoothScrollBy(int dx) {
        // The scroll starts from the scroller's final position, so a call made during a running
        // scroll extends it rather than jumping back. It lasts 1000 ms.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0,
                1000);
        invalidate();
    }

    public final void updateItem(Paper paper) {
        // Requires a selected item, for example one set by addItem; otherwise selectedItem is
        // null.
        selectedItem.updateFrom(paper);
    }

    public final void setModeListener(ModeListener modeListener) {
        modeController.setModeListener(modeListener);
    }

    @Override
    public final void onItemSelected(Object obj) {
        WallItem item = (WallItem) obj;
        // Skipped while scrolling is locked or when no item is given. Otherwise every other item
        // is deselected, and the given item is marked selected if it overlaps any other in either
        // direction; if it overlaps none, its flag is left as it was.
        if (!scrollLocked && item != null) {
            for (WallItem ii : items) {
                if (ii != item) {
                    ii.setSelected(false);
                    if (ii.overlaps(item) || item.overlaps(ii)) {
                        item.setSelected(true);
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    public final void onItemDrag(Object obj, TouchTracker touchTracker) {
        WallItem item = (WallItem) obj;
        // The gesture's touch state is copied into this view's own tracker.
        this.touchTracker.record(touchTracker);
        if (item != null) {
            for (WallItem ii : items) {
                ii.setFocused(false);
                ii.setSelected(false);
            }
            item.setFocused(true);
            // Removing and re-adding moves the item to the end of the list, so it is drawn last
            // and picked first.
            items.remove(item);
            items.add(item);
        }
        invalidate();
    }

    @Override
    public final void onItemTransform(Object obj, TransformHandler transformHandler) {
        WallItem item = (WallItem) obj;
        // The flags come from mode: mode 0 passes true, false, false; mode 1 passes true, false,
        // true; mode 2 passes false, true, false. The size argument is the mean of width and
        // height, so 100x60 gives 80.
        transformHandler.apply(item.getX(), item.getY(),
                (mode & 2) == 0,
                (item.getWidth() + item.getHeight()) / 2.0f,
                (mode & 2) != 0, item.getWidth(),
                item.getHeight(), (mode & 1) != 0, item
                        .getRotation());
    }

    public final void setTitle(String title) {
        this.title = title;

        Rect bounds=new Rect();
        textPaint.getTextBounds(title, 0, title.length(),bounds);
         // The title is centred on the header. Both operands are int, so the halving truncates:
         // header 601 and text 200 give 200.
         titleOffset = (headerBitmap.getWidth() - bounds.width()) / 2;
        Log.e("PhotoView","titleOffset-->"+titleOffset);
    }

    public final void setItems(ArrayList<Paper> items) {
        // maxScale ends as the largest paper scale. ylayer1 ends as the scale of the last layer-1
        // paper, or stays -1 if there is none.
        float maxScale = 0;
        float ylayer1 = -1f;
        for (Paper paper : items) {
            if (paper.getScale() > maxScale) {
                maxScale = paper.getScale();
            }
            if (paper.getLayer() == 1) {
                ylayer1 = paper.getScale();
            }

            // Kind 0 adds a PaperItem and requests its image, and kind 1 adds a ShapeItem. Kind 2
            // adds no item here and only starts a load carrying the paper. Any other kind is
            // ignored.
            if (paper.getKind() == 0) {
                PaperItem paperItem = new PaperItem(paper, this.getResources());
                this.items.add(paperItem);
                paperItem.init(context, paper.getScale(), paper.getRotation());
                ImageLoader.getInstance().load(paper.getImageUrl(),
                        new ItemLoadCallback(this));
            } else if (paper.getKind() == 1) {
                ShapeItem shapeItem = new ShapeItem(paper, this.getResources());
                this.items.add(shapeItem);
                shapeItem.init(context, paper.getScale(), paper.getRotation());
            } else if (paper.getKind() == 2) {
                ImageLoader.getInstance().load(paper.getImageUrl(),
                        new PaperLoadCallback(this, paper));
            }
        }

        // The wall widens to half a screen plus the largest scaled extent, but only if that
        // exceeds the current width. For example, with screenLong 1080 and maxScale *
        // percentHeight of 4000, the width is 4540, which beats 3240.
        float newWidth = ((screenLong * 0.5f) + maxScale
                * WallActivity.percentHeight);
        if (newWidth > maxScrollX) {
            maxScrollX = newWidth;
        }

        // keep content being scrolled to the first layer.
        if (ylayer1 > 0) {
            float dx = -1f;
            // This jumps whole screens toward layer 1 and is held back near the end of the wall.
            // For example, with screenLong 1080, maxScrollX 3240 and a position of 2500: tx is 2
            // and dx is 2160, which reaches 3240 - 1080, so dx becomes 1620.
            int tx = (int) (ylayer1 * WallActivity.percentHeight) / screenLong;
            if (tx > 0) {
                dx = tx * screenLong;
                if (dx >= maxScrollX - screenLong) {
                    dx = maxScrollX - 1.5f * screenLong;
                }
            }
            if (dx > 0) {
                // The offset and the items move together so the items stay aligned with the
                // background.
                scrollX -= dx;
                for (WallItem item : this.items) {
                    item.moveBy(-dx);
                }
            }
        }
        invalidate();
    }

    public final void setScrollLocked(boolean locked) {
        scrollLocked = locked;
        // Locking the scroll enables selection on the controller. While locked, onItemSelected no
        // longer marks overlaps.
        modeController.setSelectionEnabled(locked);
    }

    @Override
    public final boolean hitTest(Object obj, TransformHandler transformHandler,
                           TouchTracker touchTracker) {
        WallItem item = (WallItem) obj;
        this.touchTracker.record(touchTracker);
        // Redraws only when the item reports that the touch changed it.
        boolean changed = ((PaperItem) item).touch(transformHandler);
        if (changed) {
            invalidate();
        }

        return changed;
    }

    public final WallItem getSelectedItem() {
        return selectedItem;
    }

    public final void setGestureMode(int mode) {
        modeController.setMode(mode);
    }

    public final void removeItem(Paper paper) {
        Iterator<WallItem> paperItems = this.items.iterator();
        PaperItem item;
        while (paperItems.hasNext()) {
            item = (PaperItem) paperItems.next();
            if (item.getPaper().getId() == paper.getId()) {
                // The iterator's remove keeps the loop valid, and every item whose paper id
                // matches is dropped.
                paperItems.remove();
            }
        }
        invalidate();

    }

    public final ArrayList getItems() {
        return items;
    }

    public final void addItem(Paper paper) {
        PaperItem item = null;
        // Kinds 0 and 1 get default paper sizes before init and become the editable, focused
        // selection. Kind 2 gets 30x30 and is only loaded, and selectedItem is left unchanged for
        // it.
        if (paper.getKind() == 0) {
            item = new PaperItem(paper, this.getResources());
            item.setEditable(true);
            item.setFocused(true);
            paper.setWidth(30);
            paper.setHeight(50);
            this.items.add(item);
            selectedItem = item;
            item.init(context, paper.getScale(), paper.getRotation());

        } else if (paper.getKind() == 1) {
            ShapeItem shapeItem = new ShapeItem(paper, this.getResources());
            shapeItem.setEditable(true);
            shapeItem.setFocused(true);
            paper.setWidth(20);
            paper.setHeight(20);
            this.items.add(shapeItem);
            selectedItem = shapeItem;
            shapeItem.init(context, paper.getScale(), paper.getRotation());
        } else if (paper.getKind() == 2) {
            paper.setWidth(30);
            paper.setHeight(30);
            ImageLoader.getInstance().load(paper.getImageUrl(),
                    new PaperCreateCallback(this, paper));
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // For example, currX 300 after 250 gives a step of 50.
            int dx = scroller.getCurrX() - lastScrollX;

            if (dx != 0) {
                float ddx = dx;

                int minX = (int) -maxScrollX;
                float maxX = 0;

                float visibleHeight = viewHeight;
                float contentHeight = viewportHeight;

                float newScrollX = scrollX + ddx;
                float newScrollY = scrollY;

                // only scroll while the offset stays within [-maxScrollX, 0]
                if (!(newScrollX > maxX) && !(newScrollX < minX)) {
                    // A step that would cross either bound is dropped whole, not clamped, and
                    // lastScrollX still advances below, so that distance is lost. For example,
                    // scrollX -10 with a step of 50 would give 40, which is above 0, so it is
                    // skipped.
                    scrollX = newScrollX;
                    scrollY = newScrollY + 0.0f;

                    for (WallItem item : this.items) {
                        item.moveBy(ddx);
                    }
                }
            }
            lastScrollX = scroller.getCurrX();
            postInvalidate();
        } else {
            // While no scroll is running, onScrollEnd is called on every item on each
            // computeScroll pass, not just once.
            for (WallItem item : this.items) {
                Context context = this.context;
                item.onScrollEnd();
            }
        }

        super.computeScroll();
    }

    public final void deselectAll() {
        for (WallItem item : this.items) {
            PaperItem paperItem=(PaperItem)item;
            // The cast requires every item in the list to be a PaperItem.
            paperItem.setEditable(false);
            item.setFocused(false);
        }
        invalidate();
    }


    public final boolean isSelectionEnabled() {
        // Requires a selected item.
        return !selectedItem.isLocked();
    }

    public final void refreshItems() {
        int len = items.size();
        for (int i = 0; i < len; i++) {
            this.items.get(i).reset();
        }
    }

    public final void recycleBitmaps() {
        // Each recycled bitmap is nulled. After this the view must not draw again, because onDraw
        // uses headerBitmap without a null check.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        if (headerBitmap!=null&&!headerBitmap.isRecycled()) {
            headerBitmap.recycle();
            headerBitmap = null;
        }


    }

    // cycles through the three transform modes
    public final void nextMode() {
        mode = (mode + 1) % 3;
        invalidate();
    }

    public final int getMode() {
        return modeController.getMode();
    }

    /** The wall's scrollable width in pixels. */
    public final float getWallSize() {
        return maxScrollX;
    }

    /** The item being edited lies over no other item. */
    public final boolean isPlacementValid() {
        for (WallItem item : items) {
            // Each other item is tested in both directions, so an overlap reported from either
            // side fails the check.
            if (item != selectedItem && (item.overlaps(selectedItem) || selectedItem.overlaps(item))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            if (needsBackgroundLoad) {
                if (backgroundBitmap.getHeight() > 0
                        && backgroundBitmap.getWidth() > 0) {
                    needsBackgroundLoad = false;
                }
            }

            canvas.save();
            // Translating by scrollX modulo the tile width keeps the grid at most one tile
            // off-screen. Java's remainder keeps the sign, so scrollX -700 with 256-pixel tiles
            // gives -188.
            canvas.translate(scrollX % tileWidth, scrollY);
            // The outer index multiplies the tile width and so steps across columns; the inner
            // index multiplies the height and steps down rows.
            for (int ty = 0; ty < tilesX; ++ty) {
                for (int tx = 0; tx < tilesY; ++tx) {
                    canvas.drawBitmap(backgroundBitmap,
                            backgroundBitmap.getWidth() * ty,
                            backgroundBitmap.getHeight() * tx, null);
                }
            }
            canvas.restore();
        }


        // The header is centred on the first screen and moves with the scroll. Its drawing is
        // skipped once hx falls below -screenLong; for example, with screenLong 1080 and a
        // 600-pixel header, hx is scrollX + 240.
        float hx = scrollX + (screenLong - headerBitmap.getWidth()) / 2;
        if (hx < -screenLong) {
        } else {
            canvas.save();
            canvas.drawBitmap(headerBitmap, hx, -5, null);

            if (!TextUtils.isEmpty(title)) {
                // The title baseline sits 7 pixels below half the header's height, offset by
                // titleOffset from the header's left edge.
                canvas.drawText(title, hx + titleOffset, (headerBitmap.getHeight() / 2) + 7, textPaint);
            }

            canvas.restore();
        }

        for (int i = 0, len = items.size(); i < len; i++) {
            WallItem item = items.get(i);
            item.draw(canvas);
        }

        if (showTouchPoints && touchTracker.isActive()) {
            float[] xs = touchTracker.getXs();
            float[] ys = touchTracker.getYs();
            float[] ps = touchTracker.getPressures();
            int pointerCount = touchTracker.getPointerCount();
            int cnt = Math.min(pointerCount, 2);
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(xs[i], ys[i], 50 + 80 * ps[i], circlePaint);
            }
            if (cnt == 2) {
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], circlePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewHeight = h;
        viewWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is delegated, and the controller's result is returned unchanged.
        return modeController.onTouch(event);
    }

}
