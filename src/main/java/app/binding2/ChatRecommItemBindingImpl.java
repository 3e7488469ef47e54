/*
 * Keeps a list item's click listener and bean in step with its views through a bit mask of pending
 * changes. Each setter stores its value, sets its own bit under the object lock and requests a
 * rebind. executeBindings then takes and clears the mask in one step and pushes only the values
 * whose bits are set. setVariable routes integer variable ids to those setters, and the private
 * constructor ends with invalidateAll so that the first pass binds everything.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.BindingAdapters;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

public class ChatRecommItemBindingImpl extends ChatRecommItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the views with these ids at slots 5 through 9 of the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131300733, 5);
        sViewsWithIds.put(R.id.tv_content, 6);
        sViewsWithIds.put(2131297705, 7);
        sViewsWithIds.put(R.id.tv_price, 8);
        sViewsWithIds.put(2131297704, 9);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/

    public ChatRecommItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, the highest index used by sViewsWithIds and by the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero mask means a setter or invalidateAll has marked work that executeBindings has
        // not yet consumed. The lock is the same one the setters use.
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
            // Setting only bit 0x4 forces a full pass. Both tests in executeBindings (0x5 and 0x6)
            // include that bit, so the listeners and the item data are all rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 4 and 10 match the values the setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type fails at the cast with ClassCastException.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (10 == variableId) {
            setItem((com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the bit is set, so the pass triggered by this bit reads the
        // new listener.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setItem(@Nullable com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the mask under one lock means a setter that runs during this
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the blocks below work with one consistent
        // value.
        android.view.View.OnClickListener clickListener = mClickListener;
        ChatRecommItemsBean item = mItem;
        java.lang.String itemAvatar = null;
        java.lang.String itemName = null;

        // 0x5 is the listener bit 0x1 plus the full-refresh bit 0x4. A new item alone (mask 0x2)
        // skips this block and leaves the existing listeners in place.
        if ((dirtyFlags & 0x5L) != 0) {

                    this.avatarImage.setOnClickListener(clickListener);
                    this.borderView.setOnClickListener(clickListener);
                    this.actionButton.setOnClickListener(clickListener);
        }
        // 0x6 covers the item bit 0x2 and the full-refresh bit 0x4. For example, mask 0x1 from
        // setClickListener alone gives 0x1 & 0x6 = 0, so the name and avatar are left untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null item both locals stay null and are still passed on, so the avatar
                // and the name are cleared rather than left showing old data.
                if (item != null) {
                    // read item.name
                    itemName = item.getNickname();
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                }

                BindingAdapters.bindAvatarFromUrl(this.avatarImage, itemAvatar);
                TextViewBindingAdapter.setText(this.nameText, itemName);
        }
    }

    /**
     * Slot 0 is the container and slots 1 to 4 hold the avatar, name, action button and border
     * view that executeBindings updates. Slots 5 to 9 come from sViewsWithIds.
     */
    private ChatRecommItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (com.telvito.birthdayplus.view.CircleBorderView) bindings[4]
            , (com.telvito.birthdayplus.view.DrawableTextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.telvito.birthdayplus.view.DrawableTextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.actionsContainer.setTag(null);
        this.avatarImage.setTag(null);
        this.borderView.setTag(null);
        this.actionButton.setTag(null);
        this.nameText.setTag(null);
        // Records this binding on the root view before invalidateAll schedules the first full
        // pass.
        setRootTag(root);
        // invalidate flag and notify if needed
        invalidateAll();
    }
}
