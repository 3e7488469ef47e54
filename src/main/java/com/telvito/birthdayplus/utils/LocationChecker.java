package com.telvito.birthdayplus.utils;

import android.content.Context;

import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CityInfo;

/**
 * LocationHelper for callers that take the located city as a City (code and name).
 */
public class LocationChecker {

    public interface LocationListener {
        void onLocated(City city);

        void onFailed();
    }

    private final LocationHelper helper;

    public LocationChecker(Context context) {
        helper = new LocationHelper(context);
    }

    public void setListener(final LocationListener listener) {
        helper.setListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocated(CityInfo cityInfo) {
                City city = new City();
                city.setCode(cityInfo.getId());
                city.setName(cityInfo.getName());
                listener.onLocated(city);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    public void start() {
        helper.start();
    }
}
