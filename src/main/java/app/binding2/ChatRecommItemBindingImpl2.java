/*
 * Binds one chat recommendation card from a ChatRecommItemsBean, a label string and two click
 * listeners. These arrive through setters or setVariable; each setter marks a bit in dirtyFlags
 * and asks for a rebind. executeBindings later copies and clears those bits under the object lock
 * and updates only the views whose inputs changed. Item fields drive the title, avatar, rank
 * styling, a formatted footer and the visibility, text and link of three buttons. The expert id
 * and the label feed bindClickToHomepage on three views, and dirtyFlags is the only state the
 * setters and the binding pass share.
 */
package app.binding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding3.BindingAdapters;
import app.binding4.RankBindingAdapters;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.Action;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ActionBean;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

public class ChatRecommItemBindingImpl2 extends ChatRecommPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings fills a 13-slot array, and views with these ids go into slots 10 to 12, which
     * the constructor passes on as a TextView and the two Guidelines.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.footer_text_view, 10);
        sViewsWithIds.put(R.id.guideline, 11);
        sViewsWithIds.put(R.id.guideline2, 12);
    }

    // dirty bits: 1 primary listener, 2 label, 4 action listener, 8 item, 16 invalidate all
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Resolves all 13 bound views from the inflated root before the private constructor casts and
     * stores them.
     */
    public ChatRecommItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ChatRecommItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (Button) bindings[8]
                , (Button) bindings[9]
                , (FrameLayout) bindings[1]
                , (Guideline) bindings[11]
                , (Guideline) bindings[12]
                , (ImageView) bindings[2]
                , (RecyclerView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
        );

        // Tags are cleared once each view is captured, and setRootTag then links this binding to
        // the root view so it can be found from that view.
        this.buttonReset.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.container.setTag(null);
        this.closeImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.titleText.setTag(null);
        this.tvTitle.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);

        // Marks everything dirty so the first executeBindings pass fills every view, including
        // those whose variables are still null.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // dirtyFlags starts at -1, but the constructor's invalidateAll overwrites it with
            // 0x10. Any nonzero value means a setter or invalidateAll has run since the last
            // executeBindings.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bit. 0x10 alone satisfies every mask tested in
            // executeBindings (0x1a, 0x18, 0x11 and 0x14), so all views are rebound.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The loop runs at most once: a matching id calls its setter and breaks to return true,
        // and any other id returns false. A value of the wrong type fails the cast with
        // ClassCastException.
        while (true) {
            if (8 == variableId) {
                setPrimaryClickListener((View.OnClickListener) variable);
                break;
            } else if (17 == variableId) {
                setLabel((String) variable);
                break;
            } else if (3 == variableId) {
                setActionClickListener((View.OnClickListener) variable);
                break;
            } else if (10 == variableId) {
                setItem((ChatRecommItemsBean) variable);
                break;
            }
            return false;
        }
        return true;
    }

    @Override
    public void setPrimaryClickListener(@Nullable View.OnClickListener primaryClickListener) {
        // Each setter follows the same order: store the value, set its dirty bit under the lock,
        // announce the change with the matching variable id, then schedule a rebind. Views are
        // only touched later, in executeBindings.
        this.mPrimaryClickListener = primaryClickListener;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable ChatRecommItemsBean item) {
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setActionClickListener(@Nullable View.OnClickListener actionClickListener) {
        // The value lands in mSecondaryClickListener and reaches a view only through the 0x14 mask
        // in executeBindings, where it is set on container.
        this.mSecondaryClickListener = actionClickListener;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyCalc;
        synchronized (this) {
            // Bits are snapshotted and cleared in one locked step, so a setter that runs while
            // views are being updated sets fresh bits for another pass instead of being lost.
            dirtyCalc = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Fields are read once into locals so every view in this pass sees the same values.
        View.OnClickListener primaryListener = mPrimaryClickListener;
        String labelText = mLabel;
        View.OnClickListener actionListener = mSecondaryClickListener;
        ChatRecommItemsBean rcmdItem = mItem;
        int defaultUserId = 0;
        String leftName;
        int extraButtonVisibility;
        String footerString;
        int rightButtonVisibility;
        int leftButtonVisibility;
        String title;
        String leftUri;
        String rightUri;
        String avatar;
        String rightName;
        int specBindFlag;
        String userIdText;
        // 0x1a covers label, item and invalidate-all. The label counts here because userIdText
        // must be rebuilt for the click bindings whenever either the label or the item changes.
        if ((dirtyCalc & 0x1aL) != 0L) {
            long itemDirty = dirtyCalc & 0x18L;
            // Item-derived values are computed only when the item or invalidate-all bit is set. A
            // null item gives zero counts, zero rank and null strings, which then clear the bound
            // views.
            if (itemDirty != 0L) {
                int publicationsCount;
                int visibilityFlag;
                int extraCount;
                Action action;
                if (rcmdItem != null) {
                    publicationsCount = rcmdItem.getGoodEvaluateCount();
                    specBindFlag = rcmdItem.getRank();
                    title = rcmdItem.getNickname();
                    visibilityFlag = rcmdItem.isFollow();
                    extraCount = rcmdItem.getChatTime();
                    action = rcmdItem.getActions();
                    avatar = rcmdItem.getAvatar();
                } else {
                    publicationsCount = 0;
                    specBindFlag = 0;
                    title = null;
                    visibilityFlag = 0;
                    extraCount = 0;
                    action = null;
                    avatar = null;
                }
                int showLeftButton;
                // An isFollow result of 0 shows buttonReset (VISIBLE, 0) and any other value hides
                // it (GONE, 8). Example: isFollow 0 gives showLeftButton 1, so
                // leftButtonVisibility is 0.
                if (visibilityFlag == 0) {
                    showLeftButton = 1;
                } else {
                    showLeftButton = 0;
                }
                // The footer is a resource string formatted with two integers, the good-evaluate
                // count first and the chat time second.
                footerString = subtitleText.getResources().getString(2131820805, Integer.valueOf(publicationsCount), Integer.valueOf(extraCount));
                if (itemDirty != 0L) {
                    dirtyCalc |= showLeftButton != 0 ? 1024L : 512L;
                }
                ActionBean actionLeft;
                ActionBean actionRight;
                if (action != null) {
                    actionLeft = action.getLeft();
                    actionRight = action.getRight();
                } else {
                    actionLeft = null;
                    actionRight = null;
                }
                int gone = 8;
                leftButtonVisibility = showLeftButton != 0 ? 0 : 8;
                if (actionLeft != null) {
                    leftUri = actionLeft.getUri();
                    leftName = actionLeft.getName();
                } else {
                    leftName = null;
                    leftUri = null;
                }
                if (actionRight != null) {
                    rightUri = actionRight.getUri();
                    rightName = actionRight.getName();
                } else {
                    rightUri = null;
                    rightName = null;
                }
                // Each button shows only when its action has a non-empty URI; TextUtils.isEmpty
                // treats null and empty alike, so a missing action, side or URI gives GONE. The
                // left URI sets leftButton through rightButtonVisibility, and the right URI sets
                // rightButton through extraButtonVisibility.
                boolean leftUriEmpty = TextUtils.isEmpty(leftUri);
                boolean rightUriEmpty = TextUtils.isEmpty(rightUri);
                if ((dirtyCalc & 0x18L) != 0L) {
                    dirtyCalc |= leftUriEmpty ? 256L : 128L;
                }
                if ((dirtyCalc & 0x18L) != 0L) {
                    dirtyCalc |= rightUriEmpty ? 64L : 32L;
                }
                rightButtonVisibility = leftUriEmpty ? 8 : 0;
                extraButtonVisibility = !rightUriEmpty ? 0 : gone;
            } else {
                // When only the label is dirty these defaults are never applied, because the view
                // updates that use them sit behind the 0x18 test below.
                extraButtonVisibility = 0;
                footerString = null;
                rightButtonVisibility = 0;
                specBindFlag = 0;
                leftName = null;
                leftButtonVisibility = 0;
                title = null;
                leftUri = null;
                rightUri = null;
                avatar = null;
                rightName = null;
            }
            // Rebuilt on every label or item change. A null item yields "0" from defaultUserId,
            // and an expert id of 42 yields "42".
            userIdText = String.valueOf(rcmdItem != null ? rcmdItem.getExpertId() : defaultUserId);
        } else {
            leftUri = null;
            rightName = null;
            rightUri = null;
            avatar = null;
            title = null;
            leftName = null;
            footerString = null;
            userIdText = null;
            leftButtonVisibility = 0;
            rightButtonVisibility = 0;
            extraButtonVisibility = 0;
            specBindFlag = 0;
        }
        // Action listener or invalidate-all bit; the check at the matching step below uses this
        // value.
        long actionListenerDirty = dirtyCalc & 0x14L;
        // 0x11 is the primary listener or invalidate-all, and only buttonReset takes this
        // listener.
        if ((dirtyCalc & 0x11L) != 0L) {
            this.buttonReset.setOnClickListener(primaryListener);
        }
        // All item-driven updates run together when the item or invalidate-all bit is set.
        // specBindFlag (the rank) feeds the container state and both the text-state and text-style
        // adapters of tvTitle, and the avatar URL is loaded into closeImage.
        if ((dirtyCalc & 0x18L) != 0L) {
            this.buttonReset.setVisibility(leftButtonVisibility);
            TextViewBindingAdapter.setText(this.leftButton, leftName);
            this.leftButton.setVisibility(rightButtonVisibility);
            BindingAdapters.bindHandUri(this.leftButton, leftUri);
            TextViewBindingAdapter.setText(this.rightButton, rightName);
            this.rightButton.setVisibility(extraButtonVisibility);
            BindingAdapters.bindHandUri(this.rightButton, rightUri);
            RankBindingAdapters.bindContainerState(this.container, specBindFlag);
            BindingAdapters.bindAvatarFromUrl(this.closeImage, avatar);
            TextViewBindingAdapter.setText(this.titleText, title);
            RankBindingAdapters.bindTextState(this.tvTitle, specBindFlag);
            RankBindingAdapters.bindTextStyle(this.tvTitle, specBindFlag);
            TextViewBindingAdapter.setText(this.subtitleText, footerString);
        }
        if (actionListenerDirty != 0L) {
            this.container.setOnClickListener(actionListener);
        }
        // The same user id text and label go to container, rootLayout and recyclerView, so all
        // three stay in step. On container this runs after setOnClickListener, so in a pass where
        // both run it is applied last.
        if ((dirtyCalc & 0x1aL) != 0L) {
            BindingAdapters.bindClickToHomepage(this.container, userIdText, labelText);
            BindingAdapters.bindClickToHomepage(this.rootLayout, userIdText, labelText);
            BindingAdapters.bindClickToHomepage(this.recyclerView, userIdText, labelText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
