/*
 * Lets the user add or edit either a delivery consignee or an ordering contact; the "consignee"
 * extra picks the mode and defaults to consignee. onCreate reads the extras and calls initData,
 * which wires the views, loads any entity being edited and, in consignee mode, requests address
 * data that fills a three-wheel province/city/district picker. The submit button runs
 * validateAndSubmit, which may first fetch a shipping fare, then submitData. submitData saves
 * through BirthdayApi when the account is bound and otherwise opens login or hands the entity
 * straight back. Results reach the caller as an "entity" extra with RESULT_OK, and several screens
 * are launched with request codes that onActivityResult matches.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.AddressParser;
import com.telvito.birthdayplus.entity.AddressInfo;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.ContactEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.AddressPickerDialog;
import com.telvito.birthdayplus.view.WheelItem;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import app.data.CityDao;

import statistics.StatFacade;

import app.forum.Province;
import app.forum.Snapshot;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves both modes; isConsigneeMode, set once in onCreate, decides which fields are
 * shown, validated and saved.
 */
public class AddConsigneeActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    /**
     * Home and company tags; listeners in onCreate keep at most one of the two checked, and
     * validateAndSubmit turns them into type 1, type 2 or 0 for neither.
     */
    CheckBox homeCheckBox;
    CheckBox companyCheckBox;
    private AddressPickerDialog addressPicker;
    private LinearLayout contactLayout;
    private EditText nameInput;
    private TextView nameLabel;
    private EditText phoneInput;
    private EditText backupPhoneInput;
    private TextView regionText;
    private EditText streetInput;
    private TextView areaLabel;
    /**
     * Parsed address tree shared by the picker and the name lookups; it stays null until the
     * server or the local fallback supplies it.
     */
    private AddressInfo addressInfo;
    private ConsigneeEntity consigneeEntity;
    private ContactEntity contactEntity;
    private Button submitButton;
    private TextView deliveryRangeLink;
    String pageName = "AddConsigneeActivity";
    /**
     * True shows the region picker, street and backup phone; false reduces the form to name and
     * phone for a contact.
     */
    private boolean isConsigneeMode;
    private boolean supportShanSong;
    /**
     * Defaults to true, so every province is offered; only the "global" field in the launching
     * URI's JSON can turn it off and limit the picker to cityIdList.
     */
    private boolean globalShipping = true;

    /**
     * 0 means a new record and 1 means an edit; initData sets 1 when a "data" extra is present,
     * which selects the save or update API call.
     */
    private int operationType;
    private int cityId;

    /**
     * goodsId and unitId come from the intent or the URI JSON and are sent with the shipping-fare
     * request; goodsId also decides whether the delivery-range link starts visible.
     */
    private int goodsId;
    private int unitId;
    /**
     * When true, consignee submission skips the shipping-fare request and saves at once.
     */
    private boolean withoutFare;
    /**
     * City ids the goods can ship to, from the "datas" extra; onCreate may set it to null, which
     * loadPickerData replaces with a one-element list holding cityId.
     */
    private ArrayList<Integer> cityIdList = new ArrayList<>();

    /**
     * Current item arrays of the three picker wheels; the listeners swap cities and districts as
     * the upper wheels move.
     */
    private String[] provinces;
    private String[] cities;
    private String[] districts;
    private String selectedProvince;
    private String selectedCity;
    /**
     * The chosen district as an id and label; consignee submission is refused while it is null.
     */
    private Snapshot selectedArea;
    /**
     * Handles the server address request that initData starts; any failure or empty reply falls
     * back to loadAddressData, so the picker is filled either way.
     */
    private ApiCallback<AddressInfo> addressCallback = new ApiCallback<AddressInfo>() {

        // On success it stores the reply in AppPrefs through setAddressTimeStamp and
        // setConsigneeCity; loadAddressData later parses the consignee-city preference as address
        // JSON, and initData sends the timestamp preference with the next request.
        @Override
        public void onComplete(int status, AddressInfo info) {
            dismissProgressDialog();
            if (info == null) {
                loadAddressData();
            } else {
                addressInfo = info;
                AppPrefs.setAddressTimeStamp(
                        getApplicationContext(),
                        info.getProvinceName());
                AppPrefs.setConsigneeCity(getApplicationContext(), info.getCountryName());
                loadPickerData();
            }
        }

        @Override
        public void onException(BirthdayPlusException be) {
            dismissProgressDialog();
            loadAddressData();
        }

        @Override
        public void onPreExecute() {
            showProgressDialog("请稍等...");
        }
    };

    /**
     * Links the wheels so that a change higher up reloads the wheels below it. The dialog's
     * updateDistricts and setDistricts receive the city names, and updateCities and setCities
     * receive the district names.
     */
    private void bindPickerListeners() {
        addressPicker
                .setProvinceListener(new AddressPickerDialog.AddressChangeListener() {

                    // A new province reloads the city wheel and shows the districts of that
                    // province's first city, so the lower wheels restart from the top.
                    @Override
                    public void onChanged(WheelItem wheel, int old, int now) {
                        addressPicker.setProvinceIndex(now);
                        String province = provinces[now];
                        cities = getCitiesOf(addressInfo, province);
                        addressPicker.updateDistricts(cities);
                        districts = getDistrictsOf(addressInfo, cities[0]);
                        addressPicker.updateCities(districts);
                    }
                });
        addressPicker
                .setDistrictListener(new AddressPickerDialog.AddressChangeListener() {

                    // A new city reloads only the district wheel; cities[now] relies on the cities
                    // array matching what the wheel currently shows.
                    @Override
                    public void onChanged(WheelItem wheel, int old, int now) {
                        addressPicker.setCityIndex(now);
                        String city = cities[now];
                        districts = getDistrictsOf(addressInfo, city);
                        addressPicker.updateCities(districts);
                    }
                });
        addressPicker
                .setCityListener(new AddressPickerDialog.AddressChangeListener() {

                    @Override
                    public void onChanged(WheelItem wheel, int old, int now) {
                        addressPicker.setDistrictIndex(now);
                    }
                });
        // Only the names are used when a choice is confirmed; the index callback does nothing.
        addressPicker.setOnAddressSelectedListener(new AddressPickerDialog.AddressSelectListener() {
            @Override
            public void onIndexSelected(int provinceindex, int cityIndex) {
            }

            // Saves the names, resolves cityId and looks up the district by joining the three
            // names with no separator. For example, province "P", city "C" and area "A" give the
            // key "PCA" in the regions map. A null lookup leaves selectedArea null, and validation
            // then blocks submission.
            @Override
            public void onNameSelected(String selectedProvince, String selectedCity, String selectedArea) {
                regionText.setText(selectedProvince + " " + selectedCity
                        + " " + selectedArea);
                AddConsigneeActivity.this.selectedProvince = selectedProvince;
                AddConsigneeActivity.this.selectedCity = selectedCity;
                cityId = getCityId(addressInfo, selectedCity);
                AddConsigneeActivity.this.selectedArea = getAreaByName(addressInfo, selectedProvince + selectedCity + selectedArea);
            }
        });
    }

    /**
     * Binds the shared controls, then the consignee-only controls; runs from initData before the
     * edited entity or URI values are applied.
     */
    private void initView() {
        // Logged-in users do not see the login prompt; its button opens account login with a
        // request code that onActivityResult checks.
        findViewById(R.id.login_tip).setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        findViewById(R.id.login_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BirthdayUtils.logUmengEventWithLabel(AddConsigneeActivity.this,
                                "fillin_action", "login");
                        Intent intent = new Intent();
                        intent.setClass(AddConsigneeActivity.this,
                                LoginByAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivityForResult(intent,
                                17476);
                    }
                });

        contactLayout = (LinearLayout) findViewById(R.id.contacts_layout);
        areaLabel = (TextView) findViewById(R.id.region_label);
        nameLabel = (TextView) findViewById(R.id.name_label);
        nameInput = (EditText) findViewById(R.id.consignee_name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        backupPhoneInput = (EditText) findViewById(R.id.phone2_input);

        contactLayout.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        // The region, street and delivery-range views are only looked up in consignee mode, so
        // streetInput, regionText and deliveryRangeLink stay null in contact mode.
        if (isConsigneeMode) {
            regionText = (TextView) findViewById(R.id.region_text);
            regionText.setOnClickListener(this);
            streetInput = (EditText) findViewById(R.id.street_input);
            deliveryRangeLink = (TextView) findViewById(R.id.delivery_range);
            // This uses the goodsId from the intent extra, because initData applies URI overrides
            // later; after that, streetWatcher alone decides visibility.
            deliveryRangeLink.setVisibility(goodsId == 0 ? View.GONE : View.VISIBLE);
            deliveryRangeLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            streetInput.addTextChangedListener(streetWatcher);
            deliveryRangeLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> mapHashMap = new HashMap<>();
                    mapHashMap.put("address",""+cityId);
                    StatFacade.trackEventWithLabels(AddConsigneeActivity.this, "DeliveryOrNot", "3", cityId + "");
                    final Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),
                            WebBrowserActivity.class);
                    String loc = streetInput.getText().toString();
                    // The range page URL is built from cityId, goodsId and the region text
                    // followed directly by the typed street.
                    intent.putExtra("url", BirthdayUtils.buildShippingLocUrl(cityId, goodsId, regionText.getText().toString() + loc));
                    intent.putExtra("title", "查看配送范围");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        } else {
            // Contact mode hides the ID card row, the backup phone row and the region label.
            findViewById(R.id.id_card_layout).setVisibility(View.GONE);
            findViewById(R.id.phone2_layout).setVisibility(View.GONE);
            areaLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the delivery-range link only while the street field has text, whatever goodsId is.
     */
    private TextWatcher streetWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                deliveryRangeLink.setVisibility(View.VISIBLE);
            } else {
                deliveryRangeLink.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Finishes contact submission, and it returns contactEntity to the caller even when the server
     * call fails, after showing the error.
     */
    private ApiCallback<BaseResp> submitCallback = new ApiCallback<BaseResp>() {

        @Override
        public void onComplete(int status, BaseResp resp) {
            dismissProgressDialog();
            returnResult();
        }

        @Override
        public void onException(BirthdayPlusException be) {
            dismissProgressDialog();
            showToast(be.getMessage());
            returnResult();
        }

        @Override
        public void onPreExecute() {
            showProgressDialog("提交数据中");
        }
    };

    /**
     * Finishes consignee saving; on failure the screen stays open so the user can retry.
     */
    private ApiCallback<ConsigneeEntity> saveCallback = new ApiCallback<ConsigneeEntity>() {
        @Override
        public void onPreExecute() {
            showProgressDialog("正在提交数据");
        }

        // Copies the server id onto the local entity when a reply body exists, so a newly created
        // consignee goes back to the caller with its id.
        @Override
        public void onComplete(int status, ConsigneeEntity resp) {
            dismissProgressDialog();
            Intent intent = new Intent();
            if (resp != null) {
                consigneeEntity.setId(resp.getId());
            }
            intent.putExtra("entity", consigneeEntity);
            setResult(Activity.RESULT_OK, intent);
            AddConsigneeActivity.this.finish();
            overridePendingTransition(BirthdayUtils.getDefaultInt(getApplicationContext()), BirthdayUtils.getDefaultIntAlt(getApplicationContext()));
        }

        @Override
        public void onException(BirthdayPlusException be) {
            dismissProgressDialog();
            showToast(be.getMessage());
        }
    };

    /**
     * Returns contactEntity, which may be null if it was never built, as the "entity" extra with
     * RESULT_OK, then closes with the app's transition animations.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("entity", contactEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(BirthdayUtils.getDefaultInt(getApplicationContext()), BirthdayUtils.getDefaultIntAlt(getApplicationContext()));
    }

    /**
     * Checks the form in order and stops at the first problem with a toast. True only means
     * validation passed and submission started; in consignee mode the fare request and save finish
     * later through callbacks, and onClick ignores the value.
     */
    private boolean validateAndSubmit() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String backupPhone = backupPhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            BirthdayUtils.logUmengEventWithLabel(AddConsigneeActivity.this,
                    "fillin_action", "login");
            showToast("联系人姓名不可为空");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不可为空");
            return false;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast("手机号码格式错误");
            return false;
        }
        // The backup phone is optional, but if filled it must pass the same format check as the
        // main phone.
        if (StringUtils.isNotEmpty(backupPhone)
                && !StringUtils.isPhoneNumber(backupPhone)) {
            showToast("备用手机号码格式错误");
            return false;
        }
        if (isConsigneeMode) {
            // In edit mode initData rebuilds selectedArea from the entity, so an unchanged
            // district still passes here.
            if (selectedArea == null) {
                showToast("请选择配送区域");
                return false;
            }
            String street = streetInput.getText().toString().trim();
            if (TextUtils.isEmpty(street)) {
                showToast("请输入街道地址");
                return false;
            }
            // Reuses the edited entity so that fields the form does not show, such as its id, are
            // kept.
            if (consigneeEntity == null) {
                consigneeEntity = new ConsigneeEntity();
            }
            consigneeEntity.setProvince(selectedProvince);
            consigneeEntity.setCity(selectedCity);
            consigneeEntity.setCityId(cityId);
            consigneeEntity.setStreet(street);
            consigneeEntity.setDistrict(selectedArea.getLabel());
            consigneeEntity.setDistrictId(selectedArea.getId());
            consigneeEntity.setName(name);
            consigneeEntity.setPhone(phone);
            if (isConsigneeMode) {
                // The checkbox listeners allow at most one tag, so home gives 1, company gives 2
                // and neither gives 0.
                int type = 0;
                if (homeCheckBox.isChecked()) {
                    type = 1;
                } else if (companyCheckBox.isChecked()) {
                    type = 2;
                }
                consigneeEntity.setType(type);
            }
            consigneeEntity.setBackupPhone(backupPhone);
            if (withoutFare) {
                submitData();
            } else {
                // Asks the server for the fare of this goods unit at the chosen city, district and
                // street; supportShanSong is sent as 1 or 0.
                BirthdayApi.getShippingFare(goodsId,unitId,cityId, selectedArea.getId(), street, null, supportShanSong ? 1 : 0, new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgressDialog("计算运费中...");
                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        dismissProgressDialog();
                        try {
                            // Copies fare, extra fee, tip, coordinate, store and order type onto
                            // the entity before saving; missing numeric fields read as 0 and
                            // missing strings as empty.
                            JSONObject bodyJson = resp.getBodyJson();
                            long fare = bodyJson.optLong("shippingFare", 0);
                            long shansongFee = bodyJson.optLong("shansongFee", 0);
                            String tip = bodyJson.optString("tip");
                            String coord = bodyJson.optString("coord");
                            consigneeEntity.setShippingFare(fare);
                            consigneeEntity.setShansongFee(shansongFee);
                            consigneeEntity.setTip(tip);
                            consigneeEntity.setCoord(coord);
                            consigneeEntity.setSupportShanSong(bodyJson.optInt("supportShanSong") == 1);
                            consigneeEntity.setStoreId(bodyJson.optInt("storeId"));
                            consigneeEntity.setOrderType(bodyJson.optInt("orderType"));
                            submitData();
                        } catch (NumberFormatException e) {
                            showToast("获取运费信息异常");
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException be) {
                        dismissProgressDialog();
                        showToast(be.getMessage());
                    }
                });
            }
        } else {
            submitData();
        }
        return true;
    }

    /**
     * name must be a key of the cities map, or get returns null and the getId call fails.
     */
    private int getCityId(AddressInfo info, String name) {
        Map<String, City> cities = info.getCities();
        return cities.get(name).getId();
    }

    /**
     * Returns the city names of the named province; the province must be a key of getDistricts.
     */
    private String[] getCitiesOf(AddressInfo info, String province) {
        Map<String, Province> districts = info.getDistricts();
        return districts.get(province).getCityNames();
    }

    /**
     * Looks up a district by the joined province, city and district names; returns null when no
     * entry matches.
     */
    private Snapshot getAreaByName(AddressInfo info, String area) {
        Map<String, Snapshot> regions = info.getRegions();
        return regions.get(area);
    }

    /**
     * Returns the district names under a city; the city name must be a key of getCities.
     */
    private String[] getDistrictsOf(AddressInfo info, String name) {
        Map<String, City> cities = info.getCities();
        return cities.get(name).getDistrictNames();
    }

    /**
     * Finds the position of item by equals. A miss returns items.length rather than -1, and a null
     * array returns 0. For example, ["a","b"] with "b" gives 1 and with "c" gives 2.
     */
    private int indexOfItem(String[] items, String item) {
        if (items == null) {
            return 0;
        }
        int i = 0;
        while ((i < items.length) && !items[i].equals(item)) {
            i++;
        }
        return i;
    }

    /**
     * Used when a consignee is submitted without a bound account; onActivityResult retries
     * saveConsignee after a successful login.
     */
    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 21845);
    }

    private void showPicker() {
        addressPicker.show();
    }

    /**
     * Opens single-choice import from contacts; the chosen person's phone is filled in by
     * onActivityResult.
     */
    private void openContactPicker() {
        Intent intent = new Intent();
        intent.setClass(this, ImportFromContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("multiple", false);
        startActivityForResult(intent, 13107);
    }

    /**
     * New records (operationType 0) go to updateConsignee2 and edits to updateConsignee, both
     * finishing in saveCallback.
     */
    private void saveConsignee() {
        if (operationType == 0) {
            BirthdayApi.updateConsignee2(consigneeEntity, saveCallback);
        } else {
            BirthdayApi.updateConsignee(consigneeEntity, saveCallback);
        }
    }

    /**
     * Final step after validation and any fare lookup; whether the account is bound decides
     * between a server save and login or a local return.
     */
    private void submitData() {
        boolean isAccountBound = MyApplication.getInstance()
                .isAccountBound();

        if (isConsigneeMode) {
            if (isAccountBound) {
                saveConsignee();
            } else {
                openLogin();
            }
        } else {
            // Contact mode builds its entity here from the current fields, reusing the edited one
            // if present.
            String name = nameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            if (contactEntity == null) {
                contactEntity = new ContactEntity();
            }
            contactEntity.setName(name);
            contactEntity.setPhone(phone);
            if (isAccountBound) {
                if (operationType == 0) {
                    BirthdayApi.saveContact(contactEntity, submitCallback);
                } else {
                    BirthdayApi.updateContact(contactEntity, submitCallback);
                }
            } else {
                // Without a bound account the contact is returned to the caller without reaching
                // the server.
                returnResult();
            }
        }

    }

    /**
     * Fills the form from the consignee if there is one, otherwise from the contact; the consignee
     * branch needs streetInput and regionText, which exist only in consignee mode.
     */
    private void fillFromEntity() {
        if (consigneeEntity != null) {
            nameInput.setText(consigneeEntity.getName());
            phoneInput.setText(consigneeEntity.getPhone());
            streetInput.setText(consigneeEntity.getStreet());
            backupPhoneInput.setText(consigneeEntity.getBackupPhone());
            // The city part comes from selectedCity, which initData has already set from the same
            // entity.
            regionText.setText(consigneeEntity.getProvince() + " " + selectedCity
                    + " " + consigneeEntity.getDistrict());
        } else {
            if (contactEntity != null) {
                nameInput.setText(contactEntity.getName());
                phoneInput.setText(contactEntity.getPhone());
            }
        }
    }

    /**
     * Builds the wheel contents from addressInfo and does nothing until that exists; both the
     * server callback and the local fallback call it.
     */
    public void loadPickerData() {
        if (addressInfo == null) {
            return;
        }
        Serializable intent = getIntent().getSerializableExtra("data");
        int provinceIndex = 0;
        int cityIndex = 0;
        int districtIndex = 0;
        // Global shipping offers every province and starts at the first province and its first
        // city; when editing, it moves all three wheels to the saved selection.
        if (globalShipping) {
            provinces = addressInfo.getDistrictCodes();
            cities = getCitiesOf(addressInfo, provinces[0]);
            districts = getDistrictsOf(addressInfo, cities[0]);
            // A miss in indexOfItem yields an index one past the end, which is passed to the
            // picker as it is.
            if (intent != null) {
                String deliveryArea = consigneeEntity.getDistrict();
                provinceIndex = indexOfItem(provinces, selectedProvince);
                cities = getCitiesOf(addressInfo, selectedProvince);
                cityIndex = indexOfItem(cities, selectedCity);
                districts = getDistrictsOf(addressInfo, selectedCity);
                districtIndex = indexOfItem(districts, deliveryArea);
            }
        } else {
            // Without a list from the intent, the single cityId from the intent, the entity or the
            // URI becomes the only valid city.
            if (cityIdList == null || cityIdList.size() == 0) {
                cityIdList = new ArrayList<>();
                cityIdList.add(cityId);
            }

            ArrayList<String> validProvinceList = new ArrayList<>();
            ArrayList<String> validCityList = new ArrayList<>();

            // Valid city names are gathered first so each province's city list can be matched
            // against them by substring.
            for (int validCityId : cityIdList) {
                validCityList.add(addressInfo.getCityName(validCityId));
            }
            // Ids unknown to addressInfo are skipped. Each province is handled only once, in the
            // order its first valid city appears, which also sets the province wheel order.
            for (int validCityId : cityIdList) {
                City city = addressInfo.getCityById().get(validCityId);
                if (city == null) {
                    continue;
                }
                Province province = city.getProvinceInfo();
                if (province != null) {
                    if (!validProvinceList.contains(province.getName())) {
                        validProvinceList.add(province.getName());
                    } else {
                        continue;
                    }
                    // Replaces the province's city names in the shared addressInfo with only those
                    // containing a valid city name. For example, valid names ["X"] keep "X" and
                    // "XY" but drop "Z". A city matching two valid names is added twice.
                    Map<String, Province> dq = addressInfo.getDistricts();
                    for (String districtName : dq.keySet()) {
                        if (districtName.equals(province.getName())) {
                            Province dp = dq.get(districtName);
                            ArrayList<String> cityNames = new ArrayList<>();

                            String[] cns = dp.getCityNames();
                            for (String cn : cns) {
                                for (String vc : validCityList) {
                                    if (cn.contains(vc)) {
                                        cityNames.add(cn);
                                    }
                                }
                            }
                            String[] cityNameArr = new String[cityNames.size()];
                            for (int i = 0; i < cityNames.size(); i++) {
                                cityNameArr[i] = cityNames.get(i);
                            }
                            dp.setCityNames(cityNameArr);
                        }
                    }
                }
            }
            // If no valid city resolves to a province, this array is empty and the provinces[0]
            // lookup that follows fails.
            provinces = new String[validProvinceList.size()];
            for (int i = 0; i < validProvinceList.size(); i++) {
                provinces[i] = validProvinceList.get(i);
            }

            cities = getCitiesOf(addressInfo, provinces[0]);
            districts = getDistrictsOf(addressInfo, cities[0]);
            // In this mode only the district wheel is restored when editing; the province and city
            // wheels stay at the first item.
            if (intent != null) {
                String deliveryArea = consigneeEntity.getDistrict();
                districtIndex = indexOfItem(districts, deliveryArea);
            }
        }
        addressPicker.setProvinces(provinces, provinceIndex);
        addressPicker.setDistricts(cities, cityIndex);
        addressPicker.setCities(districts, districtIndex);
    }

    /**
     * The contact-picker result is only used on RESULT_OK, but both login codes are checked
     * whatever the result code, by asking whether a user is now logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13107:
                    if (data == null) {
                        break;
                    }
                    Person person = (Person) data
                            .getSerializableExtra("person");
                    if (person == null) {
                        break;
                    }
                    // Takes the person's first valid entry through getFirstValidBirthPart, formats
                    // it as a phone number and fills only the phone field when the result is
                    // non-empty.
                    String phone = StringUtils.formatPhone(person
                            .getFirstValidBirthPart());
                    if (!TextUtils.isEmpty(phone)) {
                        phoneInput.setText(phone);
                    }
                    break;
            }
        }
        // A login from the top prompt ends this screen with RESULT_OK and no entity, so the caller
        // reopens it in the logged-in state.
        if (requestCode == 17476) {
            if (isLoggedIn()) { //登录成功
                setResult(RESULT_OK);
                AddConsigneeActivity.this.finish();
            }
        } else if (requestCode == 21845) {
            if (isLoggedIn()) { //登录成功
                saveConsignee();
            }
        }
    }

    /**
     * Routes clicks from the contact row, the submit button and the region text; the region text
     * only has this listener in consignee mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_layout:
                openContactPicker();
                break;
            case R.id.submit_button:
                validateAndSubmit();
                break;
            case R.id.region_text:
                showPicker();
                break;
        }
    }

    /**
     * The order matters: the theme is set before super.onCreate and inflation, and the mode and
     * extras are read before initData builds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_consignee);
        isConsigneeMode = getIntent().getBooleanExtra("consignee", true);
        supportShanSong = getIntent().getBooleanExtra("supportShanSong", false);
        // Region label and error layout appear only in consignee mode.
        findViewById(R.id.region_label).setVisibility(
                isConsigneeMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.error_layout).setVisibility(
                isConsigneeMode ? View.VISIBLE : View.GONE);

        // Each checkbox unchecks the other when it becomes checked, so a consignee has at most one
        // tag.
        homeCheckBox = (CheckBox) findViewById(R.id.home);
        companyCheckBox = (CheckBox) findViewById(R.id.company);
        homeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    companyCheckBox.setChecked(false);
                }
            }
        });
        companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    homeCheckBox.setChecked(false);
                }
            }
        });

        // The fare, city, goods and unit values here are defaults; initData can replace them from
        // the edited entity or from the launching URI.
        withoutFare = getIntent().getBooleanExtra("withoutFare", false);

        cityId = getIntent().getIntExtra("cityId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        unitId = getIntent().getIntExtra("unitId",0);
        // Replaces the field's empty list; it is null when the extra is missing, which
        // loadPickerData and initData both handle.
        cityIdList = getIntent().getIntegerArrayListExtra("datas");
        initData();
    }

    /**
     * onPause and onResume bracket the same pageName for Umeng page tracking.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Fallback when the server gives no address data: it first parses the cached consignee-city
     * preference, then the bundled "shopAddressCity.json" asset, and closes the screen with a
     * toast if neither parses.
     */
    protected void loadAddressData() {
        if (StringUtils.isNotEmpty(AppPrefs.getConsigneeCity(getApplicationContext()))) {
            try {
                AddressParser parser = new AddressParser();
                addressInfo = parser.parse(AppPrefs.getConsigneeCity(getApplicationContext()));
            } catch (JSONException e1) {
                try {
                    AddressParser parser = new AddressParser();
                    String resp = TextResourceReader.readAssetText(
                            getApplicationContext(), "shopAddressCity.json");
                    addressInfo = parser.parse(resp);
                } catch (JSONException e2) {
                    showToast("未知错误");
                    finish();
                }
            }
        } else {
            try {
                AddressParser parser = new AddressParser();
                String resp = TextResourceReader.readAssetText(
                        getApplicationContext(), "shopAddressCity.json");
                addressInfo = parser.parse(resp);
            } catch (JSONException e1) {
                showToast("未知错误");
                finish();
            }
        }
        // Runs even after finish(); loadPickerData returns at once if addressInfo is still null.
        loadPickerData();
    }

    /**
     * Order of steps: views first, then the edited entity, then URI overrides, then the city tip,
     * and finally the mode-specific setup that starts the address request.
     */
    public void initData() {
        initView();
        Serializable intent = getIntent().getSerializableExtra("data");
        // Any "data" extra marks an edit. A consignee also supplies the city id and the province
        // and city names that the picker is later moved to.
        if (intent != null) {
            operationType = 1;
            if (intent instanceof ConsigneeEntity) {
                consigneeEntity = (ConsigneeEntity) intent;
                cityId = consigneeEntity.getCityId();
                selectedProvince = consigneeEntity.getProvince();
                selectedCity = consigneeEntity.getCity();
            } else if (intent instanceof ContactEntity) {
                contactEntity = (ContactEntity) intent;
            }
        }
        // A launching URI may carry a URL-encoded JSON "intent" parameter that overrides city,
        // goods, unit, global and fare settings; any parse error is printed and the values set so
        // far stay.
        Uri data = getIntent().getData();
        if (data != null) {
            String onlineShippingStr = data.getQueryParameter("intent");
            if(StringUtils.isNotEmpty(onlineShippingStr)){
                try {
                    onlineShippingStr = URLDecoder.decode(onlineShippingStr, "utf-8");
                    JSONObject ssInfo = new JSONObject(onlineShippingStr);
                    cityId = ssInfo.optInt("cityId");
                    goodsId = ssInfo.optInt("goodsId");
                    unitId = ssInfo.optInt("unitId");
                    globalShipping = ssInfo.optInt("global") == 1;
                    withoutFare = ssInfo.optInt("withoutFare") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TextView cityTip = (TextView) findViewById(R.id.beyondRange_Tv);
        // The range tip appears only when shipping is limited and a city list exists; with one
        // city it names that city and is hidden if the name is empty.
        if (!globalShipping && cityIdList != null && cityIdList.size() != 0) {
            cityTip.setVisibility(View.VISIBLE);

                if (cityIdList.size() == 1) {
                    CityDao cityDao = CityDao.getInstance(getApplicationContext());
                    CityEntity cityEntity = cityDao.getCityById(cityIdList.get(0));
                    cityTip.setText("您选择的是为【" + cityEntity.getName() + "】提供的商品。如果要选择其他地区的商品，请到商店主页点击左上角按钮更换城市。");
                    cityTip.setVisibility(StringUtils.isEmpty(cityEntity.getName()) ? View.GONE : View.VISIBLE);
                } else {
                    cityTip.setText("您选择的商品仅在部分城市提供。如果要选择其他地区的商品，请到商店主页点击左上角按钮更换城市。");
                }
        } else {
            cityTip.setVisibility(View.GONE);
        }

        // Consignee mode creates the picker before the address request so the callback can fill
        // it. When editing, it restores the district, tag and fields so an unchanged record can be
        // resubmitted without reopening the picker.
        if (isConsigneeMode) {
            addressPicker = new AddressPickerDialog(this, "选择配送区域");
            BirthdayApi.getCounties2(AppPrefs.getAddressTimeStamp(getApplicationContext()), addressCallback);
            if (intent == null) {
                setTitleText("添加收货信息");
            } else {
                setTitleText("修改收货信息");
                selectedArea = new Snapshot(consigneeEntity.getDistrictId(), consigneeEntity.getDistrict());
                homeCheckBox.setChecked(consigneeEntity.getType() == 1);
                companyCheckBox.setChecked(consigneeEntity.getType() == 2);
                fillFromEntity();
            }
            // Listeners are attached after the picker exists; the data arrays they read are filled
            // when the address reply arrives.
            bindPickerListeners();
        } else {
            findViewById(R.id.login_tip).setVisibility(View.GONE);
            cityTip.setVisibility(View.GONE);
            nameLabel.setText("联系人姓名：");
            nameInput.setHint("请填写订购人姓名");
            if (intent == null) {
                setTitleText("添加联系人信息");
            } else {
                setTitleText("修改联系人信息");
                fillFromEntity();
            }

            // A "consigneeData" extra pre-fills the contact's name and phone and, because it runs
            // last, overrides values from an edited contact.
            ConsigneeEntity consigneeEntity = (ConsigneeEntity) getIntent().getSerializableExtra
                    ("consigneeData");
            if (consigneeEntity != null) {
                nameInput.setText(consigneeEntity.getName());
                phoneInput.setText(consigneeEntity.getPhone());

            }
        }
    }

}
