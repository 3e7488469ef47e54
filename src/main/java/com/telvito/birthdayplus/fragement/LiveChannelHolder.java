/*
 * A final class whose only constructor accepts a LiveChannelHelper and keeps no state from it.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.live.LiveChannelHelper;

public final class LiveChannelHolder {

    public LiveChannelHolder(LiveChannelHelper helper) {
    }


}
