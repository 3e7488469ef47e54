package com.telvito.birthdayplus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.CakeBrandInfo;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

/**
 * Brand cells: logo and name; a tap opens the brand's page when it has one.
 */
public class BrandGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<CakeBrandInfo> brands;

    public BrandGridAdapter(Activity activity, ArrayList<CakeBrandInfo> brands) {
        this.activity = activity;
        this.brands = brands == null ? new ArrayList<CakeBrandInfo>() : brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public CakeBrandInfo getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_brand_grid, parent, false);
        }
        final CakeBrandInfo brand = getItem(position);
        ((TextView) convertView.findViewById(R.id.brand_name)).setText(brand.getName());
        ImageView logo = convertView.findViewById(R.id.brand_logo);
        if (StringUtils.isNotBlank(brand.getLogo())) {
            Glide.with(activity).load(brand.getLogo()).into(logo);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brand.getAction() != null && StringUtils.isNotBlank(brand.getAction().getUrl())) {
                    BirthdayUtils.openUri(activity, brand.getAction().getUrl());
                }
            }
        });
        return convertView;
    }
}
