/*
 * Callback with three action hooks, each given the view that triggered it.
 */
package dialog;

import android.view.View;

public interface ViewCallback {
    void onFirstAction(View actionView);

    void onSecondAction(View actionView);

    void onThirdAction(View actionView);
}
