/*
 * Builds a LoginResp from one flat login JSON object and fills three parts from the same root.
 * These are a logged-in flag, an SnsAccountInfo session with the account fields and an optional
 * list of linked third-party accounts, and a Person holding the birthday fields. parse uses
 * parseSnsList as its helper for the sns_info array, and because that helper is public it can also
 * be called directly with any array.
 */
package com.telvito.birthdayplus.api.parser;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.SnsAccountInfo;

/**
 * 登录响应解析器，
 * 解析登录接口返回的用户生日信息（Person）、账号信息（SnsAccountInfo）以及第三方平台绑定列表（SnsEntity）。
 */
public class LoginRespParser extends ResponseParser<LoginResp> {

    /**
     * Produces one SnsEntity per array element in the same order, and an empty array gives an
     * empty list.
     */
    public ArrayList<SnsEntity> parseSnsList(JSONArray array) {
        ArrayList<SnsEntity> entities = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            SnsEntity entity = new SnsEntity();
            entity.setTitle(item.optString("nickname"));
            entity.setType(item.optInt("sns_type"));
            entity.setUrl(item.optString("sns_id"));
            entity.setNickname(item.optString("token"));
            // Content falls back to the sns_id value when unionId is missing or empty. For
            // example, an item with only sns_id "a1" gets content "a1".
            if (!TextUtils.isEmpty(item.optString("unionId"))) {
                entity.setContent(item.optString("unionId"));
            } else {
                entity.setContent(entity.getUrl());
            }
            entities.add(entity);
        }
        return entities;
    }

    @Override
    public LoginResp parse(String response) throws JSONException {
        LoginResp resp = new LoginResp();
        JSONObject root = new JSONObject(response);
        // The response is marked logged in only when is_register equals 1. A value of 0 or 2, or a
        // missing key, gives false.
        resp.setLoggedIn(root.optInt("is_register") == 1);

        SnsAccountInfo login = new SnsAccountInfo();
        login.setMobile(root.optString("tok"));
        login.setPlatformId(root.optInt("uid"));
        login.setRealName(root.optString("name"));
        login.setAge(root.optInt("email_verified"));
        login.setEmail(root.optString("phone"));
        login.setVerifyStatus(root.optInt("phone_verified"));
        login.setNickname(root.optString("email"));
        login.setLoginType(root.optInt("has_square_info"));
        login.setSortOrder(root.optInt("city_code"));
        login.setRedirectUrl(root.optString("bg_img"));
        login.setPhoneNumber(root.optString("nonage_notice"));
        login.setPageNo(root.optInt("nonage"));

        JSONArray sns = root.optJSONArray("sns_info");
        // Without sns_info, the session's SNS list is left unset rather than set to an empty list.
        if (sns != null) {
            login.setSnsEntities(parseSnsList(sns));
        }
        resp.setSession(login);

        Person person = new Person();
        person.setName(root.optString("name"));
        person.setEmail(root.optString("email"));
        // A missing gender is stored as -1 so it can be told apart from an explicit 0, which
        // optInt would also return for a missing key.
        if (root.has("gender")) {
            person.setCalendarKind(root.optInt("gender"));
        } else {
            person.setCalendarKind(-1);
        }
        person.setBirthYear(root.optInt("birth_y"));
        person.setBirthMonth(root.optInt("birth_m"));
        person.setBirthDay(root.optInt("birth_d"));
        person.setLunarFlag(root.optInt("birth_is_lunar"));
        person.setBirthPartsFromString(root.optString("phone"));
        person.setAvatar(root.optString("avatar"));
        // birth_t is read as an int and defaults to 0 when absent.
        person.setTimeMinutes(root.optInt("birth_t"));
        person.setReminderText(root.optString("address"));
        resp.setUser(person);
        return resp;
    }
}
