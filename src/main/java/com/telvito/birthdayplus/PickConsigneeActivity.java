/*
 * Lets the user pick either a delivery address (consignee) or an orderer contact from a list
 * loaded from the server, and hands the pick back to the caller as an "entity" result extra.
 * onCreate reads launch options from intent extras, which an URL-encoded JSON "intent" query
 * parameter may override. It may detour to login first; otherwise initViews wires the listeners
 * and loadItems fetches the list, whose callback installs a PickItemAdapter. The editMode flag is
 * shared state: it shows the delete controls, makes taps open the editor instead of selecting, and
 * makes back leave edit mode. In consignee mode, unless withoutFare is set, a shipping-fare
 * request fills in fare fields before the entity is returned.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ConsigneeListResp;
import com.telvito.birthdayplus.api.ContactListResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.ContactEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

import app.data.CityDao;

/**
 * Every screen action funnels through initViews, so calling it again re-registers all listeners
 * and reloads the list.
 */
public class PickConsigneeActivity extends BaseActivity {
    private LinearLayout backLayout;
    private LinearLayout addLayout;
    MyListView listView;
    /**
     * While true, rows show delete controls, taps open the editor, and the back button only leaves
     * edit mode.
     */
    boolean editMode;
    String pageName = "PickConsigneeActivity";
    /**
     * 待删除条目的位置
     */
    int pendingDeletePosition = -1;
    private LinearLayout editLayout;
    private TextView doneLayout;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Comes from the "cityId" extra or the URI JSON; 0 means unset, and the add button then sends
     * 131 instead.
     */
    private int cityId;
    private int goodsId;
    private int unitId;
    /**
     * The consignee the caller is currently using; deleteItem refuses to delete the row with this
     * id.
     */
    private int consigneeId;
    /**
     * Defaults to true; chooses between the consignee list and the contact list, and every adapter
     * row depends on it.
     */
    private boolean pickConsignee;
    private boolean globalMode;
    private boolean withoutFare;
    private boolean supportShanSong;
    /**
     * Replaced in onCreate by the "data" extra and may become null there, so every use checks for
     * null as well as empty.
     */
    private ArrayList<Integer> selectedCityIds = new ArrayList<Integer>();
    /**
     * When set, the list is browse-only outside edit mode: plain taps neither select nor return
     * anything.
     */
    private boolean fromCenter = false;

    /**
     * Serves both modes with a single row layout. T is ConsigneeEntity when pickConsignee is true
     * and ContactEntity otherwise. getView casts to ConsigneeEntity based on the flag alone, so
     * the list type must match the mode. It keeps the caller's list reference, so removeItem
     * changes that same list.
     */
    class PickItemAdapter<T> extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<T> list;

        public PickItemAdapter(PickConsigneeActivity pickConsigneeActivity, ArrayList<T> list) {
            this.list = list;
            inflater = LayoutInflater.from(pickConsigneeActivity);
        }

        /**
         * Captures the row position at bind time, so the confirmed delete targets the row that was
         * tapped.
         */
        class ItemDeleteClickListener implements View.OnClickListener {
            final int position;

            ItemDeleteClickListener(int pos) {
                this.position = pos;
            }

            @Override
            public void onClick(View v) {
                // The listener is attached even when the delete control is hidden, so taps outside
                // edit mode are ignored here.
                if (!editMode) {
                    return;
                }
                DialogUtils2.showOkDialog(PickConsigneeActivity.this, "确定删除这条记录吗？",
                        new DeleteConfirmListener());
            }

            class DeleteConfirmListener implements CustomDialog.ButtonClickListener {
                @Override
                public void onClick(int position) {
                    // Reads the item through the list view's current adapter rather than this
                    // adapter's list; once a reload replaces the adapter, the stored position
                    // refers to the new list.
                    Serializable object = (Serializable) listView.getAdapter().getItem(ItemDeleteClickListener.this.position);
                    // Recorded before the request so deleteCallback's onComplete knows which row
                    // to drop; a single field means only one delete is tracked at a time.
                    pendingDeletePosition = ItemDeleteClickListener.this.position;
                    // deleteItem may refuse without sending a request (the in-use consignee), in
                    // which case pendingDeletePosition stays set.
                    deleteItem(object);
                }
            }
        }

        /**
         * Positions at or beyond the list size are ignored rather than throwing.
         */
        public void removeItem(int pos) {
            if (pos < list.size()) {
                list.remove(pos);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift after a removal.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated each time, so every visibility
            // and colour below is set from scratch on every bind.
            View view = inflater.inflate(R.layout.item_pick_consignee, null);
            ImageView selectedPoteView = (ImageView) view.findViewById(R.id.selected_point_view);
            TextView nameOrTitleText = (TextView) view.findViewById(R.id.name_or_title_text);
            TextView addressOrPhoneText = (TextView) view.findViewById(R.id.address_or_phone_text);
            View divider = view.findViewById(R.id.divider);
            LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
            ImageView deleteImage = (ImageView) view.findViewById(R.id.delete_image);
            RelativeLayout addressInfoLayout = (RelativeLayout) view.findViewById(R.id.address_info_layout);

            // A first pass only; in consignee mode the defaultState branch below overrides this
            // visibility.
            selectedPoteView.setVisibility((pickConsignee) ? View.VISIBLE : View.GONE);
            if (editMode) {
                deleteLayout.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
            }
            // Rebound on every bind so the captured position always matches the row being drawn.
            deleteLayout.setOnClickListener(new ItemDeleteClickListener(position));

            if (pickConsignee) {
                addressOrPhoneText.setVisibility(View.VISIBLE);
                ConsigneeEntity consigneeEntity = (ConsigneeEntity) list.get(position);

                // defaultState 0 keeps the dot INVISIBLE, holding its space in the layout; 1 shows
                // the white-background dot; any other value shows the red-background dot.
                if (consigneeEntity.getDefaultState() == 0) {
                    selectedPoteView.setBackgroundResource(R.drawable.ic_red_dot_white_bg);
                    selectedPoteView.setVisibility(View.INVISIBLE);
                } else if (consigneeEntity.getDefaultState() == 1) {
                    selectedPoteView.setBackgroundResource(R.drawable.ic_red_dot_white_bg);
                    selectedPoteView.setVisibility(View.VISIBLE);
                } else {
                    selectedPoteView.setBackgroundResource(R.drawable.ic_red_dot_red_bg);
                    selectedPoteView.setVisibility(View.VISIBLE);
                }

                nameOrTitleText.setText(consigneeEntity.getNameInfo());
                addressOrPhoneText.setText(consigneeEntity.getAddressInfo());
                // Availability was set by loadCallback against selectedCityIds; rows outside the
                // supported cities are drawn grey but still listed.
                boolean isConsigneeAvailable = consigneeEntity.isAvailable();
                nameOrTitleText.setTextColor(getResources().getColor(isConsigneeAvailable ? R.color.dark_text : com.netease.nim.uikit.R.color.grey));
                addressOrPhoneText.setTextColor(getResources().getColor(isConsigneeAvailable ? R.color.dark_text : com.netease.nim.uikit.R.color.grey));
            } else {
                ((LinearLayout.LayoutParams) addressInfoLayout.getLayoutParams()).height = BirthdayUtils.dipToPx(PickConsigneeActivity.this, 55.0F);
                // Contact rows are single-line: the layout height was just forced to 55dp
                // converted to pixels, and the second text is hidden.
                addressOrPhoneText.setVisibility(View.GONE);
                // The contact's toString() becomes the only label.
                nameOrTitleText.setText(list.get(position).toString());
            }

            // The last row hides its divider; since rows are rebuilt on each bind, removing the
            // last item moves this to the new last row.
            if (position == list.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            return view;
        }

    }

    /**
     * Restores the header buttons and redraws the rows without delete controls; the instanceof
     * test is also false when no adapter is set yet.
     */
    private void exitEditMode() {
        editLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        editMode = false;
        if (listView.getAdapter() instanceof PickItemAdapter) {
            ((PickItemAdapter<?>) (listView.getAdapter())).notifyDataSetChanged();
        }
    }

    /**
     * Shared by consignee and contact deletions; it relies on pendingDeletePosition having been
     * set just before the request.
     */
    private ApiCallback<BaseResp> deleteCallback = new ApiCallback<BaseResp>() {

        @Override
        public void onPreExecute() {
            showProgressDialog("正在删除");
        }

        @Override
        public void onException(BirthdayPlusException e) {
            dismissProgressDialog();
            showToast(e.getMessage());
        }

        @Override
        public void onComplete(int statusCode, BaseResp response) {
            // On success the row is removed from the local list instead of reloading from the
            // server, then the marker goes back to -1.
            dismissProgressDialog();
            ((PickItemAdapter<?>) listView.getAdapter()).removeItem(pendingDeletePosition);
            pendingDeletePosition = -1;
        }

    };

    /**
     * 删除条目
     */
    final void deleteItem(Serializable object) {
        // Only consignees are checked against consigneeId; contacts are always sent for deletion,
        // and any other type is silently ignored.
        if (object instanceof ConsigneeEntity) {
            ConsigneeEntity consigneeEntity = (ConsigneeEntity) object;
            if (consigneeEntity.getId() != this.consigneeId) {
                BirthdayApi.deleteConsignee(consigneeEntity.getId(), deleteCallback);
            } else {
                showToast("该地址为您填写的收货地址，不可删除");
            }
        } else if (object instanceof ContactEntity) {
            BirthdayApi.deleteContact(((ContactEntity) object).getId(), deleteCallback);
        }

    }

    /**
     * Mirror of exitEditMode: hides edit and add, shows done, then redraws so rows show their
     * delete controls.
     */
    private void enterEditMode() {
        editLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        editMode = true;
        if (listView != null && listView.getAdapter() != null && listView.getAdapter() instanceof PickItemAdapter) {
            ((PickItemAdapter<?>) (listView.getAdapter())).notifyDataSetChanged();
        }
    }

    /**
     * Result of the consignee request; each entity's availability is decided here before the
     * adapter draws it.
     */
    private ApiCallback<ConsigneeListResp> loadCallback = new ApiCallback<ConsigneeListResp>() {

        @Override
        public void onPreExecute() {
            showProgressDialog("请稍候...");
        }

        @Override
        public void onException(BirthdayPlusException e) {
            dismissProgressDialog();
            showToast(e.getMessage());
        }

        @Override
        public void onComplete(int statusCode, ConsigneeListResp response) {
            dismissProgressDialog();
            ArrayList<ConsigneeEntity> consigneeList = response.getConsignees();
            for (ConsigneeEntity con : consigneeList) {
                // For example, with selectedCityIds [5, 7] a consignee in city 7 is available and
                // one in city 9 is not; a null or empty list makes every consignee available.
                con.setAvailable(selectedCityIds == null
                        || selectedCityIds.size() == 0
                        || selectedCityIds
                        .contains(con.getCityId()));
            }

            // Adapt list item UI
            PickItemAdapter<ConsigneeEntity> adapter = new PickItemAdapter<ConsigneeEntity>(PickConsigneeActivity.this,
                    consigneeList);

            // A new adapter replaces the old one, so every reload discards local removals and
            // resets the positions.
            listView.setAdapter(adapter);
        }

    };

    /**
     * Result of the contact request; contacts carry no availability flag, so they are shown as
     * received.
     */
    private ApiCallback<ContactListResp> contactCallback = new ApiCallback<ContactListResp>() {

        @Override
        public void onPreExecute() {
            showProgressDialog("请稍候...");
        }

        @Override
        public void onException(BirthdayPlusException e) {
            dismissProgressDialog();
            showToast(e.getMessage());
        }

        @Override
        public void onComplete(int statusCode, ContactListResp response) {
            dismissProgressDialog();
            PickItemAdapter<ContactEntity> adapter = new PickItemAdapter<ContactEntity>(PickConsigneeActivity.this,
                    response.getContacts());
            listView.setAdapter(adapter);
        }

    };

    /**
     * 加载Items
     */
    private void loadItems() {
        // Both requests are asynchronous, while the titles are set at once. Consignees are
        // requested with 0, and contacts with this screen's cityId.
        if (pickConsignee) {
            BirthdayApi.getConsigneeList(0, loadCallback);
            titleText.setText("添加收货信息");
            subtitleText.setText("收货地址信息");
        } else {
            BirthdayApi.getContactList(this.cityId, contactCallback);
            titleText.setText("添加订购人信息");
            subtitleText.setText("管理订购人信息");
        }
    }


    /**
     * Runs from onCreate, or from onActivityResult after a successful login when onCreate returned
     * early.
     */
    public void initViews() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back in the header is ignored in edit mode; the user must tap done first.
                if (editMode) {
                    return;
                }
                finish();
            }
        });

        this.editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                enterEditMode();
            }
        });

        this.doneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exitEditMode();
            }
        });

        TextView supportNoticeText = (TextView) findViewById(R.id.support_notice_text);
        View emptyContainer = findViewById(R.id.empty_container);

        // A notice is shown only outside global mode and when the goods are limited to certain
        // cities; it takes the place of the empty container.
        if (!globalMode && this.selectedCityIds != null && this.selectedCityIds.size() != 0) {
            supportNoticeText.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

            if (this.selectedCityIds.size() == 1) {
                // With exactly one city, its name is put into the notice, and the notice is hidden
                // again if that name is blank.
                CityEntity city = CityDao.getInstance(getApplicationContext()).getCityById(this.selectedCityIds.get(0));
                supportNoticeText.setText("您选择的是为【" + city.getName() + "】提供的商品。如果要选择其他地区的商品，请到商店主页点击左上角按钮更换城市。");
                int visibility = (StringUtils.isBlank(city.getName()) ? View.GONE : View.VISIBLE);
                supportNoticeText.setVisibility(visibility);
            } else {
                supportNoticeText.setText("您选择的商品仅在部分城市提供。如果要选择其他地区的商品，请到商店主页点击左上角按钮更换城市。");
            }
        } else {
            supportNoticeText.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }

        loadItems();

        // Opens AddConsigneeActivity for a new entry. The request code depends on withoutFare:
        // 17476 reloads the list on return, while 139810 forwards the new entry straight to this
        // screen's caller.
        View.OnClickListener addListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PickConsigneeActivity.this, AddConsigneeActivity.class);
                intent.putExtra("consignee", pickConsignee);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("datas", selectedCityIds);
                if (cityId != 0) {
                    intent.putExtra("cityId", cityId);
                } else {
                    intent.putExtra("cityId", 131);
                }
                intent.putExtra("global", globalMode);
                intent.putExtra("withoutFare", withoutFare);
                intent.putExtra("supportShanSong", supportShanSong);
                if (withoutFare) {
                    startActivityForResult(intent, 17476);
                } else {
                    startActivityForResult(intent, 139810);
                }
            }
        };
        addLayout.setOnClickListener(addListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // fromCenter without edit mode: the tap is swallowed.
                if (fromCenter && !editMode) {
                    return;
                }

                // In edit mode a tap opens the editor for that entry; a successful return (13107)
                // reloads the list.
                if (editMode) {
                    Serializable entity = (Serializable) listView.getAdapter().getItem(position);
                    Intent intent = new Intent(PickConsigneeActivity.this, AddConsigneeActivity.class);
                    // This flag keeps onUserLeaveHint from being delivered to this activity when
                    // the editor starts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("data", entity);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("withoutFare", withoutFare);
                    intent.putExtra("global", globalMode);

                    // The editor is told the mode from the entity's own type rather than from
                    // pickConsignee.
                    if (entity instanceof ConsigneeEntity) {
                        intent.putExtra("consignee", true);
                    } else if (entity instanceof ContactEntity) {
                        intent.putExtra("consignee", false);
                    }
                    startActivityForResult(intent, 13107);
                } else {
                    Serializable object = (Serializable) parent.getAdapter().getItem(position);
                    if (object instanceof ConsigneeEntity) {
                        final ConsigneeEntity consigneeEntity = (ConsigneeEntity) object;

                        // An unavailable consignee cannot be picked; the toast names its city,
                        // looked up from the local city table.
                        if (!consigneeEntity.isAvailable()) {
                            String name = CityDao.getInstance(getApplicationContext()).getCityName(consigneeEntity.getCityId());
                            showToast(String.format("该商品在【%s】不提供", name));
                        } else {
                            // Without fare calculation the consignee is returned unchanged and the
                            // screen closes.
                            if (withoutFare) {
                                Intent intent = new Intent();
                                intent.putExtra("entity", object);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Fare is requested for this goods unit and the consignee's city,
                                // district, address and location; the flash-delivery flag is sent
                                // as 1 or 0.
                                BirthdayApi.getShippingFare(goodsId, unitId,
                                        consigneeEntity.getCityId(), consigneeEntity.getDistrict(),
                                        consigneeEntity.getAddress(), consigneeEntity.getLocation(),
                                        supportShanSong ? 1 : 0, new ApiCallback<BaseResp>() {

                                            @Override
                                            public void onException(BirthdayPlusException exception) {
                                                dismissProgressDialog();
                                                showToast(exception.getMessage());
                                            }

                                            @Override
                                            public void onComplete(int statusCode, BaseResp response) {
                                                dismissProgressDialog();
                                                try {
                                                    // The opt getters give 0 or an empty string for
                                                    // missing keys, so a sparse reply still yields a
                                                    // consignee with zero fares, which is returned to
                                                    // the caller.
                                                    JSONObject json = response.getBodyJson();
                                                    long fare = json.optLong("shippingFare", 0);
                                                    long shansongFare = json.optLong("shansongFee", 0);
                                                    String shanSongNotice = json.optString("tip");
                                                    String coords = json.optString("coord");
                                                    consigneeEntity.setShippingFare(fare);
                                                    consigneeEntity.setShansongFee(shansongFare);
                                                    consigneeEntity.setTip(shanSongNotice);
                                                    consigneeEntity.setCoord(coords);
                                                    consigneeEntity.setSupportShanSong(json.optInt("supportShanSong") == 1);
                                                    consigneeEntity.setStoreId(json.optInt("storeId"));
                                                    consigneeEntity.setOrderType(json.optInt("orderType"));
                                                    Intent intent = new Intent();
                                                    intent.putExtra("entity", consigneeEntity);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                } catch (NumberFormatException e) {
                                                    showToast("获取运费信息异常");
                                                }
                                            }

                                            @Override
                                            public void onPreExecute() {
                                                showProgressDialog("计算运费中...");
                                            }
                                        });
                            }
                        }
                    } else {
                        // Contacts need no availability or fare check and are returned as is.
                        Intent intent = new Intent();
                        intent.putExtra("entity", object);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press only switches to edit mode; returning true consumes the gesture.
                enterEditMode();
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Dispatch on request code: 139810 forwards its result and closes, 13107 and 17476 reload
        // the list, and 21845 is the login started from onCreate.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 139810) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 13107) {
                loadItems();
            } else if (requestCode == 17476) {
                loadItems();
            } else if (requestCode == 21845) {
                // After a successful login the screen that onCreate skipped is built now.
                initViews();
            }
        } else {
            // Login was cancelled
            if (requestCode == 21845) {
                // Only the login request closes the screen on a non-OK result; cancelled adds or
                // edits leave the list unchanged.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second back leaves the screen.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the theme must be applied before super.onCreate and
        // setContentView, or the window ignores them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int res = TintUtils.getThemeStyleRes(getApplicationContext());
        setTheme(res);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_consignee);

        ImageView topIcon = (ImageView) findViewById(R.id.top_icon);
        Drawable mClose = TintUtils.createTintedDrawable(getApplicationContext(), R.drawable.ic_mclose,
                Color.parseColor("#f44236"));
        topIcon.setImageDrawable(mClose);

        listView = (MyListView) findViewById(R.id.consignee_listview);
        ImageView addConsigneeIcon = (ImageView) findViewById(R.id.add_consignee_icon);
        Bitmap addIconBitmap = TintUtils.createTintedBitmapFromRes(getApplicationContext(),
                R.drawable.icon_add_address, getResources().getColor(R.color.text_red));
        addConsigneeIcon.setImageBitmap(addIconBitmap);

        titleText = (TextView) findViewById(R.id.base_title_text);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ImageView addIcon = (ImageView) findViewById(R.id.add_icon);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        doneLayout = (TextView) findViewById(R.id.base_right_text);
        subtitleText = (TextView) findViewById(R.id.add_text);
        // Integer extras default to 0 and pickConsignee to true; "data" holds the supported city
        // ids.
        Intent intent = getIntent();
        cityId = intent.getIntExtra("cityId", 0);
        goodsId = intent.getIntExtra("goodsId", 0);
        unitId = intent.getIntExtra("unitId", 0);
        consigneeId = intent.getIntExtra("consigneeId", 0);
        globalMode = intent.getBooleanExtra("global", false);
        withoutFare = intent.getBooleanExtra("withoutFare", false);
        fromCenter = intent.getBooleanExtra("fromCenter", false);
        pickConsignee = intent.getBooleanExtra("pickConsignee", true);
        supportShanSong = intent.getBooleanExtra("supportShanSong", false);
        this.selectedCityIds = intent.getIntegerArrayListExtra("data");
        // The URI's JSON overrides five values, while the other extras stay as read. Because
        // optInt returns 0 for a missing key, an absent key resets its value to 0 or false. If
        // parsing fails, only the fields already assigned keep their JSON values.
        Uri uri = getIntent().getData();
        if (null != uri) {
            String jsonIntent = uri.getQueryParameter("intent");
            if (StringUtils.isNotBlank(jsonIntent)) {
                try {
                    JSONObject json = new JSONObject(URLDecoder.decode(jsonIntent, "utf-8"));
                    cityId = json.optInt("cityId");
                    goodsId = json.optInt("goodsId");
                    unitId = json.optInt("unitId");
                    globalMode = json.optInt("global") == 1;
                    withoutFare = json.optInt("withoutFare") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Login is required only when not logged in and no goodsId was given; returning early
        // skips initViews until the login result arrives.
        if (!isLogin() && goodsId == 0) {
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(i, 21845);
            return;
        }

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span under pageName when the screen leaves the foreground.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
