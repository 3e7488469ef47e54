/*
 * Declares a fragment type that adds no members to BaseFragment.
 */
package com.telvito.birthdayplus.fragement;

public class AllPostFragment extends BaseFragment {
}
