/*
 * Keeps a music list item's listeners, cover visibility and duration text in step with its
 * bindable variables through a bit mask of pending changes. Each setter stores its value, sets one
 * bit under the object lock and requests a rebind. executeBindings takes and clears the mask in
 * one step and updates only the views tied to set bits, with 0x40 as a full-refresh bit that every
 * test includes. setVariable routes integer variable ids to the setters, and the private
 * constructor ends with invalidateAll so the first pass touches every bound view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import butterknife.R;

import com.telvito.birthdayplus.entity.FileWrap;
import com.telvito.birthdayplus.mvvm.bgmusic.adapter.TYPE;

public class MusicItemBindingImpl extends MusicItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the views with these ids at slots 6 through 10 of the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131300385, 6);
        sViewsWithIds.put(R.id.normal, 7);
        sViewsWithIds.put(2131300311, 8);
        sViewsWithIds.put(2131297966, 9);
        sViewsWithIds.put(2131297523, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 1 (0x2L): file
        flag 2 (0x4L): onMoreClickListener
        flag 3 (0x8L): onPlayClickListener
        flag 4 (0x10L): onItemClickListener
        flag 5 (0x20L): type
        flag 6 (0x40L): null
        flag 7 (0x80L): type == TYPE.LOCAL is false
        flag 8 (0x100L): type == TYPE.LOCAL is true
    flag mapping end*/

    public MusicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indices 0 to 10 as used by sViewsWithIds and the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 alone is enough, since every mask in executeBindings (0x42, 0x44, 0x48,
            // 0x50, 0x60) contains it, so each block runs.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. Unknown ids return
        // false, and a value of the wrong type fails at its cast with ClassCastException.
        if (18 == variableId) {
            setHighlighted((java.lang.Boolean) variable);
        } else if (6 == variableId) {
            setFile((com.telvito.birthdayplus.entity.FileWrap) variable);
        } else if (22 == variableId) {
            setOnMoreClickListener((android.view.View.OnClickListener) variable);
        } else if (16 == variableId) {
            setOnPlayClickListener((android.view.View.OnClickListener) variable);
        } else if (2 == variableId) {
            setOnItemClickListener((android.view.View.OnClickListener) variable);
        } else if (19 == variableId) {
            setType((com.telvito.birthdayplus.mvvm.bgmusic.adapter.TYPE) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnItemClickListener(@Nullable android.view.View.OnClickListener OnItemClickListener) {
        // Bit 0x10 feeds only the cover image's click listener in executeBindings.
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setFile(@Nullable com.telvito.birthdayplus.entity.FileWrap File) {
        // Bit 0x2 makes the next pass re-read the duration text from the file.
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setOnPlayClickListener(@Nullable android.view.View.OnClickListener OnPlayClickListener) {
        // Bit 0x8 rebinds the play listener on both the progress bar and the action image.
        this.mOnPlayClickListener = OnPlayClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable com.telvito.birthdayplus.mvvm.bgmusic.adapter.TYPE Type) {
        // Bit 0x20 makes the next pass recompute the cover image's visibility.
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setOnMoreClickListener(@Nullable android.view.View.OnClickListener OnMoreClickListener) {
        // Bit 0x4 rebinds only the more image's listener.
        this.mOnMoreClickListener = OnMoreClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setHighlighted(@Nullable java.lang.Boolean Highlighted) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the mask under one lock means a setter running mid-pass marks a
            // fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        FileWrap file = mFile;
        android.view.View.OnClickListener onMoreClickListener = mOnMoreClickListener;
        java.lang.String fileDurationText = null;
        android.view.View.OnClickListener onPlayClickListener = mOnPlayClickListener;
        android.view.View.OnClickListener onItemClickListener = mOnItemClickListener;
        TYPE type = mType;
        // Starts at 0, which equals View.VISIBLE, but it is only applied inside blocks guarded by
        // 0x60, where it is always recomputed first.
        int typeLocalViewVisibleViewGone = 0;

        // 0x42 is the file bit plus full refresh. With a null file the text stays null, so the
        // view is cleared rather than left unchanged.
        if ((dirtyFlags & 0x42L) != 0) {

                if (file != null) {
                    // read file.durationText
                    fileDurationText = file.getDurationText();
                }
        }
        // A null type is not equal to TYPE.LOCAL, so it hides the cover like any other non-local
        // type. For example, LOCAL yields VISIBLE, while null or any other value yields GONE.
        if ((dirtyFlags & 0x60L) != 0) {

                // read type == TYPE.LOCAL
                boolean typeLocal = type == TYPE.LOCAL;
            if ((dirtyFlags & 0x60L) != 0) {
                if (typeLocal) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read type == TYPE.LOCAL ? View.VISIBLE : View.GONE
                typeLocalViewVisibleViewGone = typeLocal ? View.VISIBLE : View.GONE;
        }
        // 0x48 is the play bit 0x8 or full refresh. The same listener goes to both views, so
        // tapping either one triggers the same action.
        if ((dirtyFlags & 0x48L) != 0) {
            this.progressBar.setOnClickListener(onPlayClickListener);
            this.actionImage.setOnClickListener(onPlayClickListener);
        }
        // 0x50 checks the item-click bit 0x10, and the listener is set on the cover image only.
        if ((dirtyFlags & 0x50L) != 0) {
            this.coverImage.setOnClickListener(onItemClickListener);
        }
        // Uses the same 0x60 mask as the block that computed the value, so the visibility applied
        // here is always freshly derived from the current type.
        if ((dirtyFlags & 0x60L) != 0) {
            this.coverImage.setVisibility(typeLocalViewVisibleViewGone);
        }
        // 0x44 pairs the more-listener bit with full refresh.
        if ((dirtyFlags & 0x44L) != 0) {
            this.moreImage.setOnClickListener(onMoreClickListener);
        }
        // Matches the 0x42 read above, so the text is set only when the file changed or a full
        // refresh was marked.
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, fileDurationText);
        }
    }

    /**
     * Slot 0 is the root container. Slots 1 to 5 are the views whose tags are cleared below and
     * which executeBindings updates, while slots 6 to 10 come from sViewsWithIds.
     */
    private MusicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.telvito.birthdayplus.view.CustomCircleProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.telvito.birthdayplus.view.MarqueTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.progressBar.setTag(null);
        this.coverImage.setTag(null);
        this.actionImage.setTag(null);
        this.moreImage.setTag(null);
        // The root container from slot 0 is held in this class's own field.
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.sizeText.setTag(null);
        // Records this binding on the root view before invalidateAll schedules the first full
        // pass.
        setRootTag(root);
        // invalidate flag and notify if needed
        invalidateAll();
    }
}
