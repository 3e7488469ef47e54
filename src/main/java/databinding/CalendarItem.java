package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

import java.util.List;

/**
 * Binding of the chat recommendation page (layout activity_chat_recommend): its list, the bound
 * items and the click listener of the page's buttons (close).
 */
public abstract class CalendarItem extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected List<ChatRecommItemsBean> mItems;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected CalendarItem(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setItems(@Nullable List<ChatRecommItemsBean> items);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
