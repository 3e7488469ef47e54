/*
 * Receives the merged message box list once MessageLoader has assembled it.
 */
package app.message

import com.telvito.birthdayplus.entity.MessageBox

interface MessageListener {
    fun onMessagesLoaded(messages: ArrayList<MessageBox>)
}
