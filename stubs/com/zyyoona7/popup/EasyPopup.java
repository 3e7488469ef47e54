// Stand-in for the EasyPopup library's EasyPopup (zyyoona7, com.zyyoona7.popup): a PopupWindow around a content
// view, built by apply() and shown next to an anchor view by vertical and horizontal gravity plus offsets.
package com.zyyoona7.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private Context context;
    private View contentView;
    private int animationStyle;
    private boolean focusAndOutsideEnable;
    private PopupWindow.OnDismissListener onDismissListener;
    private OnViewListener onViewListener;
    private PopupWindow popupWindow;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** Focusable, and a touch outside closes the popup. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        this.onViewListener = listener;
        return this;
    }

    /** Builds the window once; the view listener is told then, so it can bind the content view. */
    public EasyPopup apply() {
        if (popupWindow == null && contentView != null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutsideEnable);
            popupWindow.setOutsideTouchable(focusAndOutsideEnable);
            if (animationStyle != 0) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.setOnDismissListener(onDismissListener);
            if (onViewListener != null) {
                onViewListener.initViews(contentView, this);
            }
        }
        return this;
    }

    /**
     * yGravity: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned; xGravity: 0 centre,
     * 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned. x and y are added to the result.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        apply();
        if (popupWindow == null) {
            return;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = contentView.getMeasuredWidth();
        int popH = contentView.getMeasuredHeight();
        int anchorW = anchor.getWidth();
        int anchorH = anchor.getHeight();
        int yOff;
        switch (yGravity) {
            case 1: yOff = -(anchorH + popH); break;
            case 2: yOff = 0; break;
            case 3: yOff = -anchorH; break;
            case 4: yOff = -popH; break;
            default: yOff = -(anchorH + popH) / 2; break;
        }
        int xOff;
        switch (xGravity) {
            case 1: xOff = -popW; break;
            case 2: xOff = anchorW; break;
            case 3: xOff = 0; break;
            case 4: xOff = anchorW - popW; break;
            default: xOff = (anchorW - popW) / 2; break;
        }
        popupWindow.showAsDropDown(anchor, xOff + x, yOff + y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
