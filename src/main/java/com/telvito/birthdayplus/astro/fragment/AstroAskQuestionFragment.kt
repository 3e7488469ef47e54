/*
 * Lets the user write a question about one astrology chart or a pair of charts and hands it to a
 * payment screen. The fragment reads its arguments once the host activity exists, builds a
 * settings JSON, shows the chart names and fetches recommended question categories. Tapping a
 * category fills the suggestion list. Picking a suggestion, or returning from the editor screen,
 * fills the question field and enables the consult button. The consult button ignores rapid taps,
 * registers a circle id with the server on the first submission, then opens the pay dialog with
 * the shared forumEntity, which later taps reuse.
 */
package com.telvito.birthdayplus.astro.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.InterlocutionAskPayDialogActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.activity.AstroQuestionResultActivity
import com.telvito.birthdayplus.astro.activity.AstrolateLibraryActivity
import com.telvito.birthdayplus.astro.api.parser.RecommendQuestionResp
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.entity.ForumEntity
import com.telvito.birthdayplus.fragement.BaseFragment
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.TextResourceReader

import astro.ui.QuestionAdapter
import callback.ApiCallback
import app.parser.AstroSettingParser

import java.util.Date

class AstroAskQuestionFragment : BaseFragment() {
    /**
     * Used only by onConsultClick to ignore repeated taps; 0 means no tap has been recorded yet.
     */
    private var lastClickTime: Long = 0
    private var currentClickTime: Long = 0
    /**
     * Becomes "<r>...astro_ask_question" when an "r" argument is given, and is sent as a source
     * tag with every request and screen this fragment starts.
     */
    private var pageSource = "astro_ask_question"
    /**
     * Null until the first submission. It also acts as the submission lock: once it is set,
     * submitQuestion skips the network call.
     */
    private var forumEntity: ForumEntity? = null
    private var questionAdapter: QuestionAdapter? = null
    /**
     * "single" selects one-chart mode; any other value, including "null" from a missing argument,
     * is treated as pair mode.
     */
    private var astroMode = ""
    private var astroType: Int = 1
    /**
     * One id for a single chart, or two ids joined by a comma for a pair, e.g. "12,34".
     */
    private var astroIds = ""
    private var linkDate = ""
    private var astroSettingJson = ""
    private var showClassic = false
    private var astroInfoList: ArrayList<InformationListEntity>? = null
    private var questionText = ""
    /**
     * Set only after the server returns a circle id, so later taps know the entity is complete.
     */
    private var circleIdReady = false

    private fun submitQuestion() {
        if (forumEntity == null) {
            // The field is set before the request returns. A tap that arrives while the request is
            // in flight takes the else branch and does nothing; a failed request clears the field.
            forumEntity = ForumEntity()
            forumEntity?.let { forumEntity ->
                forumEntity.r = pageSource
                forumEntity.isAnonymous = 1
                forumEntity.type = 1
                forumEntity.content = questionText
                forumEntity.pefectId = astroIds
                forumEntity.astroType = astroType
                forumEntity.astroSetting = astroSettingJson
                forumEntity.linkDate = linkDate

                // Single mode registers as "xingpan", pair mode as "xingpan_two". The returned id
                // is what lets the pay dialog link the question to a circle.
                BirthdayApi.postShareCircleId(
                    if ("single" == astroMode) "xingpan" else "xingpan_two",
                    object : ApiCallback<BaseResp> {
                        override fun onPreExecute() {
                            showLoading("")
                        }

                        override fun onException(e: BirthdayPlusException) {
                            hideProgress()
                            this@AstroAskQuestionFragment.forumEntity = null
                        }

                        override fun onComplete(status: Int, resp: BaseResp?) {
                            hideProgress()
                            if (activity == null || activity?.isFinishing == true) {
                                return
                            }
                            val dataJson = resp?.getJsonObject()?.optJSONObject("data")
                            if (dataJson == null) {
                                this@AstroAskQuestionFragment.forumEntity = null
                                return
                            }
                            // The id is written into the entity captured by the let block, which
                            // is the same object the field holds unless a failure has cleared it.
                            val circleId = dataJson.optString("id")
                            forumEntity.circleId = circleId
                            circleIdReady = true
                            openPayDialog()
                        }
                    }
                )
            }
        } else {
            // While the first request is still pending, circleIdReady is false, so the tap is
            // dropped.
            if (!circleIdReady) return
            // Refreshes the content so that edits made after the first submission reach the pay
            // dialog.
            forumEntity?.content = questionText
            openPayDialog()
        }
    }

    private fun loadRecommendQuestions() {
        // The server takes 0 for single mode and 1 for pair mode.
        BirthdayApi.getRecommendQuestions(
            if ("single" == astroMode) 0 else 1,
            object : ApiCallback<RecommendQuestionResp> {
                override fun onPreExecute() {
                    showLoading("")
                }

                override fun onException(e: BirthdayPlusException?) {
                    hideProgress()
                }

                override fun onComplete(status: Int, resp: RecommendQuestionResp?) {
                    hideProgress()
                    // A detached fragment or a finishing activity is checked here. requireView()
                    // further down still needs the view to exist.
                    if (activity == null || activity?.isFinishing == true) {
                        return
                    }

                    resp ?: return

                    if (resp.questions == null) return

                    // The first category is shown as selected and its tags fill the list.
                    showQuestionTypes(resp.questions!!, 0)
                }
            })
    }

    /**
     * The entity travels as an intent extra, so ForumEntity must be Serializable or Parcelable for
     * this call to compile.
     */
    private fun openPayDialog() {
        val intent = Intent(activity, InterlocutionAskPayDialogActivity::class.java)
        intent.putExtra("type", if ("single" == astroMode) "astro" else "astro_double")
        //标记是塔罗
        intent.putExtra("fromTarot", true)
        intent.putExtra("ForumEntity", forumEntity)
        intent.putExtra("r", pageSource)
        startActivityForResult(intent, 4)

    }

    /**
     * Single mode needs exactly one chart and pair mode exactly two. With any other count astroIds
     * stays empty and the labels keep their layout defaults. Recommendations are loaded in every
     * case.
     */
    private fun updateAstroInfo() {
        if ("single" == astroMode) {
            if (astroInfoList?.size == 1) {
                astroIds = "" + astroInfoList!![0].pefect_id
                requireView().findViewById<TextView>(R.id.tvAstroName).text =
                    LanguageUtils.setTxtTranditionalOrNot(astroInfoList?.get(0)?.name + "的本命盘")
            }
        } else {
            if (astroInfoList?.size == 2) {
                astroIds =
                    "" + astroInfoList!![0].pefect_id + "," + astroInfoList!![1].pefect_id
                requireView().findViewById<TextView>(R.id.tvAstroName).text =
                    astroInfoList?.get(0)?.name + " & " + astroInfoList?.get(1)?.name
                requireView().findViewById<TextView>(R.id.tv_top_question_desc).text =
                    resources.getString(2131820693)
                view?.findViewById<EditText>(R.id.tv_question)?.hint =
                    resources.getString(2131821369)
            }
        }

        loadRecommendQuestions()
    }

    /**
     * Must run after initRecyclerView, otherwise questionAdapter is null and suggestion taps are
     * never wired. The question field opens a separate editor screen when tapped.
     */
    private fun bindListeners() {
        view?.findViewById<EditText>(R.id.tv_question)?.setOnClickListener {
            openQuestionResult(it)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlChooseAstro).setOnClickListener {
            openAstroLibrary(it)
        }
        requireView().findViewById<TextView>(R.id.tv_consult_astro).setOnClickListener {
            onConsultClick(it)
        }

        questionAdapter?.setOnItemClickListener(object : QuestionAdapter.OnQuestionSelectListener {
            override fun onItemClick(questionStr: String) {
                // A suggestion bypasses the five-character minimum here; that check happens only
                // in onConsultClick.
                questionText = questionStr

                view?.findViewById<EditText>(R.id.tv_question)?.setText(questionText)
                // The counter shows the length against a limit of 100, e.g. "12/100" for a
                // 12-character suggestion.
                requireView().findViewById<TextView>(R.id.tv_length).text =
                    "${questionText.length}/100"
                requireView().findViewById<TextView>(R.id.tv_length)
                    .setTextColor(ContextCompat.getColor(context!!, 2131100073))
                requireView().findViewById<TextView>(R.id.tv_consult_astro)
                    .setBackgroundResource(2131232825)
                requireView().findViewById<TextView>(R.id.tv_consult_astro).isEnabled = true
            }
        })

    }

    private fun openQuestionResult(view: View) {
        // Sends the current text so the editor starts from it; the answer comes back as request
        // code 2.
        val intent = Intent(activity, AstroQuestionResultActivity::class.java)
        intent.putExtra("result", questionText)
        startActivityForResult(intent, 2)
    }

    private fun openAstroLibrary(view: View) {
        // Sends the current ids and mode so the library can show the present selection; the answer
        // comes back as request code 3.
        val intent = Intent(activity, AstrolateLibraryActivity::class.java)
        intent.putExtra("r", pageSource)
        intent.putExtra("id", astroIds)
        intent.putExtra("type", astroMode)
        startActivityForResult(intent, 3)
    }

    private fun onConsultClick(view: View) {
        // Questions shorter than five characters are rejected with a toast before the tap timer is
        // touched.
        if (questionText.length < 5) {
            showToast(LanguageUtils.setTxtTranditionalOrNot("提问不得少于5个字"))
            return
        }

        // A tap within one second of the previous one is ignored and moves the timer to its time
        if (lastClickTime == 0L) {
            lastClickTime = Date().time
        } else {
            currentClickTime = Date().time
            if (currentClickTime - lastClickTime < 1000) {
                lastClickTime = currentClickTime
                return
            } else {
                lastClickTime = currentClickTime
            }
        }

        submitQuestion()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view?.findViewById<RecyclerView>(R.id.list_question)?.layoutManager =
            linearLayoutManager
        // Left null if the fragment has no activity; every adapter call is null-safe, so the list
        // then stays empty.
        questionAdapter = activity?.let {
            QuestionAdapter(it)
        }
        view?.findViewById<RecyclerView>(R.id.list_question)?.adapter = questionAdapter
    }

    private fun initArguments() {
        val arguments = arguments
        val r = arguments?.getString("r")
        // Example: r = "home" gives "home...astro_ask_question".
        if (r != null && r.isNotEmpty()) {
            pageSource = "$r...$pageSource"
        }

        astroMode = arguments?.getString("type").toString()
        // Requires arguments, so the fragment must be created through newInstance.
        astroType = arguments!!.getInt("astroType")
        linkDate = arguments.getString("linkDate").toString()
        @Suppress("UNCHECKED_CAST")
        astroInfoList =
            arguments.getSerializable("astroInfoList") as ArrayList<InformationListEntity>
        showClassic =
            AppPrefs.getNamedFlag(MyApplication.getInstance().getAccount().getUid().toString() + "_isShowClassic")

        // The asset JSON is parsed, its astro_type is overridden (0 when the classic flag is set,
        // otherwise 1) and it is serialized again. The result is later sent as
        // forumEntity.astroSetting.
        astroSettingJson =
            TextResourceReader.readAssetText(activity, "astro_modern_settings.json")
        val astroSetting = AstroSettingParser.parse(astroSettingJson)
        astroSetting.astro_type = if (showClassic == true) 0 else 1

        astroSettingJson = Gson().toJson(astroSetting)

        initRecyclerView()
    }

    /**
     * Rebuilds the tab row from scratch, one equally weighted 30dp tab per category with a 10dp
     * gap after every tab except the last. Only the tab at index is marked selected, and its tags
     * are pushed to the adapter.
     */
    private fun showQuestionTypes(questions: ArrayList<RecommendQuestionResp.Question2>, index: Int) {
        view?.findViewById<LinearLayout>(R.id.ll_qa_type)?.run {
            this.removeAllViews()
        }

        for (i in questions.indices) {
            val questionView =
                LayoutInflater.from(requireContext()).inflate(2131493563, null)
            val tvValue = questionView.findViewById<TextView>(R.id.tv_type)
            tvValue.text = LanguageUtils.setTxtTranditionalOrNot(questions[i].text)
            tvValue.isSelected = i == index

            if (questions[index].tags != null) {
                questionAdapter?.setData(questions[index].tags!!)
            }

            // Each listener captures its own i, so a tap re-renders the whole row with that tab
            // selected.
            questionView.setOnClickListener { view ->
                onQuestionTypeSelected(questions, i, view)
            }

            val questionViewParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                    height = BirthdayUtils.dipToPx(requireContext(), 30f)
                    if (i != questions.size - 1) {
                        rightMargin = BirthdayUtils.dipToPx(requireContext(), 10f)
                    }
                }
            questionView.layoutParams = questionViewParams
            view?.findViewById<LinearLayout>(R.id.ll_qa_type)?.addView(questionView)
        }
    }

    private fun onQuestionTypeSelected(questions: ArrayList<RecommendQuestionResp.Question2>, index: Int, view: View) {
        // showQuestionTypes already loads the tags for the chosen index; the following setData
        // sets the same list again.
        showQuestionTypes(questions, index)
        if (questions[index].tags != null) {
            questionAdapter?.setData(questions[index].tags!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters. initArguments sets astroMode and creates the adapter, updateAstroInfo
        // depends on the mode, and bindListeners depends on the adapter.
        initArguments()
        updateAstroInfo()
        bindListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens leave the current state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    data?.let {
                        questionText = it.getStringExtra("result").toString()

                        // A non-empty result enables the consult button. An empty one restores the
                        // hint, resets the counter to "0/100" and disables the button.
                        if (questionText.isNotEmpty()) {
                            view?.findViewById<EditText>(R.id.tv_question)?.setText(
                                LanguageUtils.setTxtTranditionalOrNot(
                                    questionText
                                ))
                            requireView().findViewById<TextView>(R.id.tv_length).text =
                                "${questionText.length}/100"
                            requireView().findViewById<TextView>(R.id.tv_length)
                                .setTextColor(ContextCompat.getColor(requireContext(), 2131100073))
                            requireView().findViewById<TextView>(R.id.tv_consult_astro)
                                .setBackgroundResource(2131232825)
                            requireView().findViewById<TextView>(R.id.tv_consult_astro).isEnabled = true
                        } else {
                            view?.findViewById<EditText>(R.id.tv_question)?.hint =
                                resources.getString(2131821369)
                            view?.findViewById<EditText>(R.id.tv_question)?.setText(
                                LanguageUtils.setTxtTranditionalOrNot(
                                    questionText
                                ))
                            requireView().findViewById<TextView>(R.id.tv_length).text = "0/100"
                            requireView().findViewById<TextView>(R.id.tv_length)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        2131100244
                                    )
                                )
                            requireView().findViewById<TextView>(R.id.tv_consult_astro)
                                .setBackgroundResource(2131232867)
                            requireView().findViewById<TextView>(R.id.tv_consult_astro).isEnabled = false
                        }
                    }
                }

                3 -> {
                    // A "single" result replaces the ids with that chart's id. Any other result
                    // needs more than one entry and uses the first two. astroMode is not changed,
                    // and recommendations are not reloaded.
                    if ("single" == data?.getStringExtra("type")) {
                        val informationListEntity =
                            data!!.getSerializableExtra("informationListEntity") as InformationListEntity
                        astroIds = "" + informationListEntity.pefect_id
                        requireView().findViewById<TextView>(R.id.tvAstroName).text =
                            LanguageUtils.setTxtTranditionalOrNot(
                                informationListEntity.name + "的本命盘"
                            )
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val informationList =
                            data?.getSerializableExtra("informationList") as ArrayList<InformationListEntity>
                        if (informationList.size > 1) {
                            astroIds =
                                "" + informationList[0].pefect_id + "," + informationList[1].pefect_id
                            requireView().findViewById<TextView>(R.id.tvAstroName).text =
                                informationList[0].name + " & " + informationList[1].name
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching, because the fragment manager adds the returned
        // view to the container.
        return inflater.inflate(2131493301, container, false)
    }

    companion object {
        /**
         * Packs the keys that initArguments reads, with the chart list stored as a Serializable.
         */
        fun newInstance(r: String, type: String, astroType: Int, linkDate: String, astroInfoList: ArrayList<InformationListEntity>): AstroAskQuestionFragment {
            return AstroAskQuestionFragment().apply {
                arguments = Bundle().apply {
                    putString("r", r)
                    putString("type", type)
                    putInt("astroType", astroType)
                    putString("linkDate", linkDate)
                    putSerializable(
                        "astroInfoList",
                        astroInfoList
                    )
                }
            }
        }
    }

}
