package app.updatecare.repository;

import app.api.parsers.UpdateCareHandedListParser;
import app.api.parsers.UpdateCareListParser;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.entity.vip.UpdateCareHandedListBean;
import com.telvito.birthdayplus.entity.vip.UpdateCareListBean;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Server calls of the care-upgrade dialog: one page of people to care for, the people already
 * cared for, and saving the selection.
 */
public class CareRepository {

    /** One page of the care-upgrade list, from start, at most limit entries. */
    public void getCareList(int start, int limit, ApiCallback<UpdateCareListBean> callback) {
        RequestParams params = new RequestParams();
        params.addStringParam("start", String.valueOf(start));
        params.addStringParam("limit", String.valueOf(limit));
        RequestManager.getInstance().getWithTag(ApiEndpoint.url("care_upgrade_list"), params,
                new UpdateCareListParser(), callback);
    }

    /** The names and count of the people already cared for. */
    public void getHandedList(ApiCallback<UpdateCareHandedListBean> callback) {
        RequestManager.getInstance().getWithTag(ApiEndpoint.url("care_upgrade_handed"), null,
                new UpdateCareHandedListParser(), callback);
    }

    /**
     * Saves the selection. In "new" and "old" mode the ids are the checked entries; after
     * "check all" they are the unchecked ones, as the dialog keeps them.
     */
    public void saveCare(ArrayList<String> ids, String mode, ApiCallback<BaseResp> callback) {
        RequestParams params = new RequestParams();
        params.addStringParam("ids", new JSONArray(ids).toString());
        params.addStringParam("type", mode);
        RequestManager.getInstance().post(ApiEndpoint.url("care_upgrade_save"), params,
                new BaseRespParser(), callback);
    }
}
