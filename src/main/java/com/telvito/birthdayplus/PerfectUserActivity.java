/*
 * Runs a two-step signup-completion flow inside a CustomViewPager. Page 0 is a phone-binding
 * fragment and page 1 a profile fragment, and both are built from the same intent extras. In the
 * shown code the page moves forward only through goNextStep, which initViews calls at once when
 * the hasPhone extra is true. The back key and the header back area both go through handleExit,
 * which acts on the current page: page 0 shows a confirmation dialog and page 1 leaves directly.
 * The fromStart extra decides whether leaving also starts another screen before this one finishes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.fragement.FastLoginFragment;
import com.telvito.birthdayplus.fragement.PerfectUserFragment;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.view.CustomViewPager;

import java.util.ArrayList;

public class PerfectUserActivity extends BaseFragmentActivity {

    private CustomViewPager pager;
    private PerfectUserFragment perfectUserFragment;
    private LinearLayout homeLayout;
    private TextView divider1;
    private TextView step2Text;
    private FastLoginFragment fastLoginFragment;
    /**
     * Read from the intent. When true, leaving starts GuideForNew or MainFrameActivity before
     * finishing, instead of only finishing.
     */
    private boolean fromStart;
    private String unionId;
    private int snsType;
    private String token;
    /**
     * Backing list for the pager adapter, and its order fixes the page indices. Index 0 must stay
     * the phone fragment and index 1 the profile fragment, because handleExit and onPageSelected
     * branch on those numbers.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Message for the exit dialog on page 0. It holds a br tag to split it into two lines.
     */
    private final String welcomeText = "完善手机即可成功注册<br/>还可获得200元新人红包";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_user);
        initViews();
    }

    public void initViews() {
        homeLayout = (LinearLayout) findViewById(R.id.homeBack);
        divider1 = (TextView) findViewById(R.id.tv_divider1);
        step2Text = (TextView) findViewById(R.id.tv_step2);
        pager = (CustomViewPager) findViewById(R.id.pager);
        // Missing extras fall back to false and 0, and to null for the strings. The values go
        // unchanged into both fragments.
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        unionId = getIntent().getStringExtra("unionId");
        snsType = getIntent().getIntExtra("snsType", 0);
        token = getIntent().getStringExtra("token");
        // Only the phone fragment receives snsType, along with a fixed true flag that the profile
        // fragment does not get.
        fastLoginFragment = FastLoginFragment.newInstance(fromStart, true,token, unionId, snsType);
        perfectUserFragment = PerfectUserFragment.newInstance(fromStart, token, unionId);
        // The add order sets the page order, because getItem serves fragments by list index.
        fragments.add(fastLoginFragment);
        fragments.add(perfectUserFragment);
        pager.setCanTouch(false);
        // The adapter is attached after the list is filled, so getCount already reports 2.
        pager.setAdapter(new PerfectUserPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting page 1 changes the step indicator: the divider turns red and the
                // step-2 label turns white on a red dot.
                if (position == 1) {
                    divider1.setTextColor(getResources().getColor(R.color.red));
                    step2Text.setTextColor(getResources().getColor(R.color.white));
                    step2Text.setBackgroundResource(R.drawable.circle_red_dot);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                handleExit();
            }
        });

        // Runs after the adapter is set, so goNextStep has a page 1 to move to. A true hasPhone
        // extra skips the phone step right away.
        if (getIntent().getBooleanExtra("hasPhone", false)) {
            goNextStep();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default finish does not run and handleExit
        // decides what happens. Every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void handleExit() {
        // On page 0 the user must confirm. The first button only logs next and stays here. The
        // second logs exit, opens the guide screen when fromStart is true, and finishes. The view
        // event is logged right after the dialog is shown.
        if (pager.getCurrentItem() == 0) {
            DisplayUtils.onEvent(this, "Finish_phone", "exit");
            DialogUtils.showDialogWithButtons(this, welcomeText, "继续完善",
                    new AlertDialogs.ButtonClickListener() {

                        @Override
                        public void onClick(int which) {
                            trackExit("next");
                        }
                    }, "返回", new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            trackExit("exit");
                            if (fromStart) {
                                Intent in = new Intent();
                                in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                in.setClass(PerfectUserActivity.this,
                                        GuideForNew.class);
                                startActivity(in);
                            }
                            finish();
                        }
                    });
            trackExit("view");
        } else if (pager.getCurrentItem() == 1) {
            DisplayUtils.onEvent(this, "Finish_birth", "exit");
            exitToMain();
        }
    }

    public void exitToMain() {
        // With fromStart, the main screen is started with the enter and exit animations from
        // DisplayUtils before finishing. Otherwise the activity only finishes and returns to
        // whatever was below it.
        if (fromStart) {
            Intent in = new Intent();
            in.setClass(this, MainFrameActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(in);
            overridePendingTransition(
                    DisplayUtils.getEnterAnim(getApplicationContext()),
                    DisplayUtils.getExitAnim(getApplicationContext()));
            finish();
        } else {
            finish();
        }
    }

    public void goNextStep() {
        // The null check covers calls made before initViews has found the pager. Each call moves
        // one page forward. With two pages, ViewPager clamps a second call so it stays on page 1.
        if (pager != null) {
            DisplayUtils.onEvent(this, "Finish_birth", "view");
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }


    /**
     * Serves the pre-built fragments from the activity's list rather than creating new ones, so
     * getCount and getItem both follow that list.
     */
    class PerfectUserPagerAdapter extends FragmentStatePagerAdapter {

        public PerfectUserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles, so an empty string is returned for every position.
            return "";
        }
    }

    /**
     * Logs every exit-dialog step under one event id, with the type view, next or exit.
     */
    public void trackExit(String type) {
        DisplayUtils.onEvent(this, "Finish_phone_exit", type);
    }
}
