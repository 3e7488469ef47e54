/*
 * Fragment for asking a paid question about one chart or a pair of charts. onActivityCreated runs
 * loadSettings, then updateTitle, then bindListeners, so the launch arguments and settings JSON
 * are read before any view text or click handler uses them. The question text comes back from a
 * separate editing screen (request 2), and a chart library screen (request 3) can swap the chart
 * ids. Submitting sends the question through BirthdayApi once and caches the resulting
 * ForumEntity, which is handed to a pay dialog (request 4). Later submits reuse that cached
 * entity.
 */
package com.telvito.birthdayplus.astro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.telvito.birthdayplus.InterlocutionPayDialogActivity
import com.telvito.birthdayplus.R
import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.parser.AstroSettingParser
import com.telvito.birthdayplus.astro.bean.InformationListEntity
import com.telvito.birthdayplus.entity.ForumEntity
import com.telvito.birthdayplus.fragement.BaseFragment
import com.telvito.birthdayplus.utils.LogRecorder

class AstroAskQuestionFragment : BaseFragment() {

    companion object {
        /**
         * Stores each value under the key that loadSettings reads back. The "isShowClassic" flag
         * is not set here, so fragments built through this factory read it as false.
         */
        fun newInstance(r: String, type: String, id: String, name: String, path: String): AstroAskQuestionFragment {
            val fragment = AstroAskQuestionFragment()
            val bundle = Bundle()
            bundle.putString("r", r)
            bundle.putString("type", type)
            bundle.putString("id", id)
            bundle.putString("name", name)
            bundle.putString("path", path)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only from the request 2 result. It gates the consult button and becomes the entity's
     * content.
     */
    private var question = ""
    private var isClassic = false
    /**
     * Non-null once the server has returned a data object for this fragment. It is cleared again
     * when the request fails or the response has no data.
     */
    private var forumEntity: ForumEntity? = null
    /**
     * One id for "single", or two ids joined by a comma for a pair, as built in onActivityResult.
     */
    private var astroId = ""
    private var astroType = ""
    private var astroName = ""
    private var astroPath = ""
    /**
     * Asset JSON that has been parsed, given an astro type and serialized again by loadSettings.
     */
    private var astroSetting = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_astro_ask_question, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadSettings()
        updateTitle()
        bindListeners()
    }

    private fun loadSettings() {
        // The referrer gets a suffix only when a non-empty "r" argument exists. Otherwise the
        // inherited referrer value stays as it is.
        val r = if (arguments != null) this.arguments!!.getString("r") else null
        if (r != null && r.isNotEmpty()) {
            referrer = r + "...astro_ask_question"
        }
        // toString on a missing argument gives the text "null", not an empty string.
        astroId = this.arguments?.getString("id").toString()
        astroType = this.arguments?.getString("type").toString()
        astroName = this.arguments?.getString("name").toString()
        astroPath = this.arguments?.getString("path").toString()
        isClassic = this.arguments?.getBoolean("isShowClassic") ?: false
        astroSetting = LogRecorder.getStringFromAssets(activity, "astro_modern_settings.json")
        val setting = AstroSettingParser.parse(astroSetting)
        // Modern mode (isClassic false) stores astro type 1, and classic mode stores 0.
        setting.setAstro_type(if (!isClassic) 1 else 0)
        astroSetting = Gson().toJson(setting)
    }

    private fun updateTitle() {
        if ("single" == astroType) {
            requireView().findViewById<TextView>(R.id.tvAstroName)
                    .text = "${astroName}的本命盘"
        } else {
            // For pair types the name argument holds two comma-separated names. For example,
            // "Ann,Bo" is shown as "Ann & Bo".
            val str = astroName.split(",")
            requireView().findViewById<TextView>(R.id.tvAstroName)
                    .text = "${str[0]} & ${str[1]}"
            requireView().findViewById<TextView>(R.id.tv_top_question_desc)
                    .text = resources.getString(R.string.astro_double_question_desc)
            requireView().findViewById<EditText>(R.id.tv_question)
                    ?.hint = resources.getString(R.string.double_question_desc)
        }
    }

    private fun bindListeners() {
        // Tapping the field opens a separate editor with the current text instead of typing
        // inline. The edited text comes back as request 2.
        requireView().findViewById<EditText>(R.id.tv_question)?.setOnClickListener {
            val intent = Intent(activity, AstroQuestionResultActivity::class.java)
            intent.putExtra("result", question)
            startActivityForResult(intent, 2)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlChooseAstro).setOnClickListener {
            val intent = Intent(this.activity, AstrolateLibraryActivity::class.java)
            // The current ids and type are passed so the library can preselect the charts. The
            // selection returns as request 3.
            intent.putExtra("r", referrer)
            intent.putExtra("id", astroId)
            intent.putExtra("type", astroType)
            intent.putExtra("from", "astro_ask_question")
            startActivityForResult(intent, 3)
        }
        requireView().findViewById<TextView>(R.id.tv_consult_astro).setOnClickListener {
            // The length is counted in characters, so a 4-character question only shows the toast
            // and nothing is sent.
            if (question.length < 5) {
                showToast("提问不得少于5个字")
                return@setOnClickListener
            }
            submitQuestion()
        }
    }

    private fun submitQuestion() {
        // Only the first submit calls the server. After a successful call the cached entity skips
        // the network.
        if (forumEntity == null) {
            forumEntity = ForumEntity()
            forumEntity?.let {
                it.setR(referrer)
                it.setIsAnonymous(1)
                it.setType(1)
                it.setContent(question)
                it.setPefectId(astroId)
                // The chart type is sent as 1 for a single chart and 2 for a pair, and the
                // endpoint name is chosen the same way.
                it.setAstroType(if ("single" == astroType) 1 else 2)
                it.setAstroSetting(astroSetting)
            }
            BirthdayApi.askAstroQuestion(if ("single" == astroType) "xingpan" else "xingpan_two", object : ApiCallback<BaseResp> {
                override fun onComplete(status: Int, resp: BaseResp?) {
                    hideLoading()
                    // The entity is cleared before the activity check, so a failed or empty
                    // response still lets the next tap retry the request, even if the screen is
                    // closing.
                    if (resp?.d()?.optJSONObject("data") == null) {
                        forumEntity = null
                    }
                    if (activity == null || activity!!.isFinishing || resp == null) {
                        return
                    }
                    val obj = resp.d()
                    if (obj != null) {
                        val data = obj.optJSONObject("data")
                        if (data != null) {
                            // The server's returned id is stored as the circle id. The pay dialog
                            // opens only after that id is present.
                            forumEntity!!.setCircleId(data.optString("id"))
                            openPayDialog()
                        }
                    }
                }

                override fun onException(e: BirthdayPlusException) {
                    forumEntity = null
                    hideLoading()
                }

                override fun onPreExecute() {
                    showLoading("")
                }
            })
        } else {
            // Only the text is refreshed on the cached entity. Its ids, type and settings keep the
            // values set on the first submit.
            forumEntity?.setContent(question)
            openPayDialog()
        }
    }

    /**
     * The pay screen gets the whole entity as an extra under "ForumEntity", with "astro" or
     * "astro_double" as its type. Its result code 4 is not handled in onActivityResult.
     */
    private fun openPayDialog() {
        Intent(activity, InterlocutionPayDialogActivity::class.java).let {
            it.putExtra("type", if ("single" == astroType) "astro" else "astro_double")
            it.putExtra("fromTarot", true)
            it.putExtra("ForumEntity", forumEntity)
            it.putExtra("r", referrer)
            startActivityForResult(it, 4)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for every request, so the question and chart ids stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    if (data != null) {
                        question = data.getStringExtra("result")!!
                        if (question.isNotEmpty()) {
                            requireView().findViewById<EditText>(R.id.tv_question)
                                    ?.setText(question)
                            requireView().findViewById<TextView>(R.id.tv_length)
                                    .text = "${question.length}/300"
                            requireView().findViewById<TextView>(R.id.tv_length)
                                    .setTextColor(ContextCompat.getColor(context!!, R.color.dark_light))
                            requireView().findViewById<TextView>(R.id.tv_consult_astro)
                                    .setBackgroundResource(R.drawable.shape_divine_bg_selected)
                            requireView().findViewById<TextView>(R.id.tv_consult_astro)
                                    .isEnabled = true
                        } else {
                            requireView().findViewById<EditText>(R.id.tv_question)
                                    ?.hint = resources.getString(R.string.question_desc)
                            requireView().findViewById<EditText>(R.id.tv_question)
                                    ?.setText(question)
                            requireView().findViewById<TextView>(R.id.tv_length)
                                    .text = "0/300"
                            requireView().findViewById<TextView>(R.id.tv_length)
                                    .setTextColor(ContextCompat.getColor(context!!, R.color.grey_main))
                            requireView().findViewById<TextView>(R.id.tv_consult_astro)
                                    .setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
                            requireView().findViewById<TextView>(R.id.tv_consult_astro)
                                    .isEnabled = false
                        }
                    }
                }
                3 -> {
                    // The result's own "type" extra chooses between one chart and two charts. It
                    // can differ from the fragment's astroType, which is not updated here.
                    if ("single" == data?.getStringExtra("type")) {
                        val informationListEntity = data?.getSerializableExtra("informationListEntity") as InformationListEntity
                        astroId = informationListEntity.getPefect_id().toString()
                        requireView().findViewById<TextView>(R.id.tvAstroName)
                                .text = "${informationListEntity.getName()}的本命盘"
                    } else {
                        val informationListEntity = data?.getSerializableExtra("informationListEntity1") as InformationListEntity
                        val informationListEntity2 = data?.getSerializableExtra("informationListEntity2") as InformationListEntity
                        // The ids are joined with a comma, the same format that submitQuestion
                        // sends as the id. For example, ids 10 and 20 become "10,20".
                        astroId = informationListEntity.getPefect_id().toString()+","+informationListEntity2.getPefect_id().toString()
                        requireView().findViewById<TextView>(R.id.tvAstroName)
                                .text = "${informationListEntity.getName()} & ${informationListEntity2.getName()}"
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
