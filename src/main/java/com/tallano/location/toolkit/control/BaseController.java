/*
 * Runs a subclass's beforeProcess and process pair periodically on a single-thread scheduled
 * executor. start bounds the period, may register the controller with ScreenManager along with
 * that period and the delay, and schedules nothing while the screen is off. stop cancels the task
 * and shuts the executor down, so a later start builds a new one.
 */
package com.tallano.location.toolkit.control;

import com.tallano.location.toolkit.model.LocalInfo;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.utils.CommonUtil;
import com.tallano.location.toolkit.utils.ExceptionHandler;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * <br><br>类说明：控制
 */
public abstract class BaseController implements Controller {
    protected LocalInfo info;
    protected LocationOption option;
    /**
     * Shared between callers and the worker thread; true only while a task is scheduled.
     */
    volatile boolean isRunning = false;
    private ScheduledExecutorService service;
    private ScheduledFuture<?> future;
    private volatile Timer timer = new Timer();

    @Override
    public void init(LocalInfo info) {
        this.info = info;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start(int cycle, int delay,LocationOption option) {
        // ScreenManager and the executor both receive this bounded period, never the raw cycle.
        int latestCircle = CommonUtil.getValidValue(cycle, 2000, Integer.MAX_VALUE);
        // A second start while running is ignored, so a new period or option takes effect only
        // after stop.
        if (isRunning) return;

        //非单次定位且不允许锁屏定位时，将Controller加入屏幕管理队列
        if (!(this instanceof LocationController && null!=option && option.isLocateOnce) && null!=option && !option.isCanLockLocation) {
            // Reached when option is non-null and forbids locating with the screen locked, unless
            // this is a LocationController in locate-once mode; a null option never registers.
            ScreenManager.getInstance().addController(this, latestCircle, delay);
        }

        //判断屏幕是否亮着，当屏幕是灭的时候不开启定位线程
        if (!ScreenManager.getInstance().isScreenOn()) {
            // Nothing is scheduled while the screen is off, so the controller stays stopped.
            isRunning = false;
            return;
        }

        // A new executor per start; stop cancels the future and shuts the executor down.
        service = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate: the first run comes after delay ms, then one every period ms; with a single
        // thread, an overrunning run delays the next instead of overlapping it.
        future = service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Installs the shared handler on the worker thread at every run.
                Thread.currentThread().setUncaughtExceptionHandler(ExceptionHandler.EXCEPTION_HANDLER);
                // Every Throwable from the hooks is swallowed, because an exception escaping the
                // task would cancel all later runs of a fixed-rate schedule.
                try {
                    beforeProcess();
                    process();
                } catch (Throwable e) {
                }
            }
        }, delay, latestCircle, TimeUnit.MILLISECONDS);
        isRunning = true;
    }

    @Override
    public void stop() {
        if (!isRunning) return;
        if (null != future) {
            // true interrupts a run that is in progress.
            future.cancel(true);
            future = null;
        }
        if (null != service) {
            service.shutdownNow();
        }
        service = null;
        isRunning = false;
    }

    /**
     * 在业务处理方法之前可以加入逻辑
     */
    public abstract void beforeProcess();

    /**
     * 业务处理，每个周期执行一次
     */
    public abstract void process();

}
