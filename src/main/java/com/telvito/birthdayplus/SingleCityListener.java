/*
 * Handles a country pick for a province with a single city. It works like CityItemListener but
 * reaches the session state directly through ProvinceListener, then closes the picker popup.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.adapter.AddressAdapter;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.Country;

class SingleCityListener implements AddressAdapter.onItemClickListener {

    final ProvinceListener provinceListener;
    final CityInfo city;

    SingleCityListener(ProvinceListener provinceListener, CityInfo city) {
        this.provinceListener = provinceListener;
        this.city = city;
    }

    @Override
    public void onItemClick(String s) {
        Country c = city.findCountry(s);
        provinceListener.activity.applyCountry(provinceListener.holder, c, provinceListener.selectedAddress);
        provinceListener.activity.popupWindow.dismiss();
    }

}
