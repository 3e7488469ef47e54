/*
 * Handles a country pick after a city was chosen from the city list. The country is found by name
 * and applied through the activity's applyCountry, which may reload the filter, and then the
 * picker popup is closed.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.adapter.AddressAdapter;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.Country;

class CityItemListener implements AddressAdapter.onItemClickListener {

    final CityListener cityListener;
    final CityInfo city;

    CityItemListener(CityListener cityListener, CityInfo city) {
        this.cityListener = cityListener;
        this.city = city;
    }

    @Override
    public void onItemClick(String s) {
        Country country = city.findCountry(s);
        cityListener.provinceListener.activity.applyCountry(cityListener.provinceListener.holder, country, cityListener.provinceListener.selectedAddress);
        cityListener.provinceListener.activity.popupWindow.dismiss();
    }

}
