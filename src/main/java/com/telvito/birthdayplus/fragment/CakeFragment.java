package com.telvito.birthdayplus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.TopItemsCallback;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.util.UserManager;

/**
 * The content of CakeOrderActivity: the cakes of the current city, the hot list the cake home
 * shows; a tap opens the cake's link. Without a chosen city the list stays empty.
 */
public class CakeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        City city = UserManager.getCurrentCity(getActivity());
        if (city != null && city.getCode() != 0) {
            LuckyApi.loadHotList("cakeOrder", city.getCode(), "cake", new TopItemsCallback(getActivity(), list));
        }
        return list;
    }
}
