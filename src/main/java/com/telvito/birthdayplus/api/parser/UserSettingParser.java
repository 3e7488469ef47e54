/*
 * Passes the whole response text to fromJson on a new UserSettingEntity and returns whatever that
 * call returns.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.UserSettingEntity;

import org.json.JSONException;

public class UserSettingParser extends ResponseParser<UserSettingEntity> {
    @Override
    public UserSettingEntity parse(String response) throws JSONException {
        return new UserSettingEntity().fromJson(response);
    }
}
