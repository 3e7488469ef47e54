package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ufreedom.floatingview.FloatingTransition;
import com.ufreedom.floatingview.transition.YumFloating;

/**
 * The "+1" / "-1" that floats off a like button: the text rises a little and fades out, then the
 * floating view is taken away.
 */
public class FloatUpTransition implements FloatingTransition {
    private static final long DURATION = 800;

    @Override
    public void applyFloating(final YumFloating yumFloating) {
        View view = yumFloating.getTargetView();
        float rise = view.getHeight() > 0 ? view.getHeight() : 40f;
        view.animate().translationYBy(-rise).alpha(0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        yumFloating.clear();
                    }
                }).start();
    }
}
