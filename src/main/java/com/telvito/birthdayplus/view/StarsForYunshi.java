/*
 * Shows a rating as a horizontal row of star images. setStarNumber(num) rebuilds the row as num
 * filled stars followed by 5 − num empty ones. Stars come in three sizes: the medium ones are set
 * as the image source, and the small and regular ones as the background. The size flags only
 * affect later setStarNumber calls, so set them first and then rebuild the row.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarsForYunshi extends LinearLayout {
    private int fullStarRes;
    private int fullSmallStarRes;
    private int emptyStarRes;
    private int emptySmallStarRes;
    private int fullMediumStarRes;
    private int emptyMediumStarRes;
    private Context context;
    private boolean useSmallStar = false;
    private boolean useMediumStar = false;

    public StarsForYunshi(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawable resource ids for the filled and empty star of each size.
        fullStarRes = 2131232124;
        emptyStarRes = 2131232121;
        fullSmallStarRes = 2131232126;
        emptySmallStarRes = 2131232123;
        fullMediumStarRes = 2131232125;
        emptyMediumStarRes = 2131232122;
        this.context = context;
        setup();
    }

    private void setup() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        // The row starts with five filled stars.
        setStarNumber(5);
    }

    public void setStarNumber(int num) {
        removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView stra = new ImageView(context);
            if (useMediumStar) {
                stra.setImageResource(fullMediumStarRes);
            } else {
                stra.setBackgroundResource((useSmallStar) ? fullSmallStarRes : fullStarRes);
            }
            addView(stra);
        }
        // Example: num 3 gives three filled and then two empty stars; a num above 5 gives num
        // filled stars and no empty ones.
        for (int i = 0; i < 5 - num; i++) {
            ImageView stra = new ImageView(context);
            if (useMediumStar) {
                stra.setImageResource(emptyMediumStarRes);
            } else {
                stra.setBackgroundResource((useSmallStar) ? emptySmallStarRes : emptyStarRes);
            }
            addView(stra);
        }
    }

    /**
     * Takes effect on the next setStarNumber call; when both flags are set, the medium flag wins.
     */
    public void setUseSamllStar(boolean samllStar) {
        this.useSmallStar = samllStar;
    }

    public void setUseMediumStar(boolean mediumStar) {
        this.useMediumStar = mediumStar;
    }
}
