// Stand-in for Crouton's Style: how a crouton looks (the default look is the only one used).
package de.keyboardsurfer.android.widget.crouton;

public class Style {
    private Style() {
    }

    public static class Builder {
        public Style build() {
            return new Style();
        }
    }
}
