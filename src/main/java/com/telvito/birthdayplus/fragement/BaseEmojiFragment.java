/*
 * Creates fragments of a given class with their arguments, and keeps those arguments in a field
 * once the fragment is created.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseEmojiFragment extends Fragment {

    protected Bundle arguments;

    /**
     * Builds the fragment through its public no-argument constructor by reflection, attaches the
     * bundle, and casts the result to whatever type the caller expects.
     */
    public static <T extends Fragment> T newInstance(Class clazz, Bundle arguments) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(arguments);
        return (T) fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

}
