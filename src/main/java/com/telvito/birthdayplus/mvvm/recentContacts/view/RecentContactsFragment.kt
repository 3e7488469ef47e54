package com.telvito.birthdayplus.mvvm.recentContacts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.msgbox.MsgBoxAdapter
import com.telvito.birthdayplus.fragement.BaseHomeFragment
import com.telvito.birthdayplus.mvvm.recentContacts.vm.RecentContactViewModel

/**
 * Message tab of the main screen (tab 4, bound accounts only): the message boxes (system,
 * community, consultations and chats) from RecentContactViewModel in a list. The list is loaded
 * when the view is created and again each time the tab is shown.
 */
class RecentContactsFragment : BaseHomeFragment() {

    private var adapter: MsgBoxAdapter? = null
    private var viewModel: RecentContactViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val boxAdapter = MsgBoxAdapter(inflater.context)
        // The opening screen ("from" argument) is passed on as the referrer of the rows' links.
        arguments?.getString("from")?.let { boxAdapter.r = it }
        list.adapter = boxAdapter
        adapter = boxAdapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = ViewModelProvider(this).get(RecentContactViewModel::class.java)
        viewModel = vm
        vm.getMessages().observe(viewLifecycleOwner, Observer { messages ->
            val boxAdapter = adapter ?: return@Observer
            boxAdapter.messages = messages ?: ArrayList()
            boxAdapter.notifyDataSetChanged()
        })
    }

    override fun nextStep() {
        super.nextStep()
        // The first load runs when getMessages() is first observed (the view model exists only
        // from then on); later showings of the tab reload.
        viewModel?.loadRecentContacts()
    }
}
