package com.telvito.birthdayplus;

import android.widget.GridView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeAction;
import com.telvito.birthdayplus.entity.CakeBrandInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Fills the cake brand screen from the "items" list of the brands answer (id, name, img, uri).
 */
public class CakeBrandCallback implements ApiCallback<BaseResp> {
    private final CakeBrandActivity activity;

    public CakeBrandCallback(CakeBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(int code, BaseResp resp) {
        activity.dismissProgress();
        if (activity.isFinishing() || resp == null) {
            return;
        }
        ArrayList<CakeBrandInfo> brands = new ArrayList<>();
        try {
            String items = resp.get("items");
            JSONArray array = items == null ? new JSONArray() : new JSONArray(items);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                CakeBrandInfo brand = new CakeBrandInfo();
                brand.setId(o.optInt("id"));
                brand.setName(o.optString("name"));
                brand.setImg(o.optString("img"));
                CakeAction action = new CakeAction();
                action.setUri(o.optString("uri"));
                brand.setAction(action);
                brands.add(brand);
            }
        } catch (Exception e) {
            activity.showToast("数据错误");
            return;
        }
        activity.brandList.clear();
        activity.brandList.addAll(brands);
        GridView grid = activity.findViewById(R.id.grid);
        grid.setAdapter(new BrandGridAdapter(activity, brands));
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgress();
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
