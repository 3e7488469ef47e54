/*
 * Maps a question-detail response into a QuestionDetailResp, reading everything from the "data"
 * object; without "data", the response comes back with its defaults. Scalar keys are copied first,
 * several into fields with unrelated names, such as "uid" into name and "price" into type.
 * Optional nested blocks then fill cover, images, owner tags, consumption text and an
 * AstroDetailEntity. Absent scalar keys take org.json defaults of 0 or an empty string, and absent
 * blocks leave the matching fields at their defaults. The caller always gets a non-null object,
 * even though the return type allows null.
 */
package com.telvito.birthdayplus.api.parser

import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.astro.entity.AstroDetailEntity
import com.telvito.birthdayplus.entity.OwnerEntity
import com.telvito.birthdayplus.entity.QuestionDetailResp
import org.json.JSONObject

class QuestionDetailParser : ResponseParser<QuestionDetailResp>() {
    override fun parse(content: String): QuestionDetailResp? {
        val respJson = JSONObject(content)
        val resp = QuestionDetailResp()
        if (respJson.has("data")) {
            val tmpOwner = JSONObject()
            val data = respJson.optJSONObject("data")
            resp.question = data.optString("order_content")
            resp.desc = data.optString("order_content_new")
            // free and the verified flag both come from "is_operator". free needs a value above
            // zero, while verified needs any non-zero value, so -1 sets verified but not free.
            resp.free = data.optInt("is_operator")>0
            resp.name = data.optString("uid")
            resp.title = data.optString("post_id")
            resp.type = data.optInt("price")
            resp.setSummary(data.optString("circle_id"))
            resp.time = data.optString("created_at_hm")
            resp.level = data.optInt("type")
            resp.coverUrl = data.optString("content")
            resp.status = data.optInt("balance")
            resp.videoUrl = data.optString("icon")
            resp.imageUrl = data.optString("from")
            resp.answer = data.optString("ask_alias")
            resp.setVerified(data.optInt("is_operator", 0) != 0)
            resp.count = data.optInt("order_status")
            // The "video_snap" object becomes cover, keeping only url, width and height.
            if (data.has("video_snap")) {
              val videoSnap = data.optJSONObject("video_snap")
              resp.cover = QiniuUploadResp().apply {
                  url = videoSnap.optString("url")
                  width = videoSnap.optInt("width")
                  height = videoSnap.optInt("height")
              }
          }
            resp.page = data.optInt("video_mins")
            // Each "images" entry becomes a QiniuUploadResp in source order. It carries position,
            // tips and explain along with the size fields, and keywords is set only when the entry
            // has that key.
            if (data.has("images")) {
                val jsonArr = data.optJSONArray("images")
                val images = ArrayList<QiniuUploadResp>()
                for (i in 0 until jsonArr.length()) {
                    val imagejson = QiniuUploadResp()
                    val o = jsonArr.optJSONObject(i)
                    imagejson.url = o.optString("url")
                    imagejson.width = o.optInt("width")
                    imagejson.height = o.optInt("height")
                    imagejson.name = o.optString("name")
                    if (o.has("keywords")) {
                        val ar1 = o.optJSONArray("keywords")
                        val keywords = mutableListOf<String>()
                        // Keywords are copied as strings, so optString turns a number such as 3
                        // into "3".
                        for (k in 0 until ar1.length()) {
                            keywords.add(ar1.optString(k))
                        }
                        imagejson.keywords = keywords
                    }
                    imagejson.positionAsk = o.optString("position")
                    imagejson.tips = o.optString("tips")
                    imagejson.explain = o.optString("explain")
                    images.add(imagejson)
                }
                resp.images = images
            }
            // owner is always created and assigned below. Its friends list is filled from the
            // "tags" strings and is set only when "owner" is an object, so an owner without tags
            // gets an empty list.
            val owner = OwnerEntity()
            val jsonOwner: JSONObject? = data.optJSONObject("owner")
            val friends = mutableListOf<String>()
            if (jsonOwner != null) {
                val tags = jsonOwner.optJSONArray("tags")
                if (tags != null) {
                    for (i in 0 until tags.length()) {
                        friends.add(tags.optString(i))
                    }
                }
                owner.friends = friends
            }
            // anonymous is true only when "show_recommend" is exactly 1; a value of 2 gives false.
            resp.anonymous = data.optInt("show_recommend") == 1

       // consumption_info supplies voiceUrl from consumption_img and extra from notice_content.
       if (data.has("consumption_info")) {
         val consumption  = data.optJSONObject("consumption_info")
        resp.voiceUrl =   consumption.optString("consumption_img")
         resp.extra =  consumption.optString("notice_content")
       }
        resp.owner = owner
        // The astro block is built only when "astro" is an object. astro_setting and each person's
        // time_zone are set only when their keys exist; otherwise the entity defaults stay.
        if (data.has("astro")){
            val astro = data.optJSONObject("astro")
            if (astro!=null){
                val astroDetailEntity = AstroDetailEntity()
                astroDetailEntity.type = astro.optInt("type")
                if (astro.has("astro_setting")) {
                    val astro_setting = astro.optString("astro_setting")
                    astroDetailEntity.astro_setting = astro_setting
                }
                // main_pefect and sec_pefect fill the same person fields, except that only the
                // main one also reads link_date.
                if (astro.has("main_pefect")){
                    val main_pefect = astro.optJSONObject("main_pefect")
                    if (main_pefect!=null){
                        val mainPerfect = AstroDetailEntity.MainPerfect()
                        mainPerfect.name = main_pefect.optString("name")
                        mainPerfect.sex = main_pefect.optString("sex")
                        mainPerfect.birthday = main_pefect.optString("birthday")
                        mainPerfect.lng = main_pefect.optString("lng")
                        mainPerfect.lat = main_pefect.optString("lat")
                        mainPerfect.link_date = main_pefect.optString("link_date")
                        if (main_pefect.has("time_zone")) {
                            val time_zone = main_pefect.optString("time_zone")
                            mainPerfect.time_zone = time_zone
                        }
                        astroDetailEntity.mainPerfect = mainPerfect
                    }
                }
                if (astro.has("sec_pefect")) {
                    val sec_pefect = astro.optJSONObject("sec_pefect")
                    if (sec_pefect!=null){
                        val secPerfect = AstroDetailEntity.SecPerfect()
                        secPerfect.name = sec_pefect.optString("name")
                        secPerfect.sex = sec_pefect.optString("sex")
                        secPerfect.birthday = sec_pefect.optString("birthday")
                        secPerfect.lng = sec_pefect.optString("lng")
                        secPerfect.lat = sec_pefect.optString("lat")
                        if (sec_pefect.has("time_zone")) {
                            val time_zone = sec_pefect.optString("time_zone")
                            secPerfect.time_zone = time_zone
                        }
                        astroDetailEntity.secPerfect = secPerfect
                    }

                }
                resp.astroDetail = astroDetailEntity
            }
        }
    }
        return resp

    }
}
