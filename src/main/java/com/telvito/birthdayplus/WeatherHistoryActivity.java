/*
 * Shows one cared-for person in a list header (avatar, name, relation label, city and a reminder
 * button) above an expandable list of reminder items loaded from the server. The CareUser arrives
 * in the "CareUserInfo" intent extra. initViews binds it to the header and then requests the
 * reminders, whose callback replaces remindGroups and refreshes RemindAdapter. A popup menu and
 * taps on the header launch the care-setting, city-picker and relation-editor screens, each with
 * its own request code, and onActivityResult sends each result back to the header, the server or
 * the in-memory CareUser. Tapping a reminder opens it in WebBrowserActivity and, if it is unread,
 * marks it read both locally and on the server.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.data.BirthdayRepository;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.dao.BirthdayDao;
import app.data.RelationLabels;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Birthday2;
import com.telvito.birthdayplus.entity.CareUser;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.RemindItem;
import com.telvito.birthdayplus.entity.RemindResult;
import com.telvito.birthdayplus.utils.Analytics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Implements OnClickListener itself so the four popup menu entries share one dispatch by view id
 * in onClick.
 */
public class WeatherHistoryActivity extends BaseActivity implements
        OnClickListener {

    private ImageView ivMenu;
    /**
     * Set from the intent extra and replaced by the edited copy returned under requestCodeCare;
     * nearly every action here reads it.
     */
    private CareUser careUser;
    private ImageView ivBack;
    /**
     * Inflated on the first bindCareUser call and reused on later calls, so the list keeps a
     * single header.
     */
    private View vHead;
    /**
     * Header button whose label comes from setTipText; tapping it opens the care settings.
     */
    private Button button3;
    private TextView tvAddress;
    private TextView tvRelation;
    private ImageView iv_empty;
    private TextView tv_remind;
    private TextView tv_example;
    private ExpandableListView listView;
    /**
     * Backing data for RemindAdapter, where each inner list is one group. A successful load
     * replaces it and showEmptyState clears it, and the adapter is notified after either change.
     */
    private LinkedList<ArrayList<RemindItem>> remindGroups = new LinkedList<>();
    private RemindAdapter adapter;
    /**
     * getChildView appends a reminder's city id and an msgid query parameter to this prefix to
     * build the reminder's detail page address.
     */
    private final String cityUrlPrefix = "https://m.reminders.example/remind?city_id=";
    private final String exampleUrl = "https://m.reminders.example/remind/example";
    /**
     * onActivityResult switches on these request codes. They are final int fields with constant
     * initialisers, which lets them serve as case labels.
     */
    private final int requestCodeCity = 1;
    private final int requestCodeRelation = 2;
    private final int requestCodeCare = 3;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_weature_history);
        // initViews reads the intent extra and starts the network load, so the layout must be set
        // before it runs.
        initViews();
    }

    public void initViews() {
        listView = (ExpandableListView) findViewById(R.id.listView);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        tv_example = (TextView) findViewById(R.id.tv_example);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Every click listener here passes the click to VdsAgent first and then performs
                // its own action.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ivMenu.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showMenu();
            }
        });

        // Without this extra, careUser stays null and both calls below return at once, so no
        // header is added and no request is sent.
        careUser = (CareUser) getIntent().getSerializableExtra("CareUserInfo");
        bindCareUser(careUser);
        loadRemindList(careUser);
    }

    /**
     * Fills the header from careUser and, only on the first call, adds it to the list and sets the
     * adapter. onActivityResult calls it again with an edited CareUser, and each call looks the
     * header's child views up again and replaces their click listeners.
     */
    public void bindCareUser(CareUser careUser) {
        if (careUser == null) {
            return;
        }
        // Inflating only once means a rebind after the care-setting screen updates the existing
        // header instead of creating another one.
        if (vHead == null) {
            vHead = View.inflate(this, R.layout.head_weather_history, null);
            // A view used as a list header needs AbsListView.LayoutParams, not the generic
            // ViewGroup ones.
            vHead.setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        CircleImageView civAvatar = (CircleImageView) vHead
                .findViewById(R.id.avatar);
        TextView tvName = (TextView) vHead.findViewById(R.id.tv_name);
        tvRelation = (TextView) vHead.findViewById(R.id.tv_relation);
        button3 = (Button) vHead.findViewById(R.id.bt_remind);
        tvAddress = (TextView) vHead.findViewById(R.id.tv_address);
        // button3 must be looked up before this call, because setTipText writes to it.
        setTipText(careUser.getTipType());
        // Joins province and city with one space; for example, province "A" and city "B" display
        // as "A B".
        tvAddress.setText(careUser.getProvince() + " " + careUser.getCityName());
        // Glide is not started for an activity that is finishing, and a CareUser without a
        // Birthday leaves the avatar, name and relation untouched.
        if (!isFinishing() && careUser.getBirthday() != null) {
            Glide.with(this)
                    .load(careUser.getBirthday().getAvatar())
                    .placeholder(R.drawable.default_avator).dontAnimate().into(civAvatar);
            tvName.setText(careUser.getBirthday().getName());
            int type = careUser.getBirthday().getRelationType();
            // Relation type 0 shows no label. Any other type becomes a label computed from the
            // type, the signed-in user's gender and this person's gender.
            if (type != 0) {
                RelationLabels relationLabels = new RelationLabels();
                Birthday birthday = careUser.getBirthday();
                String relation = relationLabels.getRelationLabel(type,
                        AppUtils2.getUserPerson(getApplicationContext()).getGender(), birthday.getGender());
                String text = "" + relation + "";
                tvRelation.setText(Html.fromHtml(text));
            } else {
                tvRelation.setText(Html.fromHtml(""));
            }
        }
        // Tapping the relation label does the same as the popup menu's relation entry.
        tvRelation.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openRelationEditor();
            }
        });
        button3.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openCareSetting();
            }
        });
        // The header-count check makes the header and adapter setup happen once. The header is
        // added before setAdapter because older ListView versions reject addHeaderView once an
        // adapter is set.
        if (listView != null && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(vHead);
            if (adapter == null) {
                adapter = new RemindAdapter();
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * Builds a focusable popup whose four entries all send their clicks to this activity's
     * onClick, and drops it down under the menu icon.
     */
    public void showMenu() {
        View pop = View.inflate(this, R.layout.pop_weather_menu, null);
        final PopupWindow popupWindow = new PopupWindow(pop,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.findViewById(R.id.tv_menu_time).setOnClickListener(this);
        pop.findViewById(R.id.tv_menu_location).setOnClickListener(this);
        pop.findViewById(R.id.tv_menu_relation).setOnClickListener(this);
        pop.findViewById(R.id.tv_menu_nocare).setOnClickListener(this);

        popupWindow.setAnimationStyle(R.style.dialog);
        // A non-null background lets the focusable popup close on an outside touch or a back
        // press.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The negative 3dp offset shifts the popup slightly left of the menu icon's left edge.
        int offsetX = Analytics.dpToPx(this, -3.0F);
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(ivMenu, offsetX, 0);
        } else {
            VdsAgent.showAsDropDown(popupWindow, ivMenu, offsetX, 0);
        }
    }

    /**
     * The chosen city comes back under requestCodeCity as a "city" extra, which onActivityResult
     * passes to onCityChosen.
     */
    public void openCityPicker() {
        Intent intent = new Intent();
        intent.setClass(this, ChooseCityActivity.class);
        intent.putExtra("save", false);
        intent.putExtra("just", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, requestCodeCity);
    }

    /**
     * Does nothing unless careUser and its Birthday both exist. A non-zero relation type sends
     * only the birthday id, while type 0 sends the whole Birthday with "fromAdd" set to true.
     */
    public void openRelationEditor() {
        Birthday birthday = null;
        if (careUser != null) {
            birthday = careUser.getBirthday();
        }
        if (birthday != null) {
            Intent intent = new Intent();
            intent.setClass(this, AddRelationshipActivity.class);
            intent.putExtra("relation", birthday.getRelationType());
            if (birthday.getRelationType() != 0) {
                intent.putExtra("", birthday.getId());
            } else {
                intent.putExtra("fromAdd", true);
                intent.putExtra("person", birthday);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, requestCodeRelation);
        }
    }

    /**
     * Sends the current CareUser. The edited copy comes back under requestCodeCare and replaces
     * the field.
     */
    public void openCareSetting() {
        Intent intent = new Intent(this, SpecialCareSettingActivity.class);
        intent.putExtra("CareUserInfo", careUser);
        startActivityForResult(intent, requestCodeCare);
    }

    /**
     * Asks the server to remove the care relation for careUser's user id and shows progress while
     * the request runs. The activity finishes only when the response's msg field equals the
     * compared string. Any other response, a null response or an exception leaves it open and
     * shows a toast.
     */
    public void deleteCareUser() {
        ApiClient.deleteCareUser(careUser.getUserId(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }

                    @Override
                    public void onComplete(int statusCode, ApiResponse object) {
                        hideProgress();
                        if (object != null
                                && "".equalsIgnoreCase(object
                                        .getString("msg"))) {
                            showToast("");
                            finish();
                        } else {
                            showToast("");
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideProgress();
                        showToast("");
                    }
                });
    }

    /**
     * Chooses a label for tip types 1 to 6. Any other type leaves text empty, so the isEmpty check
     * keeps button3's existing label.
     */
    public void setTipText(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "";
                break;
            case 2:
                text = "";
                break;
            case 3:
                text = "";
                break;
            case 4:
                text = "";
                break;
            case 5:
                text = "";
                break;
            case 6:
                text = "";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(text)) {
            button3.setText(text);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the four ids registered in showMenu are handled; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.tv_menu_time:
                openCareSetting();
                break;
            case R.id.tv_menu_location:
                openCityPicker();
                break;
            case R.id.tv_menu_relation:
                openRelationEditor();
                break;
            case R.id.tv_menu_nocare:
                deleteCareUser();
                break;
        }
    }

    /**
     * Shows the empty-state image and texts, clears remindGroups and notifies the adapter so that
     * groups shown earlier disappear. The example text then opens exampleUrl in the in-app
     * browser.
     */
    public void showEmptyState() {
        iv_empty.setVisibility(View.VISIBLE);
        tv_remind.setVisibility(View.VISIBLE);
        tv_example.setVisibility(View.VISIBLE);
        remindGroups.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Each call sets a fresh listener that replaces the previous one, so repeated calls do not
        // stack handlers.
        tv_example.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openUrl(exampleUrl);
            }
        });
    }

    /**
     * Requests the reminders for the id of careUser's Birthday. If careUser or its Birthday is
     * null, no request is sent.
     */
    public void loadRemindList(CareUser careUser) {
        if (careUser == null || careUser.getBirthday() == null) {
            return;
        }
        ApiClient.loadRemindList(careUser.getBirthday().getId(),
                new ApiCallback<RemindResult>() {

                    @Override
                    public void onPreExecute() {
                        showProgress("");
                    }

                    @Override
                    public void onComplete(int statusCode, RemindResult object) {
                        hideProgress();
                        // A result that arrives after finish() is dropped, so the views of a
                        // closing activity are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        // The emptiness check reads getItems, while the rows come from getGroups.
                        // A null result or zero items falls through to the empty state.
                        if (object != null && object.getItems().size() > 0) {
                            iv_empty.setVisibility(View.GONE);
                            tv_remind.setVisibility(View.GONE);
                            tv_example.setVisibility(View.GONE);
                            // The field is replaced by reference, and the adapter reads the field
                            // on every call, so it sees the new groups once notified.
                            remindGroups = object.getGroups();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Expands every group, so three groups lead to expandGroup(0),
                            // expandGroup(1) and expandGroup(2).
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                            // Groups stay expanded: group clicks are consumed.
                            listView.setOnGroupClickListener(new OnGroupClickListener() {

                                @Override
                                @Instrumented
                                public boolean onGroupClick(
                                        ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                                    VdsAgent.onGroupClick(this, parent, v,
                                            groupPosition, id);
                                    VdsAgent.handleClickResult(new Boolean(true));
                                    return true;
                                }
                            });
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        // On an exception only the progress indicator is hidden; the list and the
                        // empty state stay as they were.
                        hideProgress();
                    }
                });
    }

    /**
     * Holds no data of its own and reads remindGroups on every call, using list positions as ids.
     */
    class RemindAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return remindGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return remindGroups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return remindGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return remindGroups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // The ids are positions, which refer to different items after remindGroups is
            // replaced, so they are declared unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // The group row is inflated anew on each call and convertView is not reused.
            View view = getLayoutInflater().inflate(
                    R.layout.birth_menu_group_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.name);
            // The group's title comes from its first item, so each group needs at least one item.
            RemindItem remindItem = remindGroups.get(groupPosition).get(0);
            Birthday2 birthday2 = remindItem.getBirthday2();
            // Counts the days from today to the item's solar date. Counts 0, 1 and 2 each get a
            // fixed label, and any other count shows the name; for example, a date five days ahead
            // shows birthday2's name.
            int i = SolarDate.today().daysUntil(new SolarDate(birthday2.getYear(), birthday2.getMonth(), birthday2.getDay()));
            if (i == 0) {
                tvName.setText("");
            } else if (i == 1) {
                tvName.setText("");
            } else if (i == 2) {
                tvName.setText("");
            } else {
                tvName.setText(birthday2.getName());
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            RemindViewHolder viewHolder = null;
            // Holder pattern: child views are looked up only when a row is first inflated, and a
            // recycled row gets them back from its tag.
            if (convertView == null) {
                viewHolder = new RemindViewHolder();
                convertView = View.inflate(WeatherHistoryActivity.this,
                        R.layout.item_weather_remind, null);
                viewHolder.colorBar = (ImageView) convertView
                        .findViewById(R.id.iv_remind_color);
                viewHolder.iconView = (ImageView) convertView
                        .findViewById(R.id.iv_remind_icon);
                viewHolder.dotView = (ImageView) convertView
                        .findViewById(R.id.iv_dot);
                viewHolder.typeText = (TextView) convertView
                        .findViewById(R.id.tv_remind_type);
                viewHolder.placeText = (TextView) convertView
                        .findViewById(R.id.tv_remind_place);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RemindViewHolder) convertView.getTag();
            }
            // The last child in a group has no divider below it.
            viewHolder.divider.setVisibility(isLastChild ? View.GONE
                    : View.VISIBLE);
            final RemindItem item = remindGroups.get(groupPosition).get(
                    childPosition);
            bindRemindItem(item, viewHolder);
            // A new listener is set on every bind so that it captures this position's item rather
            // than the one a recycled row showed before.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Builds prefix + city id + "&msgid=" + message id; for example, city 101 and
                    // message 7 give an address ending in city_id=101&msgid=7.
                    openUrl(cityUrlPrefix + item.getCityId() + "&msgid="
                            + item.getMsgId());
                    // bindRemindItem shows the unread dot for status 0. The status is set to 1 and
                    // the list refreshed before the request, so the dot disappears at once, and
                    // nothing in the callbacks resets it if the request fails.
                    if (item.getStatus() == 0) {
                        item.setStatus(1);
                        adapter.notifyDataSetChanged();
                        ApiClient.markRemindRead(
                                new String[] {String.valueOf(item.getMsgId())}, new ApiCallback<ApiResponse>() {
                                    @Override
                                    public void onPreExecute() {

                                    }

                                    @Override
                                    public void onComplete(int statusCode,
                                            ApiResponse object) {
                                        if (object != null
                                                && "".equals(object
                                                        .getString("msg"))) {

                                        }
                                    }

                                    @Override
                                    public void onException(BirthdayPlusException e) {

                                    }
                                });
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Fills a row's texts and unread dot on every call. The colour bar and the icon are set only
     * when level or type matches one of the branches below, so otherwise the row keeps its current
     * image.
     */
    public void bindRemindItem(RemindItem item, RemindViewHolder viewHolder) {
        viewHolder.dotView.setVisibility(item.getStatus() == 0 ? View.VISIBLE
                : View.GONE);
        // Type and level are joined directly into the row's title.
        viewHolder.typeText.setText(item.getType() + item.getLevel() + "");
        // The second line is date and subtitle joined together, then two spaces and the
        // description.
        viewHolder.placeText.setText(item.getDate() + item.getSubtitle() + "  "
                + item.getDescription());
        // The branches are tested in order and the first contains match picks the colour.
        String level = item.getLevel();
        if (!TextUtils.isEmpty(level)) {
            if (level.contains("")) {
                viewHolder.colorBar.setImageResource(R.drawable.shape_square_blue);
            } else if (level.contains("")) {
                viewHolder.colorBar
                        .setImageResource(R.drawable.shape_square_yellow);
            } else if (level.contains("")) {
                viewHolder.colorBar
                        .setImageResource(R.drawable.shape_square_orange);
            } else if (level.contains("")) {
                viewHolder.colorBar
                        .setImageResource(R.drawable.shape_square_gules);
            } else if (level.contains("")) {
                viewHolder.colorBar
                        .setImageResource(R.drawable.shape_square_white);
            }
        }
        // As with level, the first contains match in order picks the icon.
        String type = item.getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_storm);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_typhoon);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_snowstorm);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_coldwave);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_gale);
            } else if (type.contains("")) {
                viewHolder.iconView
                        .setImageResource(R.drawable.icon_sandstorm);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_heatwave);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_drought);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_lighting);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_hail);
            } else if (type.contains("")) {
                viewHolder.iconView
                        .setImageResource(R.drawable.icon_frostfrozen);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_frost);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_haze);
            } else if (type.contains("")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_roadicing);
            }
        }
    }

    /**
     * Holds a row's child views in the row's tag, so getChildView looks them up only once per
     * inflated row.
     */
    class RemindViewHolder {
        ImageView iconView;
        ImageView colorBar;
        ImageView dotView;
        TextView typeText;
        TextView placeText;
        View divider;
    }

    /**
     * SINGLE_TOP reuses a browser activity already at the top of the task, which then receives the
     * new URL through onNewIntent instead of a second instance starting.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Shows only the city name at once, without the province, and then sends the new city id to
     * the server for careUser. The in-memory careUser is left unchanged, and the response only
     * hides progress. A null city does nothing.
     */
    public void onCityChosen(City city) {
        if (city != null) {
            if (tvAddress != null) {
                tvAddress.setText(city.getName());
            }
            if (careUser != null) {
                ApiClient.updateCareCity(careUser.getUserId(),
                        city.getCityId(),
                        new ApiCallback<ApiResponse>() {
                            @Override
                            public void onPreExecute() {
                                showProgress();
                            }

                            @Override
                            public void onComplete(int statusCode,
                                    ApiResponse object) {
                                hideProgress();
                                if (object != null) {
                                    if ("".equals(object
                                            .getString("msg"))) {

                                    }
                                }
                            }

                            @Override
                            public void onException(BirthdayPlusException e) {
                                hideProgress();
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or otherwise unsuccessful result is ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case requestCodeCity:
                // A result without data is skipped. Otherwise the "city" extra is cast to City and
                // handed to onCityChosen, which ignores null.
                if (data != null) {
                    Serializable serializableExtra = data
                            .getSerializableExtra("city");
                    City city = (City) serializableExtra;
                    onCityChosen(city);
                }
                break;
            case requestCodeRelation:
                // Copies the returned relation type (an int extra, default 0) and the returned
                // Birthday's relation name onto careUser's own Birthday, then uploads it.
                if (data != null) {
                    Birthday birthday = (Birthday) data
                            .getSerializableExtra("data");
                    if (birthday != null && careUser != null) {
                        Birthday userBirthday = careUser.getBirthday();
                        if (userBirthday != null) {
                            userBirthday.setRelationType(data.getIntExtra("",
                                    0));
                            userBirthday.setRelationName(birthday.getRelationName());
                            BirthdayRepository
                                    .getInstance()
                                    .uploadBirthday(userBirthday,
                                            new BirthdayRepository.SaveListener() {
                                                @Override
                                                public void onSaveStart() {
                                                }

                                                @Override
                                                public void onSaved(ArrayList<String> slogans) {
                                                    // After a successful save the local birthday store
                                                    // is reloaded, so other screens read the new
                                                    // relation.
                                                    BirthdayDao.getInstance()
                                                            .reload();
                                                }

                                                @Override
                                                public void onSaveFailed(
                                                        ApiException exception) {

                                                }
                                            });
                            // The label is recomputed at once and does not wait for the upload; an
                            // empty label keeps the previous text.
                            RelationLabels relationLabels = new RelationLabels();
                            String relation = relationLabels.getRelationLabel(
                                    userBirthday.getRelationType(),
                                    AppUtils2.getUserPerson(getApplicationContext()).getGender(),
                                    userBirthday.getGender());
                            if (!TextUtils.isEmpty(relation)) {
                                tvRelation.setText(Html
                                        .fromHtml("" + relation + ""));
                            }
                        }
                    }
                }
                break;
            case requestCodeCare:
                // Replaces careUser with the edited copy and rebinds the header. The reminder list
                // is not loaded again.
                if (data != null) {
                    careUser = (CareUser) data
                            .getSerializableExtra("CareUserInfo");
                    // bindCareUser reuses vHead and checks the header count, so no second header
                    // is added to the list.
                    bindCareUser(careUser);
                }
                break;
        }
    }
}
