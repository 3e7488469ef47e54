/*
 * Acts as a headless fragment, found under one fixed tag, that carries a bundle across recreation
 * of its manager's host. onSaveInstanceState asks the registered provider for a bundle and stores
 * it under a key, and onCreate reads it back on restore. Callers get it with getOrCreate, set the
 * provider, read getSavedState, and then attach it.
 */
package com.zhihu.matisse.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ObserverFragment extends Fragment {


    private SaveStateProvider stateProvider;

    public interface SaveStateProvider {
        Bundle onSaveInstanceState();
    }

    public static void attach(FragmentManager fragmentManager, ObserverFragment observerFragment) {
        if (observerFragment.isAdded()) {
            return;
        }


        // Commits synchronously and tolerates already-saved state, so getOrCreate can find the
        // fragment under the same tag as soon as this returns.
        fragmentManager.beginTransaction().add(observerFragment, "observer_fragment_add_tag").commitNowAllowingStateLoss();
    }

    private Bundle savedState;

    public static ObserverFragment getOrCreate(FragmentManager fragmentManager) {
        final Fragment result = fragmentManager.findFragmentByTag("observer_fragment_add_tag");
        if (result instanceof ObserverFragment) {
            return (ObserverFragment) result;
        }

        return create();
    }


    public static ObserverFragment create() {
        Bundle arguments = new Bundle();
        ObserverFragment normalFragment = new ObserverFragment();
        normalFragment.setArguments(arguments);
        return normalFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is null on first creation, so savedState stays null.
        if (savedInstanceState != null) {
            savedState = savedInstanceState.getBundle("bundle_key");
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Without a provider nothing is written, so a later restore finds no saved bundle.
        if (stateProvider != null) {
            savedState = stateProvider.onSaveInstanceState();
            outState.putBundle("bundle_key", savedState);
        }
        super.onSaveInstanceState(outState);
    }


    public Bundle getSavedState() {
        return savedState;
    }

    public void setStateProvider(SaveStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }
}
