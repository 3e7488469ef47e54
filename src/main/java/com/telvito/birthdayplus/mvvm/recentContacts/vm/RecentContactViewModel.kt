/*
 * Keeps the recent-contact message boxes in a LiveData for observers. The first getMessages call
 * creates the LiveData and starts a load, and the loader's callback puts the loaded list into it.
 * loadRecentContacts can be called again to reload.
 */
package com.telvito.birthdayplus.mvvm.recentContacts.vm

import androidx.lifecycle.MutableLiveData
import com.telvito.birthdayplus.entity.MessageBox
import app.message.MessageListener
import app.message.MessageLoader
import com.telvito.birthdayplus.mvvm.ObservableViewModel

class RecentContactViewModel : ObservableViewModel() {
    private val messageList by lazy {
        MutableLiveData<ArrayList<MessageBox>>().apply {
            loadRecentContacts()
        }
    }

    /**
     * Passed as the third argument of loadMessages; nothing in this class changes it from 0.
     */
    private var boxType = 0

    fun getMessages() = messageList


    fun loadRecentContacts() {
        MessageLoader(object : MessageListener {
            override fun onMessagesLoaded(messages: ArrayList<MessageBox>) {
                getMessages().value=messages
            }
        }).loadMessages(0L,0L,boxType)
    }
}
