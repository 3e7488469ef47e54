/*
 * Shows an interstitial screen whose ignore button records a "NO" answer under an analytics event
 * chosen by the "type" extra, then closes with a fade. The back key is swallowed, so back cannot
 * close the screen.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvito.birthdayplus.utils.AppConfig;

public class FakeActivity extends BaseActivity {

    /**
     * Stays -1 when the intent has no "type" extra. That matches neither constant below, so
     * tapping ignore then logs nothing before finishing.
     */
    private int type = -1;

    public static int surpriseType = 0;
    public static int fourPageType = 1;

    private ImageView fromMainIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);
        type = getIntent().getIntExtra("type", -1);
        fromMainIcon = (ImageView) findViewById(R.id.icon_from_main);
        boolean fromMain = getIntent().getBooleanExtra("fromMain", false);
        // The icon appears only when the starting intent passed fromMain as true, and is removed
        // from layout otherwise.
        fromMainIcon.setVisibility(fromMain ? View.VISIBLE : View.GONE);

        Button ignore = findViewById(R.id.ignore);
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == surpriseType) {
                    AppConfig.logUmengEventWithLabel(getApplicationContext(), "surprise", "NO");
                } else if (type == fourPageType) {
                    AppConfig.logUmengEventWithLabel(getApplicationContext(), "A_4page", "NO");
                }
                finish();
                overridePendingTransition(0, R.anim.fade_exit);
            }
        });

        Button continueBtn = findViewById(R.id.next_btn);
    }

    /**
     * Empty body that never calls super, so a back press does not finish this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, R.anim.fade_exit);
    }
}
