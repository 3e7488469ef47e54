package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.api.LuckyFortune;

/**
 * The last page of the fortune pager: the day's summary.
 */
public class FortuneSummaryFragment extends FortuneFragment {

    public static FortuneSummaryFragment newInstance(LuckyFortune info) {
        FortuneSummaryFragment fragment = new FortuneSummaryFragment();
        fragment.setContent("运势总结", info.getSummary());
        return fragment;
    }
}
