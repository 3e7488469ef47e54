package com.telvito.birthdayplus.adapter;

import android.app.Activity;

import com.telvito.birthdayplus.homeComponents.ComponentAdapter;
import com.telvito.birthdayplus.homeComponents.HomeComponent;

import java.util.List;

/**
 * The home block adapter (ComponentAdapter) under the name the home and strategy screens use.
 */
public class HomeComponentAdapter extends ComponentAdapter {

    public HomeComponentAdapter(List<? extends HomeComponent> components, Activity activity) {
        super(components, activity);
    }
}
