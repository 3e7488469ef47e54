/*
 * Parses a filter-user response into a FilterUserResp that holds at most one Item. parse finds the
 * item object among several shapes, and parseItem then fills each field through helpers that catch
 * their own exceptions and fall back to null, 0 or a partial list. A bad field therefore leaves
 * the others filled. Strings go through optNonEmptyString, and nested audio, button and real_mark
 * blocks become null when nothing usable is left.
 */
package app.api.parsers

import android.text.TextUtils
import com.telvito.birthdayplus.api.FilterUserResp
import com.telvito.birthdayplus.api.parser.ResponseParser
import org.json.JSONArray
import org.json.JSONObject

class FilterUserParser : ResponseParser<FilterUserResp>() {

    /**
     * The match is case-insensitive, so "NULL" or "Undefined" also count as absent, as do null and
     * empty strings.
     */
    private fun isPlaceholder(value: String?): Boolean {
        return TextUtils.isEmpty(value) || "null".equals(value, true) || "undefined".equals(value, true)
    }

    /**
     * Returns true only when the key holds a non-null array, because optJSONArray returns null for
     * a value of any other type.
     */
    private fun hasJsonArray(json: JSONObject, key: String): Boolean {
        return try {
            !json.isNull(key) && json.optJSONArray(key) != null
        } catch (_: Exception) {
            false
        }
    }

    private fun hasJsonObject(json: JSONObject, key: String): Boolean {
        return try {
            !json.isNull(key) && json.optJSONObject(key) != null
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Normalizes is_follow to 0 or 1. The value true, any number whose toInt is 1, "1" and "true"
     * give 1. A missing key or any other value gives 0, and types not listed fall back to optInt.
     */
    private fun parseFollowFlag(json: JSONObject): Int {
        return try {
            if (!json.has("is_follow") || json.isNull("is_follow")) {
                0
            } else {
                when (val raw = json.opt("is_follow")) {
                    is Boolean -> if (raw) 1 else 0
                    is Number -> if (raw.toInt() == 1) 1 else 0
                    is String -> if ("1" == raw || "true".equals(raw, true)) 1 else 0
                    else -> json.optInt("is_follow")
                }
            }
        } catch (_: Exception) {
            0
        }
    }

    /**
     * The isNull check keeps an explicit JSON null away from optString, which would turn it into
     * the text "null". The placeholder filter also catches that text when it is sent literally.
     */
    private fun optNonEmptyString(json: JSONObject, key: String): String? {
        return try {
            if (json.has(key) && !json.isNull(key)) {
                json.optString(key).takeIf { !isPlaceholder(it) }
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The raw value is turned into a string, so a numeric uid of 123 becomes "123". The value "0"
     * and any placeholder give null.
     */
    private fun parseUid(json: JSONObject): String? {
        return try {
            if (!json.has("uid") || json.isNull("uid")) {
                null
            } else {
                val uid = json.opt("uid")?.toString()
                if (!isPlaceholder(uid) && "0" != uid) uid else null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns an Audio only when audio_url is usable. Duration comes from audio_mins and defaults
     * to 0, and input that is not an object gives null.
     */
    private fun parseAudio(raw: Any?): FilterUserResp.Audio? {
        return try {
            val audio = raw as? JSONObject ?: return null
            val url = optNonEmptyString(audio, "audio_url")
            if (TextUtils.isEmpty(url)) {
                null
            } else {
                FilterUserResp.Audio().also { entity ->
                    entity.duration = audio.optInt("audio_mins")
                    entity.url = url
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads name, uri into url and tip into text. When all three are blank, the button counts as
     * absent.
     */
    private fun parseButton(json: JSONObject?): FilterUserResp.Button? {
        if (json == null) {
            return null
        }
        return try {
            FilterUserResp.Button().let { entity ->
                entity.name = optNonEmptyString(json, "name")
                entity.url = optNonEmptyString(json, "uri")
                entity.text = optNonEmptyString(json, "tip")
                if (TextUtils.isEmpty(entity.name) && TextUtils.isEmpty(entity.url) && TextUtils.isEmpty(entity.text)) {
                    null
                } else {
                    entity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Keys map to differently named fields: uid goes to nickname, title to sign, status to
     * followingCnt, the follow flag to followerCnt, nickname to label and match_reason to imgUrl.
     * If an exception hits partway, earlier fields stay set and the Item is still returned.
     */
    private fun parseItem(json: JSONObject): FilterUserResp.Item {
        return FilterUserResp.Item().also { entity ->
            try {
                entity.nickname = parseUid(json)
                entity.avatar = optNonEmptyString(json, "avatar")
                entity.sign = optNonEmptyString(json, "title")
                entity.followingCnt = json.optInt("status")
                entity.followerCnt = parseFollowFlag(json)
                entity.label = optNonEmptyString(json, "nickname")
                entity.imgUrl = optNonEmptyString(json, "match_reason")
                entity.specialties = parseSpecialties(json.opt("specialties"))
                entity.audio = parseAudio(json.opt("audio"))
                entity.realMark = parseRealMark(json.optJSONObject("real_mark"))
                entity.button = parseButton(json.optJSONObject("button"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * mark goes to title, nickname to subtitle and chat_time to level. The mark is dropped only
     * when both strings are blank and level is 0 or less.
     */
    private fun parseRealMark(json: JSONObject?): FilterUserResp.RealMark? {
        if (json == null) {
            return null
        }
        return try {
            FilterUserResp.RealMark().let { entity: FilterUserResp.RealMark ->
                entity.title = optNonEmptyString(json, "mark")
                entity.subtitle = optNonEmptyString(json, "nickname")
                entity.level = json.optInt("chat_time")
                if (TextUtils.isEmpty(entity.title) && TextUtils.isEmpty(entity.subtitle) && entity.level <= 0) {
                    null
                } else {
                    entity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Accepts both plain strings and objects as elements. For ["A", {"id":3,"name":"B"}] it yields
     * two entries, the second with value 3. Nameless elements are skipped, and input that is not
     * an array gives an empty list.
     */
    private fun parseSpecialties(raw: Any?): ArrayList<FilterUserResp.Specialty> {
        val result = ArrayList<FilterUserResp.Specialty>()
        val array = raw as? JSONArray ?: return result
        try {
            for (i in 0 until array.length()) {
                val specialtyJson = array.optJSONObject(i)
                FilterUserResp.Specialty().also { specialty ->
                    if (specialtyJson != null) {
                        specialty.setValue(specialtyJson.optInt("id"))
                        specialty.name = optNonEmptyString(specialtyJson, "name")
                    } else {
                        specialty.name = array.optString(i).takeIf { !isPlaceholder(it) }
                    }
                    if (!TextUtils.isEmpty(specialty.name)) {
                        result.add(specialty)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun parse(s: String?): FilterUserResp {
        val resp = FilterUserResp()
        if (TextUtils.isEmpty(s) || "null".equals(s, true)) {
            return resp
        }
        try {
            val root = JSONObject(s)
            // Shapes are tried in this order: an item object, the first element of an item array,
            // the first element of items, then the root itself if it has a uid. Anything else
            // leaves item unset.
            val itemJson: JSONObject? = when {
                hasJsonObject(root, "item") -> root.optJSONObject("item")
                hasJsonArray(root, "item") -> root.optJSONArray("item")?.optJSONObject(0)
                hasJsonArray(root, "items") -> root.optJSONArray("items")?.optJSONObject(0)
                root.has("uid") -> root
                else -> null
            }
            if (itemJson != null) {
                resp.item = parseItem(itemJson)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resp
    }

}
