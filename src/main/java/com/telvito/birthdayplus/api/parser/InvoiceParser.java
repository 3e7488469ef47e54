/*
 * Converts the "items" array of a JSON response into an InvoiceResp list with one InvoiceItem per
 * element. "fare" becomes the amount, "tips" the remark and "deliverMethod" the content type.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.InvoiceItem;
import com.telvito.birthdayplus.entity.InvoiceResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceParser extends ResponseParser<InvoiceResp> {

	@Override
	public InvoiceResp parse(String string) throws JSONException {
		JSONObject obj = new JSONObject(string);
		InvoiceResp body = new InvoiceResp();
		JSONArray array = obj.optJSONArray("items");
		// Without an "items" array the response's items stay unset; a missing "fare" reads as 0.0.
		if (array != null) {
			ArrayList<InvoiceItem> items = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				InvoiceItem item = new InvoiceItem();
				JSONObject obj_item = array.optJSONObject(i);
				item.setAmount(obj_item.optDouble("fare", 0.0d));
				item.setRemark(obj_item.optString("tips"));
				item.setContentType(obj_item.optInt("deliverMethod"));
				items.add(item);
			}
			body.setItems(items);
		}
		return body;
	}
}
