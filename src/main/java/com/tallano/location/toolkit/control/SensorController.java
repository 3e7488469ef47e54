/*
 * Records motion-sensor data for a limited window and posts it as a track to the server. start
 * registers the listeners and stamps the start time. Before each cycle, beforeProcess stops
 * recording once option.sensorMaxLength ms have passed. stop uploads the recording through process
 * while isRunning is still true, then clears it. Nothing is posted when the first sensor entry has
 * no values.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.Track;
import com.tallano.location.toolkit.task.HttpPostTask;
import com.tallano.location.toolkit.trust.SensorInfoManager;
import com.tallano.location.toolkit.utils.Constants;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.TrackManager;

public class SensorController extends BaseController implements Controller {

    private Context context;
    private SensorInfoManager sensorInfoManager;
    private long sensorStartTime = 0;

    public SensorController(Context context, int scanTime) {
        this.context = context;
        this.sensorInfoManager = SensorInfoManager.getInstance();
        sensorInfoManager.init(context, scanTime);
    }

    @Override
    public void beforeProcess() {
        // For example, with sensorMaxLength 30000, a check 30001 ms after startRecord stops the
        // controller.
        if (checkIsSensorTimeOver()) {
            stop();
        }
    }

    @Override
    public void process() {
        if (sensorInfoManager == null) {
            return;
        }
        Track sensorTrack = TrackManager.getSensorTrack(info, sensorInfoManager, "1.7.1");
        LogUtil.e("DATASET", "Sensor: " + sensorTrack.toJsonString());
        // An upload is skipped when there are no sensor entries or the first entry holds no
        // values.
        if (sensorTrack.sensorDatas == null || sensorTrack.sensorDatas.size() <= 0
                || sensorTrack.sensorDatas.get(0).values == null
                || sensorTrack.sensorDatas.get(0).values.size() <= 0) {
            return;
        }
        // The URL is traceUrl plus the scenarios path when traceUrl is non-empty, otherwise the
        // Constants base URL; the access key is appended either way.
        HttpPostTask sensorTask = new HttpPostTask(option.httpTimeout,
                info.userAgent,
                "POST",
                (!TextUtils.isEmpty(option.traceUrl)
                        ? option.traceUrl + "/location/hub/v1/products/sdk/scenarios" : Constants.getBaseUrl(context))
                        + "?access_key=" + info.apiKey,
                sensorTrack.toJsonString(),
                true,
                null);
        sensorTask.executeWithThreadPool();
    }


    @Override
    public void onDestroy() {
        stop();
    }

    @Override
    public void start(int cycle, int delay, LocationOption option) {
        LogUtil.e("CONTROL_SERVICE", "startSensor: ");
        // Without this guard, a repeated start would re-register listeners and reset
        // sensorStartTime, extending the window.
        if (isRunning) {
            return;
        }
        this.option = option != null ? option : new LocationOption();
        startRecord();
        super.start(cycle, delay, option);
        isRunning = true;
    }

    @Override
    public void stop() {
        LogUtil.e("CONTROL_SERVICE", "stopSensor: ");
        if (sensorInfoManager != null) {
            sensorInfoManager.stopRecord();
            sensorInfoManager.unRegisterListener();
        }
        // Listeners are removed first so the recording stops changing. The final upload runs only
        // while running, so stopping twice, or before start, posts nothing.
        if (isRunning) {
            process();
        }
        super.stop();
        isRunning = false;
    }

    private boolean checkIsSensorTimeOver() {
        // Reads this.option, which start sets, so start must run before this check.
        if (System.currentTimeMillis() - sensorStartTime > (option.sensorMaxLength)) {
            return true;
        }
        return false;
    }

    private void startRecord() {
        sensorInfoManager.registerListener();
        sensorInfoManager.startRecord();
        sensorStartTime = System.currentTimeMillis();
    }
}
