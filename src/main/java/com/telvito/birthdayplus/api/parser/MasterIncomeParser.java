/*
 * Turns a master's income report into a MasterIncomeResp: three overall totals plus a list of
 * monthly groups from "data". Each group holds its month label, its amount and a list of
 * per-payment details from "list". Every detail is also stamped with its group's month and total,
 * so a detail can be shown on its own with that context.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MasterIncomeResp;
import com.telvito.birthdayplus.entity.MasterIncomeDetailEntity;
import com.telvito.birthdayplus.entity.MasterIncomeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大师收入明细解析器
 *
 */

public class MasterIncomeParser extends ResponseParser<MasterIncomeResp> {

    @Override
    public MasterIncomeResp parse(String res) throws JSONException {

        JSONObject json = new JSONObject(res);
        MasterIncomeResp resp = new MasterIncomeResp();
        // The overall amount and counts default to 0 when missing.
        resp.setTotalAmount(json.optInt("total_amount"));
        resp.setTotalNum(json.optInt("total_num"));
        resp.setTotalPayNum(json.optInt("total_pay_num"));
        JSONArray l = json.optJSONArray("data");
        ArrayList<MasterIncomeEntity> lists = new ArrayList<>();
        // The income list is set only when "data" is an array; otherwise it stays unset even
        // though an empty list was created.
        if (l != null) {
            for (int i = 0; i < l.length(); i++) {
                MasterIncomeEntity master = new MasterIncomeEntity();
                JSONObject js = l.optJSONObject(i);
                // A non-object entry in "data" still adds an empty MasterIncomeEntity with no
                // details set, which keeps positions aligned with the array.
                if (js != null) {
                    master.setMonth(js.optString("time"));
                    master.setTotal(js.optInt("amount"));
                    JSONArray teachers = js.optJSONArray("list");
                    ArrayList<MasterIncomeDetailEntity> listDetails = new ArrayList<>();
                    if (teachers != null) {
                        for (int j = 0; j < teachers.length(); j++) {
                            MasterIncomeDetailEntity masterIncomeDetail = new MasterIncomeDetailEntity();
                            JSONObject teacher = teachers.optJSONObject(j);
                            // Likewise, a non-object entry in a month's list adds an empty detail.
                            if (teacher != null) {
                                masterIncomeDetail.setType(teacher.optString("type"));
                                masterIncomeDetail.setName(teacher.optString("cat"));
                                masterIncomeDetail.setTime(teacher.optString("pay_status"));
                                masterIncomeDetail.updateCount(teacher.optInt("pay_num"));
                                masterIncomeDetail.setAmount(teacher.optInt("pay_amount"));
                                masterIncomeDetail.setIcon(teacher.optString("icon"));
                                masterIncomeDetail.setContent(teacher.optString("content"));
                                masterIncomeDetail.setSubtitle(teacher.optString("post_url"));
                                masterIncomeDetail.setStatus(teacher.optString("created_at"));
                                // Copies the parent month and total into each detail. This works
                                // because setMonth and setTotal on the parent run before this
                                // loop.
                                masterIncomeDetail.setRemark(master.getMonth());
                                masterIncomeDetail.setTotal(master.getTotal());
                            }
                            listDetails.add(masterIncomeDetail);
                        }
                    }
                    // Details are attached even when "list" is absent, as an empty list.
                    master.setDetails(listDetails);
                }

                lists.add(master);
            }
            resp.setIncomeList(lists);
        }
        return resp;
    }
}
