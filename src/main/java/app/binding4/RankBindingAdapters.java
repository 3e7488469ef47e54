package app.binding4;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters of a recommended expert's rank: rank 0 means unranked, 1 to 3 are the top
 * places.
 */
public class RankBindingAdapters {

    /** The rank badge's container shows only for a ranked expert. */
    @BindingAdapter("containerState")
    public static void bindContainerState(View view, int rank) {
        view.setVisibility(rank > 0 ? View.VISIBLE : View.GONE);
    }

    /** The rank number, empty when unranked. */
    @BindingAdapter("textState")
    public static void bindTextState(TextView view, int rank) {
        view.setText(rank > 0 ? String.valueOf(rank) : "");
    }

    /** The top three places are set in bold. */
    @BindingAdapter("textStyle")
    public static void bindTextStyle(TextView view, int rank) {
        view.setTypeface(null, rank > 0 && rank <= 3 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
