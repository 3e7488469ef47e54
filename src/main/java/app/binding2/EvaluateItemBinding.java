/*
 * Binds an evaluation entry's avatar and content, together with a title and subtitle, to an item
 * whose root is a LinearLayout. It extends ChatBindingBase, which provides the avatar and content
 * views and the title, subtitle and evaluate fields used here. Each setter stores a value, sets
 * one bit of a dirty mask under the lock and requests a rebind. executeBindings takes and clears
 * the mask, then updates only the views whose inputs changed. The constructor keeps the root
 * container in its own field and ends with invalidateAll so the first pass sets every view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.BindingAdapters;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.Evaluate;

public class EvaluateItemBinding extends ChatBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Has no id map; the constructor reads only slots 0 to 2, which mapBindings sizes through the
     * count of 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout container;

    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): evaluate
        flag 2 (0x4L): subtitle
        flag 3 (0x8L): null
    flag mapping end*/

    public EvaluateItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
            // Bit 0x8 alone forces a full pass, because both masks in executeBindings, 0xa and
            // 0xd, contain it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 17, 15 and 20 match the ids each setter passes to notifyPropertyChanged. An unknown id
        // returns false, and a value of the wrong type fails at its cast.
        if (17 == variableId) {
            setTitle((String) variable);
        } else if (15 == variableId) {
            setEvaluate((Evaluate) variable);
        } else if (20 == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setEvaluate(@Nullable Evaluate Evaluate) {
        this.mEvaluate = Evaluate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Title and subtitle are used as they are; only the evaluate object needs the null check
        // below.
        java.lang.String title = mTitle;
        java.lang.String evaluateContent = null;
        java.lang.String evaluateAvatar = null;
        java.lang.String subtitle = mSubtitle;
        Evaluate evaluate = this.mEvaluate;

        // 0xa is the evaluate bit 0x2 plus the full-refresh bit 0x8. A new title or subtitle alone
        // therefore leaves the avatar and content as they are.
        if ((dirtyFlags & 0xaL) != 0) {

                // A null evaluate still reaches the adapters, as two null values, so the avatar
                // and content are cleared rather than skipped.
                if (evaluate != null) {
                    // read evaluate.avatar
                    evaluateAvatar = evaluate.getAvatar();
                    // read evaluate.content
                    evaluateContent = evaluate.getContent();
                }

                BindingAdapters.bindAvatarFromUrl(this.avatarImage, evaluateAvatar);
                TextViewBindingAdapter.setText(this.contentText, evaluateContent);
        }
        // 0xd joins title 0x1, subtitle 0x4 and full refresh 0x8. For example, setSubtitle gives
        // mask 0x4, and 0x4 & 0xd = 0x4, so the container's click binding is rebuilt with the new
        // subtitle and the current title together.
        if ((dirtyFlags & 0xdL) != 0) {

                BindingAdapters.bindClickToHomepage(this.container, subtitle, title);
        }
    }

    private EvaluateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.avatarImage.setTag(null);
        // The container is a field of this class rather than the base, so it is assigned here from
        // slot 0 after super has taken slots 1 and 2.
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // invalidate flag and notify if needed
        invalidateAll();
    }
}
