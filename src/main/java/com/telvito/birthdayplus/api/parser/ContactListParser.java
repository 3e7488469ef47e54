/*
 * Parses a top-level JSON array of contacts and adds one ContactEntity per element, with its id,
 * name and phone, to a ContactListResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ContactListResp;
import com.telvito.birthdayplus.entity.ContactEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListParser extends ResponseParser<ContactListResp> {

    @Override
    public ContactListResp parse(String raw) throws JSONException {
        ContactListResp resp = new ContactListResp();
        JSONArray jsa = new JSONArray(raw);
        for (int i = 0; i < jsa.length(); i++) {
        	// getJSONObject throws when an element is not an object, so one bad element fails the
        	// whole parse instead of being skipped; missing fields inside an object still become 0
        	// or "".
        	JSONObject jo = jsa.getJSONObject(i);
    		ContactEntity entity = new ContactEntity();
        	entity.setId(jo.optInt("id"));
        	entity.setName(jo.optString("name"));
        	entity.setPhone(jo.optString("phone"));
        	resp.addContact(entity);
        }

        return resp;
    }
}
