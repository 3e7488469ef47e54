package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The common view holder type of the app's RecyclerView adapters
 * ({@code RecyclerView.Adapter<BaseViewHolder>}); subclasses find and keep their own views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
