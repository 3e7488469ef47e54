/*
 * Handles the reply to the buddy update that ProfileSubmitter sends when only a phone number is
 * given on someone else's page. For a live activity and a non-null reply, it notifies
 * PersonManager and takes the first returned buddy's getShouXing() as the fragment's personId. It
 * then applies the phone to the shown person and goes one of three ways: it reloads and resumes
 * through the pending SuccessCallback, sends the user to login, or asks for the user's name first.
 */
package com.telvito.birthdayplus.fragement;

import android.text.TextUtils;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthBuddyResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;

import callback.ApiCallback;

class BuddyUpdateCallback implements ApiCallback<BirthBuddyResp> {
    final ProfileSubmitter submitter;

    BuddyUpdateCallback(ProfileSubmitter profileSubmitter) {
        this.submitter = profileSubmitter;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onException(BirthdayPlusException exception) {
    }

    @Override
    public void onComplete(int kind, BirthBuddyResp birthBuddyResp) {
        if (submitter.fragment.getActivity() == null || submitter.fragment.getActivity().isFinishing() || birthBuddyResp == null) {
            return;
        }
        PersonManager.getInstance().notifyChanged();
        if (birthBuddyResp.getBuddies() != null && birthBuddyResp.getBuddies().size() > 0) {
            // Only the first buddy is used, and an empty or missing list keeps the current
            // personId for the reload below.
            submitter.fragment.personId = birthBuddyResp.getBuddies().get(0).getShouXing();
        }
        if (!TextUtils.isEmpty(submitter.phone)) {
            submitter.fragment.wishDetail.getPerson().setBirthPartsFromString(submitter.phone);
        }
        if (!TextUtils.isEmpty(MyApplication.getInstance().getPerson().getName())) {
            submitter.fragment.loadWishDynamic();
            // clickedType 2 is the card tap and 3 the red packet tap; on this path the pending
            // callback is not invoked, and only the login result handling in the fragment
            // continues the flow.
            if ((submitter.fragment.clickedType == 2 || submitter.fragment.clickedType == 3) && !submitter.fragment.isLoggedIn()) {
                submitter.fragment.gotoLogin();
            } else if (submitter.callback != null) {
                submitter.callback.onSuccess();
            }
        } else {
            submitter.fragment.showNameDialog(submitter.callback);
        }
    }
}
