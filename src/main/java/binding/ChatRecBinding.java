package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

import java.util.List;

/**
 * Binding of the chat recommendation footer (layout_chat_rec_footer_ios): its list and the
 * placeholder shown while the list is empty, with the bound items.
 */
public abstract class ChatRecBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final View placeholder;

    @Bindable
    protected List<ChatRecommItemsBean> mItems;

    protected ChatRecBinding(Object bindingComponent, View root, int localFieldCount,
                             RecyclerView recycler, View placeholder) {
        super(bindingComponent, root, localFieldCount);
        this.recycler = recycler;
        this.placeholder = placeholder;
    }

    public abstract void setItems(@Nullable List<ChatRecommItemsBean> items);

    @Nullable
    public List<ChatRecommItemsBean> getItems() {
        return mItems;
    }
}
