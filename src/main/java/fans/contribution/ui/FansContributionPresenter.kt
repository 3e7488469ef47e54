/*
 * Loads a user's fan contribution ranking and shows it as a list with weekly and monthly variants.
 * loadContributions records the uid and fetches through FansContributionFetcher. It reports
 * loading, errors and results to the FansContributionView and caches the result in
 * contributionList. bindTopText must run after that cache is filled: it copies the chosen period's
 * items into the adapter and sets the caption. The inner adapter draws each row, gives the top
 * three ranks medal images and larger avatars, and opens the gift screen on tap.
 */
package fans.contribution.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import callback.ApiCallback
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.AllGiftsActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.mvp.fansContributionList.model.FansContributionList
import com.telvito.birthdayplus.utils.AppConfig
import app.fans.FansContributionView
import fans.contribution.FansContributionFetcher

class FansContributionPresenter(val activity: Activity, val view: FansContributionView) {
    private val repository: FansContributionFetcher = FansContributionFetcher()
    val adapter: FansContributionAdapter = FansContributionAdapter(activity)

    /**
     * Null until a load succeeds, and bindTopText does nothing while it stays null.
     */
    var contributionList: FansContributionList? = null
    /**
     * Only loadContributions sets this; the adapter reads it for the click target and for the
     * comparison with the current user.
     */
    var uid: String = ""
        private set

    fun loadContributions(uid: String) {
        this.uid = uid
        repository.fetchContributionList(uid, object : ApiCallback<FansContributionList> {
            override fun onException(e: BirthdayPlusException?) {
                view.onError(e)
            }

            override fun onPreExecute() {
                view.onLoading()
            }


            // The response code is ignored. A null body or a finishing activity drops the result,
            // so neither the cache nor the view is updated and no error is reported.
            override fun onComplete(code: Int, data: FansContributionList?) {
                if (!activity.isFinishing && data != null) {
                    contributionList = data
                    view.onFansContributionLoaded(data)
                }
            }

        })
    }

    /**
     * listType 0 selects the week data and 1 selects the month data; any other value leaves the
     * adapter and the caption unchanged.
     */
    fun bindTopText(tv: TextView, listType: Int) {

        if (listType == 0) {
            (contributionList)?.also {
                adapter.setItems(it.week.items as java.util.ArrayList<FansContributionList.ItemsBean>)
                // An empty or null caption hides the view with INVISIBLE, so it still takes up its
                // space in the layout.
                if (TextUtils.isEmpty(it.week.copy)) {
                    tv.visibility = View.INVISIBLE

                } else {
                    tv.visibility = View.VISIBLE
                    // Concatenating with an empty string turns the caption into a String for the
                    // TextView.
                    tv.text = "" + it.week.copy
                }
            }

        } else if (listType == 1) {
            (contributionList)?.also {
                adapter.setItems(it.month.items as java.util.ArrayList<FansContributionList.ItemsBean>)
                if (TextUtils.isEmpty(it.month.copy)) {
                    tv.visibility = View.INVISIBLE
                } else {
                    tv.visibility = View.VISIBLE
                    tv.text = "" + it.month.copy
                }
            }

        }
    }

    /**
     * Declared inner so the click handler and the user check in getView can read the presenter's
     * uid.
     */
    inner class FansContributionAdapter(a: Activity) : BaseAdapter() {
        val items: ArrayList<FansContributionList.ItemsBean> = arrayListOf()
        private val activity: Activity = a
        /**
         * Copies the given elements into the adapter's own list, so later changes to the caller's
         * list do not reach the adapter.
         */
        fun setItems(items: ArrayList<FansContributionList.ItemsBean>) {
            this.items.clear()
            notifyDataSetChanged()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call and convertView is not reused, so the layout
            // param changes below always start from the XML values.
            val contentView = LayoutInflater.from(activity).inflate(R.layout.chat_ai_contribution_item, null, false)

            // While the activity is finishing, the inflated row is returned with no data bound.
            if (!activity.isFinishing) {
                if (items[position] != null) {
                    val it = items[position]
                    Glide.with(activity).asBitmap().load(it.avatar).centerCrop().dontAnimate()
                        .into(contentView.findViewById<CircleImageView>(R.id.avatar))
                    contentView.findViewById<TextView>(R.id.name).text = it.nickname

                    // The contribution text is hidden when the value is zero; otherwise it shows
                    // the fixed label followed by the number.
                    if (it.contributionValue == 0) {
                        contentView.findViewById<TextView>(R.id.intro).visibility = View.GONE
                    } else {
                        contentView.findViewById<TextView>(R.id.intro).visibility = View.VISIBLE
                        contentView.findViewById<TextView>(R.id.intro).text = "贡献" + it.contributionValue
                    }
                    // Ranks are one-based, so position 3 shows "4". The number is hidden for the
                    // top three rows, which show a medal image instead.
                    contentView.findViewById<TextView>(R.id.indexNum).text = "" + (position + 1)
                    contentView.findViewById<TextView>(R.id.indexNum).visibility =
                        (if (position < 3) View.GONE else View.VISIBLE)
                    val indexImg = contentView.findViewById<ImageView>(R.id.indexImg)
                    // Positions 0 to 2 each get their own medal drawable, a 60 dp avatar and a 10
                    // dp left margin. Other rows hide the medal and use a 50 dp avatar with a 15
                    // dp margin. Each cast needs the avatar's parent to be a LinearLayout.
                    when (position) {
                        0 -> {
                            indexImg.setBackgroundResource(R.drawable.chat_ai_firt)
                            indexImg.visibility = View.VISIBLE
                            val lp = contentView.findViewById<CircleImageView>(R.id.avatar).layoutParams as LinearLayout.LayoutParams
                            lp.height = AppConfig.dp2px(activity, 60f)
                            lp.width = AppConfig.dp2px(activity, 60f)
                            lp.leftMargin = AppConfig.dp2px(activity, 10f)
                        }

                        1 -> {
                            indexImg.setBackgroundResource(R.drawable.chat_ai_second)
                            indexImg.visibility = View.VISIBLE
                            val lp = contentView.findViewById<CircleImageView>(R.id.avatar).layoutParams as  LinearLayout.LayoutParams
                            lp.height = AppConfig.dp2px(activity, 60f)
                            lp.width = AppConfig.dp2px(activity, 60f)
                            lp.leftMargin = AppConfig.dp2px(activity, 10f)
                        }

                        2 -> {
                            indexImg.setBackgroundResource(R.drawable.chat_ai_third)
                            indexImg.visibility = View.VISIBLE
                            val lp = contentView.findViewById<CircleImageView>(R.id.avatar).layoutParams as  LinearLayout.LayoutParams
                            lp.height = AppConfig.dp2px(activity, 60f)
                            lp.width = AppConfig.dp2px(activity, 60f)
                            lp.leftMargin = AppConfig.dp2px(activity, 10f)
                        }

                        else -> {
                            indexImg.visibility = View.GONE
                            val lp = contentView.findViewById<CircleImageView>(R.id.avatar).layoutParams as  LinearLayout.LayoutParams
                            lp.height = AppConfig.dp2px(activity, 50f)
                            lp.width = AppConfig.dp2px(activity, 50f)
                            lp.leftMargin = AppConfig.dp2px(activity, 15f)
                        }
                    }

                    val upOrDown = contentView.findViewById<ImageView>(R.id.upOrDown)
                    upOrDown.visibility = View.VISIBLE
                    // A positive change shows the up arrow, a negative change shows the down
                    // arrow, and zero hides the indicator.
                    when {
                        it.change > 0 -> {
                            upOrDown.setBackgroundResource(R.drawable.chat_ai_up)
                        }
                        it.change < 0 -> {
                            upOrDown.setBackgroundResource(R.drawable.chat_ai_down)
                        }
                        else -> {
                            upOrDown.visibility = View.GONE
                        }
                    }

                    // The gift screen opens for the presenter's uid, not the tapped item's user,
                    // so every row leads to the same page.
                    contentView.findViewById<LinearLayout>(R.id.itemLayout).setOnClickListener {
                        val giftIntent = Intent(activity, AllGiftsActivity::class.java)
                        giftIntent.putExtra("uid", uid)
                        activity.startActivity(giftIntent)
                    }
                    if (uid == "" + MyApplication.getInstance().currentUser.uid) {
                        if (!activity.isFinishing) {
                        }
                    }

                }
            }

            return contentView
        }
    }
}
