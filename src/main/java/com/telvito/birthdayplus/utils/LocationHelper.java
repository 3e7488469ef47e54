package com.telvito.birthdayplus.utils;

import android.content.Context;

import com.tallano.location.WzException;
import com.tallano.location.WzLocation;
import com.tallano.location.WzLocationClient;
import com.tallano.location.WzLocationClientOption;
import com.tallano.location.WzLocationListener;
import com.telvito.birthdayplus.dao.CityDao;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CityInfo;

/**
 * Locates the device once with the location toolkit and reports the city it lies in, as the
 * CityInfo of the bundled city list (id = city code). A city the list does not know, or a failed
 * location, ends in onFailed.
 */
public class LocationHelper {

    public interface LocationListener {
        void onLocated(CityInfo cityInfo);

        void onFailed();
    }

    private final Context context;
    private LocationListener listener;
    private WzLocationClient client;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        WzLocationClientOption option = new WzLocationClientOption();
        option.setOnceLocate(true);
        option.setNeedAddress(true);
        client = new WzLocationClient(context, option);
        client.startLocation(new WzLocationListener() {
            @Override
            public void onLocationReceived(WzLocation location) {
                client.onDestroy();
                City city = location == null ? null
                        : CityDao.getInstance(context).findByName(location.getCity());
                if (listener == null) {
                    return;
                }
                if (city == null) {
                    listener.onFailed();
                    return;
                }
                CityInfo info = new CityInfo();
                info.setId(city.getCode());
                info.setName(city.getName());
                listener.onLocated(info);
            }

            @Override
            public void onLocationError(WzException error) {
                client.onDestroy();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
