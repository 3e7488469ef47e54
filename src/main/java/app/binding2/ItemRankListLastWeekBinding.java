/*
 * Base binding for a last-week rank list row with an avatar, a name text and a score text. It
 * exposes those views and holds the bindable rank item and label, whose abstract setters a
 * subclass implements to fill the row.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListLastWeekBean;

public abstract class ItemRankListLastWeekBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView scoreText;
    @Bindable
    protected BroadcasterRankListLastWeekBean rankItem;

    /**
     * The subclass passes the label with the user id to click handling rather than showing it as
     * text.
     */
    @Bindable
    protected String label;

    protected ItemRankListLastWeekBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView avatarView
            , TextView nameText
            , TextView scoreText) {
        super(bindingComponent, root, localFieldCount);

        this.avatarView = avatarView;
        this.nameText = nameText;
        this.scoreText = scoreText;
    }

    public abstract void setRankItem(@Nullable BroadcasterRankListLastWeekBean rankItem);

    public abstract void setLabel(@Nullable String label);
}
