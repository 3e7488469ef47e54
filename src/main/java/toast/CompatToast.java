package toast;

import android.widget.Toast;

/**
 * A toast built by ToastFactory. The setters return the toast itself so calls can be chained
 * before show().
 */
public class CompatToast {

    private final Toast toast;

    CompatToast(Toast toast) {
        this.toast = toast;
    }

    public CompatToast withGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}
