/*
 * Lets the user search for a city by typing and return the chosen one to the calling screen. Each
 * text change calls searchCities, which reads a map key from SpHelper and requests place
 * suggestions from BirthdayApi. The callback fills CityAdapter only if the query still matches the
 * input field. Tapping a row puts that City in the result Intent under "data" with RESULT_OK and
 * closes the activity, while the back icon closes it without a result.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CityResp;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.new_birthday.utils.SpHelper;

import callback.ApiCallback;

import java.util.ArrayList;

public class PickCityActivity extends BaseActivity {

    class CityAdapter extends BaseAdapter {

        ArrayList<City> cities = new ArrayList<>();

        public void clear() {
            cities.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference with the response's list instead of copying it, then redraws
         * the rows.
         */
        public void setCities(ArrayList<City> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, so ids are stable only until the list is next
            // replaced.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for each position, and the name shown may differ from the
            // City's stored name because of the replacements below.
            View row = getLayoutInflater().inflate(R.layout.item_city, null);
            TextView text = row.findViewById(R.id.text);
            String name = cities.get(i).getName();
            // Prefix Taiwan, Hong Kong and Macau with "China"
            if (name.contains("台湾")) {
                name = name.replace("台湾", "中国台湾");
            } else if (name.contains("香港")) {
                name = name.replace("香港", "中国香港");
            } else if (name.contains("澳门")) {
                name = name.replace("澳门", "中国澳门");
            }
            text.setText(name);
            return row;
        }
    }

    CityAdapter adapter;
    EditText searchInput;

    private void onBackClick(View view) {
        finish();
    }
    ListView cityListView;

    /**
     * The query is sent as typed, once per text change, with no delay or minimum length.
     */
    private void searchCities(String query) {
        // Map service key stored in preferences; no search without it
        String mapAK = (String) SpHelper.Companion.getInstance().get("mapAk", "");
        // A missing key stops the search silently, so the list keeps its previous results.
        if (mapAK == null) {
            return;
        }
        if (mapAK.isEmpty()) {
            return;
        }
        BirthdayApi.searchPlaceSuggestions(query, mapAK, new ApiCallback<CityResp>() {
            public void onComplete(int i, CityResp cityResp) {
                dismissLoading();
                // Responses for a query that no longer matches the field are ignored.
                if (!query.equals(searchInput.getText().toString())) {
                    return;
                }
                adapter.setCities(cityResp.getCities());
            }

            public void onException(BirthdayPlusException e) {
                dismissLoading();
                // On failure the current list is left as it is.
                showMessage(e.getMessage());
            }

            public void onPreExecute() {
            }
        });
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_city);

        cityListView = findViewById(R.id.list);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                City city = (City) adapter.getItem(i);
                Intent intent = new Intent();
                // City is passed through an Intent extra, so it must be Parcelable or
                // Serializable.
                intent.putExtra("data", city);
                PickCityActivity.this.setResult(RESULT_OK, intent);
                PickCityActivity.this.finish();
            }
        });
        // Assigned before any click can reach the listener above, which reads adapter.
        adapter = new CityAdapter();
        cityListView.setAdapter(adapter);
        searchInput = findViewById(R.id.inputS);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Emptying the field clears the list locally and sends no request.
                if (charSequence.length() <= 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                PickCityActivity.this.searchCities(charSequence.toString());
            }
        });
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.back_black);
        ivBack.setOnClickListener(v -> {
            // Finishing without setResult gives the caller RESULT_CANCELED and no city.
            onBackClick(v);
        });
    }
}
