/*
 * Base for screens that need a signed-in and identity-certified user. onCreate runs
 * checkCertification. A signed-out user is asked to log in (request 1); a signed-in user gets a
 * server check, and state "0" opens the certify dialog, which starts UserCertifyActivity (request
 * 2). onActivityResult continues from either screen, and the shared certified flag records the
 * outcome. Declining any prompt finishes the activity.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

public class BaseFOCActivity extends BaseActivity {
    /**
     * Starts false, so each new instance asks the server at onCreate when the user is signed in.
     */
    public boolean certified;
    /**
     * Sent as "targetStr" to the certify screen; a subclass can change it before goCertify runs.
     */
    public String currencyName = "福币";
    private Dialog certifyDialog;

    /**
     * Returns the state known right now. A signed-in user whose check is still pending gets false,
     * even if the server later sets certified to true.
     */
    public boolean checkCertification() {
        if (!isLogin()) {
            showLoginRequiredDialog();
        } else if (!certified) {
            requestCertifyState();
        }
        return isLogin() && certified;
    }

    /**
     * Skipped once certified is true. Header "0" shows the dialog and "1" sets certified; any
     * other value, a missing header, or an exception leaves certified unchanged.
     */
    public void requestCertifyState() {
        if (certified) {
            return;
        }
        BirthdayApi.certifyAccount(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp resp) {
                dismissProgress();
                if (isFinishing() || resp == null) {
                    return;
                }
                String certify_state = resp.getHeader("certify_state");
                if ("0".equals(certify_state)) {
                    certified = false;
                    showCertifyDialog();
                } else if ("1".equals(certify_state)) {
                    certified = true;
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }

    /**
     * Request code 1 is handled in onActivityResult, which checks login again.
     */
    public void goLogin() {
        Intent intent = new Intent();
        intent.setClass(BaseFOCActivity.this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 is handled in onActivityResult, where RESULT_OK marks the user as certified.
     */
    public void goCertify() {
        Intent intent = new Intent(BaseFOCActivity.this, UserCertifyActivity.class);
        intent.putExtra("targetStr", currencyName);
        startActivityForResult(intent, 2);
    }

    /**
     * Built once and reused. Touching outside does nothing; the close button and Back both finish
     * the activity, and the OK button opens the certify screen.
     */
    public void showCertifyDialog() {
        if (certifyDialog == null) {
            certifyDialog = new Dialog(this, R.style.LittleDialog);
            WindowManager.LayoutParams wl = certifyDialog.getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.x = 0;
            wl.y = 0;
            wl.gravity = Gravity.CENTER;
            wl.dimAmount = 0.7f;
            certifyDialog.getWindow().setAttributes(wl);
            certifyDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            certifyDialog.setContentView(R.layout.dialog_certify_account);
            certifyDialog.setCanceledOnTouchOutside(false);
            certifyDialog.findViewById(R.id.btn_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            certifyDialog.dismiss();
                            finish();
                        }
                    });
            certifyDialog.findViewById(R.id.btn_ok).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            certifyDialog.dismiss();
                            goCertify();
                        }
                    });
            certifyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                               @Override
                                               public boolean onKey(DialogInterface dialog, int keyCode,
                                                                    KeyEvent event) {
                                                   if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                       if (certifyDialog != null && certifyDialog.isShowing()) {
                                                           certifyDialog.dismiss();
                                                       }
                                                       finish();
                                                       return true;
                                                   }
                                                   return false;
                                               }
                                           }
            );
        }
        // Repeated calls, for example a server "0" followed by a failed certify result, do not
        // stack a second show.
        if (!certifyDialog.isShowing())
            certifyDialog.show();
    }

    public void showLoginRequiredDialog() {
        DialogUtils2.showConfirmDialog(this, "提示", "请登录后使用", "确定", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                goLogin();
            }
        }, "取消", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                finish();
            }
        });
    }

    /**
     * After login, onCertifyChanged runs right away while the certify check is still in flight. If
     * certification fails or is cancelled, the dialog comes back, so the user either certifies or
     * closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (isLogin()) {
                requestCertifyState();
                onCertifyChanged();
            } else {
                showLoginRequiredDialog();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                certified = true;
            } else {
                certified = false;
                showCertifyDialog();
            }
        }
    }

    /**
     * Empty hook for subclasses, called only after the login screen returns with the user signed
     * in.
     */
    public void onCertifyChanged() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkCertification();
    }

    /** True when signed in; otherwise asks the user to sign in and returns false. */
    public boolean checkLogin() {
        if (!isLogin()) {
            showLoginRequiredDialog();
            return false;
        }
        return true;
    }

    /** Account data is only requested for a signed-in user. */
    public boolean canRequest() {
        return isLogin();
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is open hides
     * it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
