package com.telvito.birthdayplus.fragement;

/**
 * Declares no members of its own; everything comes from BaseFragment.
 */
public class FindBirthdayFragment extends BaseFragment {
}
