/*
 * Shows a pushed astrology trend for one or two birth records, lets the user write a question
 * about it and passes that question to a pay dialog. The companion factory packs every input into
 * arguments. onActivityCreated reads them, fills the views and attaches listeners, in that order.
 * Tapping the question text opens an editor (request 1), whose result sets `question` and turns
 * the consult button on or off. The consult button checks length and drops rapid repeat taps, then
 * submitPush gets a circleId from the server and opens the pay activity (request 2) with
 * `forumEntity`, which is kept between submits.
 */
package com.telvito.birthdayplus.astro.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.InterlocutionAskPayDialogActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.activity.AstroQuestionResultActivity
import com.telvito.birthdayplus.astro.api.AstroTypeResp
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.entity.ForumEntity
import com.telvito.birthdayplus.fragement.BaseFragment
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.TextResourceReader
import callback.ApiCallback
import app.parser.AstroSettingParser
import kotlinx.android.synthetic.main.fragment_push_detail.*
import java.util.Date

class AstroPushDetailFragment : BaseFragment() {
    /**
     * Time in milliseconds of the last accepted or dropped consult tap; 0 means no tap has
     * happened yet. clickTime only holds the current tap's time inside the handler.
     */
    private var lastClickTime: Long = 0
    private var clickTime: Long = 0
    /**
     * Sent both as the entity's r field and as the "r" extra to the pay activity.
     */
    private var source="push_detail"
    /**
     * Compared against "single" and "double" to choose request names, pay type and layout.
     */
    private var type = ""
    private var pushType = ""
    /**
     * One record's pefect_id, or for "double" both ids joined by a comma, e.g. "12,34".
     */
    private var perfectId = ""
    private var astroInfo: InformationListEntity? = null
    private var astroInfo2: InformationListEntity? = null
    private var astroType: AstroTypeResp.AstroType? = null
    private var question = ""
    /**
     * Ends up holding the asset settings JSON re-serialized with astro_type overwritten, not the
     * raw asset text.
     */
    private var astroSetting = ""
    private var linkDate = ""
    /**
     * Kept across submits so a circleId that was already received is reused.
     */
    private var forumEntity:ForumEntity?=null
    private var showSymbol: Boolean = false
    private fun setListeners() {
        // Opens the editor prefilled with the current question; the reply comes back to
        // onActivityResult under request code 1.
        tv_question?.setOnClickListener {
            val intent = Intent(activity, AstroQuestionResultActivity::class.java)
            intent.putExtra("result", question)
            startActivityForResult(intent, 1)
        }

        tv_consult_astro.setOnClickListener {
            // Counts characters of the stored question, so a four-character question shows the
            // toast and nothing is sent.
            if (question.length<5){
                showToast(LanguageUtils.setTxtTranditionalOrNot("提问不得少于5个字"))
                return@setOnClickListener
            }
            // The first tap only records its time and then submits. A tap within 1000 ms of the
            // previous tap is dropped and moves the timer to its own time, so rapid taps keep being
            // dropped. Taps 1000 ms or more apart each submit and move the timer forward.
            if (lastClickTime == 0L) {
                lastClickTime = Date().time
            } else {
                clickTime = Date().time
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime
                    return@setOnClickListener
                }
                lastClickTime = clickTime
            }

            submitPush()
        }
    }

    /**
     * 需要先提交 circleId
     */
    private fun submitPush() {
        // The entity and its circleId are created on the first submit, and again while no circleId
        // has been received. Later submits reuse the same circleId and refresh only the question
        // text, so the circle request is not sent again once it has succeeded.
        if (forumEntity==null || forumEntity?.circleId.isNullOrEmpty()){
            forumEntity=ForumEntity()
            forumEntity?.r=source

            forumEntity?.isAnonymous=1
            forumEntity?.type=1
            forumEntity?.content=question
            forumEntity?.pefectId=perfectId
            // astroType is filled by readArguments before setListeners runs, so it is set by the
            // time a tap reaches here.
            forumEntity?.astroType=astroType!!.typeId
            forumEntity?.astroSetting=astroSetting
            forumEntity?.pushFate=pushType
            forumEntity?.linkDate = linkDate

            // "single" asks for a "xingpan" circle id; every other type asks for "xingpan_two".
            BirthdayApi.postShareCircleId(if ("single" == type) "xingpan" else "xingpan_two", object : ApiCallback<BaseResp> {
                override fun onComplete(code: Int, resp: BaseResp?) {
                    hideProgress()
                   // If the activity is gone or finishing, or no response came, the id is not
                   // stored and the pay activity does not open.
                   if (activity!=null &&!(activity?.isFinishing?:false)&&resp!=null){
                        var obj=resp.getJson()?:return
                        var dataObj=obj.optJSONObject("data")?:return
                        // optString gives an empty string when "id" is missing, which leaves
                        // circleId empty, so the next submit builds a new entity and asks again.
                        var s=dataObj.optString("id")
                        forumEntity?.circleId=s
                       openPayActivity()
                    }
                }

                // On failure circleId stays unset, so the next accepted tap retries the whole
                // request.
                override fun onException(exception: BirthdayPlusException) {
                    hideProgress()
                }

                override fun onPreExecute() {
                    showProgress("")
                }

            })
        }else{
            // Reuse path: only the text changes, because the user may have edited the question
            // since the last submit.
            forumEntity?.content=question
            openPayActivity()
        }



    }

    private fun openPayActivity() {
        var intent=Intent(activity,InterlocutionAskPayDialogActivity::class.java)
        // The pay dialog is told "astro" for single and "astro_double" otherwise; onActivityResult
        // here reacts only to request code 1, not to this code 2.
        intent.putExtra("type", if ("single" == type) "astro" else "astro_double")
        intent.putExtra("fromTarot", true)
        intent.putExtra("ForumEntity", forumEntity)
        intent.putExtra("r", source)
        startActivityForResult(intent,2)
    }

    private fun bindDetailView() {
        astroInfo?.apply {
            tvLeft.text = getString(R.string.query_person)
            tvLeftType.text = getString(R.string.main_push) + ":"
            tvPushType.text = pushType
            // Sex code 1 is shown as male; any other value is shown as female.
            var sexType = if (sex == 1) "男" else "女"
            tvInfo.text = "$name ｜ $sexType ｜ $birthday"
            // Both info views get the same line here; in double mode tv_info is replaced below
            // with two lines, one per person.
            tv_info.text = "$name ｜ $sexType ｜ $birthday"

            if ("double" == type) {
                sexType = if (astroInfo2!!.sex == 1) "男" else "女"
                tvLeft.text = getString(R.string.query_person) + "1"
                tvLeft2.text = getString(R.string.query_person) + "2"
                tvPushType2.text = pushType
                rlInfo.visibility = View.VISIBLE
                tvInfo2.text = "${astroInfo2!!.name} ｜ $sexType ｜ ${astroInfo2!!.birthday}"
                tvLeftType.visibility = View.GONE
                tvPushType.visibility = View.GONE
                // Raw string: the line break inside it separates the first and second person in
                // tv_info.
                tv_info?.text = """${astroInfo!!.name} ｜ ${if (astroInfo!!.sex == 1) "男" else "女"} ｜ ${astroInfo!!.birthday}
${astroInfo2!!.name} ｜ ${if (astroInfo2!!.sex == 1) "男" else "女"} ｜ ${astroInfo2!!.birthday}"""
                tv_question?.setHint(resources.getString(R.string.question_hint_double))
            } else {
                tv_question?.setHint(resources.getString(R.string.question_hint_single))
            }
            // Shows the push period as the push type followed by the end date, e.g. pushType "X"
            // and linkDate "D" give "X 至D".
            tv_direction?.text = pushType + " 至" + linkDate
        }

        astroType?.apply {
            tvAstroName.text = title
            // typeId picks the explanation text; ids not listed here leave tvExplain unchanged.
            when (typeId) {
                3 -> {
                    tvExplain.text = getString(R.string.romantic_trend_desc)
                }
                12 -> {
                    tvExplain.text = resources.getString(R.string.year_trend_desc)
                }
                15 -> {
                    tvExplain.text = getString(R.string.career_trend_desc)
                }
                14 -> {
                    tvExplain.text = getString(R.string.cent_trend_desc)
                }
                5 -> { //爱情发展曲线
                    tvExplain.text = getString(R.string.love_develop_desc)
                }
                10 -> tvExplain.text = resources.getString(R.string.half_year_trend_desc)
                11 -> tvExplain.text = resources.getString(R.string.quote_trend_desc)
                13 -> tvExplain.text = resources.getString(R.string.mouth_trend_desc)
                6 -> tvExplain.text = getString(R.string.mining_fate_relationship_desc)
            }
        }
        // Replaces the plain pushType set earlier with the form LanguageUtils returns for the
        // current language setting.
        tvPushType.text=LanguageUtils.setTxtTranditionalOrNot(pushType)
    }

    private fun readArguments() {
        // A missing argument becomes the string "null" through toString, which matches neither
        // "single" nor "double".
        type = arguments?.getString("type").toString()
        arguments?.getString("transit_posts_status")
        pushType = arguments?.getString("pushType").toString()
        linkDate = arguments?.getString("linkDate").toString()
        // The cast is to a non-null type, so astroInfo must be present in the arguments or this
        // line throws.
        astroInfo = arguments?.getSerializable("astroInfo") as InformationListEntity
        perfectId = astroInfo!!.pefect_id.toString()
        if ("double" == type) {
            // Double mode also requires astroInfo2; its id is appended after a comma.
            astroInfo2 = arguments?.getSerializable("astroInfo2") as InformationListEntity
            perfectId = "${astroInfo!!.pefect_id},${astroInfo2!!.pefect_id}"
        }
        astroType = arguments?.getSerializable("astroTyData") as AstroTypeResp.AstroType

        // The symbol flag is stored per account, under the uid followed by "_isShowSymbol".
        showSymbol = AppPrefs.getNamedFlag(MyApplication.getInstance().getAccount().getUid().toString() + "_isShowSymbol")
        var fileName = "astro_modern_settings.json"
        val astroTrendSettings = TextResourceReader.readAssetText(activity, fileName)
        astroSetting = astroTrendSettings

        //转化为类,替换属性
        val settingBean = AstroSettingParser.parse(astroTrendSettings)
        // astro_type becomes 1 when symbols are off and 0 when they are on, and the changed object
        // replaces the text assigned just above.
        settingBean.astro_type = if(!showSymbol) 1 else 0
        astroSetting = Gson().toJson(settingBean)
        // Transit status "1" shows the old layout; any other value shows the new one.
        if ("1"==AppPrefs.getTransitPostsStatus()){
            oldLayout?.visibility=View.VISIBLE
            newLayout?.visibility=View.GONE
        }else{
            oldLayout?.visibility=View.GONE
            newLayout?.visibility=View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments must be read first because bindDetailView uses type, astroInfo and astroType.
        readArguments()
        bindDetailView()
        setListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK reply from the question editor that carries data is handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            question = data.getStringExtra("result").toString()

            // A non-empty question enables the consult button and shows its length out of 100; an
            // empty one disables the button and shows the pay hint.
            if (question.isNotEmpty()) {
                tv_question?.setText(LanguageUtils.setTxtTranditionalOrNot(question))
                tv_length.text = question.length.toString() + "/100"
                tv_length.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                tv_consult_astro.setBackgroundResource(R.drawable.pink_round)
                tv_consult_astro.isEnabled = true
            } else {
                tv_question?.setHint(resources.getString(R.string.question_hint_pay))
                tv_question?.setText(LanguageUtils.setTxtTranditionalOrNot(question))
                tv_length.text = "0/100"
                tv_length.setTextColor(ContextCompat.getColor(requireContext(), R.color.tabGrayText))
                tv_consult_astro.setBackgroundResource(R.drawable.default_round)
                tv_consult_astro.isEnabled = false

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_push_detail, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * astroInfo2 is required even for a single query, but readArguments reads it only when
         * type is "double".
         */
        fun newInstance(type: String, pushType: String, linkDate:String, astroTyData: AstroTypeResp.AstroType, astroInfo: InformationListEntity, astroInfo2: InformationListEntity): AstroPushDetailFragment {
            val args = Bundle()
            val fragment = AstroPushDetailFragment()
            args.putString("type", type)
            args.putString("pushType", pushType)
            args.putString("linkDate", linkDate)
            args.putSerializable("astroTyData", astroTyData)
            args.putSerializable("astroInfo", astroInfo)
            args.putSerializable("astroInfo2", astroInfo2)
            fragment.arguments = args
            return fragment
        }
    }
}
