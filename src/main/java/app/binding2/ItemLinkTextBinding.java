/*
 * Base binding for a row with a title, a link text view and a RecyclerView. It exposes those views
 * and declares three bindable inputs, a count, a level and a click listener, with abstract setters
 * a subclass implements to drive visibility and clicks.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.view.LinkTextView;

public abstract class ItemLinkTextBinding extends ViewDataBinding {

    /**
     * Count and level are primitive ints, so both start at 0 and cannot be null.
     */
    @Bindable
    protected int count;
    @Bindable
    protected int level;
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinkTextView linkText;
    @NonNull
    public final TextView titleText;

    protected ItemLinkTextBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , LinkTextView linkText
            , TextView titleText) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.linkText = linkText;
        this.titleText = titleText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setLevel(int level);

    public abstract void setCount(int count);
}
