package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of activity_add_local_music (AddLocalMusicActivity): the title bar, the pull-to-refresh
 * list of the device's music files and the "send from computer" button; clickHandler gets the
 * clicks of the remove / PC buttons.
 */
public abstract class ActivityAddLocalMusicBinding extends ViewDataBinding {

    @NonNull
    public final View titleBar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View btnPc;

    @Bindable
    protected View.OnClickListener mClickHandler;

    protected ActivityAddLocalMusicBinding(Object bindingComponent, View root, int localFieldCount,
                                           View titleBar, SwipeRefreshLayout refreshLayout,
                                           RecyclerView recyclerView, View btnPc) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.btnPc = btnPc;
    }

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
