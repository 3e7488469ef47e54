/*
 * Pairs a controller with timing values, and treats two models as the same when their controllers
 * share a class simple name.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.control.Controller;
import com.tallano.location.toolkit.utils.LogUtil;

public class ScreenModel {
    public Controller controller;
    public int interval = 0;
    public int delay;
    public boolean isControllerNeedToContinueAfterScreenOn = false;

    /**
     * interval, delay and the continue flag are ignored, so models whose controllers have
     * same-named classes are equal whatever their settings; each comparison is logged at error
     * level.
     */
    @Override
    public boolean equals(Object o) {
        if (controller != null && o instanceof ScreenModel && ((ScreenModel)o).controller != null) {
            String s1 = controller.getClass().getSimpleName();
            // Only another ScreenModel whose controller is set can be equal.
            String s2 = ((ScreenModel)o).controller.getClass().getSimpleName();

            LogUtil.e("CONTROL_SERVICE","[screen]s1:" + s1 + "  s2:" + s2);
            if (s1.equals(s2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the controller's simple class name, matching what equals compares.
        return controller != null ? controller.getClass().getSimpleName().hashCode() : 0;
    }
}
