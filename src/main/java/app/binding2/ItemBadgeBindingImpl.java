/*
 * Binds ItemBadgeBinding's two inputs to view visibility: the badge count shows or hides the
 * subtitle, and the flag hides or shows the image and title together. Setters record a dirty bit
 * and request a rebind, and executeBindings then applies only the visibility changes whose bits
 * were set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvito.birthdayplus.R;

public class ItemBadgeBindingImpl extends ItemBadgeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the divider is located by resource id, into slot 4; slots 0 to 3 are the root,
        // image, title and subtitle.
        sViewsWithIds.put(R.id.divider_view, 4);
    }

    // dirty bits: 1 badge count, 2 flag, 4 invalidate all
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ItemBadgeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemBadgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[4]
        );

        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes both the 5 and 6 masks in executeBindings, so the first pass sets
            // all three visibilities.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 12 sets the badge count and id 9 the flag, and any other id returns false. A value of
        // the wrong type fails the cast.
        while (true) {
            if (12 == variableId) {
                setBadgeCount((Integer) variable);
                break;
            } else if (9 == variableId) {
                setFlag((Boolean) variable);
                break;
            }
            return false;
        }
        return true;
    }

    @Override
    public void setFlag(@Nullable Boolean flag) {
        this.flag = flag;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setBadgeCount(@Nullable Integer badgeCount) {
        this.badgeCount = badgeCount;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyCalc;
        synchronized (this) {
            // Bits are copied and cleared under the lock, so a setter that runs during the pass
            // schedules a new one.
            dirtyCalc = dirtyFlags;
            dirtyFlags = 0L;
        }
        Integer count = badgeCount;
        Boolean flagValue = flag;
        int gone = 8;
        int imageVisibility = 0;
        // Mask 5 is badge count or invalidate-all. safeUnbox turns a null count into 0, so null, 0
        // and negatives all hide the subtitle (GONE, 8), while a count of 3 shows it (VISIBLE, 0).
        long badgeDirty = dirtyCalc & 5L;
        int subtitleTextVisibility;
        if (badgeDirty != 0L) {
            int hasBadge;
            if (ViewDataBinding.safeUnbox(count) > 0) {
                hasBadge = 1;
            } else {
                hasBadge = 0;
            }
            if (badgeDirty != 0L) {
                dirtyCalc |= hasBadge != 0 ? 64L : 32L;
            }
            if (hasBadge == 0) {
                subtitleTextVisibility = 8;
            } else {
                subtitleTextVisibility = 0;
            }
        } else {
            subtitleTextVisibility = 0;
        }
        // Mask 6 is flag or invalidate-all, and safeUnbox maps a null flag to false. A true flag
        // hides the image and title (8); false or null shows them (0).
        long flagDirty = dirtyCalc & 6L;
        if (flagDirty != 0L) {
            boolean flagSet = ViewDataBinding.safeUnbox(flagValue);
            if (flagDirty != 0L) {
                dirtyCalc |= flagSet ? 16L : 8L;
            }
            imageVisibility = !flagSet ? 0 : gone;
        }
        // Image and title always share one visibility value, so they appear and disappear as a
        // pair.
        if ((6L & dirtyCalc) != 0L) {
            this.imageView.setVisibility(imageVisibility);
            this.titleText.setVisibility(imageVisibility);
        }
        if ((dirtyCalc & 5L) != 0L) {
            this.subtitleText.setVisibility(subtitleTextVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
