/*
 * Reads a product description from the data URI of the launching intent and passes it to
 * BirthdayUtils.showCakeDetail. onCreate takes the "intent" query parameter, URL-decodes it as
 * UTF-8, parses it as JSON into three product fields, and then calls openCakeDetail whatever the
 * outcome.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeProductInfo;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class PromiseAgencyActivity extends Activity {


    /**
     * Set from the JSON in onCreate. They stay null if there is no URI or the parse throws before
     * assignment, and optString gives "" for a missing key.
     */
    String productName;
    String productUrl;
    String productImgUrl;

    /**
     * Wraps the fields in a CakeProductInfo with a one-image list and sets it as the product info
     * of a CakeDetailResp.
     */
    public void openCakeDetail() {
        CakeProductInfo productInfo = new CakeProductInfo();
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(productImgUrl);
        productInfo.setName(productName);
        productInfo.setDetailUrl(productUrl);
        productInfo.setImgs(imgs);


        CakeDetailResp cakeDetailResp = new CakeDetailResp();
        cakeDetailResp.setProductInfo(productInfo);

        BirthdayUtils.showCakeDetail(this, cakeDetailResp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        if (uri != null) {
            String productInfo = uri.getQueryParameter("intent");
            // Example: intent=%7B%22productName%22%3A%22Cake%22%7D decodes to
            // {"productName":"Cake"}, which gives productName "Cake" and "" for the other two. Any
            // exception is printed and the fields keep whatever they held.
            try {
                productInfo = URLDecoder.decode(productInfo, "utf-8");
                JSONObject jsonObject = new JSONObject(productInfo);
                productName = jsonObject.optString("productName");
                productImgUrl = jsonObject.optString("productImgUrl");
                productUrl = jsonObject.optString("productUrl");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        openCakeDetail();
    }
}
