/*
 * NewsFragment adds no members; all of its behaviour comes from BaseHomeFragment.
 */
package com.telvito.birthdayplus.fragement;

public class NewsFragment extends BaseHomeFragment {
}
