/*
 * Feeds one scrolling home list from two sources: MomentShareData moments come first, each
 * carrying its own view type, and MovementItem rows plus friends follow, flattened into
 * movementRows. The setters replace or extend these sources and then ask RecyclerView to rebind
 * everything. onCreateViewHolder picks a layout per type, and onBindViewHolder sends each position
 * either to bindMovementRow or to one of the Bound methods. The recommend, famous and history
 * cards read adapter state (persons, famous, historyResp), and their menus clear that state to
 * hide the card. Opening the history page needs a login and a WeChat unionId, and binding WeChat
 * runs in a fixed order: auth request, code broadcast, token exchange, account binding, then
 * profile fetch.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.SubscriptionManager;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.HistoryResp;
import com.telvito.birthdayplus.api.TodayBirthdayInfo;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.MovementItem;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ContentTypeHelper;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;
import app.data.AvatarUrlProvider;
import app.forum.MomentShareData;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;

/**
 * The host must be an Activity that is also a LifecycleOwner, because the constructor casts it to
 * register the receiver cleanup.
 */
public class MovementAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Base address of the history page; gotoHistory appends its query directly, because the
     * trailing '?' is already part of this string.
     */
    private static final String HISTORY_URL = "https://m.app.example/tool/history?";

    /**
     * Style names. StyleToday is also compared with a title's style or a header's date to decide
     * whether the today icon shows, and the others feed the view type hashes below.
     */
    public static String StyleToday = "today";
    public static String StyleLately = "lately";
    public static String StyleFuture = "future";
    public static String StyleUpcoming = "upcoming";
    public static String StyleHistory = "history";
    public static String StyleFamous = "famous";
    public static String birth = "birthday";
    public static int type_title = 0;
    /**
     * Moment view types are the String.hashCode of a style name, so a moment's getViewType must
     * return one of these same hashes; any value matching no constant falls through to
     * NothingHolder and binds nothing.
     */
    public static int type_birth_today = (birth + StyleToday).hashCode();
    public static int type_birth_lately = (birth + StyleLately).hashCode();
    public static int type_birth_future = (birth + StyleFuture).hashCode();
    public static int type_birth_upcoming = (birth + StyleUpcoming).hashCode();
    public static int type_famous = StyleFamous.hashCode();
    public static int type_history = StyleHistory.hashCode();
    /**
     * Small fixed view types, compared with the moments' own view types alongside the hashes
     * above; type_title is 0.
     */
    public static int type_recommend = 10;
    /**
     * Row types of the MovementItem rows (HomeMovementFragment): a group's date header, a movement,
     * and a recommended friend.
     */
    public static int type_movement_header = 11;
    public static int type_movement_item = 12;
    public static int type_movement_friend = 13;
    /**
     * Ids of the fixed MovementItem rows: the date header before each group, the profile and
     * anniversary rows after the first group and the friends row after the second. Other rows
     * carry the hash of their name plus date.
     */
    public static final int ID_DATE_HEADER = -1;
    public static final int ID_PROFILE = -2;
    public static final int ID_ANNIVERSARY = -3;
    public static final int ID_FRIENDS = -4;
    /** A group of this type shows only its first item. */
    public static final String GROUP_TYPE_SINGLE = "single";
    /**
     * Used for inflating, toasts, dialogs and starting screens, and also acts as the receiver's
     * context and the lifecycle owner.
     */
    private Activity activity;
    private HashMap<String, ArrayList<WishesEntity>> wishesMap = new HashMap<>();
    /**
     * Rows at positions 0 to moments.size() - 1. updateData stores the caller's list object
     * itself, so later appendData calls and menu removals change that same list.
     */
    private ArrayList<MomentShareData> moments = new ArrayList<>();
    /**
     * The same list object goes to FamousAdapter once, so setFamous clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<MomentShareData> famous = new ArrayList<>();
    /**
     * Created on the first bind of a non-empty famous card and reused after that.
     */
    private FamousAdapter famousAdapter;
    /**
     * While this is null, the history card is bound with zero height and hidden.
     */
    private HistoryResp historyResp;
    /**
     * Account info loaded by checkPower or getWeixinToken; the WeChat binding callbacks add to it
     * and save it.
     */
    private SnsAccountInfo info;
    private IWXAPI api;

    public MovementAdapter(Activity activity) {
        this.activity = activity;
        // The handle is created and the app registered with the same app id before bindWeixin can
        // send any request through it.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver listens for the "com.telvito.weixin" broadcast carrying the WeChat
        // authorization code; from TIRAMISU on it is not exported, so it receives only broadcasts
        // sent within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(dataChangedReceiver, new IntentFilter("com.telvito.weixin"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(dataChangedReceiver, new IntentFilter("com.telvito.weixin"));
        }
        // Released when the owning activity is destroyed.
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // Unregistering here balances the registration above, so the receiver does not outlive
            // the activity it refers to.
            if (event == Lifecycle.Event.ON_DESTROY) {
                activity.unregisterReceiver(dataChangedReceiver);
            }
        });
    }

    /**
     * Short toast on the host activity; every user message in this adapter goes through it.
     */
    private void Tips(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the moments and rebinds. movementRows are kept and now follow the new moments, so
     * their positions shift by the change in size.
     */
    public void updateData(ArrayList<MomentShareData> moments) {
        this.moments = moments;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after updateData is the caller's own object.
     */
    public void appendData(ArrayList<MomentShareData> moments) {
        this.moments.addAll(moments);
        notifyDataSetChanged();
    }

    public void setupWishesMap(HashMap<String, ArrayList<WishesEntity>> wishesMap) {
        this.wishesMap = wishesMap;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input leaves the list empty, and BoundFamous then hides the card.
     */
    public void setFamous(ArrayList<MomentShareData> data) {
        famous.clear();
        if (data != null && data.size() > 0) {
            famous.addAll(data);
        }

        notifyDataSetChanged();

    }

    /**
     * Null hides and collapses the history card on the next bind.
     */
    public void setHistory(HistoryResp historyResp) {
        this.historyResp = historyResp;
        notifyDataSetChanged();
    }


    // Receives the WeChat authorization code and exchanges it for a token
    private final BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores codes that arrive while the activity is finishing, because the token
            // exchange would show toasts and dialogs on it.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (intent == null) {
                return;
            }
            // The authorization code is read from the "code" extra and starts the token exchange.
            String code = intent.getStringExtra("code");
            getWeixinToken(code);
        }
    };

    /**
     * Shows a login prompt and opens LoginActivity with the forLog extra; callers stop their own
     * action after this.
     */
    private void gotoLogin() {
        Tips("请先登录后使用");
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        activity.startActivity(intent);
    }

    private boolean isLogin() {
        return MyApplication.getInstance().isLogin();
    }

    /**
     * MovementItem groups in the order given to setItems and addItems, including the fixed rows
     * marked by the ID_ constants.
     */
    private ArrayList<MovementItem> items = new ArrayList<>();
    /**
     * Feed rows are placed ahead of every item in movementRows.
     */
    private ArrayList<MovementItem> feed = new ArrayList<>();
    /**
     * Friends are shown only where items holds an ID_FRIENDS row; if there is no such row, they
     * are not shown at all.
     */
    private ArrayList<Person> friends = new ArrayList<>();
    private TodayBirthdayInfo todayBirthdays;
    private List<Object> extraInfo;
    /**
     * The MovementItem rows as shown after the MomentShareData rows: the feed first, then the
     * items, with the friends in place of the friends row. The profile and anniversary rows carry
     * nothing to show and are left out.
     */
    private final ArrayList<Object> movementRows = new ArrayList<>();

    /**
     * Clears the items and then goes through addItems, so movementRows are rebuilt only once.
     */
    public void setItems(ArrayList<MovementItem> items) {
        this.items.clear();
        addItems(items);
    }

    /**
     * Null adds nothing but still rebuilds the rows and rebinds.
     */
    public void addItems(ArrayList<MovementItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        buildMovementRows();
    }

    /** Null clears the feed. */
    public void setFeed(List<MovementItem> feed) {
        this.feed.clear();
        if (feed != null) {
            this.feed.addAll(feed);
        }
        buildMovementRows();
    }

    /** Null or empty clears the friends. */
    public void setFriends(ArrayList<Person> friends) {
        this.friends.clear();
        if (friends != null) {
            this.friends.addAll(friends);
        }
        buildMovementRows();
    }

    public void setTodayBirthdays(TodayBirthdayInfo todayBirthdays) {
        this.todayBirthdays = todayBirthdays;
        notifyDataSetChanged();
    }

    public void setExtraInfo(List<Object> extraInfo) {
        this.extraInfo = extraInfo;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the flattened rows from scratch each time. Example: feed [F], items [header, A,
     * profile, anniversary, header, B, friends] and friends [P, Q] give [F, header, A, header, B,
     * P, Q]. The profile and anniversary rows drop out, and the friends row expands into one
     * Person row per friend.
     */
    private void buildMovementRows() {
        movementRows.clear();
        movementRows.addAll(feed);
        for (MovementItem item : items) {
            if (item.getId() == ID_FRIENDS) {
                movementRows.addAll(friends);
            } else if (item.getId() != ID_PROFILE && item.getId() != ID_ANNIVERSARY) {
                movementRows.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A date header shows the group title, with the icon for "today"; a movement shows its name
     * and date; a friend shows avatar, name and label and opens the birthday detail.
     */
    private void bindMovementRow(BaseViewHolder holder, Object row) {
        // Person rows come only from the friends list; every other entry in movementRows is a
        // MovementItem.
        if (row instanceof Person) {
            final Person person = (Person) row;
            // The cast holds because getItemViewType returns type_movement_friend for a Person,
            // and onCreateViewHolder maps that type to BirthFuture.
            BirthFuture friendHolder = (BirthFuture) holder;
            String avatarUrl = person.getAvatar();
            // When no avatar is stored, the URL comes from AvatarUrlProvider using the uuid.
            if (StringUtils.isBlank(avatarUrl)) {
                avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(person.getUuid());
            }
            Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(friendHolder.avatar);
            friendHolder.name.setText(person.getName());
            friendHolder.label.setText(person.getLabel());
            // BirthFuture holders are recycled across birthday, movement and friend rows, so date
            // and day are cleared to drop text from an earlier binding.
            friendHolder.date.setText("");
            friendHolder.day.setText("");
            friendHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, BirthdayDetailActivity.class);
                    intent.putExtra("uuid", person.getUuid());
                    activity.startActivity(intent);
                }
            });
            return;
        }
        // Anything else is a MovementItem; date headers use the title holder and all other
        // movements use the shared birthday layout.
        MovementItem item = (MovementItem) row;
        if (item.getId() == ID_DATE_HEADER) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.title.setText(item.getTitle());
            // A header keeps its group key in the date field, so only the header whose date equals
            // StyleToday shows the icon.
            titleHolder.icon.setVisibility(StyleToday.equals(item.getDate()) ? View.VISIBLE : View.GONE);
        } else {
            BirthFuture itemHolder = (BirthFuture) holder;
            // Movements show the default avatar drawable instead of loading one.
            itemHolder.avatar.setImageResource(R.drawable.default_avator);
            itemHolder.name.setText(item.getName());
            itemHolder.date.setText(item.getDate());
            itemHolder.label.setText(item.getTitle());
            itemHolder.day.setText("");
            // Removes any listener left by an earlier friend or moment binding, so a recycled
            // movement row opens nothing.
            itemHolder.itemLayout.setOnClickListener(null);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Moment titles and movement headers share the title layout, and five types share the
        // birthday layout; any unknown type gets the empty placeholder layout.
        if (viewType == type_title || viewType == type_movement_header) {
            return new TitleHolder(LayoutInflater.from(activity).inflate(R.layout.item_moment_title, parent, false));
        } else if (viewType == type_birth_today) {
            return new BirthToday(LayoutInflater.from(activity).inflate(R.layout.item_moment_today_wishes, parent, false));
        } else if (viewType == type_birth_lately || viewType == type_birth_upcoming || viewType == type_birth_future
                || viewType == type_movement_item || viewType == type_movement_friend) {
            return new BirthFuture(LayoutInflater.from(activity).inflate(R.layout.item_moment_birthday, parent, false));
        } else if (viewType == type_recommend) {
            return new Recommend(LayoutInflater.from(activity).inflate(R.layout.item_moment_recommend, parent, false));
        } else if (viewType == type_famous) {
            return new FamousHolder(LayoutInflater.from(activity).inflate(R.layout.item_moment_famous, parent, false));
        } else if (viewType == type_history) {
            return new HistoryHolder(LayoutInflater.from(activity).inflate(R.layout.item_moment_history, parent, false));
        }
        return new NothingHolder(LayoutInflater.from(activity).inflate(R.layout.item_moment_nothing, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions after the moments index into movementRows. For example, with 3 moments,
        // position 4 binds movementRows[1].
        if (position >= moments.size()) {
            bindMovementRow(holder, movementRows.get(position - moments.size()));
            return;
        }
        // Moment rows dispatch on their own view type; a type with no branch here binds nothing.
        int type = getItemViewType(position);
        final MomentShareData moment = moments.get(position);
        if (type == type_title) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.title.setText(moment.getTitle());
            titleHolder.icon.setVisibility(StyleToday.equals(moment.getStyle()) ? View.VISIBLE : View.GONE);
        } else if (type == type_birth_today) {
            BoundBirthToday(holder, moment);
        } else if (type == type_birth_lately || type == type_birth_upcoming || type == type_birth_future) {
            BoundBirthFuture(holder, moment);
        } else if (type == type_recommend) {
            BoundRecommend(holder, moment);
        } else if (type == type_famous) {
            BoundFamous(holder);
        } else if (type == type_history) {
            BoundHistory(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Moments first, then the flattened movement rows; for example, 3 moments and 5 rows give
        // 8 positions.
        return moments.size() + movementRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must split positions exactly as onBindViewHolder does, so that each position gets a
        // holder its bind code can cast.
        if (position >= moments.size()) {
            Object row = movementRows.get(position - moments.size());
            if (row instanceof Person) {
                return type_movement_friend;
            }
            return ((MovementItem) row).getId() == ID_DATE_HEADER ? type_movement_header : type_movement_item;
        }
        return moments.get(position).getViewType();
    }


    /**
     * The same list is handed to NewsRecommendAdapter when it is first created, so it is always
     * cleared and refilled in place.
     */
    private ArrayList<com.telvito.birthdayplus.entity.RecommPerson> persons = new ArrayList<>();
    private NewsRecommendAdapter recommAdapter;

    /**
     * Clears and rebinds, then refills and rebinds again. Null or empty input leaves the list
     * empty, which hides the recommend card.
     */
    public void updatePersons(ArrayList<com.telvito.birthdayplus.entity.RecommPerson> list) {
        persons.clear();
        notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            persons.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Hides the card when nobody is recommended. Otherwise it sets a fresh horizontal layout
     * manager on every bind and attaches the one shared recommendation adapter.
     */
    private void BoundRecommend(BaseViewHolder viewHolder, final MomentShareData moment) {
        Recommend recommend = (Recommend) viewHolder;
        if (persons.size() == 0) {
            recommend.itemLayout.setVisibility(View.GONE);
        } else {
            recommend.itemLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recommend.recyclerView.setLayoutManager(layoutManager);
            if (recommAdapter == null) {
                recommAdapter = new NewsRecommendAdapter(activity, persons);
            }
            recommend.recyclerView.setAdapter(recommAdapter);
            // The action button opens a menu tied to this moment, so the hide options can remove
            // exactly this row.
            recommend.tvAddAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecommendDialog(moment);
                }
            });
        }

    }

    /**
     * Option indexes: 0 imports everyone, 1 hides for today, 2 unsubscribes, and 3 opens
     * subscription management. Hide and unsubscribe differ in the status passed to
     * ContentTypeHelper. Both remove this moment row, and hide also empties the recommended
     * people.
     */
    private void showRecommendDialog(final MomentShareData moment) {
        DialogUtils2.showItemsDialog(activity, "", new String[]{"全部导入", "今天不再展示", "取消订阅", "订阅管理"}, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    batchAddBirth();
                } else if (which == 1) {
                    // 隐藏
                    ContentTypeHelper.trackTypeStatus(2, 2);
                    // Removes the moment by equality; the row disappears on the rebind below.
                    moments.remove(moment);
                    persons.clear();
                    notifyDataSetChanged();
                } else if (which == 2) {
                    // 取消订阅
                    ContentTypeHelper.trackTypeStatus(2, 1);
                    moments.remove(moment);
                    notifyDataSetChanged();
                } else if (which == 3) {
                    gotoManager();
                }

            }
        });
    }

    private void gotoManager() {
        Intent intent = new Intent(activity, SubscriptionManager.class);
        activity.startActivity(intent);
    }

    /**
     * Uploads only the recommended people that PersonManager does not already hold. On success,
     * every recommended person is marked as added with reminder flags, PersonManager is refreshed
     * and the list is emptied so the card hides. On error, the message is shown and the list is
     * left as it was.
     */
    private void batchAddBirth() {
        ArrayList<com.telvito.birthdayplus.entity.Person> notAdd = new ArrayList<com.telvito.birthdayplus.entity.Person>();
        PersonManager manager = PersonManager.getInstance();
        for (com.telvito.birthdayplus.entity.Person b : persons) {
            if (!manager.hasPerson(b.getUuid())) {
                notAdd.add(b);
            }
        }

        BuddiesHelper.getInstance().uploadPersons(notAdd, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {
            }

            @Override
            public void onSuccess(final ArrayList<String> strings) {
                for (com.telvito.birthdayplus.entity.Person b : persons) {
                    // The three reminder setting values are OR-ed into a single flags value for
                    // each person.
                    b.setRemindFlags(AlarmSetting.IN_ADVANCE_0.getValue() | AlarmSetting.IN_ADVANCE_1.getValue() | AlarmSetting.IN_ADVANCE_7.getValue());
                    b.setAdded(true);
                }
                Tips("添加成功！");
                AppUtils2.setAddedAllFind(activity, true);
                PersonManager.getInstance().refresh();
                if (recommAdapter != null)
                    recommAdapter.notifyDataSetChanged();
                // The list is cleared after the inner adapter redraws, and the rebind below then
                // hides the whole card because persons is empty.
                persons.clear();
                notifyDataSetChanged();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                Tips(e.getMessage());
            }
        });
    }

    /**
     * Shows the card only when famous has entries. The title appends today's solar month and day,
     * so March 15 gives "3.15" after the prefix.
     */
    private void BoundFamous(BaseViewHolder viewHolder) {
        final FamousHolder holder = (FamousHolder) viewHolder;
        if (famous != null && famous.size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            SolarDate date = SolarDate.today();
            holder.titleTv.setText("明星生日 " + date.getMonth() + "." + date.getDay());
            // Reused so that the shared famous list stays bound to one adapter across rebinds.
            if (famousAdapter == null) {
                famousAdapter = new FamousAdapter(famous, activity);
            }
            holder.recyclerView.setAdapter(famousAdapter);
            holder.closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFamousDialog(holder);
                }
            });
        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Options 0 and 1 both empty famous and hide the card at once, and differ only in the status
     * sent to ContentTypeHelper; option 2 opens subscription management.
     */
    private void showFamousDialog(final FamousHolder famousHolder) {
        // 弹窗口 取消订阅
        DialogUtils2.showItemsDialog(activity, "", new String[]{"今天不再展示", "取消订阅", "订阅管理"}, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    // 隐藏
                    famous.clear();
                    // Hides this view immediately; the following rebind also hides itemLayout,
                    // because famous is now empty.
                    famousHolder.itemView.setVisibility(View.GONE);
                    ContentTypeHelper.trackTypeStatus(1, 2);
                    notifyDataSetChanged();
                } else if (which == 1) {
                    // 取消订阅
                    famous.clear();
                    famousHolder.itemView.setVisibility(View.GONE);
                    ContentTypeHelper.trackTypeStatus(1, 1);
                    notifyDataSetChanged();
                } else if (which == 2) {
                    gotoManager();
                }

            }
        });
    }

    /**
     * Height and visibility both follow historyResp: 230dp and visible when an entry exists, 0 and
     * gone when it does not. The changed params are written back at the end either way.
     */
    private void BoundHistory(BaseViewHolder holder) {
        final HistoryHolder historyHolder = (HistoryHolder) holder;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) historyHolder.itemLayout.getLayoutParams();
        if (historyResp != null) {
            historyHolder.itemLayout.setVisibility(View.VISIBLE);
            layoutParams.height = BirthdayUtils.dipToPx(activity, 230.0F);
            Glide.with(activity).load(historyResp.getImage()).centerCrop().placeholder(R.drawable.default_newsfeeds).into(historyHolder.img);
            historyHolder.tvTitle.setText(historyResp.getTitle());
            historyHolder.tvContent.setText(historyResp.getContent());
            // Tapping the card opens the history page only after checkPower passes; the action
            // button opens the hide and unsubscribe menu instead.
            historyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkPower())
                        return;
                    gotoHistory();
                }
            });

            historyHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHistoryDialog(historyHolder);
                }
            });
        } else {
            layoutParams.height = 0;
            historyHolder.itemLayout.setVisibility(View.GONE);
        }
        historyHolder.itemLayout.setLayoutParams(layoutParams);
    }


    /**
     * Same options as the famous menu, but hiding sets historyResp to null, so the card also
     * collapses to zero height on the rebind.
     */
    private void showHistoryDialog(final HistoryHolder historyHolder) {
        // 弹窗口 取消订阅
        DialogUtils2.showItemsDialog(activity, "", new String[]{"今天不再展示", "取消订阅", "订阅管理"}, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    // 隐藏
                    historyResp = null;
                    historyHolder.itemLayout.setVisibility(View.GONE);
                    ContentTypeHelper.trackTypeStatus(3, 2);
                    notifyDataSetChanged();
                } else if (which == 1) {
                    // 取消订阅
                    historyResp = null;
                    historyHolder.itemLayout.setVisibility(View.GONE);
                    ContentTypeHelper.trackTypeStatus(3, 1);
                    notifyDataSetChanged();
                } else if (which == 2) {
                    gotoManager();
                }

            }
        });
    }


    /**
     * Requests a token and opens WebBrowserActivity on the history address built from it. The
     * query reads uuid=<refresh token>&token=<token>, with &unionId=<id> added only when a WeChat
     * SNS entry has a non-empty unionId. Token errors are shown as a toast.
     */
    private void gotoHistory() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo info) {
                // The token arrives asynchronously, so the activity may have finished in the
                // meantime.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                StringBuilder builder = new StringBuilder();
                builder.append("uuid=" + info.getRefreshToken());
                builder.append("&token=" + info.getToken());
                SnsEntity entity = BirthdayUtils.findSnsEntity(SnsEntity.TYPE_WEIXIN);
                if (entity != null && !TextUtils.isEmpty(entity.getUnionId())) {
                    builder.append("&unionId=" + entity.getUnionId());
                }

                intent.putExtra("url", HISTORY_URL + builder.toString());
                activity.startActivity(intent);
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                Tips(exception.getMessage());
            }
        });

    }


    /**
     * Returns true only for a logged-in user whose account has a WeChat SNS entry with a non-empty
     * unionId. A user who is not logged in is sent to login. Otherwise, a missing binding shows a
     * dialog whose confirm button starts WeChat authorization. This also refreshes the cached info
     * that the binding callbacks write into.
     */
    private boolean checkPower() {
        if (!isLogin()) {
            gotoLogin();
            return false;
        }
        info = MyApplication.getInstance().getAccountInfo();
        ArrayList<SnsEntity> entities = info.getSnsEntities();
        SnsEntity weixin = getSnsEntity(SnsEntity.TYPE_WEIXIN, entities);
        if (weixin == null || TextUtils.isEmpty(weixin.getUnionId())) {
            DialogUtils2.showConfirmDialog(activity, "提示", "请先绑定微信再使用", "确定", new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    bindWeixin();
                }
            }, "取消", null);
            return false;
        }

        return true;
    }

    /**
     * Second step of binding: trades the authorization code for an access token and openid, then
     * binds them. A null response, or a blank token or openid, ends the flow without any message.
     */
    public void getWeixinToken(String code) {
        if (info == null) {
            // Loaded here when the flow did not start from checkPower, because bondSns later adds
            // to info.
            info = MyApplication.getInstance().getAccountInfo();
        }
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int status, BaseResp data) {
                if (data == null) {
                    return;
                }
                String token = data.get("access_token");
                String openId = data.get("openid");
                if (StringUtils.isBlank(token) || StringUtils.isBlank(openId)) {
                    return;
                }
                bondSns(SnsEntity.TYPE_WEIXIN, openId, token, false);
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                Tips(exception.getMessage());
            }
        });
    }

    /**
     * Third step. On success it appends a new SnsEntity holding the openid and token to info,
     * saves the account and, for WeChat, fetches the profile that supplies the unionId.
     */
    public void bondSns(final int snsType, final String id, final String token,
                        final boolean replace) {
        BirthdayApi.bindSnsAccount(snsType, id, token, replace, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                // Status 409 is treated as "already bound elsewhere": the user can choose to retry
                // the same binding with replace set to true, and any other error is shown.
                if (exception.getCode() == 409) {
                    DialogUtils2.showAlertDialog(activity, "",
                            exception.getMessage(), "修改", new CustomDialog.ButtonClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bondSns(snsType, id, token, true);
                                }
                            }, "取消", null);
                } else {
                    Tips("绑定微信失败");
                }
            }

            @Override
            public void onComplete(int status, BaseResp data) {

                SnsEntity entity = new SnsEntity();
                entity.setType(snsType);
                entity.setOpenId(id + "");
                entity.setToken(token);
                info.addSnsEntity(entity);
                AppUtils2.saveUserInfo(activity, info);

                if (snsType == SnsEntity.TYPE_WEIXIN) {
                    // Only WeChat bindings fetch the profile, which is where checkPower's required
                    // unionId comes from.
                    getWeixinMsg(token, id);
                }

            }

        });
    }

    /**
     * Last step. Fills the owner's name and avatar only where they are blank, stores the unionId
     * on the first WeChat SNS entry in info and saves info again; errors only show a toast.
     */
    private void getWeixinMsg(String token, String openid) {
        BirthdayApi.getWeixinUserInfo(token, openid, new ApiCallback<WeixinInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                Tips("获取微信信息失败");

            }

            @Override
            public void onComplete(int status, WeixinInfo weixinInfo) {
                Person person = MyApplication.getInstance().getOwner();
                if (StringUtils.isBlank(person.getName())) {
                    person.setName(weixinInfo.getNickname());
                }
                if (StringUtils.isBlank(person.getAvatar())) {
                    person.setAvatar(weixinInfo.getAvatar());
                }
                SnsEntity snsEntity = getSnsEntity(SnsEntity.TYPE_WEIXIN,
                        info.getSnsEntities());
                if (snsEntity != null) {
                    snsEntity.setUnionId(weixinInfo.getUnionId());
                    AppUtils2.saveUserInfo(activity, info);
                }

            }
        });

    }


    /**
     * Linear search that returns the first entity of the given type; a null or empty list, or no
     * match, gives null.
     */
    public SnsEntity getSnsEntity(int snsType, ArrayList<SnsEntity> entities) {
        if (entities == null || entities.size() == 0)
            return null;

        for (SnsEntity entity : entities) {
            if (entity.getType() == snsType)
                return entity;
        }
        return null;
    }

    /**
     * Starts WeChat authorization; the result comes back as the "com.telvito.weixin" broadcast
     * handled by dataChangedReceiver.
     */
    private void bindWeixin() {
        // Requests the user-info scope, which the later getWeixinUserInfo call relies on; the
        // state value is sent along with the request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        api.sendReq(req);
    }

    /**
     * Binds a lately, upcoming or future birthday: avatar with uuid fallback, date text, label and
     * day count. Tapping the row opens the birthday detail for the moment's uuid.
     */
    private void BoundBirthFuture(BaseViewHolder viewHolder, final MomentShareData moment) {

        String avatarUrl = moment.getAvatar();
        if (StringUtils.isBlank(avatarUrl)) {
            avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getUuid());
        }

        final BirthFuture holder = (BirthFuture) viewHolder;
        Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(holder.avatar);
        holder.name.setText(moment.getName());
        holder.date.setText(moment.getDateText());
        holder.label.setText(moment.getLabel());
        // Appending an empty string turns the number into text; passing the int directly would
        // make setText treat it as a string resource id.
        holder.day.setText(moment.getDays() + "");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity, BirthdayDetailActivity.class);
                    intent.putExtra("uuid", moment.getUuid());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the moment's wishes URL as a data intent when one is set, and otherwise the birthday
     * detail; any exception from starting either is caught here.
     */
    private void gotoWishes(final MomentShareData moment) {
        try {
            if (!TextUtils.isEmpty(moment.getWishesUrl())) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(moment.getWishesUrl()));
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, BirthdayDetailActivity.class);
                intent.putExtra("uuid", moment.getUuid());
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds today's birthday card. The label is the date text plus " / N岁" when the age is
     * non-zero: age 30 gives "<date> / 30岁", and age 0 gives the date text alone. The astro and
     * zodiac views hide when their text is empty.
     */
    private void BoundBirthToday(BaseViewHolder viewHolder, final MomentShareData moment) {
        final BirthToday holder = (BirthToday) viewHolder;
        String avatarUrl = moment.getAvatar();
        if (StringUtils.isBlank(avatarUrl)) {
            avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getUuid());
        }

        Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(holder.avatar);
        holder.tvName.setText(moment.getName());
        StringBuilder builder = new StringBuilder();
        builder.append(moment.getDateText());
        if (moment.getAge() != 0) {
            builder.append(" / ");
            builder.append(moment.getAge() + "岁");
        }
        holder.tvLabel.setText(builder.toString());
        holder.tvAstro.setText(moment.getAstro());
        holder.tvZodiac.setText(moment.getZodiac());
        holder.tvAstro.setVisibility(TextUtils.isEmpty(moment.getAstro()) ? View.GONE : View.VISIBLE);
        holder.tvZodiac.setVisibility(TextUtils.isEmpty(moment.getZodiac()) ? View.GONE : View.VISIBLE);

        // The wishes icon goes to the wishes URL or the detail screen, while a tap anywhere else
        // on the row always opens the detail.
        holder.ivWishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gotoWishes(moment);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity, BirthdayDetailActivity.class);
                    intent.putExtra("uuid", moment.getUuid());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty row used for any view type that onCreateViewHolder does not recognise.
     */
    class NothingHolder extends BaseViewHolder {
        public NothingHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the recommend card; its action view opens the import and subscription menu.
     */
    class Recommend extends BaseViewHolder {
        RecyclerView recyclerView;
        LinearLayout tvAddAll;
        LinearLayout itemLayout;

        public Recommend(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            tvAddAll = view.findViewById(R.id.action);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

    /**
     * Shared by moment titles and movement date headers.
     */
    class TitleHolder extends BaseViewHolder {
        ImageView icon;
        TextView title;

        public TitleHolder(View view) {
            super(view);
            icon = view.findViewById(butterknife.R.id.icon);
            title = view.findViewById(butterknife.R.id.title);
        }
    }


    /**
     * Sets its horizontal layout manager once, when the holder is created, unlike Recommend, which
     * sets a new one on every bind.
     */
    class FamousHolder extends BaseViewHolder {
        TextView titleTv;
        LinearLayout closeTv;
        RelativeLayout itemLayout;
        RecyclerView recyclerView;

        public FamousHolder(View view) {
            super(view);
            titleTv = view.findViewById(butterknife.R.id.title);
            closeTv = view.findViewById(R.id.action);
            itemLayout = view.findViewById(R.id.item_layout);
            recyclerView = view.findViewById(R.id.rec);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Holder for today's birthday card, with separate tap targets for the wishes icon and the rest
     * of the row.
     */
    class BirthToday extends BaseViewHolder {
        TextView tvName, tvLabel, tvZodiac, tvAstro;
        ImageView avatar;
        ImageView ivWishes;

        public BirthToday(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            tvName = view.findViewById(R.id.tv_name);
            tvLabel = view.findViewById(R.id.tv_label);
            tvZodiac = view.findViewById(R.id.tv_zodiac);
            tvAstro = view.findViewById(R.id.tv_astro);
            ivWishes = view.findViewById(R.id.iv_wishes);
        }
    }

    /**
     * Shared by birthday moments, movement items and friends, so every bind path sets all four
     * text views and the click listener.
     */
    class BirthFuture extends BaseViewHolder {
        TextView name, label, date, day;
        ImageView avatar;
        LinearLayout itemLayout;

        public BirthFuture(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            day = view.findViewById(R.id.day);
            label = view.findViewById(R.id.tv_label);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

    /**
     * BoundHistory casts itemLayout's layout params to LinearLayout.LayoutParams, so its parent in
     * item_moment_history has to be a LinearLayout.
     */
    class HistoryHolder extends BaseViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvContent;
        LinearLayout action;
        LinearLayout itemLayout;

        public HistoryHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            action = view.findViewById(R.id.action);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

}
