/*
 * Builds an improvement survey screen: a list of five fixed reasons with a footer that holds a
 * checkbox and a text box, for the id passed in the launching intent. Item taps, checkbox changes
 * and the submit button are handled by listener objects that are each given this activity and its
 * fields.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telvito.birthdayplus.util.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CakeFeedbackActivity extends BaseActivity {
    ArrayList reasons = new ArrayList();
    ReasonAdapter reasonAdapter;
    CheckBox checkBox;
    EditText feedbackInput;
    /**
     * -1 means no reason has been chosen yet.
     */
    int selectedIndex = -1;
    /**
     * Defaults to 0 when the intent carries no "id" extra.
     */
    int feedbackId;
    /**
     * Maps a list position to a numeric code. Positions 0 to 4 map to 1002 through 1006, and
     * position 5, where the footer sits after the five reasons, maps to 1001. For example, tapping
     * the third reason (position 2) gives 1004.
     */
    Map scoreMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_feedback_layout);
        getSupportActionBar().setTitle("改进体验调查");
        feedbackId = getIntent().getIntExtra("id", 0);
        ListView reasonList = (ListView) findViewById(R.id.feedback_list);
        Button feedbackSubmitButton = (Button) findViewById(R.id.ok);

        scoreMap.put(0, 1002);
        scoreMap.put(1, 1003);
        scoreMap.put(2, 1004);
        scoreMap.put(3, 1005);
        scoreMap.put(4, 1006);
        scoreMap.put(5, 1001);
        reasons.add("我这里不在送货范围");
        reasons.add("我订晚了,不能及时送到");
        reasons.add("电话打不通");
        reasons.add("客服态度不好");
        reasons.add("还是觉得有点贵");
        // The footer is added before setAdapter because older ListView versions reject a footer
        // added after an adapter is set.
        View footer = getLayoutInflater().inflate(R.layout.cake_feedback_input, null);
        checkBox = (CheckBox) footer.findViewById(R.id.need_feedback);
        feedbackInput = (EditText) footer.findViewById(R.id.feedback_input);
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new FeedbackCheckListener(this));
        reasonList.addFooterView(footer);
        reasonAdapter = new ReasonAdapter(this);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(new ReasonItemClickListener(this));
        feedbackSubmitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }
}
