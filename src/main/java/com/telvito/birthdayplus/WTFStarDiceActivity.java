/*
 * Shows a fixed layout whose only wired control is the back arrow, which closes the screen.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class WTFStarDiceActivity extends BaseActivity {
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493025);
        initView();

    }

    private void initView() {
        // The back arrow's id is taken from another module's R class.
        ivBack = findViewById(com.netease.nim.uikit.R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
