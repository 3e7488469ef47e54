package com.telvito.birthdayplus.fragement;

import android.widget.TextView;

/**
 * Holds only the tip view that its binding looks up; everything else comes from BaseFragment.
 */
public class FindBirthdayFragment extends BaseFragment {
    TextView tvTip;
}
