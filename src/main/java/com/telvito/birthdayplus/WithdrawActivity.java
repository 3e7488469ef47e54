/*
 * Runs a wallet cash-out flow. The amount entered in next() is first checked by verifyCash, then a
 * password dialog sends cashWithdraw, and on success the returned code is copied to the clipboard
 * with an offer to launch WeChat. Server replies carry their results in headers (errorNo, errMsg,
 * code, cashNotice), and any non-zero errorNo goes through handleWithdrawError, whose code decides
 * which dialog or screen follows. refreshBindStatus and the hintTv banner track whether WeChat is
 * bound and followed, and the screens opened for results 1 and 2 trigger a recheck on return.
 * hintTv and descTv must be bound by ButterKnife before loadData runs.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {
    /** The one dialog the action and password prompts show in; showDialog replaces it. */
    private Dialog dialog;

    private void showDialog(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, 2131886365);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Banner asking the user to bind WeChat and follow the account; refreshBindStatus,
     * showBindingHint and a successful withdrawal show or hide it.
     */
    @BindView(2131297638)
    TextView hintTv;
    /**
     * Shows the server's cash notice as HTML and is hidden when the notice is blank.
     */
    @BindView(2131297152)
    TextView descTv;

    /**
     * First step of a withdrawal: the server validates the amount. Only an errorNo header of "0"
     * opens the password dialog; any other value goes to handleWithdrawError together with the
     * errMsg header.
     */
    private void submitWithdraw(final String money) {
        BirthdayApi.verifyCash(money, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                dismissLoading();
                // A reply that arrives while the screen is finishing is dropped, so no dialog
                // opens on a closing activity.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                String errNo = resp.getHeader("errorNo");
                String errorMsg = resp.getHeader("errMsg");
                if ("0".equals(errNo)) {
                    showPasswordDialog(money);
                } else {
                    handleWithdrawError(errNo, errorMsg);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
                showToast(exception.getMessage());
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Decides whether the binding banner shows. Without a locally stored SnsEntity of TYPE_ALT,
     * the banner appears at once and the server is not asked; otherwise getWxStatus decides.
     */
    private void refreshBindStatus() {
        if (BirthdayUtils.findSnsEntity(SnsEntity.TYPE_ALT) == null) {
            showBindingHint();
            return;
        }
        BirthdayApi.getWxStatus(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int code, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                // A null reply or a blank body leaves the banner as it is.
                if (resp == null || !StringUtils.isNotBlank(resp.getBody())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(resp.getBody());
                    boolean isState = jsonObject.optInt("binding") == 1;
                    boolean isAtten = jsonObject.optInt("subscribe") == 1;
                    // Both flags must be 1, so binding=1 with subscribe=0 still shows the banner;
                    // a missing key reads as 0 through optInt.
                    if (isState && isAtten) {
                        hintTv.setVisibility(View.GONE);
                    } else {
                        showBindingHint();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hintTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hintTv.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Shows a full-screen dimmed notice that the code was copied. After 2000 ms it closes the
     * notice and launches WeChat's launcher activity by component name in a new task.
     */
    private void openWeChat() {
        final Dialog dialog = new Dialog(WithdrawActivity.this, 2131886365);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(2131493182, null);
        TextView tvContent = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_content);
        view.findViewById(com.netease.nim.uikit.R.id.tv_title).setVisibility(View.GONE);
        view.findViewById(2131300237).setVisibility(View.GONE);
        tvContent.setText(Html.fromHtml("提现口令已复制，<br/>可直接粘贴<br/>正在打开微信..."));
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Launch failures, such as the WeChat activity not being present, are swallowed so
                // the delayed task cannot crash the screen.
                try {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception unused) {
                }
            }
        }, 2000);
    }

    /**
     * Shows errMsg as a toast whenever it is non-empty, then picks a follow-up by errorNo: 1002
     * opens account management, 1003 and 1004 offer a dialog to bind or open WeChat, and 1005
     * opens the pay-password web page. Code 1001 and any unlisted code get only the toast.
     */
    private void handleWithdrawError(String errorNo, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        if ("1001".equals(errorNo)) {
            // only the message is shown
        } else if ("1002".equals(errorNo)) {
            startActivity(new Intent(this, AccountManagerActivity.class));
        } else if ("1003".equals(errorNo)) {
            showActionDialog("绑定微信", errorNo);
        } else if ("1004".equals(errorNo)) {
            showActionDialog("打开微信", errorNo);
        } else if ("1005".equals(errorNo)) {
            Intent intent = new Intent();
            intent.setClass(this, WebBrowserActivity.class);
            intent.putExtra("url", "https://m.app.example/account/pay_password");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
    }

    /**
     * Shows the banner explaining that withdrawals are paid by WeChat transfer and need a bound
     * WeChat and a followed account. Tapping it opens the action dialog with an empty code, so
     * that dialog's button only closes it.
     */
    private void showBindingHint() {
        hintTv.setVisibility(View.VISIBLE);
        hintTv.setText(Html.fromHtml("由于钱包提现方式采取微信钱包企业转账方式，需要先绑定微信与关注生日管家公众号，点击查看 <font color='red'><u>提现说明</u></font>"));
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionDialog("确定", "");
            }
        });
    }

    /**
     * Builds a one-button dialog labelled actionDesc; errorCode decides what the button does after
     * it closes the dialog.
     */
    private void showActionDialog(String actionDesc, final String errorCode) {
        View view = getLayoutInflater().inflate(2131494252, null);
        final Button btn = (Button) view.findViewById(2131298898);
        btn.setText(actionDesc);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Code 1003 opens account management for result 1 and 1004 opens WeChat for result
                // 2, and onActivityResult rechecks binding for both. Any other code, including the
                // empty one, only closes the dialog.
                if ("1003".equals(errorCode)) {
                    Intent intent = new Intent();
                    intent.setClass(WithdrawActivity.this, AccountManagerActivity.class);
                    startActivityForResult(intent, 1);
                } else if ("1004".equals(errorCode)) {
                    try {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setComponent(cmp);
                        startActivityForResult(intent, 2);
                    } catch (Exception unused) {
                    }
                }
            }
        });
        showDialog(view);
    }

    /**
     * Shown after a successful withdrawal: displays the amount and the returned code and puts the
     * code on the clipboard at once, so it can be pasted in WeChat. One button opens WeChat; the
     * other closes this dialog and shows the action dialog.
     */
    private void showWithdrawSuccess(String code, String amount) {
        View view = getLayoutInflater().inflate(2131494271, null);
        TextView tvAmount = (TextView) view.findViewById(2131298736);
        TextView tvKeyword = (TextView) view.findViewById(2131296990);
        tvKeyword.setText(code);
        tvAmount.setText("提现\u00a5" + amount);
        // Both branches store the same code: above SDK level 11 through ClipData, with the code as
        // both label and text, otherwise through setText.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(code, code);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.setText(code);
        }
        view.findViewById(2131298898).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                dialog.dismiss();
                // WeChat is opened only when the SDK reports it installed; otherwise a toast says
                // it is missing.
                if (api.isWXAppInstalled()) {
                    openWeChat();
                } else {
                    showToast("微信未安装");
                }
            }
        });
        view.findViewById(2131299584).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showActionDialog("确定", "");
            }
        });
        showDialog(view);
    }

    /**
     * Second step: shows the amount and asks for the payment password. A blank password keeps the
     * dialog open with a toast, while a filled one closes it and calls requestWithdraw. The other
     * link opens the pay-password web page without closing the dialog.
     */
    private void showPasswordDialog(final String money) {
        View view = getLayoutInflater().inflate(2131493429, null);
        TextView tvAmount = (TextView) view.findViewById(2131297638);
        tvAmount.setText("提现\u00a5 " + money);
        final EditText edit = (EditText) view.findViewById(2131297763);
        view.findViewById(2131298898).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = edit.getText().toString();
                if (StringUtils.isBlank(pwd)) {
                    showToast("请输入密码");
                    return;
                }
                dialog.dismiss();
                requestWithdraw(money, pwd);
            }
        });
        view.findViewById(2131297478).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(WithdrawActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.app.example/account/pay_password");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
        showDialog(view);
    }

    /**
     * Performs the withdrawal with the verified amount and the password. On errorNo "0" it hides
     * the banner, passes the code header to the success dialog and reloads the cash notice; other
     * values go to handleWithdrawError.
     */
    private void requestWithdraw(final String money, String password) {
        BirthdayApi.cashWithdraw(money, password, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int code, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                String errNo = resp.getHeader("errorNo");
                String errMsg = resp.getHeader("errMsg");
                String codeValue = resp.getHeader("code");
                if ("0".equals(errNo)) {
                    hintTv.setVisibility(View.GONE);
                    showWithdrawSuccess(codeValue, money);
                    loadCashNotice();
                } else {
                    handleWithdrawError(errNo, errMsg);
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
                showToast(exception.getMessage());
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Initial load: the binding banner and the cash notice are fetched independently, so their
     * replies may arrive in either order.
     */
    public void loadData() {
        refreshBindStatus();
        loadCashNotice();
    }

    public void loadCashNotice() {
        BirthdayApi.getWallet(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int code, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // The regex matches a literal backslash followed by n, so header text like
                // line1\nline2 becomes line1<br/>line2 and keeps its line break when rendered as
                // HTML.
                String notice = resp.getHeader("cashNotice");
                String desc = notice == null ? "" : notice.replaceAll("\\\\n", "<br/>");
                descTv.setText(Html.fromHtml(desc));
                descTv.setVisibility(StringUtils.isBlank(desc) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Opens the wallet code screen; the binding class wires this to its view.
     */
    @OnClick
    public void kouling() {
        startActivity(new Intent(this, WalletCodeActivity.class));
    }

    /**
     * Reads the amount field and starts verification, and a blank amount only shows a toast. It
     * also attaches a watcher that trims the amount to two decimal places.
     */
    @OnClick
    public void next() {
        EditText edit = (EditText) findViewById(2131297763);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = s.toString();
                int index1 = money.indexOf(".");
                // Deletes the character after the second decimal digit. For "12.345" the dot is at
                // index 2 and the length is 6; 6-2=4 is greater than 3, so the '5' at index 5
                // goes, leaving "12.34". A dot at index 0 is never trimmed.
                if (index1 > 0 && money.length() - index1 > 3) {
                    s.delete(index1 + 3, index1 + 4);
                }
            }
        });
        String money_string = edit.getText().toString();
        if (StringUtils.isBlank(money_string)) {
            showToast("请输入提现数目");
            return;
        }
        submitWithdraw(money_string);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 come from the action dialog; the result code is ignored and
        // binding is always rechecked.
        if (requestCode == 1 || requestCode == 2) {
            refreshBindStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView and come before loadData, whose callbacks use hintTv
        // and descTv.
        setContentView(2131494270);
        ButterKnife.bind(this);
        setTitle("钱包提现");
        loadData();
    }
}
