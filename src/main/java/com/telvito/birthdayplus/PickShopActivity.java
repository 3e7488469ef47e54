package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ZTShopListResp;
import com.telvito.birthdayplus.entity.ZTEntity;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Lists the stores where the goods (extras "goodsId", "unitId", "cityId") can be picked up. The
 * chosen store goes back as the "entity" extra, with the caller's "groupId" unchanged.
 */
public class PickShopActivity extends BaseActivity {
    private final ArrayList<ZTEntity> shops = new ArrayList<>();
    private ShopAdapter adapter;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_shop);
        setTitleText("选择自提门店");
        Intent intent = getIntent();
        int goodsId = intent.getIntExtra("goodsId", 0);
        int cityId = intent.getIntExtra("cityId", 0);
        String unitId = intent.getStringExtra("unitId");
        groupId = intent.getStringExtra("groupId");
        ListView listView = findViewById(R.id.pick_shop_list);
        adapter = new ShopAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("entity", shops.get(position));
                data.putExtra("groupId", groupId);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        BirthdayApi.getPickupShops(goodsId, unitId, cityId, new ApiCallback<ZTShopListResp>() {
            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onComplete(int code, ZTShopListResp resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                shops.clear();
                if (resp != null && resp.getShops() != null) {
                    shops.addAll(resp.getShops());
                }
                if (shops.isEmpty()) {
                    showToast("暂无可自提的门店");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                if (!isFinishing()) {
                    showToast(e == null ? "加载失败" : e.getMessage());
                }
            }
        });
    }

    private class ShopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public ZTEntity getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PickShopActivity.this).inflate(R.layout.item_pick_shop, parent, false);
            }
            ZTEntity shop = getItem(position);
            ((TextView) convertView.findViewById(R.id.shop_name)).setText(shop.getName());
            ((TextView) convertView.findViewById(R.id.shop_address)).setText(shop.getAddress());
            return convertView;
        }
    }
}
