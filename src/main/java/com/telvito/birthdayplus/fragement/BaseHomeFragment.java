package com.telvito.birthdayplus.fragement;

public abstract class BaseHomeFragment extends BaseFragment {

    /**
     * step starts at -1, so the first nextStep() makes it 0. subIndex and thirdIndex also start at
     * -1, mainIndex at 0.
     */
    int step = -1;

    int mainIndex;
    int subIndex = -1;
    int thirdIndex = -1;

    public int getMainIndex() {
        return mainIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getThirdIndex() {
        return thirdIndex;
    }

    public void setMainIndex(int mainIndex) {
        this.mainIndex = mainIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public void setThirdIndex(int thirdIndex) {
        this.thirdIndex = thirdIndex;
    }

    /**
     * Hooks that do nothing unless a subclass overrides them.
     */
    public void onLoad() {

    }

    public void onPrepare() {

    }

    public void onTabSelected() {

    }

    public void refresh() {

    }

    public void nextStep() {
        step++;
    }
}
