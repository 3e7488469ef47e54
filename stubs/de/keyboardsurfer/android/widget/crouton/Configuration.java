// Stand-in for Crouton's Configuration: how long a crouton stays (ms).
package de.keyboardsurfer.android.widget.crouton;

public class Configuration {
    final int durationInMilliseconds;

    private Configuration(int duration) {
        this.durationInMilliseconds = duration;
    }

    public static class Builder {
        private int duration = 3000;

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Configuration build() {
            return new Configuration(duration);
        }
    }
}
