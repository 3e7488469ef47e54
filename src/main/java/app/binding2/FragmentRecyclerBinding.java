/*
 * Base binding for a layout holding a RecyclerView and a LinearLayout container; subclasses pass
 * the views in, and both are exposed as final fields for callers to use directly.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout container;

    protected FragmentRecyclerBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , TextView flag2Text
            , LinearLayout container) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.container = container;
    }
}
