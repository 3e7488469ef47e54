package logconfig;

/**
 * The log output settings the application chooses at start: whether debug lines are printed,
 * whether entries get a border, and how many stack frames a trace shows.
 */
public class LogConfig {

    private final boolean showBorder;
    private final int stackDepth;
    private final boolean debug;

    private LogConfig(Builder builder) {
        this.showBorder = builder.showBorder;
        this.stackDepth = builder.stackDepth;
        this.debug = builder.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean showBorder = true;
        private int stackDepth = 1;
        private boolean debug = true;

        public Builder setShowBorder(boolean showBorder) {
            this.showBorder = showBorder;
            return this;
        }

        public Builder setStackDepth(int stackDepth) {
            this.stackDepth = stackDepth;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
