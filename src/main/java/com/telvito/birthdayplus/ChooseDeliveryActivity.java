/*
 * Lets the user choose how an order's goods are handed over, through either the SH section or the
 * ZT section, and returns that choice to the caller. onCreate reads cityId and a serialized
 * GoodsInfo from the intent and binds the views. setupViews then seeds the current date, time and
 * section from that GoodsInfo, wires the click handlers and starts an asynchronous request for
 * shipping dates. Once that response has arrived, the date picker writes the chosen ShippingDate,
 * ShippingTime and wheel indices into fields, and the store picker returns a ZTEntity through
 * onActivityResult. doFinish is reached from the confirm view, the back key or the home button,
 * and sends goodsInfo, shippingDate and shippingTime back with RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ShippingDate;
import com.telvito.birthdayplus.entity.ShippingDateResp;
import com.telvito.birthdayplus.entity.ShippingTime;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopOrderResp;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.view.WheelItem;
import com.telvito.birthdayplus.view.WheelPickerDialog;

import callback.ApiCallback;

import java.util.ArrayList;

public class ChooseDeliveryActivity extends BaseActivity {


    @BindView(R.id.SHContent)
    LinearLayout SHContent;

    @BindView(R.id.SHLayout)
    LinearLayout SHLayout;

    @BindView(R.id.ZTContent)
    LinearLayout ZTContent;

    @BindView(R.id.ZTLayout)
    LinearLayout ZTLayout;

    @BindView(R.id.cb_SH)
    CheckBox cbSH;

    @BindView(R.id.cb_ZT)
    CheckBox cbZT;

    @BindView(R.id.ll_SHDate)
    LinearLayout llSHDate;

    @BindView(R.id.ll_ZTDate)
    LinearLayout llZTDate;

    @BindView(R.id.ll_SH)
    LinearLayout ll_SH;

    @BindView(R.id.ll_ZT)
    LinearLayout ll_ZT;

    @BindView(R.id.storeLayout)
    RelativeLayout storeLayout;

    @BindView(R.id.tv_SHDate)
    TextView tvSHDate;

    @BindView(R.id.tv_storeAddress)
    TextView tvStoreAddress;

    @BindView(R.id.tv_storeName)
    TextView tvStoreName;

    @BindView(R.id.tv_ZTDate)
    TextView tvZTDate;

    /**
     * Sent with the shipping-dates request and passed on to the store picker; it is -1 when the
     * starting intent carries none.
     */
    private int cityId;
    /**
     * Goods received from the caller: its status records the chosen section, it receives the
     * picked store, and doFinish returns it.
     */
    private ShopOrderResp.GoodsInfo goodsInfo;

    /**
     * Stays null until the shipping-dates request completes, and until then the date picker does
     * not open.
     */
    private ShippingDateResp shippingDateResp;

    /**
     * The current choice plus the wheel positions it came from; the indices start at 0 and let the
     * picker reopen on the last selection.
     */
    private ShippingDate shippingDate;
    private int dateIndex;
    /**
     * Set only by the two-wheel mode; the one-wheel mode keeps the seeded or earlier value.
     */
    private ShippingTime shippingTime;
    private int timeIndex;

    /**
     * 配送日期和时间
     */
    private void showDateTimePicker() {
        // Returns without any feedback while the request is still pending or after it failed.
        if (shippingDateResp == null) {
            return;
        }
        final WheelPickerDialog dialog = new WheelPickerDialog(this,
                "选择时间");
        final ArrayList<ShippingDate> dates = shippingDateResp.getDates();
        final ArrayList<String> dateKeys = shippingDateResp.getDateKeys();

        // With no time keys only the date wheel is shown (mode 0) and the choice is applied on
        // each index change; otherwise two wheels are shown (mode 1) and the choice is applied in
        // onSelected.
        if (shippingDateResp.getTimeKeys().size() == 0) {
            dialog.setMode(0);

            dialog.setFirstItemsSelected(dateKeys, dateIndex);

            dialog.setCallback(new WheelPickerDialog.PickerCallback() {
                @Override
                public void onSelected(int i, int j) {

                }

                @Override
                public void onIndexChanged(int i) {
                    // Applied as the wheel moves: the date's label, not its key, is shown, and
                    // shippingTime is left untouched.
                    dateIndex = i;
                    shippingDate = dates.get(i);
                    updateDateText(dates.get(i).getLabel());
                }
            });

        } else {
            dialog.setMode(1);
            dialog.setFirstItemsAt(dateKeys, dateIndex);
            // The second wheel starts with the time labels of the previously chosen date, so dates
            // must hold an entry at dateIndex.
            dialog.setSecondItemsAt(dates.get(dateIndex).getTimeLabels(), timeIndex);
            dialog.setSelectListener(new WheelPickerDialog.SelectListener() {
                @Override
                public void onItemSelected(WheelItem wheelId, int wheelIndex, int itemIndex) {
                    // Moving a wheel reloads the time wheel with the labels of the date at
                    // itemIndex; an index past the end of dates is ignored.
                    if (itemIndex < dates.size()) {
                        dialog.refreshSecondWheel(dates.get(itemIndex).getTimeLabels());
                    }
                }
            });
            dialog.setCallback(new WheelPickerDialog.PickerCallback() {
                @Override
                public void onSelected(int i, int j) {
                    dateIndex = i;
                    timeIndex = j;
                    if (i < dateKeys.size()) {
                        String date = dateKeys.get(i);
                        // The date is looked up again by its key rather than taken from dates by
                        // position.
                        shippingDate = shippingDateResp.getDateByKey(date);

                        String time = "";
                        // If j is past the last time label, time stays empty and shippingTime
                        // keeps its earlier value; for key "K" with label "T" at j the text
                        // becomes "K T", otherwise "K " with a trailing space.
                        if (shippingDate != null && j < shippingDate.getTimeLabels().size()) {
                            time = shippingDate.getTimeLabels().get(j);
                            shippingTime = shippingDate.getTimeByKey(time);
                        }
                        updateDateText(date + " " + time);
                    }
                }

                @Override
                public void onIndexChanged(int i) {

                }
            });
        }

        dialog.show();
    }

    private void openPickShop() {
        // Only the first shop of goodsInfo is used, so getShops must not be empty; request code 1
        // is the one onActivityResult checks.
        ShopEntity unit = goodsInfo.getShops().get(0);
        Intent intent = new Intent(this, PickShopActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as a user action, so this
        // activity's onUserLeaveHint is not called for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("goodsId", unit.getLimit());
        intent.putExtra("cityId", cityId);
        intent.putExtra("unitId", unit.getId());

        startActivityForResult(intent, 1);
    }

    /**
     * Writes the text into the date field of whichever section is checked; if neither is checked,
     * nothing is shown.
     */
    public void updateDateText(String t) {
        if (cbSH.isChecked()) {
            tvSHDate.setText(t);
        }
        if (cbZT.isChecked()) {
            tvZTDate.setText(t);
        }
    }

    /**
     * 设置 Views
     */
    public void setupViews() {
        // Without goodsInfo no listener is attached and no request is made, so the screen stays
        // inert.
        if (goodsInfo == null) {
            return;
        }

        // Joins the seeded labels: date "A" with time "B" gives "A B", a time alone gives " B"
        // with a leading space, and neither leaves both text views untouched.
        StringBuilder sb = new StringBuilder();
        if (goodsInfo.getShippingDate() != null) {
            sb.append(goodsInfo.getShippingDate().getLabel());
        }
        if (goodsInfo.getShippingTime() != null) {
            sb.append(" " + goodsInfo.getShippingTime().getLabel());
        }
        // Status 0 preselects the SH section and status 1 the ZT section; any other value checks
        // neither.
        if (goodsInfo.getStatus() == 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                tvSHDate.setText(sb.toString());
            }
            cbSH.setChecked(true);
            SHContent.setVisibility(View.VISIBLE);

        } else if (goodsInfo.getStatus() == 1) {
            if (!TextUtils.isEmpty(sb.toString())) {
                tvZTDate.setText(sb.toString());
            }
            cbZT.setChecked(true);
            ZTContent.setVisibility(View.VISIBLE);

        }
        // Seeding these fields lets doFinish return the incoming choice unchanged when the user
        // picks nothing.
        shippingDate = goodsInfo.getShippingDate();
        shippingTime = goodsInfo.getShippingTime();

        // Each section is shown only if the first shop lists items for it; any exception along the
        // chain, such as a null link or an empty shop list, skips the update and leaves the
        // layout's visibility as inflated.
        try {
            // 配送
            int shCount = goodsInfo.getShops().get(0).getDelivery().getOptions().getShipping().getItems().size();
            SHLayout.setVisibility(shCount > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }

        try {
            // 自提
            int ztCount = goodsInfo.getShops().get(0).getDelivery().getOptions().getPickup().getItems().size();
            ZTLayout.setVisibility(ztCount > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }

        tvStoreName.setText("请选择自提门店");

        llSHDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSH.isChecked()) {
                    showDateTimePicker();
                    // The status is set as soon as the picker is opened, whether or not a value is
                    // chosen afterwards.
                    goodsInfo.setStatus(0);
                } else {
                    showToast("请先选择配送方式");
                }
            }
        });

        llZTDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbZT.isChecked()) {
                    showDateTimePicker();
                    goodsInfo.setStatus(1);
                } else {
                    showToast("请先选择配送方式");
                }
            }
        });

        ll_SH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checking one section unchecks the other and hides its content, so at most one
                // stays checked; unchecking only hides this section's content.
                cbSH.setChecked(!cbSH.isChecked());
                if (cbSH.isChecked()) {
                    cbZT.setChecked(false);
                    ZTContent.setVisibility(View.GONE);
                }
                SHContent.setVisibility(cbSH.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        ll_ZT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZT.setChecked(!cbZT.isChecked());
                if (cbZT.isChecked()) {
                    cbSH.setChecked(false);
                    SHContent.setVisibility(View.GONE);
                }
                ZTContent.setVisibility(cbZT.isChecked() ? View.VISIBLE : View.GONE);
            }
        });

        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickShop();
            }
        });

        // Dates arrive asynchronously: a result that comes after the activity began finishing is
        // dropped, and a failure is ignored, which leaves shippingDateResp as it was.
        BirthdayApi.getShippingDates(cityId, goodsInfo.getShops(),
                new ApiCallback<ShippingDateResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int code, ShippingDateResp data) {
                        if (isFinishing()) {
                            return;
                        }
                        shippingDateResp = data;
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {

                    }
                }
        );
    }

    /**
     * 完成选择
     */
    public void doFinish() {
        // Always reports RESULT_OK whichever path leads here, carrying the possibly updated
        // goodsInfo and the current date and time, either of which may be null.
        Intent intent = new Intent();
        intent.putExtra("shop", goodsInfo);
        intent.putExtra("shippingDate", shippingDate);
        intent.putExtra("shippingTime", shippingTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * No id is given here; the binding class attaches this method to the view R.id.makeChoose.
     */
    @OnClick
    public void makeChoose() {
        // Finishing is refused only when both are null, so a date alone or a time alone is enough.
        if (shippingDate == null && shippingTime == null) {
            showToast("请先选择配送方式和时间");
            return;
        }
        doFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openPickShop, and the picked ZTEntity is stored in goodsInfo so
        // that doFinish returns it with the result.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ZTEntity zt = (ZTEntity) data.getSerializableExtra("entity");
            goodsInfo.setZt(zt);
            tvStoreName.setText(zt.getName());
            tvStoreAddress.setText(zt.getSubtitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_delivery);
        // Binding must follow setContentView and come before setupViews, which uses the bound
        // views.
        ButterKnife.bind(this);
        setToolbarTitle("配送方式");
        cityId = getIntent().getIntExtra("cityId", -1);
        goodsInfo = (ShopOrderResp.GoodsInfo) getIntent().getSerializableExtra("shop");
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and the toolbar home button both finish through doFinish, so leaving always
        // hands a result to the caller.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            doFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
