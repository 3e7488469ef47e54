/*
 * Hosts a LatestPostFragment inside the root layout, with a back button that closes the screen.
 * The theme and window features are applied before super.onCreate, and ButterKnife binds root and
 * ivBack before setupViews uses them. The view ids come from the imported uikit R class, while the
 * layout comes from the app's own R.
 */
package com.telvito.birthdayplus;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.fragement.LatestPostFragment;
import com.telvito.birthdayplus.utils.ThemeUtils;

import de.greenrobot.event.EventBus;

public class FindAllActivity extends BaseMainActivity {
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(com.telvito.birthdayplus.R.layout.activity_find_all);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The fragment is only added when the container is empty. After recreation the fragment
        // manager restores the existing fragment, and adding another would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.root) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.root, LatestPostFragment.newInstance());
            fragmentTransaction.commit();
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so that teardown finishes normally.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }
}
