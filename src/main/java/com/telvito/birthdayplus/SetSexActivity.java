/*
 * Asks the user to choose male or female and returns the choice to the caller. The value goes back
 * as the int extra "gender", 1 for male and 0 for female. Saving with neither button checked is
 * refused with a toast, and going back returns no data.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SetSexActivity extends BaseActivity {
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Both checks run in order, so female's 0 would overwrite male's 1 if both were checked. If
     * neither is checked the extra is absent, though the save listener blocks that case.
     */
    private void doFinish() {
        Intent data = new Intent();
        if (male.isChecked()) {
            data.putExtra("gender", 1);
        }
        if (female.isChecked()) {
            data.putExtra("gender", 0);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void initView() {
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast "请设置性别" asks the user to set a gender, and the screen stays open.
                if (!male.isChecked() && !female.isChecked())
                    showToast("请设置性别");
                else
                    doFinish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller the default RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493008);
        ButterKnife.bind(this);
        initView();
    }
}
