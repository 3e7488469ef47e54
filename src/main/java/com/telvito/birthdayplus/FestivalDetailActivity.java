/*
 * Shows the details of one festival or solar term, taken either from a serialized FestivalInfo
 * extra or from a data Uri whose "intent" query parameter holds URL-encoded JSON. The extra path
 * works out the countdown and the combined solar and lunar date line itself. The Uri path reads
 * both from the JSON, then looks the full record up by name in the application's cached festival
 * list, loading that list first when it is empty. Either way showFestival fills the remaining
 * views, or shows a toast and closes the screen when no record is found.
 */
package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.FestivalInfo;
import com.telvito.birthdayplus.utils.StringUtils;

import app.api.parsers.FestivalLoader;

import app.calendar.LunarCalendar;
import app.calendar.LunarDate;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class FestivalDetailActivity extends BaseActivity {
    private TextView tvName;
    private TextView tvDays;
    private TextView tvDate;
    private TextView tvDescription;
    private TextView tvRule;
    private TextView tvSource;
    private TextView tvExtra;
    private ImageView ivBack;
    private ImageView ivPoster;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_detail);
        // initView must run first because initData and showFestival write to the view fields it
        // assigns, which stay null until then.
        initView();
        initData();
    }

    public void initData() {
        // A data Uri takes precedence, and when one is present the festivalInfo extra is never
        // read.
        Uri uri = getIntent().getData();
        if (uri != null) {
            showFromUri(uri);
            return;
        }
        FestivalInfo info = (FestivalInfo) getIntent().getSerializableExtra("festivalInfo");
        if (info == null) {
            showToast("没有查询到节日或节气");
            finish();
            return;
        }
        SolarDate solarDate = info.getSolarDate();
        LunarDate lunarDate = solarDate.toLunarDate();
        StringBuilder sb = new StringBuilder();
        // diff is the day count from today to the festival date. Values 0, 1 and 2 get their own
        // words, and any other value is shown through its absolute value, e.g. diff 10 gives
        // "还有10天".
        int diff = solarDate.getDaysFrom(SolarDate.today());
        if (diff == 0) {
            sb.append("今天");
        } else if (diff == 1) {
            sb.append("明天");
        } else if (diff == 2) {
            sb.append("后天");
        } else {
            sb.append("还有" + Math.abs(diff) + "天");
        }
        tvDays.setText(sb.toString());
        // The date line is the solar label, then "|", then the year name for the absolute solar
        // year, followed by the lunar month and day names.
        tvDate.setText(solarDate.getDateLabel() + "|" + LunarCalendar.getYearName(Math.abs(solarDate.getYear())) + "年" + lunarDate.getMonthName() + lunarDate.getDayName());
        showFestival(info);
    }

    private void showFromUri(Uri data) {
        String intent = data.getQueryParameter("intent");
        String hashParam = data.getQueryParameter("r");
        if (StringUtils.isNotBlank(hashParam)) {
            String decodeStr = data.getQueryParameter("r");
        }
        try {
            // A missing "intent" parameter makes decode throw, and the catch below only prints the
            // stack trace, so the views keep their layout defaults.
            String param = URLDecoder.decode(intent, "utf-8");
            JSONObject jsonObject = new JSONObject(param);
            // optInt and optString return 0 and "" for missing keys, so a missing "days" reads as
            // today, and a missing "label" ends in the not-found toast from showFestival.
            final int days = jsonObject.optInt("days");
            final String label = jsonObject.optString("label");
            String dayLabel = jsonObject.optString("dayLabel");
            StringBuilder sb = new StringBuilder();
            if (days == 0) {
                sb.append("今天");
            } else if (days == 1) {
                sb.append("明天");
            } else if (days == 2) {
                sb.append("后天");
            } else {
                sb.append("还有" + Math.abs(days) + "天");
            }
            tvDays.setText(sb.toString());
            tvDate.setText(dayLabel);
            // A non-empty cached list is searched directly. Otherwise loadFestivals fetches the
            // list and the same lookup runs later, inside the callback.
            ArrayList<FestivalInfo> caches = MyApplication.getInstance().getFestivalList();
            if (caches != null && caches.size() > 0) {
                FestivalInfo festivalInfo = findFestivalByName(label, caches);
                showFestival(festivalInfo);
                return;
            }
            MyApplication.getInstance().loadFestivals(new FestivalLoader.LoadListener() {
                @Override
                public void onCompleted(ArrayList<FestivalInfo> list) {
                    FestivalInfo festivalInfo = findFestivalByName(label, list);
                    showFestival(festivalInfo);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Linear search that returns the first festival whose name equals the given one exactly. It
     * returns null for an empty name or when nothing matches, and the list itself must not be null
     * for the for-each loop.
     */
    private FestivalInfo findFestivalByName(final String name, ArrayList<FestivalInfo> list) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        FestivalInfo result = null;
        for (FestivalInfo info : list) {
            if (name.equals(info.getName())) {
                result = info;
                break;
            }
        }
        return result;
    }

    /**
     * A null record shows a toast and finishes the activity, so every failed lookup from either
     * path ends the screen.
     */
    private void showFestival(FestivalInfo info) {
        if (info == null) {
            showToast("没有查询到节日或节气");
            finish();
            return;
        }
        // The summary value is passed to Glide as the image source, and the placeholder drawable
        // is shown until it loads.
        Glide.with(this).load(info.getSummary()).placeholder(R.drawable.placeholder).into(ivPoster);
        tvTitle.setText(info.getName());
        tvName.setText(info.getName());
        tvDescription.setText(info.getSubtitle());
        tvRule.setText(info.getDate());
        tvSource.setText(info.getAvatar());
        tvExtra.setText(info.getType());
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        // The title id is resolved through the uikit library's R class, unlike the other ids,
        // which use the app's R.
        tvTitle = findViewById(com.netease.nim.uikit.R.id.tv_title);
        ivPoster = findViewById(R.id.iv_poster);
        tvName = findViewById(R.id.tv_name);
        tvDays = findViewById(R.id.tv_days);
        tvDate = findViewById(R.id.tv_date);
        tvDescription = findViewById(R.id.tv_description);
        tvRule = findViewById(R.id.tv_rule);
        tvSource = findViewById(R.id.tv_source);
        tvExtra = findViewById(R.id.tv_extra);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
