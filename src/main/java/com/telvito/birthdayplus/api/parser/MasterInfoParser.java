/*
 * Parses a JSON object into a MasterInfo profile made of counters and flags, several string lists,
 * experience labels, a nested Mark, a list of services and an optional current-service block. The
 * Mark holds star scores, individual rating entries and a summary link. Each list is assigned only
 * when its array exists, while the Mark is always assigned and is empty if "mark" is absent. A
 * string that cannot be parsed as a JSON object makes the method return null, because the
 * JSONException is caught inside.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ChatMarkEntity.MarkSummary;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.entity.MasterInfo.Mark;
import com.telvito.birthdayplus.entity.MasterInfo.MarksItem;
import com.telvito.birthdayplus.entity.MasterInfo.MasterLabel;
import com.telvito.birthdayplus.entity.MasterInfo.OnService;
import com.telvito.birthdayplus.entity.MasterInfo.ServiceItem;
import com.telvito.birthdayplus.entity.MasterInfo.Star;

import java.util.ArrayList;
import java.util.List;

import app.forum.FileSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterInfoParser extends ResponseParser<MasterInfo> {

    private String className = MasterInfoParser.class.getName();


    @Override
    public MasterInfo parse(String py) throws JSONException {
        // ib stays null until the root object parses, so a null result tells the caller that the
        // text was not a JSON object. After that point only opt* getters are used, and these
        // return defaults instead of throwing for missing keys.
        MasterInfo ib = null;
        try {
            JSONObject obj = new JSONObject(py);
            ib = new MasterInfo();
            ib.setStatus(obj.optInt("status"));
            ib.setCommentNum(obj.optInt("comment_num"));
            ib.setAnswerNum(obj.optInt("answer_num"));
            ib.setReplyAvg(obj.optInt("reply_avg"));
            ib.setReplyAvg(obj.optInt("reply_avg"));
            // Every string list here (keywords, good_at_fields, certifications, service_items,
            // forecast_case) follows one pattern. Each is read with optJSONArray, each element is
            // copied through optString, and the list is assigned only when the array exists, so a
            // missing key keeps the profile's default and [] gives an empty list.
            JSONArray ja = obj.optJSONArray("keywords");
            if (ja != null) {
                List<String> keys = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    keys.add(ja.optString(i));
                }
                ib.setTags(keys);
            }
            JSONArray fieldsArray = obj.optJSONArray("good_at_fields");
            if (fieldsArray != null) {
                List<String> fields = new ArrayList<String>();
                for (int i = 0; i < fieldsArray.length(); i++) {
                    fields.add(fieldsArray.optString(i));
                }
                ib.setGoodAtFields(fields);
            }
            ib.setWorkYears(obj.optInt("work_years"));
            ib.setIsChoice(obj.optInt("is_choice"));
            JSONArray certificationsArray = obj.optJSONArray("certifications");
            if (certificationsArray != null) {
                List<String> cer = new ArrayList<String>();
                for (int i = 0; i < certificationsArray.length(); i++) {
                    cer.add(certificationsArray.optString(i));
                }
                ib.setCertifications(cer);
            }
            ib.setIntroduce(obj.optString("introduce"));
            ib.setIntroduceImg(obj.optString("introduce_img"));

            // Each experience becomes a MasterLabel holding its time and event strings, in array
            // order.
            JSONArray history = obj.optJSONArray("experiences");
            if (history != null) {
                List<MasterLabel> labels = new ArrayList<MasterLabel>();
                for (int i = 0; i < history.length(); i++) {
                    JSONObject his = history.optJSONObject(i);
                    MasterLabel label = new MasterLabel();
                    label.setTime(his.optString("time"));
                    label.setEvent(his.optString("event"));
                    labels.add(label);
                }
                ib.setExperiences(labels);
            }
            ib.setServiceCaseNum(obj.optInt("service_case_num"));

            JSONArray serviceItemsArray = obj.optJSONArray("service_items");
            if (serviceItemsArray != null) {
                List<String> service_items = new ArrayList<String>();
                for (int i = 0; i < serviceItemsArray.length(); i++) {
                    service_items.add(serviceItemsArray.optString(i));
                }
                ib.setServiceItems(service_items);
            }
            JSONArray foreCE = obj.optJSONArray("forecast_case");
            if (foreCE != null) {
                List<String> foreC = new ArrayList<String>();
                for (int i = 0; i < foreCE.length(); i++) {
                    foreC.add(foreCE.optString(i));
                }
                ib.setForecastCase(foreC);
            }
            // The Mark is created before "mark" is looked up and is assigned after the block in
            // every case, so callers get a Mark object even when the key is missing.
            Mark mark = new Mark();
            JSONObject am = obj.optJSONObject("mark");
            if (am != null) {
                Star star = new Star();
                JSONObject s = am.optJSONObject("star");
                // Missing star scores come back as NaN from optDouble: a star object holding only
                // "quality": 4.5 leaves attitude and reply as NaN.
                star.setQuality(s.optDouble("quality"));
                star.setAttitude(s.optDouble("attitude"));
                star.setReply(s.optDouble("reply"));
                mark.setStar(star);
                JSONArray marksArr = am.optJSONArray("marks");
                if (marksArr != null) {
                    List<MarksItem> marks = new ArrayList<MarksItem>();
                    for (int i = 0; i < marksArr.length(); i++) {
                        JSONObject marksObj = marksArr.optJSONObject(i);
                        MarksItem item = new MarksItem();
                        // A non-object element in "marks" still adds a MarksItem with no fields
                        // set, so the marks list always has the same length as the array.
                        if (marksObj != null) {
                            FileSize uid = new FileSize();
                            JSONObject user = marksObj.optJSONObject("user");
                            uid.setUid(user.optInt("uid"));
                            uid.setNickname(user.optString("nickname"));
                            uid.setAvatar(user.optString("avatar"));
                            item.setUser(uid);
                            // keywords is assigned to the item only when its array exists;
                            // otherwise the item keeps its own default.
                            List<String> keywords = new ArrayList<String>();
                            JSONArray keywordsArr = marksObj.optJSONArray("keywords");
                            if (keywordsArr != null) {
                                for (int j = 0; j < keywordsArr.length(); j++) {
                                    keywords.add(keywordsArr.optString(j));
                                }
                                item.setKeywords(keywords);
                            }
                            item.setMarkTime(marksObj.optString("mark_time"));
                            item.setMarkContent(marksObj.optString("mark_content"));
                            item.setServiceName(marksObj.optString("service_name"));
                            item.setId(marksObj.optInt("id"));
                        }
                        marks.add(item);
                    }
                    mark.setMarks(marks);
                }

                // The summary is attached only when "all_mark" is an object; otherwise the Mark
                // keeps its default.
                MarkSummary ms = new MarkSummary();
                JSONObject ams = am.optJSONObject("all_mark");
                if (ams != null) {
                    ms.setUri(ams.optString("uri"));
                    ms.setName(ams.optString("name"));
                    mark.setAllMark(ms);
                }
            }
            ib.setMark(mark);
            // The services list is created up front but assigned only when "services" exists, with
            // items in array order.
            List<ServiceItem> lis = new ArrayList<MasterInfo.ServiceItem>();

            JSONArray arr = obj.optJSONArray("services");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject service = arr.optJSONObject(i);
                    ServiceItem item = new ServiceItem();
                    item.setId(service.optInt("id"));
                    item.setName(service.optString("name"));
                    // price is read with optInt, so a fractional price such as 19.9 becomes 19.
                    item.setPrice(service.optInt("price"));
                    // MasterOrderActivity shows and charges the service's amount as getDuration.
                    item.setDuration(service.optInt("price"));
                    item.setServiceId(service.optInt("service_id"));
                    lis.add(item);
                }
                ib.setServices(lis);
            }

            JSONObject onServiceObj = obj.optJSONObject("on_service");
            if (onServiceObj != null) {
                OnService onService = new OnService();
                onService.setName(onServiceObj.optString("name"));
                // out_time is read as an int and is 0 when missing.
                onService.setOutTime(onServiceObj.optInt("out_time"));
                onService.setUri(onServiceObj.optString("uri"));
                ib.setOnService(onService);
            }

            // start_notice defaults to 0 when missing.
            ib.setStartNotice(obj.optInt("start_notice"));

        } catch (JSONException e) {
            e.getMessage();
        }

        return ib;
    }
}
