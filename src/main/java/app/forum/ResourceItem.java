/*
 * Pairs a view id resource, marked with @IdRes, with a position, a data object and a tag. The
 * public constructor sets the first three and leaves tag null.
 */
package app.forum;

import androidx.annotation.IdRes;

public class ResourceItem {
    int position;
    @IdRes
    int resId;
    Object data;
    Object tag;

    private ResourceItem() { }


    public int getResId() {
        return resId;
    }
    public Object getTag() {
        return tag;
    }


    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }

    public ResourceItem(@IdRes int resId, int position, Object data) {
        this.resId = resId;
        this.position = position;
        this.data = data;
    }
}
