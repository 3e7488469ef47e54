/*
 * Supplies a fixed list of fragments to a view pager: the list size is the page count and each
 * position returns the fragment at that index, so list order is page order.
 */
package com.telvito.birthdayplus.im.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(context: Context, fm: FragmentManager, behavior: Int
                               , private val fragments: List<Fragment>)
  : FragmentPagerAdapter(fm, behavior) {

  override fun getCount(): Int {
    return fragments.size
  }

  override fun getItem(position: Int): Fragment {
    return fragments[position]
  }
}
