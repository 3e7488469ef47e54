package com.telvito.birthdayplus.dao;

import android.content.Context;
import android.text.TextUtils;

import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CityEntity;

import java.util.ArrayList;

/**
 * The cities of the bundled cities.db as City records, for the birthday screens. The reading is
 * done by app.data.CityDao.
 */
public class CityDao {

    private static CityDao instance;
    private final app.data.CityDao source;

    private CityDao(Context context) {
        source = app.data.CityDao.getInstance(context);
    }

    public static synchronized CityDao getInstance(Context context) {
        if (instance == null) {
            instance = new CityDao(context.getApplicationContext());
        }
        return instance;
    }

    private static City toCity(CityEntity entity) {
        City city = new City();
        city.setName(entity.getName());
        city.setCode(entity.getCode());
        return city;
    }

    public ArrayList<CityEntity> getAllCities() {
        return source.getAllCities();
    }

    /** The city with exactly this name, or null. */
    public City findByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (CityEntity entity : source.getAllCities()) {
            if (name.equals(entity.getName())) {
                return toCity(entity);
            }
        }
        return null;
    }

    /** The cities whose name starts with prefix; an empty prefix gives an empty list. */
    public ArrayList<City> searchByPrefix(String prefix) {
        ArrayList<City> result = new ArrayList<City>();
        if (TextUtils.isEmpty(prefix)) {
            return result;
        }
        for (CityEntity entity : source.getAllCities()) {
            if (entity.getName() != null && entity.getName().startsWith(prefix)) {
                result.add(toCity(entity));
            }
        }
        return result;
    }

    /** The city with this code; one with no name when the code is not a known city. */
    public com.telvito.birthdayplus.entity.CityInfo getCity(int code) {
        com.telvito.birthdayplus.entity.CityInfo info = new com.telvito.birthdayplus.entity.CityInfo();
        info.setId(code);
        for (CityEntity entity : source.getAllCities()) {
            if (entity.getCode() == code) {
                info.setName(entity.getName());
                break;
            }
        }
        return info;
    }
}
