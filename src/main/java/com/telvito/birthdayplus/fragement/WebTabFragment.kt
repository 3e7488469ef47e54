/*
 * Embeds a web page in a scroll view that takes part in nested scrolling run by an outer scroller.
 * onCreateView inflates two layouts and makes the page layout the content of the inner scroll
 * view. It registers that view with the outer scroller if one was already set. setOuterScroller
 * registers it later otherwise, so either call order ends registered. Back presses step back
 * through web history before the host handles them, and the view cache is emptied when the view is
 * destroyed.
 */
package com.telvito.birthdayplus.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.culiu.mhvp.core.InnerScrollView
import com.culiu.mhvp.core.InnerScroller
import com.culiu.mhvp.core.InnerScrollerContainer
import com.culiu.mhvp.core.OuterScroller
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.MainTabEntity
import com.telvito.birthdayplus.view.CustomWebView

class WebTabFragment : BaseFragment(), InnerScrollerContainer {
    private var webView: CustomWebView? = null
    private var contentView: View? = null

    private var innerScrollView: InnerScrollView? = null

    private var position: Int = 0
    private var outerScroller: OuterScroller? = null

    override fun getInnerScroller(): InnerScroller? = innerScrollView


    override fun setOuterScroller(outerScroller: OuterScroller, position: Int) {
        // The same scroller instance and the same position mean nothing changed, so it returns
        // without registering again.
        if (outerScroller === this.outerScroller && position == this.position) {
            return
        }
        this.outerScroller = outerScroller
        this.position = position
        // Before onCreateView the inner scroller is null, so only the scroller and position are
        // stored here; onCreateView registers them.
        if (getInnerScroller() != null) {
            getInnerScroller()?.register2Outer(this.outerScroller!!, this.position)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onBackPressed(): Boolean {
        // Returning false when there is no web history lets the host handle the back press itself.
        return if (!webView!!.canGoBack()) {
            false
        } else {
            if (webView != null) {
                webView!!.goBack()
            }
            true
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var contentView: View?

        contentView = inflater.inflate(R.layout.fragment_web_tab, null)
        this.contentView = inflater.inflate(R.layout.fra_web_page, null)
        webView = this.contentView?.let { it.findViewById<View>(R.id.webView) as CustomWebView }

        innerScrollView = contentView?.let { it.findViewById<View>(R.id.inner_scroll_view) as InnerScrollView }
        innerScrollView?.setContentView(this.contentView)
        outerScroller?.let { innerScrollView?.register2Outer(it, position) }
        return contentView
    }

    fun clearState() {
        viewCache.clear()
    }



    var viewCache = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearState()
    }


    companion object {
        @JvmStatic
        fun newInstance(tag: MainTabEntity): WebTabFragment {
            // The entity goes into the arguments under "tag", which the framework keeps when it
            // recreates the fragment.
            val f = WebTabFragment()
            val b = Bundle()
            b.putSerializable("tag", tag)
            f.arguments = b
            return f
        }
    }

}
