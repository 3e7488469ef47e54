/*
 * Gives a FragmentPagerAdapter a fixed list of fragments built by the caller, so the page count
 * and page order are exactly the list's size and order.
 */
package com.telvito.birthdayplus.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AdvisoryPageAdapter(
    val context: Context,
    fm: FragmentManager,
    behavior: Int,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, behavior) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
