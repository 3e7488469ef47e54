/*
 * Holds one shared LocationOption, starting as a default instance, that callers read and replace
 * through INSTANCE. The public constructor also allows separate holders, each with its own option.
 */
package com.tallano.location.toolkit.utils;

import com.tallano.location.toolkit.model.LocationOption;

public class OptionHolder {

    private static final OptionHolder INSTANCE = new OptionHolder();

    private LocationOption option;

    public OptionHolder() {
        option = new LocationOption();
    }

    public static OptionHolder getInstance() {
        return INSTANCE;
    }

    public LocationOption getOption() {
        return option;
    }

    public void setOption(LocationOption option) {
        this.option = option;
    }
}
