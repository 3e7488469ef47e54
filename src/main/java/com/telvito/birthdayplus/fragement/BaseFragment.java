/*
 * Gives fragments a shared loading dialog, toasts and a page name built in onActivityCreated, and
 * calls into CrashUtil with the runtime class name at each lifecycle step. It also reads the
 * screen size, the network state and the current user's bound social accounts through
 * MyApplication. showLoading and dismissLoading share the single loadingDialog field, so at most
 * one dialog is tracked at a time.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.BackHandledFragment;
import com.telvito.birthdayplus.utils.CrashUtil;
import com.telvito.birthdayplus.utils.DialogUtils;

import java.util.ArrayList;

import app.forum.SnsAccountInfo;

public class BaseFragment extends BackHandledFragment {

    private Dialog loadingDialog;
    /**
     * Evaluated when the instance is built, so it holds the runtime subclass name, not
     * BaseFragment.
     */
    private String className = getClass().getSimpleName();
    public String pageName;

    /**
     * A subclass returns a non-empty value to make it part of pageName; with the empty default,
     * onActivityCreated falls back to the argument or the class name.
     */
    public String getR() {
        return "";
    }

    public boolean isLoggedIn() {
        return MyApplication.getInstance().isAccountBound();
    }

    public void showLoading(String message) {
        // Any dialog already shown is closed first, so a second call replaces the dialog rather
        // than stacking another.
        dismissLoading();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), message);
        try {
            loadingDialog.show();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: getR returns "Detail" and the arguments carry r = "home", giving
        // "home...Detail"; with no r it is "Detail"; with an empty getR it is "home", or the
        // simple class name when r is also absent.
        if (TextUtils.isEmpty(getR())) {
            if (getArguments() != null && getArguments().get("r") != null) {
                pageName = getArguments().getString("r");
            } else {
                pageName = this.getClass().getSimpleName();
            }
        } else {
            if (getArguments() != null && getArguments().get("r") != null) {
                pageName = getArguments().getString("r") + "..." + getR();
            } else {
                pageName = getR();
            }
        }
        CrashUtil.getInstance().appendLog(className);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashUtil.getInstance().recordInfo(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashUtil.getInstance().recordError(className);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the application's background flag.
        MyApplication.getInstance().setBackgroundFlag(false);
        CrashUtil.getInstance().appendExtra(className);
    }

    protected void showToast(String text) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The application context is used, so the toast does not depend on the activity that was
        // checked just above.
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    // The names several fragments call for the loading dialog and the login check.
    public void showProgress(String message) {
        showLoading(message);
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void showProgressDialog(String message) {
        showLoading(message);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    protected void dismissLoading() {
        // The reference is cleared only after a successful dismiss. The dialog is dismissed
        // even while the activity is finishing or the fragment is detached.
        if (loadingDialog == null) {
            return;
        }
        try {
            loadingDialog.dismiss();
            loadingDialog = null;
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns 0 when the activity or its window is unavailable, because any exception is caught.
     */
    public int getScreenWidth() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getScreenHeight() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public void showMessage(String text) {
        showToast(text);
    }

    /**
     * Returns the first bound account whose type matches, or null when no user is signed in, the
     * list is empty, or none matches.
     */
    public SnsEntity findSnsEntity(int type) {
        SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        ArrayList<SnsEntity> snsEntities = user.getSnsEntities();
        if (snsEntities == null || snsEntities.size() == 0) {
            return null;
        }
        for (SnsEntity entity : snsEntities) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }

    public boolean isNetworkAvailable() {
        return BirthdayApi.isNetworkConnected(MyApplication.getInstance().getApplicationContext());
    }

}
