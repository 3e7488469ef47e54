/*
 * Fills a last-week rank row from a BroadcasterRankListLastWeekBean. Its join number goes to the
 * name text, and its user's avatar, score and id go to the avatar, the score text and the root's
 * click handling, which also takes the label. Setters set a dirty bit and request a rebind.
 * executeBindings refreshes the item views only when the item changed, but reruns the click
 * binding on any change.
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

import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListLastWeekBean;
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListUserBean;

public class ItemRankListLastWeekBindingImpl extends ItemRankListLastWeekBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; mapBindings fills all four slots from the layout's tagged
     * views, with slot 0 as the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // dirty bits: 1 rank item, 2 label, 4 invalidate all
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ItemRankListLastWeekBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemRankListLastWeekBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );

        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.scoreText.setTag(null);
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
            // 0x4 passes both the 7 and 5 masks, so the first pass fills every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 13 sets the rank item and id 17 the label, and any other id returns false.
        while (true) {
            if (13 == variableId) {
                setRankItem((BroadcasterRankListLastWeekBean) variable);
                break;
            } else if (17 == variableId) {
                setLabel((String) variable);
                break;
            }
            return false;
        }
        return true;
    }

    @Override
    public void setRankItem(@Nullable BroadcasterRankListLastWeekBean rankItem) {
        this.rankItem = rankItem;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyCalc;
        synchronized (this) {
            dirtyCalc = dirtyFlags;
            dirtyFlags = 0L;
        }
        int defaultUserId = 0;
        BroadcasterRankListLastWeekBean item = rankItem;
        String labelText = label;
        String avatarUrl = null;
        // Mask 7 means any input changed. The user id is rebuilt on every pass, because a change
        // to the label alone still rebinds the click handling.
        long bindDirty = 7L & dirtyCalc;
        String joinNo;
        String userIdText;
        String score;
        if (bindDirty != 0L) {
            long itemDirty = dirtyCalc & 5L;
            // The join number is read only when the item or invalidate-all bit is set; otherwise
            // it stays null and is not applied.
            joinNo = itemDirty != 0L && item != null ? item.getJoinNo() : null;
            BroadcasterRankListUserBean rankItemUser;
            if (item != null) {
                rankItemUser = item.getUser();
            } else {
                rankItemUser = null;
            }
            // A null item or user gives "0" through defaultUserId, and a user id of 57 gives "57".
            userIdText = String.valueOf(rankItemUser != null ? rankItemUser.getUserId() : defaultUserId);
            // Avatar and score come from the user only on item changes. A null user leaves both
            // null, so the avatar adapter and the score text receive null.
            if (itemDirty != 0L && rankItemUser != null) {
                avatarUrl = rankItemUser.getAvatar();
                score = rankItemUser.getScore();
            } else {
                score = null;
            }
        } else {
            userIdText = null;
            score = null;
            joinNo = null;
        }

        // Mask 5 is item or invalidate-all, so a label-only change leaves the avatar, name and
        // score untouched.
        if ((dirtyCalc & 5L) != 0L) {
            BindingAdapters.bindAvatarFromUrl(this.avatarView, avatarUrl);
            BindingAdapters.bindJoinNo(this.nameText, joinNo);
            TextViewBindingAdapter.setText(this.scoreText, score);
        }
        if (bindDirty != 0L) {
            // Rebinds root click handling with the current user id and label on any change.
            BindingAdapters.bindClickToHomepage(this.rootLayout, userIdText, labelText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
