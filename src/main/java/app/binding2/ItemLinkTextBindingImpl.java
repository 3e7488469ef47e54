/*
 * Applies ItemLinkTextBinding's inputs to the row: the count decides whether the whole row and its
 * title show, the level decides whether the link text shows, and the listener goes on the link
 * text. Each setter sets one dirty bit and requests a rebind. executeBindings then touches only
 * the views tied to bits that were set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.LinkTextView;

public class ItemLinkTextBindingImpl extends ItemLinkTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the RecyclerView is found by resource id, into slot 3; slots 0 to 2 are the root,
        // link text and title, filled by mapBindings.
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    // dirty bits: 1 count, 2 click listener, 4 level, 8 invalidate all
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ItemLinkTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemLinkTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (LinkTextView) bindings[1]
                , (TextView) bindings[2]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.linkText.setTag(null);
        this.titleText.setTag(null);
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
            // 0x8 passes every mask used in executeBindings (9, 0xa and 0xc), so the first pass
            // sets both visibilities and the listener.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 14 and 5 cast to Integer and unbox into setCount and setLevel, so a null there
        // throws NullPointerException. Id 3 sets the listener, and any other id returns false.
        while (true) {
            if (14 == variableId) {
                setCount((Integer) variable);
                break;
            } else if (3 == variableId) {
                setClickListener((View.OnClickListener) variable);
                break;
            } else if (5 == variableId) {
                setLevel((Integer) variable);
                break;
            }
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyCalc;
        synchronized (this) {
            dirtyCalc = dirtyFlags;
            dirtyFlags = 0L;
        }
        int countValue = count;
        View.OnClickListener listener = clickListener;
        int levelValue = level;
        int gone = 8;
        int levelAboveTwo = 1;
        int linkTextVisibility = 0;
        // Mask 9 is count or invalidate-all. A count above zero shows the root and title (0),
        // while zero or a negative count hides them (8); for example, count 0 hides the whole row.
        long countDirty = dirtyCalc & 9L;
        int titleVisibility;
        if (countDirty != 0L) {
            int hasCount;
            if (countValue > 0) {
                hasCount = 1;
            } else {
                hasCount = 0;
            }
            if (countDirty != 0L) {
                dirtyCalc |= hasCount != 0 ? 128L : 64L;
            }
            if (hasCount == 0) {
                titleVisibility = 8;
            } else {
                titleVisibility = 0;
            }
        } else {
            titleVisibility = 0;
        }
        // Mask 0xc is level or invalidate-all. levelAboveTwo starts at 1 and drops to 0 for levels
        // up to 2, so level 3 shows the link text and level 2 hides it.
        long levelDirty = dirtyCalc & 0xcL;
        if (levelDirty != 0L) {
            if (levelValue <= 2) {
                levelAboveTwo = 0;
            }
            if (levelDirty != 0L) {
                dirtyCalc |= levelAboveTwo != 0 ? 32L : 16L;
            }
            linkTextVisibility = levelAboveTwo != 0 ? 0 : gone;
        }
        // The root layout and title take the same value, so an empty count collapses the entire
        // item, not just its title.
        if ((dirtyCalc & 9L) != 0L) {
            this.rootLayout.setVisibility(titleVisibility);
            this.titleText.setVisibility(titleVisibility);
        }
        // Mask 0xa is listener or invalidate-all. A null listener is set as well, which removes
        // any previous one.
        if ((0xaL & dirtyCalc) != 0L) {
            this.linkText.setOnClickListener(listener);
        }
        if ((dirtyCalc & 0xcL) != 0L) {
            this.linkText.setVisibility(linkTextVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
