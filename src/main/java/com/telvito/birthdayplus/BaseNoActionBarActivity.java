/*
 * Base for activities without an action bar. It shows short toasts and keeps at most one loading
 * dialog. On pause and resume it forwards lifecycle calls to two analytics libraries. It also
 * maintains MyApplication's background flag, which is set when the user leaves and cleared on the
 * next resume.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.telvito.birthdayplus.utils.DialogUtils2;
import com.umeng.analytics.MobclickAgent;

import statistics.StatFacade;

/**
 * 不带ActionBar的Activity的基类
 */
public class BaseNoActionBarActivity extends Activity {

    /**
     * Builds the toast from MyApplication's application context rather than the activity.
     */
    public void showToast(String msg) {
        Context context = MyApplication.getInstance().getApplicationContext();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载中弹出框
     */
    private Dialog loadingDialog;

    /**
     * Clears the field after dismissing so showLoading creates a fresh dialog; exceptions thrown
     * by dismiss are ignored and then leave the field set.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dismisses any current dialog first, so only the newest loading dialog is referenced.
     */
    public void showLoading(String msg) {
        dismissLoading();
        loadingDialog = DialogUtils2.createLoadingDialog(this, msg);
        loadingDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatFacade.onPause(getApplicationContext());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatFacade.onResume(getApplicationContext());
        MyApplication.getInstance().setBackgroundFlag(false);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Marks the app as backgrounded when the user leaves this screen; onResume of any such
     * activity clears the flag again.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ((MyApplication) getApplication()).setBackgroundFlag(true);
    }
}
