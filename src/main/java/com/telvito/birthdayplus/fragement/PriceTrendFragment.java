/*
 * Shows a centered, full-width dialog that asks the server for one item's price trend and draws
 * the result in a chart view. newInstance packs the unit and item ids into the arguments.
 * onCreateView inflates the layout and keeps the chart view. onActivityCreated then reads the ids
 * back and starts the request, and the callback either fills the chart or shows a toast. The chart
 * field is set before the request starts, so the callback can use it.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PricesTrendEntity;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.AChartView;

import callback.ApiCallback;

public class PriceTrendFragment extends DialogFragment {
    AChartView chartView;

    /**
     * unitId and itemId are stored under those keys. onActivityCreated reads them back under the
     * same keys, so both sides must change together.
     */
    public static PriceTrendFragment newInstance(String unitId, int itemId) {
        PriceTrendFragment f = new PriceTrendFragment();
        Bundle args = new Bundle();
        args.putString("unitId", unitId);
        args.putInt("itemId", itemId);
        f.setArguments(args);
        return f;
    }

    /**
     * The city code from AppUtils2.getCityInfo becomes a string by concatenation and is sent with
     * the item and unit ids. Both callbacks check that the host activity still exists and is not
     * finishing before touching any UI, so a reply that arrives after the host has gone does
     * nothing.
     */
    private void loadPriceTrend(int itemId, String unitId) {
        BirthdayApi.fetchPriceTrend(AppUtils2.getCityInfo(getContext()).getCode() + "", itemId, unitId, new ApiCallback<PricesTrendEntity>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, PricesTrendEntity priceItem) {
                if (PriceTrendFragment.this.getActivity() != null && !PriceTrendFragment.this.getActivity().isFinishing()) {
                    // A null entity, a null list and an empty list all count as bad data and get
                    // the same fixed toast. None of them reaches setData.
                    if (priceItem == null || priceItem.getTrendList() == null || priceItem.getTrendList().size() == 0) {
                        Toast.makeText(PriceTrendFragment.this.getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                    } else {
                        chartView.setData(priceItem.getTrendList());
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                if (PriceTrendFragment.this.getActivity() != null && !PriceTrendFragment.this.getActivity().isFinishing()) {
                    // The exception's own message is shown unchanged.
                    Toast.makeText(PriceTrendFragment.this.getContext(), birthdayPlusException.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt yields 0 when itemId is absent, and unitId may be null.
            loadPriceTrend(arguments.getInt("itemId"), arguments.getString("unitId"));
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is inflated with no parent, so the root's XML layout params are not applied.
        // Width and gravity are set on the window in onStart instead.
        View view = layoutInflater.inflate(R.layout.dialog_priece_trend, null);
        chartView = (AChartView) view.findViewById(R.id.chart_view);
        view.findViewById(R.id.kown_it_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity and width are applied in onStart because the dialog and its window exist by then.
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // Color value 0 is fully transparent, which hides the default dialog background behind the
        // inflated layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
}
