package com.telvito.birthdayplus.wall;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvito.birthdayplus.WallActivity;
import com.telvito.birthdayplus.entity.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * A paper on the wall. The paper keeps its place in wall units (a hundredth of the wall's height
 * below the title bar); the item works in screen pixels.
 */
public class PaperItem extends WallItem {

    protected Paper paper;
    protected Resources resources;
    private boolean modified;
    private boolean editable;
    Bitmap bitmap;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaperItem(Paper paper, Resources resources) {
        this.paper = paper;
        this.resources = resources;
        updateFrom(paper);
        modified = false;
    }

    @Override
    public void init(Context context, float scale, int rotation) {
        super.init(context, scale, rotation);
    }

    @Override
    public void updateFrom(Paper paper) {
        this.paper = paper;
        float unit = WallActivity.percentHeight;
        x = parse(paper.getX()) * unit;
        y = WallActivity.titleBarHeight + parse(paper.getY()) * unit;
        width = paper.getWidth() * unit;
        height = paper.getHeight() * unit;
        rotation = paper.getRotation();
        modified = true;
    }

    private static float parse(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isModified() {
        return modified;
    }

    public Paper getPaper() {
        return paper;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Takes the handler's new place, size and angle; true when anything changed. */
    public boolean touch(TransformHandler handler) {
        if (locked) {
            return false;
        }
        float nx = handler.getX();
        float ny = handler.getY();
        float nw = handler.getWidth();
        float nh = handler.getHeight();
        float nr = handler.getAngle();
        boolean changed = nx != x || ny != y || nw != width || nh != height || nr != rotation;
        if (changed) {
            x = nx;
            y = ny;
            width = nw;
            height = nh;
            rotation = nr;
            modified = true;
        }
        return changed;
    }

    /** What the server is sent for this paper: its id and its place in wall units. */
    public Map<String, Object> toRequest(float wallSize) {
        float unit = WallActivity.percentHeight;
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("id", paper.getId());
        request.put("x", x / unit);
        request.put("y", (y - WallActivity.titleBarHeight) / unit);
        request.put("width", width / unit);
        request.put("height", height / unit);
        request.put("rotation", (int) rotation);
        request.put("scale", scale);
        request.put("wall_size", wallSize / unit);
        return request;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotation, x, y);
        RectF r = new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, r, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(paper.getBackgroundColor() != 0 ? (int) paper.getBackgroundColor() : Color.WHITE);
            canvas.drawRect(r, paint);
        }
        if (focused || selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            // selected marks an item lying over another one
            paint.setColor(selected ? Color.RED : Color.YELLOW);
            canvas.drawRect(r, paint);
        }
        canvas.restore();
    }
}
