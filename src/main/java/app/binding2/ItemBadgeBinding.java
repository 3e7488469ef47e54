/*
 * Base binding for a badge row with an image, title, subtitle and divider. It exposes those views
 * as final fields and declares two nullable bindable inputs, a badge count and a flag, whose
 * setters a subclass implements to update visibility.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBadgeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final View dividerView;

    /**
     * Boxed types so null can be passed; the subclass unboxes null as 0 and false.
     */
    @Bindable
    protected Integer badgeCount;
    @Bindable
    protected Boolean flag;

    protected ItemBadgeBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , TextView titleText
            , TextView subtitleText
            , View dividerView) {
        super(bindingComponent, root, localFieldCount);

        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
    }

    public abstract void setFlag(@Nullable Boolean flag);

    public abstract void setBadgeCount(@Nullable Integer badgeCount);
}
