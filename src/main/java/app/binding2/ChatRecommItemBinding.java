/*
 * Declares the view fields and bindable variables for a list item that shows an avatar, a border
 * view, an action button and a name. A subclass passes the inflated views to the constructor and
 * supplies the update logic. The constructor hands the binding component, root and observed-field
 * count to ViewDataBinding, then keeps five views as public fields that callers can reach
 * directly.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

public abstract class ChatRecommItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout actionsContainer;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final com.telvito.birthdayplus.view.CircleBorderView borderView;
    @NonNull
    public final com.telvito.birthdayplus.view.DrawableTextView actionButton;
    @NonNull
    public final TextView nameText;
        /**
         * Holds the bean whose nickname and avatar the subclass copies into the name and avatar
         * views. It may be null, in which case both views receive null.
         */
        @Bindable
    protected ChatRecommItemsBean mItem;

        /**
         * The subclass gives this one listener to the avatar, the border view and the action
         * button alike.
         */
        @Bindable
    protected android.view.View.OnClickListener mClickListener;
    protected ChatRecommItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout actionsContainer
        , TextView addText
        , android.widget.ImageView addImage2
        , ImageView avatarImage
        , com.telvito.birthdayplus.view.CircleBorderView borderView
        , com.telvito.birthdayplus.view.DrawableTextView actionButton
        , TextView contentText
        , TextView nameText
        , com.telvito.birthdayplus.view.DrawableTextView priceText
        , TextView remarkText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionsContainer = actionsContainer;
        this.avatarImage = avatarImage;
        this.borderView = borderView;
        this.actionButton = actionButton;
        this.nameText = nameText;
    }
}
