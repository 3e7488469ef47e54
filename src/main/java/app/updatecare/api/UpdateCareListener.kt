/*
 * Selection callbacks; UpdateVipAdapter calls onCheckedChanged after each tap.
 */
package app.updatecare.api

interface UpdateCareListener {
    fun onSelectAll()
    fun onClearAll()
    fun onCheckedChanged()
}
