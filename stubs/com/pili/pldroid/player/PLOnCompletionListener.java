// Stand-in for Qiniu PLDroidPlayer's PLOnCompletionListener.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
