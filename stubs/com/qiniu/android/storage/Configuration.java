// Stand-in for the Qiniu storage SDK's Configuration: the upload zone, built with Configuration.Builder.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public final class Configuration {
    public final Zone zone;

    private Configuration(Builder builder) {
        this.zone = builder.zone;
    }

    public static class Builder {
        private Zone zone;

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
