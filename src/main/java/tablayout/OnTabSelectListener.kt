package tablayout

/** Told when a tab of a [com.telvito.birthdayplus.view.segmentTabLayout.SegmentTabLayout] is tapped. */
interface OnTabSelectListener {
    /** A tab other than the current one was tapped and is now current. */
    fun onTabSelect(position: Int)

    /** The current tab was tapped again. */
    fun onTabReselect(position: Int)
}
