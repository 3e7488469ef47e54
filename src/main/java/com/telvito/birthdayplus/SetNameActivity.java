/*
 * Lets the user enter a nickname and hands it back to the calling screen as an activity result.
 * The "type" extra picks the mode. In mode 1 the current community nickname is fetched, and a save
 * first runs validateNickname and then updateNickname, with each request started from the previous
 * one's callback. In mode 2 the text is returned without a server call, after a real-name check
 * decides whether the field can be edited. The fields name and gender collect what doFinish
 * returns, and every call to finish goes through doFinish.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.utils.AppPrefs;

import callback.ApiCallback;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

public class SetNameActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_certify)
    Button btnCertify;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.iv_certify_state)
    ImageView ivCertifyState;

    /**
     * Mode from the "type" extra, 1 when absent. Only 1 and 2 have branches, so any other value
     * leaves the titles unset and makes save do nothing.
     */
    private int type;
    /**
     * Name to return to the caller. It stays null until a save succeeds or mode 2 confirms, so
     * leaving early returns no "name" extra. It is set to "" when the server answers status "0".
     */
    private String name;
    /**
     * -1 means no gender came back from certification, and doFinish then leaves that extra out.
     */
    private int gender = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 1);
        initViews();
    }

    private void initViews() {
        // This local shadows the field, so the name passed in only pre-fills the input and is not
        // returned unless it is saved.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
        switch (type) {
            case 1:
                tvTitle.setText("设置社区昵称");
                tvName.setText("社区昵称");
                // Both requests are started here, and the profile reply may replace the pre-filled
                // text with the server nickname.
                loadProfileName();
                loadCommunityNameStatus();
                break;

            case 2:
                tvTitle.setText("设置昵称");
                tvName.setText("昵称");
                // Mode 2 skips the profile fetch and instead asks the server whether the input may
                // be edited.
                showCertifiedView();
                break;
        }
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmName();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        btnCertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCertifyPage();
            }
        });
    }

    private void loadProfileName() {
        BirthdayApi.getForumProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, ProfileEntity resp) {
                dismissProgressDialog();
                // UI updates stop once the activity is finishing, since the reply can arrive after
                // the user has left.
                if (isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                // Overwrites whatever the intent pre-filled, even the caller's own value.
                etName.setText(resp.getNickname());
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Returns whatever has been gathered so far. The result code is RESULT_OK even when nothing
     * was saved, so callers must check for the extras.
     */
    private void doFinish() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        if (gender != -1) {
            intent.putExtra("gender", gender);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key (returns true) so the result is set before finishing, instead of
        // the default finish with no result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmName() {
        // The text is trimmed, so input made only of spaces counts as empty.
        final String newName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            showToast("请输入名字");
            return;
        }
        // Names containing % or + are refused before any request is made.
        if (newName.contains("%") || newName.contains("+")) {
            showToast("特殊符号");
            return;
        }
        // For example, mode 1 goes validate, then save, then finish on success, while mode 2
        // finishes at once with the trimmed text.
        switch (type) {
            case 1:
                checkName(newName);
                break;

            case 2:
                returnName(newName);
                break;
        }
    }

    private void returnName(String newName) {
        name = newName;
        doFinish();
    }

    /**
     * First request of the mode-1 save. Any non-null response counts as a pass, and a failed check
     * shows up only through onException, whose message is displayed.
     */
    private void checkName(final String newName) {
        BirthdayApi.validateNickname(newName, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                dismissProgressDialog();
                if (isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                submitName(newName);
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * Saves the nickname and shows the server's reply. With an empty name, as sent by
     * loadCommunityNameStatus, the status block is skipped, so only the message area changes.
     */
    private void submitName(final String newName) {
        // The flag is set before the request and on every call, including the empty status call.
        AppPrefs.saveHasChanged(true);
        BirthdayApi.updateNickname(newName, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                dismissProgressDialog();
                if (isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                // The "msg" header and the "last_time" header are joined with an HTML line break,
                // and last_time is dropped when it is empty or the text "null". For example, msg
                // "A" and last_time "B" give "A<br/>B", shown as two lines.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(resp.getHeader("msg"))) {
                    builder.append(resp.getHeader("msg"));
                }
                if (!TextUtils.isEmpty(resp.getHeader("last_time")) && !"null".equalsIgnoreCase(resp.getHeader("last_time"))) {
                    builder.append("<br/>" + resp.getHeader("last_time"));
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText(Html.fromHtml(builder.toString()));
                } else {
                    tvInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(newName)) {
                    // Status "0" clears the name so a later exit returns none, and "1" finishes
                    // with the new name. Any other status leaves the screen as it is.
                    if ("0".equals(resp.getHeader("status"))) {
                        name = "";
                    } else if ("1".equals(resp.getHeader("status"))) {
                        showToast("保存成功");
                        name = newName;
                        doFinish();
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                if (isFinishing()) {
                    return;
                }
                showToast(ex.getDetail());
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the certification screen, is handled, and only when it returns
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Re-runs the editability check before the returned values are used.
                    showCertifiedView();
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        // Stored even when no name comes back, so doFinish will still pass the
                        // gender on.
                        gender = data.getIntExtra("gender", -1);
                        if (!TextUtils.isEmpty(name)) {
                            etName.setText(name);
                            // Feeds the certified name into the normal save path, which in mode 2
                            // finishes at once.
                            confirmName();
                        }
                    }
                    break;
            }
        }
    }

    private void openCertifyPage() {
        Intent intent = new Intent(this, UserCertifyActivity.class);
        intent.putExtra("targetStr", "设置昵称");
        startActivityForResult(intent, 1);
    }

    /**
     * Both flags are cleared so the field takes neither touch nor key focus.
     */
    private void lockNameInput() {
        etName.setFocusable(false);
        etName.setFocusableInTouchMode(false);
    }

    /**
     * Touch focus is enabled before plain focus, and focus is then requested so the field is ready
     * for typing.
     */
    private void focusNameInput() {
        etName.setFocusableInTouchMode(true);
        etName.setFocusable(true);
        etName.requestFocus();
    }

    /**
     * Shows the info line and save action before the server answers; that answer may then hide the
     * info line or lock the input.
     */
    private void showCertifiedView() {
        tvInfo.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.VISIBLE);
        etName.setFocusable(true);
        uploadCertifyInfo();
    }

    private void uploadCertifyInfo() {
        // A token is fetched first because checkRealName needs both the access and refresh tokens.
        // A null token or a token error leaves the view untouched.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (isFinishing()) {
                    return;
                }
                if (tokenInfo == null) {
                    return;
                }
                BirthdayApi.checkRealName(tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (resp == null) {
                            return;
                        }
                        // Status "0" makes the name read-only and "1" makes it editable; other
                        // values keep the current state.
                        if ("0".equals(resp.getHeader("status"))) {
                            lockNameInput();
                        } else if ("1".equals(resp.getHeader("status"))) {
                            focusNameInput();
                        }
                        if (!TextUtils.isEmpty(resp.getHeader("msg"))) {
                            tvInfo.setVisibility(View.VISIBLE);
                            tvInfo.setText(resp.getHeader("msg"));
                        } else {
                            tvInfo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {

            }
        });
    }

    // An empty name only shows the server's hint; nothing is saved.
    private void loadCommunityNameStatus() {
        submitName("");
    }
}
