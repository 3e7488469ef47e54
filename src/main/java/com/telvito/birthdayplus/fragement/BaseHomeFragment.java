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

    public void onShow() {

    }

    public void refresh() {

    }

    /**
     * Home tabs that host pages (SecondFragment, HomeFragment ...) pass these on to the selected
     * page: onRefresh when the tab is shown again, onSelectedPause when it is left.
     */
    public void onRefresh() {

    }

    public void onSelectedPause() {

    }

    public void showDefaultTab() {

    }

    /**
     * The page a host opens on its next onRefresh; -1 for none.
     */
    private int targetTab = -1;

    public int getTargetTab() {
        return targetTab;
    }

    public void setTargetTab(int targetTab) {
        this.targetTab = targetTab;
    }

    public void nextStep() {
        step++;
    }
}
