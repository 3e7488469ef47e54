/*
 * Reads one month of mood records into a MoodMonthResp. It takes header values from the top-level
 * object, an optional right button, and a list of MoodRecordEntity built from the "list" array.
 * Each record also carries a list of category ids and a list of category labels. Missing keys fall
 * back to opt defaults instead of throwing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MoodMonthResp;
import com.telvito.birthdayplus.entity.MoodRecordEntity;
import com.telvito.birthdayplus.entity.MoodRightButtonEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodMonthParser extends ResponseParser<MoodMonthResp> {


    @Override
    public MoodMonthResp parse(String data) throws JSONException {
        MoodMonthResp moodMonthResp = new MoodMonthResp();
        JSONObject jsonObject = new JSONObject(data);
        // The year, month and total ints are passed to the acknowledge methods as they come, or 0
        // when absent.
        moodMonthResp.acknowledgeLevel(jsonObject.optInt("year"));
        moodMonthResp.acknowledgeStatus(jsonObject.optInt("month"));
        moodMonthResp.acknowledgeCount(jsonObject.optInt("total"));
        moodMonthResp.setMonth(jsonObject.optString("current_date"));

        MoodRightButtonEntity rightButtonEntity=null;
        // The right button is read from the "right_botton" key and set only when that key holds a
        // JSON object; otherwise setRightButton is never called.
        JSONObject rightJSON =jsonObject.optJSONObject("right_botton");
        if (rightJSON!=null){
            rightButtonEntity=new MoodRightButtonEntity();
            rightButtonEntity.setIcon(rightJSON.optString("icon"));
            rightButtonEntity.setLabel(rightJSON.optString("uri"));
            moodMonthResp.setRightButton(rightButtonEntity);
        }

        // The records list is always set, and it is empty when "list" is missing or has no object
        // entries.
        ArrayList<MoodRecordEntity> moodRecordEntities = new ArrayList<>();
        JSONArray list = jsonObject.optJSONArray("list");

        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject singleMoodObject = list.optJSONObject(i);
                if (singleMoodObject != null) {
                    MoodRecordEntity record = new MoodRecordEntity();
                    record.setType(singleMoodObject.optInt("id"));
                    record.setRecordTitle(singleMoodObject.optString("record_date"));
                    record.setMoodLevel(singleMoodObject.optInt("moods_id"));
                    record.setMemo(singleMoodObject.optString("moods_label"));
                    record.setRecordDate(singleMoodObject.optString("moods_icon"));
                    record.setSummary(singleMoodObject.optString("emotion_reason"));

                    ArrayList<Integer> categoryList1 = new ArrayList<>();
                    JSONArray categoryIds = singleMoodObject.optJSONArray("category_ids");
                    if (categoryIds != null) {
                        // optInt turns each entry into an int and uses 0 for an entry it cannot
                        // read as a number, so [3, "5", "x"] becomes [3, 5, 0].
                        for (int j = 0; j < categoryIds.length(); j++) {
                            categoryList1.add(categoryIds.optInt(j));
                        }
                    }
                    record.setMoodIds(categoryList1);


                    // Labels are collected separately from the ids, so the two lists need not have
                    // the same length or line up by index.
                    ArrayList<String> categoryList2 = new ArrayList<>();
                    JSONArray categoryLabels = singleMoodObject.optJSONArray("category_labels");
                    if (categoryLabels != null) {
                        for (int x = 0; x < categoryLabels.length(); x++) {
                            categoryList2.add(categoryLabels.optString(x));
                        }
                    }

                    record.setTags(categoryList2);

                    moodRecordEntities.add(record);
                }
            }
        }

        moodMonthResp.setRecords(moodRecordEntities);

        return moodMonthResp;
    }
}
