// Stand-in for Slidr's (r0adkll) SlidrConfig: colours, edge and position of slide-to-close.
package com.r0adkll.slidr.model;

public class SlidrConfig {
    private int primaryColor = -1;
    private int secondaryColor = -1;
    private SlidrPosition position = SlidrPosition.LEFT;
    private boolean edgeOnly;

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public SlidrPosition getPosition() {
        return position;
    }

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public static class Builder {
        private final SlidrConfig config = new SlidrConfig();

        public Builder primaryColor(int color) {
            config.primaryColor = color;
            return this;
        }

        public Builder secondaryColor(int color) {
            config.secondaryColor = color;
            return this;
        }

        public Builder position(SlidrPosition position) {
            config.position = position;
            return this;
        }

        public Builder edge(boolean edgeOnly) {
            config.edgeOnly = edgeOnly;
            return this;
        }

        public SlidrConfig build() {
            return config;
        }
    }
}
