/*
 * Builds the message box list from two server requests, a paged box fetch and an optional ranking
 * fetch, and hands the result to the listener. loadMessages fires the requests, and every
 * callback, success or failure, ends in the synchronized onLoadResult. That method keeps the box
 * response and counts completions. When the count reaches two, it appends local entries for
 * system, consult and community messages, overwrites the last entry's title and delivers the list.
 * completedCount and loadedBoxes are the state shared between the callbacks.
 */
package app.message

import android.content.Context
import android.text.TextUtils
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.MasterRankList
import com.telvito.birthdayplus.api.MessageBoxResp
import com.telvito.birthdayplus.entity.MessageBox
import com.telvito.birthdayplus.utils.AppPrefs
import callback.ApiCallback
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class MessageLoader(private val listener: MessageListener?) {
    private var context: Context? = null
    /**
     * Counts requests that finished or were skipped; delivery happens once it reaches 2.
     */
    private var completedCount = 0
    /**
     * Holds the box response between callbacks, since it may arrive before the ranking call
     * finishes; it is cleared after delivery.
     */
    private var loadedBoxes: MessageBoxResp? = null
    /**
     * Retitles whichever entry is last after the local entries are appended; it does nothing on an
     * empty list.
     */
    private fun setLastTitle(messages:MutableList<MessageBox>) {
        if (messages.size > 0) {
            messages[messages.size - 1].title = "聊天"
        }
    }

    /**
     * If the server list already has a type 1000 entry, its content goes to
     * AppPrefs.setSystemMessage and nothing is added. Otherwise a local type 1000 entry is
     * appended, using the saved text from getSystemMessageText, or a default text when that is
     * empty.
     */
    private fun addSystemMessage(messages: MutableList<MessageBox>) {
        for (box in messages) {
            if (box.type == 1000) {
                AppPrefs.setSystemMessage(box.content)
                return
            }
        }
        val box = MessageBox()
        box.type = 1000
        box.title = "系统消息"
        box.subtitle = "birthdayplus://systemmsg"
        if (TextUtils.isEmpty(AppPrefs.getSystemMessageText())) {
            box.content = "这里显示您收到的系统消息"
        } else {
            box.content = AppPrefs.getSystemMessageText()
        }
        messages.add(box)
    }

    // the list is delivered once both requests have reported back
    @Synchronized
    private fun onLoadResult(table: MessageBoxResp?, list: MasterRankList?) {
        // Each request callback calls this, with a table only from a successful box fetch. A null
        // table keeps the earlier response, so a failure or the ranking callback does not wipe
        // boxes already received.
        val messages = ArrayList<MessageBox>()
        if (table != null) loadedBoxes = table
        val boxes = loadedBoxes
        // The server boxes are copied into a fresh list on every call, so only the call that
        // reaches the count of 2 builds the delivered list.
        if (boxes != null && boxes.boxes != null) messages.addAll(Collections.synchronizedList(boxes.boxes))
        completedCount++
        if (completedCount >= 2) {
            addSystemMessage(messages)
            addConsultMessage(messages)
            addCommunityMessage(messages)
            setLastTitle(messages)
            listener?.onMessagesLoaded(messages)
            loadedBoxes = null
        }
    }

    /**
     * Title and icon come from a JSON object stored under the account key; a parse failure leaves
     * them unset, and when nothing is stored a default title is used. The entry is added only when
     * the stored message array parses and is not empty.
     */
    private fun addCommunityMessage(messages: MutableList<MessageBox>) {
        val box = MessageBox()
        box.type = 1010
        box.content = "您有新的社区消息"
        box.subtitle = "birthdayplus://systemmsg?intent={\"type\":\"1\"}"
        val info = AppPrefs.getDataString(AppPrefs.getNimAccount())
        if (!TextUtils.isEmpty(info)) {
            try {
                val `object` = JSONObject(info)
                box.title = `object`.optString("name")
                box.icon = `object`.optString("icon")
            } catch (e: Exception) {
                e.message
            }
        } else {
            box.title = "社区消息"
        }
        try {
            val forumNotifyArray = JSONArray(
                AppPrefs.getNimMessages()
            )
            if (forumNotifyArray.length() > 0) {
                box.unreadCount = AppPrefs.getForumDotCount(context)
                messages.add(box)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Added only when the preference flag is on and the list holds no entry that MessageBox
     * equality treats as equal.
     */
    private fun addConsultMessage(messages: ArrayList<MessageBox>) {
        val box = MessageBox()
        box.type = 1009
        box.title = "咨询消息"
        box.content = "商店咨询回复"
        box.subtitle = "birthdayplus://consultgoodsmsg"
        box.icon = "http://static.cdn.example/uploads/icon/msgbox/consult.png"
        if (AppPrefs.isSobotMessageEnabled(MyApplication.getInstance().applicationContext) && !messages.contains(
                box
            )
        ) {
            messages.add(box)
        }
    }

    /**
     * The box fetch always runs, with 15 passed as the count. For example, loadMessages(0, 0, f)
     * with ranking enabled waits for two callbacks, while a call with any nonzero id waits for
     * one.
     */
    fun loadMessages(maxId: Long, minId: Long, filter: Int) {
        // Paging requests, and any request while the ranking is off, skip the ranking call and
        // count it as already done, so only the box fetch is awaited.
        if (maxId != 0L || minId != 0L || !MyApplication.getInstance().masterRankEnabled) {
            completedCount++
        } else BirthdayApi.getMasterRankingList(object :
            ApiCallback<MasterRankList?> {
            override fun onPreExecute() {}
            override fun onException(e: BirthdayPlusException) {
                // A failed ranking call still counts as done, so the list is delivered with
                // whatever boxes arrived.
                onLoadResult(null, null)
            }

            override fun onComplete(curTime: Int, result: MasterRankList?) {
                onLoadResult(null, result)
            }
        })
        BirthdayApi.fetchMessageBox(maxId, minId, 15, filter, object :
            ApiCallback<MessageBoxResp?> {
            override fun onPreExecute() {}
            override fun onException(e: BirthdayPlusException) {
                // A failed box fetch counts as done without boxes, so delivery can still happen
                // with only the local entries.
                onLoadResult(null, null)
            }

            override fun onComplete(curTime: Int, result: MessageBoxResp?) {
                onLoadResult(result, null)
            }
        })
    }
}
