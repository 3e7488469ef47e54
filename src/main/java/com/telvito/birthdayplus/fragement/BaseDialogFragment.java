package com.telvito.birthdayplus.fragement;

import androidx.fragment.app.DialogFragment;

/**
 * The common base of the app's dialog fragments (shown with show(FragmentManager, tag)).
 */
public class BaseDialogFragment extends DialogFragment {
}
