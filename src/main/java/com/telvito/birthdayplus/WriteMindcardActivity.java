/*
 * Edits a greeting card passed in under the MindCardInfo extra and returns it with RESULT_OK (-1)
 * once the receiver, content and signature are all filled. Suggested blessings for the card's
 * style come from the server, falling back to the blessList array in the MindCard.json asset. The
 * choose button cycles them into the content field, and InputWatcher keeps the confirm button's
 * opacity and the 100-character counter in step with typing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.MindCardEntity;
import com.telvito.birthdayplus.entity.MindcardTextEntity;
import com.telvito.birthdayplus.utils.TextResourceReader;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteMindcardActivity extends BaseActivity {
    @BindView(2131296700)
    Button btnChooseContent;
    @BindView(2131297356)
    EditText etContent;
    @BindView(2131297366)
    EditText etReceiver;
    @BindView(2131297370)
    EditText etSignature;

    @BindView(2131296704)
    Button btnConfirm;
    @BindView(2131300428)
    TextView tvLimit;

    @BindView(2131297932)
    ImageView ivCard;
    /**
     * Position of the next blessing the choose button will show.
     */
    private int blessingIndex = 0;
    /**
     * Filled asynchronously; while it is empty the choose button does nothing.
     */
    private ArrayList<String> blessings = new ArrayList<>();
    /**
     * The card being edited, never null once setupViews has run.
     */
    private MindCardEntity mindCard;

    /**
     * Appends every entry of the asset's blessList; a read or parse failure leaves the list
     * unchanged.
     */
    private void loadLocalBlessings() {
        String json = TextResourceReader.readAssetText(this, "MindCard.json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.optJSONArray("blessList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); ++i) {
                        blessings.add(array.optString(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must run after ButterKnife binding. It loads the blessings, the card image and the prefilled
     * texts, and wires the buttons and watchers.
     */
    public void setupViews() {
        mindCard = (MindCardEntity) getIntent().getSerializableExtra("MindCardInfo");
        if (mindCard == null) {
            mindCard = new MindCardEntity();
        }
        loadRemoteBlessings();
        Glide.with(this).load(mindCard.getImageUrl()).placeholder(2131231314).into(ivCard);
        btnChooseContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blessings == null || blessings.size() == 0) {
                    return;
                }
                // After the last blessing the index restarts from the first.
                if (blessingIndex < blessings.size()) {
                    etContent.setText(blessings.get(blessingIndex));
                    blessingIndex++;
                } else {
                    blessingIndex = 0;
                    etContent.setText(blessings.get(blessingIndex));
                    blessingIndex++;
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the receiver, then the content, then the signature, and stops with a
                // toast at the first empty one; the dimmed button still accepts taps, so this is
                // the real check.
                String receiver = etReceiver.getText().toString();
                if (TextUtils.isEmpty(receiver)) {
                    showToast("请填写收卡人");
                    return;
                }
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写贺卡内容");
                    return;
                }
                String signature = etSignature.getText().toString();
                if (TextUtils.isEmpty(signature)) {
                    showToast("请填写您的署名");
                    return;
                }
                Intent intent = new Intent();
                // The receiver's text is stored as the card's location, which is also what
                // prefills the receiver field.
                mindCard.setLocation(etReceiver.getText().toString());
                mindCard.setSignature(etSignature.getText().toString());
                mindCard.setContent(etContent.getText().toString());
                intent.putExtra("MindCardInfo", mindCard);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (!TextUtils.isEmpty(mindCard.getLocation())) {
            etReceiver.setText(mindCard.getLocation());
        }
        if (!TextUtils.isEmpty(mindCard.getContent())) {
            etContent.setText(mindCard.getContent());
        }
        if (!TextUtils.isEmpty(mindCard.getSignature())) {
            etSignature.setText(mindCard.getSignature());
        }
        // The prefilled texts are set before the watchers are attached, so opacity and the counter
        // are set here once.
        updateConfirmState();
        tvLimit.setText((100 - etContent.getText().length()) + "/100");
        etContent.addTextChangedListener(new InputWatcher(2131297356));
        etReceiver.addTextChangedListener(new InputWatcher(2131297366));
        etSignature.addTextChangedListener(new InputWatcher(2131297370));
    }

    /**
     * Clears the list, then fills it from the server for the card's style; an empty or failed
     * reply uses the local asset instead.
     */
    public void loadRemoteBlessings() {
        blessings.clear();
        BirthdayApi.getMindcardText(mindCard.getStyle(), new ApiCallback<MindcardTextEntity>() {
            @Override
            public void onComplete(int code, MindcardTextEntity entity) {
                // The loading indicator is hidden before the finishing check, so it goes away even
                // when the screen is closing.
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                if (entity == null || entity.getTexts() == null || entity.getTexts().size() == 0) {
                    loadLocalBlessings();
                } else {
                    blessings.addAll(entity.getTexts());
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                loadLocalBlessings();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Only visual: full opacity when all three fields have text and half otherwise, while the
     * click handler enforces the rule.
     */
    public void updateConfirmState() {
        if (!TextUtils.isEmpty(etContent.getText().toString()) && !TextUtils.isEmpty(etReceiver.getText().toString()) && !TextUtils.isEmpty(etSignature.getText().toString())) {
            btnConfirm.setAlpha(1.0F);
        } else {
            btnConfirm.setAlpha(0.5F);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493738);
        ButterKnife.bind(this);
        setTitle("写贺卡");
        setupViews();
    }

    /**
     * One instance per field. viewId records which field it watches, and only the id given for
     * etContent drives the character counter.
     */
    class InputWatcher implements TextWatcher {
        private int viewId;

        InputWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateConfirmState();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Shows the characters remaining, so 30 typed gives "70/100". At 100 or more a toast
            // warns, and past 100 the counter keeps its last value.
            if (viewId == 2131297356) {
                String content = etContent.getText().toString();
                if (content.length() <= 100) {
                    tvLimit.setText((100 - content.length()) + "/100");
                }
                if (viewId == 2131297356 && etContent.getText().length() >= 100) {
                    showToast("字数不能超过100");
                }
            }
        }
    }
}
