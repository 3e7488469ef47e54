/*
 * Lets the user pick personal labels from groups supplied by the server and returns the chosen
 * strings. onCreate reads the gender and any labels already chosen from the intent, draws the
 * count badge, then loads the groups. Each group becomes a header plus a tag view, and a tag
 * starts selected when its text is already in labels. Tapping a tag flips it, adds or removes its
 * text in labels, and redraws the count. Save needs at least one label; back closes without
 * setting a result.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.UserLabelResp;
import com.telvito.birthdayplus.view.PickerStyle;
import com.telvito.birthdayplus.view.mTagView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.TagGroup;

public class SetLabelActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_cnt)
    TextView tvCnt;
    @BindView(R.id.label_layout)
    LinearLayout labelLayout;

    /**
     * Read from the "gender" extra, or -1 when absent, and passed unchanged to the label list
     * request.
     */
    private int gender;

    /**
     * The selected label texts, matched to tags by string equality. onCreate replaces this with
     * the intent's list, or with a fresh list when that is null.
     */
    private ArrayList<String> labels = new ArrayList<>();

    private void loadLabels() {
        BirthdayApi.getUserLabelList(gender, new ApiCallback<UserLabelResp>() {
            @Override
            public void onComplete(int status, UserLabelResp resp) {
                hideLoading();
                // Groups are drawn only when the response has at least one. An empty or failed
                // response leaves the layout as it was.
                if (!isFinishing() && resp != null && resp.getUserLabels() != null && resp.getUserLabels().size() > 0) {
                    showLabelGroups(resp.getUserLabels());
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideLoading();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    private void showLabelGroups(ArrayList<TagGroup> userLabels) {
        // Clears earlier groups so that a second load does not stack duplicates.
        labelLayout.removeAllViews();
        for (int i = 0; i < userLabels.size(); i++) {
            TagGroup tagGroup = userLabels.get(i);
            // Groups with no tags are skipped completely, including their header.
            if (tagGroup.getTags() == null || tagGroup.getTags().size() == 0) {
                continue;
            }
            View tagLayout = View.inflate(this, R.layout.item_taglayout, null);
            TextView tv = (TextView) tagLayout.findViewById(R.id.tv_group);
            mTagView tagView = (mTagView) tagLayout.findViewById(R.id.tagView);

            tv.setVisibility(View.VISIBLE);
            tv.setText(tagGroup.getLabel());
            ArrayList<String> tags = tagGroup.getTags();
            tagView.removeAllTags();
            for (final String s : tags) {
                PickerStyle pickerStyle = new PickerStyle(s);
                // Selected and unselected tags use different colors. spacing holds a color value
                // when a tag is selected and -1 when it is not, the same pairing toggleLabel uses.
                if (labels.contains(s)) {
                    pickerStyle.tag = true;
                    pickerStyle.unitColor = getResources().getColor(R.color.orange);
                    pickerStyle.spacing = getResources().getColor(R.color.green);
                    pickerStyle.textColor = getResources().getColor(com.netease.nim.uikit.R.color.white);
                } else {
                    pickerStyle.tag = false;
                    pickerStyle.unitColor = getResources().getColor(R.color.ugroup_background_item);
                    pickerStyle.spacing = -1;
                    pickerStyle.textColor = getResources()
                            .getColor(R.color.black);
                }
                pickerStyle.textSize = 14f;
                tagView.addTag(pickerStyle);
            }

            tagView.setOnTagClickListener(new com.telvito.birthdayplus.view.OnTagClickListener() {
                @Override
                public void onTagClick(PickerStyle pickerStyle, int i) {
                    toggleLabel(pickerStyle);
                }
            });
            labelLayout.addView(tagLayout);
        }
    }

    /**
     * Shows the selection count, with a highlighted badge when it is above zero. The click
     * listeners are assigned again on every call; the first call from onCreate installs them.
     */
    private void updateCountAndButtons() {
        if (labels.size() > 0) {
            tvCnt.setText(String.valueOf(labels.size()));
            tvCnt.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
            tvCnt.setBackgroundResource(R.drawable.label_tip_selected);

        } else {
            tvCnt.setText(String.valueOf(labels.size()));
            tvCnt.setTextColor(getResources().getColor(R.color.black));
            tvCnt.setBackgroundResource(R.drawable.label_tip);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so picks that were
                // not saved are dropped.
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labels == null || labels.size() == 0) {
                    showToast("\u8bf7\u9009\u62e9\u6807\u7b7e");
                    return;
                }
                doFinish();
            }
        });
    }

    private void toggleLabel(PickerStyle pickerStyle) {
        // tag is stored as an object and cast to Boolean here. For example, an unselected tag
        // flips to true, its text is added to labels, and the badge goes from 0 to 1.
        pickerStyle.tag = !((Boolean) pickerStyle.tag);
        if ((Boolean) pickerStyle.tag) {
            labels.add(pickerStyle.label);
            pickerStyle.unitColor = getResources().getColor(R.color.orange);
            pickerStyle.spacing = getResources().getColor(R.color.green);
            pickerStyle.textColor = getResources().getColor(com.netease.nim.uikit.R.color.white);
        } else {
            labels.remove(pickerStyle.label);
            pickerStyle.unitColor = getResources().getColor(R.color.ugroup_background_item);
            pickerStyle.spacing = -1;
            pickerStyle.textColor = getResources().getColor(R.color.black);
        }

        updateCountAndButtons();
    }

    private void doFinish() {
        Intent it = new Intent();
        // The list is stored under "labels", the key onCreate reads, so passing it back in
        // preselects those tags.
        it.putExtra("labels", labels);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setlabel);

        ButterKnife.bind(this);
        gender = getIntent().getIntExtra("gender", -1);

        this.labels = getIntent().getStringArrayListExtra("labels");

        if (labels == null) {
            labels = new ArrayList<>();
        }

        updateCountAndButtons();
        loadLabels();
    }
}
