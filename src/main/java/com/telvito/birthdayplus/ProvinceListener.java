/*
 * Handles a province pick in the address picker and shows the next level. The province is looked
 * up by name in the activity's address tree. Whenever a stored code differs from the new one, the
 * shared holder is set so that a later country pick reloads the filter. A province with one city
 * skips the city list: that city is taken at once and its countries are listed with
 * SingleCityListener. Otherwise the city list is filled and CityListener handles the next pick.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.AddressAdapter;
import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.ProvinceEntity;

class ProvinceListener implements AddressAdapter.onItemClickListener {

    /**
     * These fields are the picker session's shared state; CityListener, CityItemListener and
     * SingleCityListener reach the activity, choice, flag and lists through this object.
     */
    final FilterMenuActivity activity;
    final FilterMenuActivity.SelectedAddress selectedAddress;
    final BooleanHolder holder;
    final TextView detailLabel;
    final ListView countryList;
    final ListView cityList;

    ProvinceListener(FilterMenuActivity activity, FilterMenuActivity.SelectedAddress selectedAddress, BooleanHolder holder, TextView detailLabel, ListView countryList, ListView cityList) {
        this.activity = activity;
        this.selectedAddress = selectedAddress;
        this.holder = holder;
        this.detailLabel = detailLabel;
        this.countryList = countryList;
        this.cityList = cityList;
    }

    @Override
    public void onItemClick(String s) {
        ProvinceEntity pe = activity.addressInfo.getProvince(s);
        if (selectedAddress.provinceCode != pe.getCode()) {
            holder.setValue(true);
        }
        selectedAddress.provinceCode = pe.getCode();     // Province
        selectedAddress.provinceName = pe.getName();
        if (pe.getCities().size() == 1) {
            CityInfo ci = pe.getCities().get(0);
            if (selectedAddress.cityCode != ci.getCode()) {
                holder.setValue(true);
            }
            selectedAddress.cityName = ci.getName();
            selectedAddress.cityCode = ci.getCode();
            detailLabel.setVisibility(View.VISIBLE);
            AddressAdapter aa = new AddressAdapter(ci.getCountryNames(),
                    activity, activity.filterResp.getLabel(),
                    new SingleCityListener(this, ci));
            countryList.setAdapter(aa);
            countryList.setVisibility(View.VISIBLE);
        } else {
            AddressAdapter aa = new AddressAdapter(pe.getCityNames(),
                    activity, activity.filterResp.getEndTime(),
                    new CityListener(this, pe));
            cityList.setAdapter(aa);
            cityList.setVisibility(View.VISIBLE);
        }
    }

}
