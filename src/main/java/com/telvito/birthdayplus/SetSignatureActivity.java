/*
 * Edits a personal signature and returns it to the caller. The field is prefilled from the
 * "signature" extra. A watcher keeps a remaining-characters counter against a limit of 48 trimmed
 * characters. Save refuses empty text and otherwise returns the trimmed text as the "signature"
 * extra.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SetSignatureActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_limit)
    TextView tvLimit;

    private void doFinish() {
        // Trimming means leading and trailing spaces never reach the caller.
        String content = etContent.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("signature", content);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initView() {
        String signature = getIntent().getStringExtra("signature");
        if (!TextUtils.isEmpty(signature)) {
            etContent.setText(signature);
        }
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text: 10 characters give "38/48" and 48 give "0/48". Past 48
                // the counter keeps its last value and a toast warns instead, and the text itself
                // is not shortened here.
                String tmp = etContent.getText().toString().trim();
                if (tmp.length() <= 48) {
                    tvLimit.setText(48 - tmp.length() + "/48");
                } else {
                    showToast("字数不能超过48");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is refused with the "请输入个性签名" toast.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    showToast("请输入个性签名");
                } else {
                    doFinish();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves without a result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493009);
        ButterKnife.bind(this);
        initView();
    }

}
