/*
 * Turns a user profile JSON object into a ProfileEntity. Scalar fields are copied first, with 0 or
 * "" defaults. Flag fields become booleans only when they equal 1. Arrays of strings or small
 * objects become lists, and several optional nested blocks become their own entities: audio,
 * bottom buttons, official certification and reward rank. Labels, achievements, badges,
 * identities, specialties and backgrounds are always set, as empty lists when their keys are
 * missing. The optional blocks are attached only when present.
 */
package com.telvito.birthdayplus.api.parser;

import android.util.Log;

import com.telvito.birthdayplus.entity.CertificationEntity;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.ProfileButtonEntity;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.entity.RewardRankEntity;
import com.telvito.birthdayplus.entity.SpecialtiesEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser extends ResponseParser<ProfileEntity> {
    /**
     * Copies a JSON array into a list of strings in order, using optString for each element. A
     * null or empty array yields a new empty list, never null.
     */
    private ArrayList<String> toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList();
        if (array == null || array.length() == 0) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public ProfileEntity parse(String raw) throws JSONException {
        Log.i("==v==", "==v==1" + raw);
        ProfileEntity profileEntity = new ProfileEntity();
        JSONObject json = new JSONObject(raw);
        profileEntity.setId(json.optString("id"));
        profileEntity.setNickname(json.optString("nickname"));
        profileEntity.setAge(json.optInt("age"));
        profileEntity.setGender(json.optInt("gender"));
        profileEntity.setAstroName(json.optString("astro_name"));
        profileEntity.setAddress(json.optString("address"));
        profileEntity.setLabels(toStringList(json.optJSONArray("label")));
        profileEntity.setAvatar(json.optString("avatar"));
        profileEntity.setCredit(json.optInt("credit"));
        profileEntity.setLevel(json.optInt("level"));
        profileEntity.setLiveStatus(json.optInt("live_status"));
        profileEntity.setLevelLogo(json.optString("level_logo"));
        profileEntity.setNextLevelExp(json.optInt("next_level_exp"));
        profileEntity.setLevelExp(json.optInt("level_exp"));
        profileEntity.setLevelUpExp(json.optInt("level_up_exp"));
        profileEntity.setNextLevel(json.optInt("next_level"));
        profileEntity.setFollowingCount(json.optInt("following_cnt"));
        profileEntity.setFollowerCount(json.optInt("follower_cnt"));
        profileEntity.setPostCollectionCount(json.optInt("post_collection_cnt"));
        profileEntity.setAvatar(json.optString("avatar"));
        profileEntity.setStatus(json.optInt("status"));
        profileEntity.setLevelLogo(json.optString("level_logo"));
        // Age is shown only when "show_age" is 1. The explicit default of 0 means a missing key
        // hides it.
        profileEntity.setShowAge(json.optInt("show_age", 0) == 1);
        profileEntity.setAchievements(toStringList(json.optJSONArray("achievement")));
        profileEntity.setBadges(toStringList(json.optJSONArray("badges")));
        // The remaining flags follow the same rule, true only for the exact value 1. The
        // tarot-master, earnings and foreign settings below are passed through as raw ints
        // instead.
        profileEntity.setDefaultNickname(json.optInt("is_default_nickname") == 1);
        profileEntity.setSignature(json.optString("signature"));
        profileEntity.setSignatureLine(json.optInt("signature_line"));
        profileEntity.setProfession(json.optString("profession"));
        profileEntity.setFollow(json.optInt("is_follow") == 1);
        profileEntity.setTarotMaster(json.optInt("is_tarotMaster"));
        profileEntity.setShowEarnings(json.optInt("show_earnings"));
        profileEntity.setForeign(json.optInt("is_foreign"));
        // Overwrites the address from the earlier step with "hometown_address" when that key is
        // present, so the hometown value wins.
        if (json.has("hometown_address")) {
            profileEntity.setAddress(json.optString("hometown_address"));
        }
        profileEntity.setStatusUrl(json.optString("status_url"));
        // Era is set only when the key exists, so a profile without it keeps the entity's default
        // rather than "".
        if (json.has("era")) {
            profileEntity.setEra(json.optString("era"));
        }
        // Identities are collected here but stored after the specialties. A missing or non-array
        // value yields an empty list.
        JSONArray identitiesArray = json.optJSONArray("identities");
        List stringList = new ArrayList();
        if (identitiesArray != null) {
            for (int i = 0; i < identitiesArray.length(); i++) {
                stringList.add(identitiesArray.optString(i));
            }
        }
        // Each specialty element is read as an object carrying an id and a name, both kept as
        // strings.
        JSONArray array = json.optJSONArray("specialties");
        ArrayList specialties = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                SpecialtiesEntity specialtiesEntity = new SpecialtiesEntity();
                JSONObject specialtyJson = array.optJSONObject(i);
                specialtiesEntity.setId(specialtyJson.optString("id"));
                specialtiesEntity.setName(specialtyJson.optString("name"));
                specialties.add(specialtiesEntity);
            }
        }
        profileEntity.setSpecialties(specialties);
        profileEntity.setIdentities(stringList);
        profileEntity.setAudioSetting(json.optInt("set_audio"));
        profileEntity.setBackgroundSetting(json.optInt("set_backgrounds"));
        array = json.optJSONArray("backgrounds");
        // A new list is assigned instead of clearing the old one, because the identities list
        // built earlier is already held by the profile. Clearing it would empty the identities
        // too.
        stringList = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                stringList.add(array.optString(i));
            }
        }
        profileEntity.setBackgrounds(stringList);
        // The audio entity is attached only when "audio" is a JSON object. Otherwise the profile's
        // audio stays unset.
        JSONObject object = json.optJSONObject("audio");
        if (object != null) {
            CommentAudioEntity commentAudioEntity = new CommentAudioEntity();
            commentAudioEntity.setUrl(object.optString("audio_url"));
            commentAudioEntity.setMins(object.optInt("audio_mins"));
            if (object.has("cnt_view")) {
                // Viewed is set only when "cnt_view" exists, and any positive value counts as
                // viewed.
                commentAudioEntity.setViewed(object.optInt("cnt_view") > 0);
            }
            profileEntity.setAudio(commentAudioEntity);
        }
        // Bottom buttons are set only when the key holds an array. object is reused for each
        // button, and this is safe because the audio block above has already finished with it.
        array = json.optJSONArray("bottom_buttons");
        if (array != null) {
            List<ProfileButtonEntity> buttons = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                ProfileButtonEntity profileButtonEntity = new ProfileButtonEntity();
                profileButtonEntity.setName(object.optString("name"));
                profileButtonEntity.setUri(object.optString("uri"));
                profileButtonEntity.setTips(object.optString("tips"));
                profileButtonEntity.setLiveStatus(object.optInt("live_status"));
                buttons.add(profileButtonEntity);
            }
            profileEntity.setBottomButtons(buttons);
        }
        // For the certification block, the items and marks lists are each set only when their
        // arrays exist. getJSONObject throws JSONException on any element that is not an object,
        // which ends the parse.
        if (json.has("official_certification")) {
            JSONObject certificationJson = json.optJSONObject("official_certification");
            CertificationEntity certificationEntity = new CertificationEntity();
            certificationEntity.setLabel(certificationJson.optString("label"));
            JSONArray itemsArray = certificationJson.optJSONArray("items");
            ArrayList items = new ArrayList();
            if (itemsArray != null) {
                for (int i = 0; i < itemsArray.length(); i++) {
                    CertificationEntity.MyItem myItem = new CertificationEntity.MyItem();
                    JSONObject itemJson = itemsArray.getJSONObject(i);
                    myItem.setName(itemJson.optString("name"));
                    myItem.setUri(itemJson.optString("uri"));
                    myItem.setExp(itemJson.optString("exp"));
                    myItem.setCredit(itemJson.optInt("credit"));
                    myItem.setLevelName(itemJson.optString("level_name"));
                    myItem.setNextLevelDistance(itemJson.optString("next_level_distance"));
                    items.add(myItem);
                }
                certificationEntity.setItems(items);
            }
            JSONArray marksArray = certificationJson.optJSONArray("marks");
            ArrayList marks = new ArrayList();
            if (marksArray != null) {
                for (int i = 0; i < marksArray.length(); i++) {
                    JSONObject markJson = marksArray.getJSONObject(i);
                    CertificationEntity.Mark mark = new CertificationEntity.Mark();
                    mark.setId(markJson.optInt("id"));
                    mark.setKeyword(markJson.optString("keyword"));
                    mark.setCount(markJson.optInt("count"));
                    marks.add(mark);
                }
                certificationEntity.setMarks(marks);
            }
            profileEntity.setOfficialCertification(certificationEntity);
        }
        // A RewardRankEntity is attached whenever the key exists. If its value is not an object,
        // the entity is attached empty.
        if (json.has("reward_rank")) {
            RewardRankEntity rewardRankEntity = new RewardRankEntity();
            JSONObject rewardJson = json.optJSONObject("reward_rank");
            if (rewardJson != null) {
                rewardRankEntity.setRewardCount(rewardJson.optInt("reward_count"));
                rewardRankEntity.setUri(rewardJson.optString("uri"));
                // Fan avatars go into a fresh list, so the backgrounds list already stored on the
                // profile is not changed.
                stringList = new ArrayList();
                JSONArray fansArray = rewardJson.optJSONArray("fans_avatar");
                if (fansArray != null) {
                    for (int i = 0; i < fansArray.length(); i++) {
                        stringList.add(fansArray.optString(i));
                    }
                }
                rewardRankEntity.setFansAvatars(stringList);
            }
            profileEntity.setRewardRank(rewardRankEntity);
        }
        return profileEntity;
    }
}
