/*
 * Singleton broadcast receiver that stops registered controllers when the screen turns off. When
 * the screen turns on, it restarts them with their saved interval and delay. Controllers are keyed
 * by class name. init registers the receiver, and the option it holds decides whether screen
 * events are acted on at all. isScreenOn keeps the latest state for callers in this package.
 */
package com.tallano.location.toolkit.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.ScreenModel;
import com.tallano.location.toolkit.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScreenManager extends BroadcastReceiver {    // 亮屏/息屏监听

    /**
     * Keyed by controller class name, so each class has at most one entry, and the first one added
     * is kept.
     */
    private Map<String, ScreenModel> screenModels = new ConcurrentHashMap<>();

    private static ScreenManager screenManager = new ScreenManager();
    private LocationOption option;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return screenManager;
    }

    public void addController(Controller controller, int scaleWifiInterval, int samplePeriod) {
        try {
            ScreenModel model = new ScreenModel();
            model.isControllerNeedToContinueAfterScreenOn = false;
            model.controller = controller;
            model.interval = scaleWifiInterval;
            model.delay = samplePeriod;
            // A later controller of the same class is ignored, even if its interval or delay
            // differ.
            if (screenModels.get(controller.getClass().getName()) == null) {
                screenModels.put(controller.getClass().getName(), model);
            }
        } catch (Throwable e) {

        }

    }

    public void destory(Context context) {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (Throwable e) {
            }
        }
    }

    public void init(Context context, LocationOption option) {
        // Registration happens only while no option is held, so repeated calls do not register the
        // receiver again.
        if (this.option == null) {
            this.option = option;
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                if (context != null) {
                    context.registerReceiver(this, filter);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Replaces the option used for later restarts without touching registration; a null option is
     * ignored.
     */
    public void initOption(LocationOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * Starts as true, and is updated before any controller is started or stopped.
     */
    private volatile boolean isScreenOn = true;

    boolean isScreenOn() {
        return isScreenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if (intent.getAction() == null) {
                return;
            }
            // Events are ignored when no option is set or the option allows location while locked;
            // in the second case, controllers keep running with the screen off.
            if (option == null || option.isCanLockLocation) {
                return;
            }
            if (screenModels == null) {
                return;
            }
            if (screenModels.size() == 0) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:  // 开屏
                    isScreenOn = true;
                    LogUtil.e("CONTROL_SERVICE", "[screen]screen on");
                    for (ScreenModel screenModel : screenModels.values()) {
                        if (screenModel.controller != null) {
                            // Restarts use the option currently held, which initOption may have
                            // replaced since the controller was added.
                            screenModel.controller.start(screenModel.interval, screenModel.delay, option);
                        }
                    }
                    isScreenOn = true;
                    break;
                case Intent.ACTION_SCREEN_OFF:  // 锁屏
                    isScreenOn = false;
                    LogUtil.e("CONTROL_SERVICE", "[screen]screen off");
                    for (ScreenModel screenModel : screenModels.values()) {
                        if (screenModel.controller != null) {
                            screenModel.controller.stop();
                        }
                    }
                    break;
            }
        } catch (Throwable e) {
            LogUtil.e("CONTROL_SERVICE", "[screen]screen " + e.toString());
        }

    }
}
