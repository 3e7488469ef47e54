/*
 * Declares a fragment that adds nothing to BaseFragment.
 */
package com.telvito.birthdayplus.fragement;

public class MoreHappyBirthdayFragment extends BaseFragment {

}
