/*
 * Settings value created either by the public no-arg constructor, which leaves every field at 0,
 * false or null, or by SettingsBuilder, whose build copies the builder's min and max counts, three
 * flags and tag into a new Settings.
 */
package model;

import info.SettingsInfo;

public class Settings implements SettingsInfo {
    private int minCount;
    private int maxCount;
    private boolean enabled;
    private boolean shown;
    private boolean selected;
    private Object tag;

    @Override
    public int getMinCount() {
        return this.minCount;
    }

    @Override
    public int getMaxCount() {
        return this.maxCount;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isShown() {
        return this.shown;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Private, so only SettingsBuilder.build reaches this path.
     */
    private Settings(SettingsBuilder settingsBuilder) {
        minCount = settingsBuilder.minCount;
        maxCount = settingsBuilder.maxCount;
        enabled = settingsBuilder.enabled;
        shown = settingsBuilder.shown;
        selected = settingsBuilder.selected;
        tag = settingsBuilder.tag;
        boolean hidden = settingsBuilder.hidden;
        int priority = settingsBuilder.priority;
    }

    /**
     * Yields minCount and maxCount of 0 and all flags false, the same as a builder with no setters
     * called.
     */
    public Settings() {
    }

    /**
     * Unlike ContentItemBuilder, every flag here starts false; setters return this, and the last
     * call for a field wins.
     */
    public final static class SettingsBuilder {
        private int minCount;
        private int maxCount;
        private boolean enabled;
        private boolean shown;
        private boolean selected;
        private Object tag;
        private boolean hidden;
        private int priority;

        /**
         * No range checks: setMinCount(5) followed by setMaxCount(2) builds a Settings that
         * reports 5 and 2 as given.
         */
        public SettingsBuilder setMinCount(int minCount) {
            this.minCount = minCount;
            return this;
        }

        public SettingsBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public SettingsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Settings build() {
            return new Settings(this);
        }

        public SettingsBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public SettingsBuilder setShown(boolean shown) {
            this.shown = shown;
            return this;
        }

        public SettingsBuilder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public SettingsBuilder setHidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }
    }
}
