package com.telvito.birthdayplus.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.view.mIndicator;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods lists' row of sort and filter tabs. */
@RunWith(RobolectricTestRunner.class)
public class FilterTabsTest {

    @Test
    public void tabsSetBeforeTheFirstMeasureShareTheMeasuredWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mIndicator indicator = new mIndicator(activity, null);
        ArrayList<FilterTabEntity> tabs = new ArrayList<>();
        for (String label : new String[] {"人气", "销量", "价格"}) {
            FilterTabEntity tab = new FilterTabEntity();
            tab.setLabel(label);
            tab.setValue(label);
            tab.setSortOrder(-1);
            tabs.add(tab);
        }
        indicator.setTabs(tabs, activity);

        indicator.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        indicator.layout(0, 0, 900, indicator.getMeasuredHeight());

        ViewGroup row = (ViewGroup) indicator.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals(300, row.getChildAt(0).getWidth());
    }
}
