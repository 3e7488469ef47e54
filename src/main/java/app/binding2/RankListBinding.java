package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

import java.util.ArrayList;

/**
 * Binding of the broadcaster rank list screen: its tab row, the back click and the live list of
 * rows the selected tab shows.
 */
public abstract class RankListBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;
    @Bindable
    protected View.OnClickListener backClick;
    @Bindable
    protected MutableLiveData<ArrayList<ChatRecommItemsBean>> itemList;

    protected RankListBinding(Object bindingComponent, View root, int localFieldCount
            , TabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);

        this.tabLayout = tabLayout;
    }

    public abstract void setBackClick(@Nullable View.OnClickListener backClick);

    @Nullable
    public MutableLiveData<ArrayList<ChatRecommItemsBean>> getItemList() {
        return itemList;
    }

    public abstract void setItemList(@Nullable MutableLiveData<ArrayList<ChatRecommItemsBean>> itemList);
}
