package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.api.LuckyFortune;

/**
 * The fortune pager's page of the four levels (1 to 5) side by side.
 */
public class FortuneDetailFragment extends FortuneFragment {

    public static FortuneDetailFragment newInstance(LuckyFortune info) {
        FortuneDetailFragment fragment = new FortuneDetailFragment();
        fragment.setContent("运势指数", "整体运势：" + info.getOverallLevel() + "/5\n爱情运势："
                + info.getLoveLevel() + "/5\n事业运势：" + info.getCareerLevel() + "/5\n财富运势："
                + info.getWealthLevel() + "/5");
        return fragment;
    }
}
