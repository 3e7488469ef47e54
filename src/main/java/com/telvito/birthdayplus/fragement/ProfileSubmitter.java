/*
 * Acts as the token listener for one phone or name submission and keeps the fields that both
 * update callbacks read later. When a token arrives for a live activity, it builds a JSON body
 * with "phone1" and "name" only when set, plus the shown person's "uuid". It also stores a
 * submitted name on that person through setCityName, which fillUserInfo shows. The body then goes
 * to updateProfile with PersonUpdateCallback, or to updateBuddy with BuddyUpdateCallback.
 */
package com.telvito.birthdayplus.fragement;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import app.buddies.TokenManager;

import org.json.JSONObject;

import app.forum.TokenInfo;

class ProfileSubmitter implements TokenManager.TokenListener {
    final String phone;
    final String name;
    final HappyBirthdayFragment.SuccessCallback callback;
    final HappyBirthdayFragment fragment;

    /**
     * The phone comes before the name, matching the order updateUserInfo passes them in.
     */
    ProfileSubmitter(HappyBirthdayFragment happyBirthdayFragment, String phone, String name, HappyBirthdayFragment.SuccessCallback successCallback) {
        fragment = happyBirthdayFragment;
        this.phone = phone;
        this.name = name;
        callback = successCallback;
    }

    @Override
    public void onSuccess(TokenInfo tokenInfo) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || tokenInfo == null) {
            return;
        }
        try {
            JSONObject profileJson = new JSONObject();
            if (!TextUtils.isEmpty(phone)) {
                profileJson.put("phone1", phone);
            }
            if (!TextUtils.isEmpty(name)) {
                profileJson.put("name", name);
                // fragment.wishDetail must already be loaded, since both this line and the uuid
                // below read its person.
                fragment.wishDetail.getPerson().setCityName(name);
            }
            profileJson.put("uuid", fragment.wishDetail.getPerson().getUuid());
            // only a phone number for someone else's entry goes through the buddy update
            if (fragment.isSelf || !TextUtils.isEmpty(name)) {
                BirthdayApi.updateProfile(tokenInfo.getToken(), tokenInfo.getRefreshToken(), profileJson, new PersonUpdateCallback(this));
            } else {
                BirthdayApi.updateBuddy(tokenInfo.getToken(), tokenInfo.getRefreshToken(), profileJson, new BuddyUpdateCallback(this));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(BirthdayPlusException exception) {
    }

    @Override
    public void onPre() {
    }
}
