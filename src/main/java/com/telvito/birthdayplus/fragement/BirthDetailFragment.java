/*
 * Shows one person's birthday details: how many days until the next birthday, the age or a "next
 * birthday" label, whether it is a lunar or solar birthday, and the date labels. onCreateView only
 * inflates the layout and finds the text views. onActivityCreated, which runs later, reads a
 * Person and an isLunar flag from the arguments and fills those views. A leap label can open a
 * popup reminder. Resume and pause report the page to Umeng's MobclickAgent and to VdsAgent under
 * a fixed page name.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.calendar.LunarInfo;
import app.calendar.LunarCalendar;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.utils.AccountStorage;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

@Instrumented
public class BirthDetailFragment extends Fragment {
    TextView detailText;
    TextView leapText;
    TextView leftTimeHintText;
    TextView leftTimeText;
    TextView specialText;
    TextView timeText;
    /**
     * This is the app-wide typeface, fetched in onActivityCreated and applied only to the
     * countdown text.
     */
    Typeface typeface;

    @Override
    public void onResume() {
        // Unlike BaseFragment, VdsAgent is called here before super. The page name passed to
        // onPageStart must match the one passed to onPageEnd.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        MobclickAgent.onPageStart("birthDetailFragment");
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPageEnd("birthDetailFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.birth_time_fragment_layout, null);
        this.detailText = (TextView) view.findViewById(R.id.detail);
        this.specialText = (TextView) view.findViewById(R.id.special);
        this.timeText = (TextView) view.findViewById(R.id.time);
        this.leftTimeText = (TextView) view.findViewById(R.id.leftTime);
        this.leapText = (TextView) view.findViewById(R.id.tv_leap);
        this.leftTimeHintText = (TextView) view.findViewById(R.id.leftTimeHint);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.typeface = MyApplication.getInstance().getTypeface();
        this.leftTimeText.setTypeface(this.typeface);
        // The fragment expects a Serializable Person under "person". A missing "isLunar" flag
        // means solar.
        Bundle bundle = getArguments();
        Person p = (Person) bundle.getSerializable("person");
        boolean isLunar = bundle.getBoolean("isLunar", false);
        // With no person, the text views keep their layout defaults, but the typeface has already
        // been applied.
        if (p == null) {
            return;
        }
        int leftDays = 0;
        StringBuilder marks = new StringBuilder();
        // After the days-left call, the holder's value decides at the end whether specialText is
        // shown.
        BooleanHolder holder = new BooleanHolder();
        // When the age is unknown, the person's own isLunarBirthday picks the calendar for the
        // countdown, and no age is added. The closing label still follows the isLunar argument.
        // For example, 10 days, solar argument gives "10" and "距离下个公历生日".
        if (p.isAgeUnknown()) {
            if (p.isLunarBirthday()) {
                leftDays = p.getLunarDaysLeft(holder);
            } else {
                leftDays = p.getSolarDaysLeft(holder);
            }
            // Counts of 0, 1 and 2 show a single character for today, tomorrow and the day after;
            // only larger counts get the "距离" prefix.
            if (leftDays == 0) {
                this.leftTimeText.setText("今");
            } else if (leftDays == 1) {
                this.leftTimeText.setText("明");
            } else if (leftDays == 2) {
                this.leftTimeText.setText("后");
            } else {
                this.leftTimeText.setText("" + leftDays);
                marks.append("距离");
            }
            marks.append("下个");
        } else {
            // When the age is known, the isLunar argument picks both the countdown and the age.
            if (isLunar) {
                leftDays = p.getLunarDaysLeft(holder);
            } else {
                leftDays = p.getSolarDaysLeft(holder);
            }
            if (leftDays == 0) {
                this.leftTimeText.setText("今");
            } else if (leftDays == 1) {
                this.leftTimeText.setText("明");
            } else if (leftDays == 2) {
                this.leftTimeText.setText("后");
            } else {
                this.leftTimeText.setText("" + leftDays);
                marks.append("距离");
            }
            boolean isVirtualAge = AccountStorage.isVirtualAgeEnabled(MyApplication.getInstance().getApplicationContext());
            int y = isLunar ? p.getLunarAge() : p.getSolarAge();
            // Example: solar, 5 days left, age 30. Without virtual age this reads "距离30岁公历生日";
            // with it enabled, "距离31虚岁公历生日".
            if (isVirtualAge) {
                marks.append((y + 1) + "虚岁");
            } else {
                marks.append(y + "岁");
            }
        }
        // This branch only shows the label and never hides it, so the layout's default visibility
        // applies otherwise.
        if (isLunar && leftDays > 355) {
            this.leapText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.leapText, View.VISIBLE);
            this.leapText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    BirthDetailFragment.this.showLeapRemind();
                }
            });
        }
        StringBuilder sb = marks.append(isLunar ? "农历生日" : "公历生日");
        this.detailText.setText(sb.toString());
        // GONE rather than INVISIBLE, so a hidden special label takes no space.
        int specialVisibility = holder.getValue() ? View.VISIBLE : View.GONE;
        this.specialText.setVisibility(specialVisibility);
        VdsAgent.onSetViewVisibility(this.specialText, specialVisibility);
        StringBuilder t = new StringBuilder();
        // Each part is appended only when its source is non-null; if the LunarInfo is missing, the
        // time text becomes empty. Parts are joined by " | ".
        if (isLunar) {
            LunarInfo lunarInfo = p.getLunarInfo();
            if (lunarInfo != null) {
                t.append(lunarInfo.getDateLabel());
                LunarCalendar lunarCalendar = lunarInfo.getCalendar();
                if (lunarCalendar != null) {
                    t.append(" | " + lunarCalendar.getDateLabel());
                    t.append(" | " + lunarCalendar.getDetailLabel());
                }
            }
        } else {
            LunarCalendar solarCalendar = p.getSolarCalendar();
            if (solarCalendar != null) {
                t.append(solarCalendar.getDateLabel());
                t.append(" | " + solarCalendar.getDetailLabel());
            }
        }
        this.timeText.setText(t.toString());
    }

    public void showLeapRemind() {
        View replyview = View.inflate(getActivity(), R.layout.pop_leap_remind, null);
        // -2 is WRAP_CONTENT for width and height, and true makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(replyview, -2, -2, true);
        popupWindow.setAnimationStyle(R.style.dialog);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Offsets are converted from dp, placing the popup 175dp left of and 3dp below the leap
        // label's bottom-left corner.
        int offsetX = BirthdayUtils.dipToPx(getActivity(), -175.0f);
        int offsetY = BirthdayUtils.dipToPx(getActivity(), 3.0f);
        popupWindow.showAsDropDown(this.leapText, offsetX, offsetY);
        // The same anchor and offsets are passed to VdsAgent after the popup is shown.
        VdsAgent.showAsDropDown(popupWindow, this.leapText, offsetX, offsetY);
    }

    //*******************Fragment生命周期监听***************************************
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
