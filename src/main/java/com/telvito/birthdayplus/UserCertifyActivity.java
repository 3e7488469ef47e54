/*
 * Runs identity certification. The user enters a name and an ID card number, which is checked
 * locally and sent to BirthdayApi.certifyAccount. If the server answers with code 429 or 430, a
 * captcha dialog appears, and its confirmed code resubmits with the captcha ticket; codes 401 or
 * 403 show a failure dialog instead. A successful reply carries a URL that opens in
 * WebBrowserActivity under request code 1. onActivityResult turns that result into the failure
 * dialog, or into a success dialog that broadcasts a login and returns name and gender.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.ActivityStack;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

public class UserCertifyActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_card)
    EditText etCard;

    @BindView(R.id.btn_certify)
    Button btnCertify;

    @BindView(R.id.tv_server)
    TextView tvServer;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    /**
     * Holds the failure dialog that showErrorDialog builds on first use and then reuses, so
     * repeated errors update the same dialog.
     */
    private Dialog captchaDialog;

    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Card field length seen on the previous text change; the card watcher compares against it to
     * tell typing from deleting.
     */
    private int lastLength = 0;

    /**
     * Package-visible so that CaptchaResponseCallback can replace both values when the captcha is
     * refreshed. The captcha dialog's confirm button reads captchaTicket from here.
     */
    String captchaImage, captchaTicket;

    /**
     * Destination label from the "targetStr" intent extra. The success dialog shows it only when
     * it is non-empty.
     */
    private String jumpTarget;

    /**
     * Strips only ASCII space characters, which the card watcher inserts as separators. For
     * example, "110101 19900101 1234" becomes "110101199001011234". Null or empty input yields "".
     */
    private String removeSpaces(String spacesStr) {
        if (TextUtils.isEmpty(spacesStr)) return "";
        String regroup = "[ ]";
        return spacesStr.replaceAll(regroup, "");
    }

    /**
     * Shows the success dialog and sends the "com.telvito.login" broadcast. After 2000 ms it
     * returns name and gender with RESULT_OK and finishes.
     */
    private void showResultAndFinish(final String name, final int gender) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_login_suc, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        if (!TextUtils.isEmpty(jumpTarget)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText("正在跳转到 - " + jumpTarget);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;

        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        sendBroadcast(new Intent("com.telvito.login"));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                Intent i = new Intent();
                i.putExtra("name", name);
                i.putExtra("gender", gender);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        }, 2000);
    }

    /**
     * Checks in order: logged in, name non-empty, card non-empty, card format valid. The first
     * failed check shows a toast and stops. The first submission sends an empty ticket and code; a
     * captcha is requested only if the server answers with 429 or 430.
     */
    private void submitCertify() {
        if (!isLoggedIn()) {
            showToast("请先登录");
            return;
        }
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        String card = etCard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            showToast("请输入身份证号码");
            return;
        }
        // Validation runs on the card with separators removed, so the spaces added while typing do
        // not fail the format check.
        if (!isValidIdCard(removeSpaces(card))) {
            showToast("格式错误");
            // On a format error the clear icon gives way to the error text and the button gets the
            // disabled look. updateSubmitButton restores both on the next edit.
            ivClear.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            btnCertify.setBackgroundResource(R.drawable.btn_disalbe_bg);
            btnCertify.setTextColor(getResources().getColor(R.color.birthdayplus_dark_purple));
            return;
        }
        submitCertification("", "");
    }

    /**
     * Request code 1 is what onActivityResult matches to handle the browser's certification
     * result. A null or empty URL opens nothing.
     */
    private void openWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 1);
    }

    /**
     * 获取验证码并弹出输入框
     */
    private void refreshCaptcha() {
        // Unlike the refresh started by tapping the captcha image, this first fetch shows no
        // progress and ignores failures. A reply without an image is dropped by showCaptchaDialog.
        BirthdayApi.getCaptcha(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {

            }

            @Override
            public void onComplete(int totalRows, BaseResp iBase) {
                if (iBase == null) {
                    return;
                }
                showCaptchaDialog(iBase.getHeader("ticket"), iBase.getHeader("img"));
            }
        });
    }

    /**
     * Shows the enabled button look and the clear icon only when both fields have text, and the
     * disabled look otherwise. These lengths include separator spaces. Every call also hides the
     * format error text.
     */
    private void updateSubmitButton() {
        tvError.setVisibility(View.GONE);
        if (etName.length() > 0 && etCard.length() > 0) {
            ivClear.setVisibility(View.VISIBLE);
            btnCertify.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
            btnCertify.setBackgroundResource(R.drawable.btn_able_bg);
        } else {
            ivClear.setVisibility(View.GONE);
            btnCertify.setBackgroundResource(R.drawable.btn_disalbe_bg);
            btnCertify.setTextColor(getResources().getColor(R.color.birthdayplus_dark_purple));
        }
    }

    private void initListeners() {
        tvServer.setText(Html.fromHtml("本实名认证服务由<u><font color='#3CACDF'>支付宝</font></u>提供"));
        tvServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service line reveals tvInfo; nothing in this class hides it again.
                tvInfo.setVisibility(View.VISIBLE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCard.setText("");
                updateSubmitButton();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        etCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formats the card as groups of 6, 8 and 4 characters while the text grows. At
                // length 6 or 15 a space is appended. At length 7 or 16, a space is inserted
                // before the last character if it is not already one, as after a paste. Typing
                // "110101199001011234" yields "110101 19900101 1234". When the text shrinks, only
                // lastLength is updated.
                int length = s.toString().length();

                if (length > lastLength) { // 如果是在增加不是在减少

                    if (length == 6 || length == 15) { // 长度为6或15时加一个空格
                        // setText re-enters this watcher with the longer text. There the length 7
                        // or 16 branch finds the space already in place and leaves the text
                        // unchanged.
                        etCard.setText(s + " ");
                    }
                    if (length == 7) {
                        if (!" ".equals(s.toString().substring(6))) {
                            etCard.setText((s.toString().substring(0, 6) + " " + s.toString().substring(6)));
                        }
                    } else if (length == 16) {
                        if (!" ".equals(s.toString().substring(15))) {
                            etCard.setText((s.toString().substring(0, 15) + " " + s.toString().substring(15)));
                        }
                    }
                    // setText moves the cursor, so it is put back at the end of the text.
                    etCard.setSelection(etCard.getText().toString().length());
                }
                lastLength = length;

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();

            }
        });
        btnCertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCertify();
            }
        });

    }


    /**
     * Builds the full-screen, dimmed failure dialog once, then only updates its text. An empty
     * message keeps the text shown last time, or the layout's default on first use. Tapping
     * outside does not close it; only its close view does. It is not shown again while already
     * visible.
     */
    private void showErrorDialog(String errorMsg) {

        if (captchaDialog == null) {
            captchaDialog = new Dialog(this, R.style.MyDialog);
            WindowManager.LayoutParams lp = captchaDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;

            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            captchaDialog.getWindow().setAttributes(lp);

            captchaDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            captchaDialog.setContentView(R.layout.dialog_certify_fail);
            captchaDialog.setCanceledOnTouchOutside(false);
            captchaDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    captchaDialog.dismiss();
                }
            });
        }
        TextView tvContent = captchaDialog.findViewById(com.netease.nim.uikit.R.id.tv_content);
        if (!TextUtils.isEmpty(errorMsg)) {
            tvContent.setText(errorMsg);
        }
        if (!captchaDialog.isShowing()) {
            captchaDialog.show();
        }
    }

    /**
     * Sends the trimmed name and the card with spaces removed. Ticket and code are empty on the
     * first attempt and carry the captcha values on a retry from showCaptchaDialog.
     */
    private void submitCertification(String tickets, String code) {
        BirthdayApi.certifyAccount(etName.getText().toString().trim(), removeSpaces(etCard.getText().toString().trim()), tickets, code, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissProgress();
                // Codes 429 and 430 are handled as captcha requests: the message is shown as a
                // toast, then a captcha dialog follows whose confirm calls this method again. Any
                // other code besides 401 and 403 only dismisses the progress.
                if (exception.getCode() == 429 || exception.getCode() == 430) {
                    showToast(exception.getMessage());
                    refreshCaptcha();
                } else if (exception.getCode() == 401 || exception.getCode() == 403) {
                    showErrorDialog(exception.getMessage());
                }
            }

            @Override
            public void onComplete(int totalRows, BaseResp iBase) {
                dismissProgress();
                // A reply that arrives after the activity has started finishing is ignored, so no
                // browser opens over a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (iBase != null) {
                    openWebUrl(iBase.getHeader("url"));
                }
            }
        });
    }

    /**
     * Accepts bare Base64 or a data URI such as "data:image/png;base64,...", keeping only the text
     * after the first comma. Malformed Base64 is caught and yields null, and BitmapFactory also
     * returns null for bytes that are not an image, so callers can receive a null bitmap.
     */
    public Bitmap decodeBase64Bitmap(String encoded) {

        String[] parts = encoded.split(",");
        String data = "";
        if (parts.length > 1) {
            data = parts[1];
        } else {
            data = encoded;
        }
        byte[] bytes = null;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit or X, x, Y or
     * y, with nothing else in the string. For example, "11010119900101123X" passes, while "110101
     * 1990" fails because of the space. Null or empty input returns false.
     */
    public boolean isValidIdCard(String input) {
        if (!TextUtils.isEmpty(input)) {
            //正则表达式验证身份证号
            String IdNum = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            return input.matches(IdNum);
        }
        return false;
    }

    /**
     * Shows the captcha prompt on whichever activity ActivityStack reports as current. It does
     * nothing when the image is empty or that activity is missing or finishing. Tapping the image
     * fetches a new captcha through CaptchaRefreshListener, which rewrites captchaTicket and
     * captchaImage. That is why confirm submits the field rather than the tickets parameter.
     */
    public void showCaptchaDialog(final String tickets, final String img) {
        if (TextUtils.isEmpty(img)) {
            return;
        }
        Activity topActivity = ActivityStack.getInstance().getCurrentActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        captchaTicket = tickets;
        captchaImage = img;
        final Bitmap bitmap = decodeBase64Bitmap(img);
        View inflate = View.inflate(topActivity, R.layout.view_captcha_dialog, null);
        final EditText etInput = (EditText) inflate.findViewById(R.id.et_msg_code);
        ImageView ivCaptcha = (ImageView) inflate.findViewById(R.id.iv_captcha);
        ivCaptcha.setImageBitmap(bitmap);
        ivCaptcha.setOnClickListener(new CaptchaRefreshListener(this, ivCaptcha));
        DialogUtils.showCustomViewDialogTwoButtons(topActivity, "请输入验证码", inflate, "确定", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                String code = etInput.getText().toString().trim();
                if (StringUtils.isBlank(code)) {
                    showToast("输入的验证码为空");
                    // A blank code is not submitted; the prompt reopens with the latest stored
                    // ticket and image.
                    showCaptchaDialog(captchaTicket, captchaImage);
                    return;
                }
                submitCertification(captchaTicket, code);
            }
        }, "取消", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_certify);
        // Binding has to come before initListeners, which uses the bound views.
        ButterKnife.bind(this);
        setTitle("");
        jumpTarget = getIntent().getStringExtra("targetStr");
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the browser started by openWebUrl is handled here. Its "resultCode" extra 0 means
        // failure and 1 means success; any other value is ignored. A missing data intent counts as
        // a failure with no message.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                int result = data.getIntExtra("resultCode", 0);
                String msg = data.getStringExtra("errorMsg");
                if (result == 0) {
                    showErrorDialog(msg);
                } else if (result == 1) {
                    // Gender falls back to -1 when the extra is absent.
                    showResultAndFinish(data.getStringExtra("name"), data.getIntExtra("gender", -1));
                }
            } else {
                showErrorDialog("");
            }
        }
    }
}
