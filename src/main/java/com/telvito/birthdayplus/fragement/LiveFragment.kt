/*
 * Hosts the live list screen. It shows a ViewPager with one LiveListFragment tab, a back button
 * that finishes the hosting LiveListActivity, and an action button whose label and target uri come
 * from the "live_list_success" event. The root view is inflated once and reused, while the
 * listeners, the event observer and the pager adapter are set up again on each onActivityCreated.
 * The openUri field links the event observer to the click handler.
 */
package com.telvito.birthdayplus.fragement

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import com.telvito.birthdayplus.LiveListActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.LiveListEntity
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.EventTracker

class LiveFragment : BaseFragment() {
    private var rootView: View? = null
    private val fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Read-only outside this class; it is filled in step with fragments, so index i gives the
     * title of page i.
     */
    var titles: ArrayList<String> = arrayListOf()
        private set
    /**
     * Stays empty until an event with a uri arrives; while it is empty, the open button does
     * nothing.
     */
    private var openUri: String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed. An event
        // with no extras or no uri hides the button. A missing name keeps the previous label.
        EventTracker.observeWithOwner(LiveListEntity::class.java, "live_list_success", viewLifecycleOwner, Observer {
            if (it != null && it.extras != null && it.extras["uri"] != null) {
                view?.findViewById<TextView>(R.id.tv_action_open)?.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(it.extras["name"])) {
                    view?.findViewById<TextView>(R.id.tv_action_open)?.text = it.extras["name"]
                }
                openUri = it.extras["uri"] ?: ""
            } else {
                view?.findViewById<TextView>(R.id.tv_action_open)?.visibility = View.GONE
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The cast throws if the host is not a LiveListActivity; the exception is only
            // printed.
            try {
                (activity as LiveListActivity).doFinish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_action_open).setOnClickListener {
            if (!TextUtils.isEmpty(openUri)) {
                BirthdayUtils.logUmengEvent(context, "zhibo_kaiqizhibo")
                BirthdayUtils.openUri(activity, openUri)
            }
        }
        val args = Bundle()
        args.putString("r", pageName)
        val flutterLiveListFragment = LiveListFragment()
        flutterLiveListFragment.arguments = args
        // Cleared first so that a repeated onActivityCreated does not add a second page.
        fragments.clear()
        titles.clear()
        fragments.add(flutterLiveListFragment)
        titles.add(getString(R.string.tv_title_pick))
        requireView().findViewById<ViewPager>(R.id.vp).adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]

            override fun getItem(position: Int): Fragment = fragments[position]

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                super.destroyItem(container, position, `object`)
            }
        }
        requireView().findViewById<TabLayout>(R.id.tab).setupWithViewPager(requireView().findViewById(R.id.vp))
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates only on the first call; later calls return the same View object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live, container, false)
        }
        ButterKnife.bind(rootView!!)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
