/*
 * Handles a city pick in the address picker. It flags a change when the city code differs and
 * stores the city in the shared SelectedAddress. It then shows the detail label and fills the
 * country list, preselecting the current country name, with CityItemListener handling the final
 * pick.
 */
package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.adapter.AddressAdapter;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.ProvinceEntity;

class CityListener implements AddressAdapter.onItemClickListener {

    /**
     * Gives access to the picker session's activity, choice, change flag and lists.
     */
    final ProvinceListener provinceListener;
    final ProvinceEntity province;

    CityListener(ProvinceListener provinceListener, ProvinceEntity province) {
        this.provinceListener = provinceListener;
        this.province = province;
    }

    @Override
    public void onItemClick(String s) {
        CityInfo ci = province.findCity(s);
        if (provinceListener.selectedAddress.cityCode != ci.getCode()) {
            provinceListener.holder.setValue(true);
        }
        provinceListener.selectedAddress.cityName = ci.getName();
        provinceListener.selectedAddress.cityCode = ci.getCode();
        provinceListener.detailLabel.setVisibility(View.VISIBLE);
        AddressAdapter aa = new AddressAdapter(ci.getCountryNames(), provinceListener.activity,
                provinceListener.selectedAddress.countryName,
                new CityItemListener(this, ci));
        provinceListener.countryList.setAdapter(aa);
        provinceListener.countryList.setVisibility(View.VISIBLE);
    }

}
