package com.telvito.birthdayplus.wall;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telvito.birthdayplus.entity.Paper;

/** A coloured shape on the wall (kind 1): an oval in the paper's background colour. */
public class ShapeItem extends PaperItem {

    public ShapeItem(Paper paper, Resources resources) {
        super(paper, resources);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotation, x, y);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paper.getBackgroundColor() != 0 ? (int) paper.getBackgroundColor() : Color.RED);
        canvas.drawOval(x - width / 2, y - height / 2, x + width / 2, y + height / 2, paint);
        if (focused || selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(selected ? Color.RED : Color.YELLOW);
            canvas.drawOval(x - width / 2, y - height / 2, x + width / 2, y + height / 2, paint);
        }
        canvas.restore();
    }
}
