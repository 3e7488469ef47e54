/*
 * Shows a product's parameters as bulleted "name: value" lines inside a pager page. The factory
 * passes the parameters as a serializable argument. onActivityCreated reads them back after
 * onCreateView has inflated the list, then hands them to an inner adapter that reuses rows through
 * a ViewHolder. When the host is NewShopItemDetailActivity, the fragment's root view is also
 * registered as page 1 of that activity's description pager.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.DetailParamsInfo;
import com.telvito.birthdayplus.entity.ProductParamsMessage;
import com.telvito.birthdayplus.view.AdaptiveViewPager;
import com.telvito.birthdayplus.view.MyListView;

import java.util.ArrayList;

public class ShopParamsFragment extends BaseFragment {
    private MyListView listView;
    private AdaptiveViewPager viewPager;
    private ProductParamsMessage params;

    public static ShopParamsFragment newInstance(ProductParamsMessage params) {
        ShopParamsFragment f = new ShopParamsFragment();
        Bundle b = new Bundle();
        b.putSerializable("productParams", params);
        f.setArguments(b);
        return f;
    }

    /**
     * Does nothing without parameters and sets no adapter when the detail list is empty.
     * Registering getView() with the pager needs the view to exist, which is why this runs from
     * onActivityCreated.
     */
    private void setupList() {
        if (this.params == null) {
            return;
        }
        if (this.params.getDetails() != null && this.params.getDetails().size() > 0) {
            listView.setAdapter(new ParamsAdapter(this.params.getDetails()));
        }
        if (getActivity() instanceof NewShopItemDetailActivity) {
            viewPager = ((NewShopItemDetailActivity) getActivity()).getPagerShopDesc();
            {
                if (viewPager != null) {
                    viewPager.putPageView(1, getView());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            params = (ProductParamsMessage) b.getSerializable("productParams");
        }
        setupList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.shop_params_frag, null);
        listView = root.findViewById(R.id.listView);
        return root;
    }

    class ParamsAdapter extends BaseAdapter {
        private ArrayList<DetailParamsInfo> params = new ArrayList<>();

        public ParamsAdapter(ArrayList<DetailParamsInfo> params) {
            this.params = params;
        }

        @Override
        public int getCount() {
            return params.size();
        }

        /**
         * Returns no item; getView reads rows by position straight from the list.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row already carries its ViewHolder as tag, so only new rows are inflated
            // and searched for their text view.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(ShopParamsFragment.this.getActivity(), R.layout.params_item, null);
                vh.textView = convertView.findViewById(R.id.title_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            DetailParamsInfo info = params.get(position);
            // Rows whose name and value are both empty still count toward getCount but are hidden
            // with GONE instead of being dropped.
            if (TextUtils.isEmpty(info.getName()) && TextUtils.isEmpty(info.getValue())) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                // A null name or value becomes an empty string, so a row with only a value reads
                // ": value".
                String title = (info.getName() == null ? "" : info.getName()) + ": ";
                String content = info.getValue() == null ? "" : info.getValue();
                // Html.fromHtml renders the bullet black and enlarged, followed by the label and
                // value in grey.
                vh.textView.setText(Html.fromHtml("<font color='#000000'><big>•</big></font> <font color='#666666'>" + title + content + "</font>"));
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView textView;
    }
}
