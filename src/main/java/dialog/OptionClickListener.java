package dialog;

import android.view.View;

/**
 * Told which action of an option dialog was chosen.
 */
public interface OptionClickListener {
    void onCancelClick(View v);

    void onDeleteClick(View v);

    void onTagClick(View v);
}
