package com.tallano.location;

/**
 * Receives scene changes worked out from the main and sub places of each location: onEnter with
 * the main place (and the sub place, if any), onLeave with the place that was left.
 */
public interface WzSceneListener {
    void onEnter(WzLocation location, WzPlace main, WzPlace sub);

    void onLeave(WzLocation location, WzPlace place);
}
