// Stand-in for NiceSpinner's (angmarch) OnSpinnerItemSelectedListener.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
