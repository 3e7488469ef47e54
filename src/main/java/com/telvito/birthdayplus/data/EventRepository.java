package com.telvito.birthdayplus.data;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.entity.LocationInfo;
import com.telvito.birthdayplus.utils.PrefUtil;

/**
 * Where the calendar's events are asked for: the user's place, taken from the city saved in the
 * settings (PrefUtil), handed to the callback on the calling thread.
 */
public class EventRepository {

    public interface LocationCallback {
        void onLocation(LocationInfo info);

        void onFinish();

        void onError(ApiException e);
    }

    private static EventRepository instance;

    public static synchronized EventRepository getInstance() {
        if (instance == null) {
            instance = new EventRepository();
        }
        return instance;
    }

    public void requestLocation(LocationCallback callback) {
        if (callback == null) {
            return;
        }
        LocationInfo info = PrefUtil.getCity(MyApplication.getInstance().getApplicationContext());
        callback.onLocation(info);
        callback.onFinish();
    }
}
