/*
 * Declares the view fields and bindable variables of a panel layout with three buttons, a close
 * image, a recycler view and three text views. The constructor passes the binding component, root
 * and observed-field count to ViewDataBinding and keeps nine of the given views as public fields.
 * The setters are abstract, so a subclass must store each value and schedule its own rebind. The
 * getters simply return whatever the protected fields currently hold.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

public abstract class ChatRecommPanelBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button buttonReset;
    @NonNull
    public final Button leftButton;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView subtitleText;
        @Bindable
    protected android.view.View.OnClickListener mPrimaryClickListener;

        @Bindable
    protected ChatRecommItemsBean mItem;

    /**
     * Abstract so that the implementing subclass can set its own dirty bit and request a rebind
     * after storing the listener.
     */
    public abstract void setPrimaryClickListener(@Nullable android.view.View.OnClickListener primaryClickListener);

    public abstract void setItem(@Nullable ChatRecommItemsBean item);

        /**
         * Read back through getLabel; the setter's annotation allows null.
         */
        @Bindable
    protected String mLabel;

    public abstract void setLabel(@Nullable String label);

        @Bindable
    protected android.view.View.OnClickListener mSecondaryClickListener;
    protected ChatRecommPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonReset
        , Button leftButton
        , Button rightButton
        , FrameLayout container
        , Guideline guideline1
        , Guideline guideline5
        , ImageView closeImage
        , RecyclerView recyclerView
        , TextView reusltText
        , TextView titleText
        , TextView tvTitle
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonReset = buttonReset;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.container = container;
        this.closeImage = closeImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.tvTitle = tvTitle;
        this.subtitleText = subtitleText;
    }
    /**
     * Returns the value most recently stored by the subclass setter, or null if no item has been
     * set.
     */
    @Nullable
    public ChatRecommItemsBean getItem() {
        return mItem;
    }
    @Nullable
    public String getLabel() {
        return mLabel;
    }
}
