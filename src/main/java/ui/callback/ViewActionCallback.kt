/*
 * Five view hooks, each with an empty default, so implementers override only the ones they need.
 */
package ui.callback

import android.view.View

interface ViewActionCallback {
    fun onPress(view: View?) {}
    fun onRelease(view: View?) {}
    fun onHold(view: View?) {}
    fun onAttach(view: View?) {}
    fun onDetach(view: View?) {}
}
