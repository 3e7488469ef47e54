/*
 * Runs a report screen that keeps up to six picked photo paths in the list data, together with an
 * add-photo placeholder item. It uploads the photos one at a time, then posts the abuse report.
 * Callers name the target with setAbuseTarget, may pick a type with selectAbuseType, then call
 * submit. submit strips the placeholder and starts a chain in which each finished upload triggers
 * the next through uploadImage. Once imageIndex reaches imageCount, the collected URLs go into an
 * AbuseUserRequest through submitReport, whose outcome reaches the view through notifyView. The
 * list of abuse reasons is fetched separately with loadAbuseList.
 */
package com.telvito.birthdayplus.moudle.report

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.mvp.ListPresenter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.request.AbuseUserRequest
import com.talnedor.framework.network.model.result.AbuseItem
import com.talnedor.framework.network.model.result.AbuseListResult
import com.talnedor.framework.network.model.result.SimpleResult2
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.utils.APPUtils
import app.holder.ImageHolder
import app.http.HttpSubscriber
import app.room.model.CodeMessage
import app.rxutil.LifecycleBinder
import app.ui.adapter.ItemRenderer
import app.ui.adapter.ItemViewHolder
import adapter2.MultiItemAdapter
import listview.IListView
import callback.ApiCallback
import upload.QiniuUploader

class ReportPresenter(context: Activity, iListView: IListView) : ListPresenter<CodeMessage>(iListView) {
    @Autowired
    lateinit var api: APIService

    init {
        // Fills the @Autowired api field; it must run before any request method, since api is
        // lateinit.
        ARouter.getInstance().inject(this)
    }
    val activity = context
    /**
     * Placeholder row showing the add-photo icon; the picker count compares against it by
     * identity, so it is never counted as a photo.
     */
    val addItem = CodeMessage(R.mipmap.per_info_add_photo)
    lateinit var adapter: MultiItemAdapter<CodeMessage>

    private var abuseType = 0
    /**
     * Position in data of the photo being uploaded; submit and a failed upload reset it to 0.
     */
    var imageIndex = 0

    /**
     * Number of photos to upload, fixed by submit after the placeholder is removed.
     */
    var imageCount = 0
        private set
    var imageUrls: MutableList<String>? = null
        private set
    var content: String? = null
    private var abuseItem: AbuseItem? = null
    private var reason: String? = null

    override fun createAdapter(): RecyclerView.Adapter<ItemViewHolder<CodeMessage>> {
        // The placeholder starts at index 0; setImages later moves it after the photos.
        data.add(0, addItem)
        adapter = object : MultiItemAdapter<CodeMessage>(data) {
            @SuppressLint("NotifyDataSetChanged")
            override fun createItem(type: Any): ItemRenderer<CodeMessage> {
                return ImageHolder(activity) {
                    // -1 marks a tap on the placeholder; any other value is the position of a
                    // photo to delete.
                    if (it == -1) {
                        // With 2 photos plus the placeholder the size is 3, so the picker opens
                        // with 6 - 2 = 4 slots.
                        if (adapter.data.size > 6) {
                            Toast.makeText(activity, "最多可添加6张照片", Toast.LENGTH_SHORT).show()
                        } else {
                            // The picker is limited to the slots left out of 6.
                            APPUtils.showPhotoPicker(activity, 6 - this@ReportPresenter.data.count { item -> item !== addItem }, false, false,
                                    "相机权限使用说明",
                                    "帮您拍照用作附件",
                                    "相册权限使用说明",
                                    "帮您选取照片用作附件")
                        }
                    } else {
                        // Removing a photo from a full list of six brings the placeholder back,
                        // e.g. 6 photos become 5 photos plus the add item.
                        this@ReportPresenter.data.removeAt(it)
                        if (adapter.data.size < 6 && !this@ReportPresenter.data.contains(addItem)) {
                            this@ReportPresenter.data.add(addItem)
                        }
                        notifyDataSetChanged()
                    }
                }
            }
        }
        return adapter
    }

    override fun onLoadStateChanged(loading: Boolean) {
    }

    // The list holds only the photos picked on this screen, so there is nothing to load.
    override fun loadData(refresh: Boolean) {
    }

    /**
     * Posts the report for the presenter's lifecycle; success reaches the view as event 1 with the
     * result, failure as event 2 with the throwable.
     */
    fun submitReport(userId: String, abuseUserRequest: AbuseUserRequest) {
        LifecycleBinder.bindUntilDestroy(api.abuseUser(userId, abuseUserRequest), lifecycleProvider())
                .subscribe(object : HttpSubscriber<SimpleResult2>() {
                    override fun onNext(t: SimpleResult2) {
                        notifyView(1,
                                t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        notifyView(2, e)
                    }
                })
    }

    /**
     * Fetches the abuse reasons and hands the result to callBack; the subscription ends when the
     * lifecycle is destroyed.
     */
    fun loadAbuseList(callBack: (AbuseListResult) -> Unit) {
        LifecycleBinder.bindUntilDestroy(api.getAbuseList(), lifecycleProvider()).subscribe(AbuseListObserver(callBack))
    }

    /**
     * Must be called before submit: without an abuseItem the report is never sent, even after
     * every upload finishes.
     */
    fun setAbuseTarget(abuse: AbuseItem, reason: String?) {
        this.abuseItem = abuse
        this.reason = reason
    }

    fun selectAbuseType(type: Int) {
        abuseType = type
    }

    /**
     * Appends picked photos after existing ones and puts the placeholder back last only while
     * under six items; null is ignored. Example: 2 photos plus 3 picked give 5 photos and the
     * placeholder, while 4 picked give 6 photos and no placeholder.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setImages(list: List<CodeMessage>?) {
        if (list != null) {
            if (data.contains(addItem)) {
                data.remove(addItem)
            }
            data.addAll(list)
            if (data.size < 6) {
                data.add(addItem)
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun uploadImage(userId: String) {
        // An empty or missing path ends the chain without submitting.
        val path = data[imageIndex].message
        if (path.isNullOrEmpty()) {
            return
        }
        // The storage key is the path's hashCode as text, so the same path always yields the same
        // key.
        QiniuUploader.uploadLiveImage(activity, "forum", path, path.hashCode().toString(), object : ApiCallback<QiniuUploadResp> {
            override fun onComplete(statusCode: Int, response: QiniuUploadResp?) {
                // With a null response nothing advances and no report is sent.
                if (response != null) {
                    imageIndex++
                    imageUrls?.add(response.url)
                    // Example: with imageCount 3, uploads run for indexes 0, 1 and 2, and the
                    // third completion submits.
                    if (imageIndex < imageCount) {
                        uploadImage(userId)
                    } else {
                        // 全部图片上传完成，提交举报
                        abuseItem?.let {
                            submitReport(userId,AbuseUserRequest(it.id, content, imageUrls,abuseType,reason))
                        }
                    }
                }
            }

            override fun onException(exception: BirthdayPlusException?) {
                Toast.makeText(activity, "图片上传失败，请稍后重试...", Toast.LENGTH_SHORT).show()
                // URLs uploaded before the failure stay in imageUrls until the next submit
                // replaces the list.
                imageIndex = 0
            }

            override fun onPreExecute() {
            }
        })
    }

    /**
     * Stores content and removes the placeholder so only photos are counted. It then posts at once
     * when there are no photos, or starts the upload chain at index 0.
     */
    fun submit(userId: String, content: String) {
        this.content = content
        if (data.contains(addItem)) {
            data.remove(addItem)
        }
        imageCount = data.size
        imageUrls = ArrayList()
        imageIndex = 0
        // With no photos the request carries an empty URL list.
        if (imageCount == 0) {
            abuseItem?.let {
                submitReport(userId, AbuseUserRequest(it.id, content, imageUrls, abuseType, reason))
            }
            return
        }
        uploadImage(userId)
    }
}
