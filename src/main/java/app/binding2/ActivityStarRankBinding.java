package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean;

import java.util.ArrayList;

/**
 * Binds activity_star_rank for the broadcaster rank list: the tab row is found by id, the close
 * image gets the back click; the item list is kept for the screen, which observes it itself.
 */
public class ActivityStarRankBinding extends RankListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
    }

    // dirty bits: 1 back click, 2 item list, 4 invalidate all
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView closeImage;

    public ActivityStarRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityStarRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TabLayout) bindings[2]
        );

        this.closeImage = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (7 == variableId) {
            setBackClick((View.OnClickListener) variable);
        } else if (11 == variableId) {
            setItemList((MutableLiveData<ArrayList<ChatRecommItemsBean>>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setBackClick(@Nullable View.OnClickListener backClick) {
        this.backClick = backClick;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setItemList(@Nullable MutableLiveData<ArrayList<ChatRecommItemsBean>> itemList) {
        this.itemList = itemList;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyCalc;
        synchronized (this) {
            dirtyCalc = dirtyFlags;
            dirtyFlags = 0L;
        }
        View.OnClickListener back = backClick;
        if ((dirtyCalc & 0x5L) != 0L) {
            this.closeImage.setOnClickListener(back);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
