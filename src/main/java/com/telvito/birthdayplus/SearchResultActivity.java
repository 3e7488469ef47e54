/*
 * Shows search results for a keyword passed in the intent. It hosts either a goods results
 * fragment or a strategy results fragment in one container, chosen by the isGoods extra. The
 * keyword is echoed into the top text view. Tapping the top layout, or pressing back, closes the
 * screen with a slide-up exit animation.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.fragement.SearchGoodsFragment;
import com.telvito.birthdayplus.fragement.SearchStrategyFragment;
import com.umeng.analytics.MobclickAgent;

public class SearchResultActivity extends BaseFragmentActivity {

    private String r;
    /**
     * Defaults to true, so an intent without the extra shows goods results.
     */
    private boolean isGoods;
    private String from;
    private String cate;
    private String addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        // Records a page view when the screen is created.
        MobclickAgent.onEvent(getApplicationContext(), "seach_result", "pv");
        r = getIntent().getStringExtra("r");
        isGoods = getIntent().getBooleanExtra("isGoods", true);
        from = getIntent().getStringExtra("from");
        cate = getIntent().getStringExtra("cate");
        addr = getIntent().getStringExtra("addr");
        String keyword = getIntent().getStringExtra("keyword");
        int cityId = getIntent().getIntExtra("cityId", 0);
        TextView tv = (TextView) findViewById(R.id.edit_text);

        tv.setText(keyword);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the fragment added earlier, so adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            addFragment(keyword, cityId);
        }
        findViewById(R.id.topLayout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        closeActivity();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // An enter animation of 0 means none. This is called right after finish so the custom exit
        // transition replaces the default one.
        overridePendingTransition(0, R.anim.search_push_top_out);
    }

    private void addFragment(String keyword, int cityId) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // The two factories take their arguments in different orders, with from and keyword
        // swapped. The strategy fragment gets no cate. Keep each order when changing the
        // parameters.
        Fragment fragment = isGoods ? SearchGoodsFragment.newInstance(r, from, keyword, cityId, cate, addr)
                : SearchStrategyFragment.newInstance(r, keyword, from, cityId, addr);
        transaction.add(R.id.container, fragment);
        // Lets the commit go through even after state has been saved. The cost is that the add can
        // be lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }
}
