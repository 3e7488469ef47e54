/*
 * Backs a RecyclerView feed of MomentShareData entries, choosing a row layout and binder from each
 * entry's sort order, which is matched against the type ids declared below. Entries arrive through
 * updateData or appendData, and each binder fills its holder and wires clicks that open a link, a
 * detail screen or the share flow. Sharing runs handShare, which downloads thumbnail and picture
 * files into FilePath and then calls showViewOrSend to share to one channel or open a dialog. A
 * separate person list, filled by updatePersons, drives the recommendation row, and
 * ActionAdapter's three entries add, ignore or close that row.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.FactDetailActivity;
import com.telvito.birthdayplus.FestivalDetailActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.FestivalInfo;
import com.telvito.birthdayplus.entity.MomentShareInfo;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.RelationComparator;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;

import app.api.parsers.FestivalLoader;
import app.buddies.BuddiesHelper;
import app.data.AvatarUrlProvider;
import app.download.FileDownloadTask;
import app.forum.MomentShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class NewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    // downloaded share images are cached here
    private static final String FilePath = MyApplication.getInstance().getFilesDir()
            .getPath() + "/365shengri/share/";

    /**
     * View type ids: titles use 0 and the recommendation row uses 10, while every other id is the
     * String hashCode of a kind name, alone or joined with a style name, so it must equal the
     * value an entry returns from getSortOrder.
     */
    public static int type_title = 0;
    public static String birth = "birthday";
    public static String fact = "fact";
    public static String festival = "festival";
    public static String banner = "banner";
    public static String StyleToday = "today";
    public static String StyleLately = "lately";
    public static String StyleFuture = "future";
    public static String StyleUpcoming = "upcoming";
    /**
     * For example, this id is the hashCode of "birthdaytoday", and an entry whose sort order
     * equals it is bound by BoundBirthToday.
     */
    public static int type_birth_today = (birth + StyleToday).hashCode();
    public static int type_birth_lately = (birth + StyleLately).hashCode();
    public static int type_birth_future = (birth + StyleFuture).hashCode();
    public static int type_birth_upcoming = (birth + StyleUpcoming).hashCode();
    public static int type_fact_today = (fact + StyleToday).hashCode();
    public static int type_fact_lately = (fact + StyleLately).hashCode();
    public static int type_fact_future = (fact + StyleFuture).hashCode();
    public static int type_img = banner.hashCode();
    public static int type_festival_lately = (festival + StyleLately).hashCode();
    public static int type_festival_future = (festival + StyleFuture).hashCode();
    /**
     * A sort order matching none of these ids gets an empty nothingHolder row and is not bound at
     * all.
     */
    public static int type_recommend = 10;
    /**
     * Font loaded once in the constructor from fonts/Regular.ttf; the binders apply it to the
     * number views of fact rows.
     */
    Typeface type = null;
    /**
     * Bound to the main looper so updatePersons can hand notifyDataSetChanged back to the UI
     * thread after its background work.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Feed entries in display order; position indexes straight into this list for both the view
     * type and the binding.
     */
    ArrayList<MomentShareData> moments = new ArrayList<MomentShareData>();
    /**
     * People shown in the recommendation row; an empty list hides that row, and the batch add and
     * ignore actions act on all of them.
     */
    private ArrayList<Person> persons = new ArrayList<Person>();
    private Activity activity;
    private NewsRecommendAdapter adapter;
    /**
     * Set by handShare from the entity being shared and read back through getSharePhone.
     */
    private String sharePhone;
    /**
     * Channel names compared with ShareEntity.getChannel in showViewOrSend when exactly one
     * channel is parsed.
     */
    private final String TYPE_WEIXIN = "weixin";
    private final String TYPE_TIMELINE = "weixin_timeline";
    private final String TYPE_QQ = "qq";
    private final String TYPE_QZONE = "qzone";
    private final String TYPE_WEIBO = "weibo";
    private final String TYPE_txweibo = "txweibo";
    private final String TYPE_RENREN = "renren";
    private final String TYPE_SMS = "sms";
    private View actionView;
    private ListView listAction;
    private PopupWindow actionPop;

    /**
     * The activity is used for inflation, Glide, starting screens and toasts, so the adapter must
     * not outlive it.
     */
    public NewsAdapter(Activity activity) {
        this.activity = activity;
        type = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Regular.ttf");
    }

    /**
     * Adds to the existing entries and redraws everything; updateData replaces the list instead.
     */
    public void appendData(ArrayList<MomentShareData> newData) {
        moments.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's sort order doubles as the RecyclerView view type, so onCreateViewHolder and
        // onBindViewHolder must branch on the same values.
        return moments.get(position).getSortOrder();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each branch casts the holder to the class onCreateViewHolder built for this same type,
        // so the two ladders must stay in step or the cast fails.
        int itemViewType = getItemViewType(position);
        final MomentShareData moment = moments.get(position);
        if (itemViewType == type_title) {
            ((titleHolder) holder).title.setText(moment.getTitle());
        } else if (itemViewType == type_birth_today) {
            BoundBirthToday(holder, moment);
        } else if (itemViewType == type_birth_lately || itemViewType == type_birth_upcoming) {
            BoundBirthLately(holder, moment);
        } else if (itemViewType == type_birth_future) {
            BoundBirthFuture(holder, moment);
        } else if (itemViewType == type_fact_today) {
            BoundFactToday(holder, moment);
        } else if (itemViewType == type_fact_lately) {
            BoundFactLately(holder, moment);
        } else if (itemViewType == type_fact_future) {
            BoundFactFuture(holder, moment);
        } else if (itemViewType == type_festival_future) {
            BoundFestivalFuture(holder, moment);
        } else if (itemViewType == type_festival_lately) {
            BoundFestivalLately(holder, moment);
        } else if (itemViewType == type_img) {
            BoundImg(holder, moment);
        } else if (itemViewType == type_recommend) {
            BoundRecommend(holder, moment);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == type_title) {
            // Every branch inflates with attachToRoot false, as RecyclerView attaches item views
            // itself.
            return new titleHolder(LayoutInflater.from(activity).inflate(R.layout.item_title, parent, false));
        } else if (viewType == type_birth_today) {
            return new birthToday(LayoutInflater.from(activity).inflate(R.layout.item_birth_today, parent, false));
        } else if (viewType == type_birth_lately || viewType == type_birth_upcoming) {
            return new birthLately(LayoutInflater.from(activity).inflate(R.layout.item_birth_lately, parent, false));
        } else if (viewType == type_birth_future) {
            return new birthFuture(LayoutInflater.from(activity).inflate(R.layout.item_birth_future, parent, false));
        } else if (viewType == type_fact_today) {
            return new FactToday(LayoutInflater.from(activity).inflate(R.layout.item_fact_today, parent, false));
        } else if (viewType == type_fact_lately) {
            return new FactLately(LayoutInflater.from(activity).inflate(R.layout.item_fact_lately, parent, false));
        } else if (viewType == type_fact_future) {
            return new FactFuture(LayoutInflater.from(activity).inflate(R.layout.item_fact_future, parent, false));
        } else if (viewType == type_festival_future) {
            // Future festivals reuse the future-birthday layout; FestivalFuture looks up the same
            // avatar, name, date, day and item_layout ids.
            return new FestivalFuture(LayoutInflater.from(activity).inflate(R.layout.item_birth_future, parent, false));
        } else if (viewType == type_festival_lately) {
            return new FestivalLately(LayoutInflater.from(activity).inflate(R.layout.item_festival_lately, parent, false));
        } else if (viewType == type_img) {
            return new Img(LayoutInflater.from(activity).inflate(R.layout.item_img, parent, false));
        } else if (viewType == type_recommend) {
            return new Recommend(LayoutInflater.from(activity).inflate(R.layout.item_recommend_birth, parent, false));
        }
        return new nothingHolder(LayoutInflater.from(activity).inflate(R.layout.item_nothing, parent, false));
    }

    /**
     * Shows the fact's number in the custom font, its name, and a line of date plus days
     * remaining, e.g. date "03-12" and 5 days give "03-12丨5天后".
     */
    private void BoundFactLately(BaseViewHolder holder, final MomentShareData moment) {
        FactLately factLately = (FactLately) holder;
        factLately.num.setTypeface(type);
        factLately.num.setText(moment.getNum() + "");
        factLately.name.setText(moment.getFactName());
        String infoText = moment.getDate() + "丨" + moment.getDays() + "天后";
        factLately.info.setText(infoText);
        factLately.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank link wins and is opened through AppConfig.openUri; otherwise the
                // fact's uuid opens FactDetailActivity.
                if (StringUtils.isNotBlank(moment.getLink())) {
                    gotoIntent(moment.getLink());
                } else {
                    gotoFact(moment.getUuid());
                }
            }
        });
    }

    private void gotoIntent(String url) {
        AppConfig.openUri(activity, url);
    }


    /**
     * Sizes a banner to the screen width less 40dp at a 630:360 ratio and opens the entry's link
     * when tapped.
     */
    private void BoundImg(BaseViewHolder holder, final MomentShareData moment) {
        Img img = (Img) holder;
        int width = AppConfig.getDisplayWidth(activity) - AppConfig.dipToPx(activity, 40.0F);
        // Integer math, e.g. a 1080px screen at density 3 gives 1080 - 120 = 960 wide and 960 *
        // 360 / 630 = 548 high.
        int height = width * 360 / 630;
        // The height is written into the view's current LinearLayout params object, so the
        // item_img layout must give this image a LinearLayout parent or the cast fails.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) img.img.getLayoutParams();
        param.height = height;
        Glide.with(activity).load(moment.getImageUrl()).into(img.img);
        img.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(moment.getLink())) {
                    // The intent carries only a URI, so a link that no installed app handles
                    // throws; the catch keeps the tap from crashing.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(moment.getLink()));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Festival row showing days remaining; a tap opens the link if one is set, else looks the
     * festival up by its title.
     */
    private void BoundFestivalLately(BaseViewHolder holder, final MomentShareData moment) {
        FestivalLately fact = (FestivalLately) holder;
        Glide.with(activity).load(moment.getImageUrl()).centerCrop().placeholder(R.drawable.default_avator).into(fact.avatarImg);
        fact.nameTv.setText(moment.getTitle());
        String infoText = moment.getDate() + "丨" + moment.getDays() + "天后";
        fact.info.setText(infoText);
        fact.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(moment.getLink())) {
                    gotoIntent(moment.getLink());
                } else {
                    gotoFestival(moment.getTitle());
                }
            }
        });
    }

    /**
     * Uses the application's cached festival list when it has entries; otherwise it asks the
     * application to load festivals and starts the detail screen from the load callback, so the
     * screen opens later.
     */
    private void gotoFestival(final String festivalName) {
        final Intent intent = new Intent();
        intent.setClass(activity, FestivalDetailActivity.class);

        ArrayList<FestivalInfo> festivals = MyApplication.getInstance().getFestivals();
        if (festivals != null && festivals.size() > 0) {
            // The extra is null when no festival matches the name, and FestivalDetailActivity
            // still starts.
            intent.putExtra("festivalInfo", findFestivalByName(festivalName, festivals));
            activity.startActivity(intent);
        } else {
            MyApplication.getInstance().loadFestivals(new FestivalLoader.LoadListener() {

                @Override
                public void onCompleted(ArrayList<FestivalInfo> results) {
                    FestivalInfo finfo = findFestivalByName(festivalName, results);
                    intent.putExtra("festivalInfo", finfo);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Linear search returning the first festival whose name equals the given one exactly, or null
     * for an empty name or no match.
     */
    private FestivalInfo findFestivalByName(String name,
                                            ArrayList<FestivalInfo> results) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        FestivalInfo finfo = null;
        for (FestivalInfo finfos : results) {
            if (name.equals(finfos.getName())) {
                finfo = finfos;
                break;
            }
        }
        return finfo;
    }

    class FestivalLately extends BaseViewHolder {
        ImageView avatarImg;
        TextView nameTv, info;
        FrameLayout itemLayout;

        public FestivalLately(View view) {
            super(view);
            avatarImg = (ImageView) view.findViewById(R.id.avatar);
            nameTv = (TextView) view.findViewById(R.id.name);
            info = (TextView) view.findViewById(butterknife.R.id.info);
            itemLayout = (FrameLayout) view.findViewById(R.id.item_layout);
        }

    }

    class FestivalFuture extends BaseViewHolder {
        ImageView avatar;
        TextView name, date, day;
        LinearLayout itemLayout;

        public FestivalFuture(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            day = (TextView) view.findViewById(R.id.day);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        }
    }

    /**
     * Same click rule as the lately festival row, with the day count in its own view instead of a
     * combined info line.
     */
    private void BoundFestivalFuture(BaseViewHolder holder, final MomentShareData moment) {
        FestivalFuture future = (FestivalFuture) holder;
        Glide.with(activity).load(moment.getImageUrl()).centerCrop().placeholder(R.drawable.default_avator).into(future.avatar);
        future.name.setText(moment.getTitle());
        future.date.setText(moment.getDate());
        future.day.setText(moment.getDays() + "");
        future.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(moment.getLink())) {
                    gotoIntent(moment.getLink());
                } else {
                    gotoFestival(moment.getTitle());
                }
            }
        });

    }

    class FactLately extends BaseViewHolder {
        TextView num, name, info;
        View itemLayout;

        public FactLately(View view) {
            super(view);
            num = (TextView) view.findViewById(R.id.num);
            name = (TextView) view.findViewById(R.id.name);
            info = (TextView) view.findViewById(R.id.info);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

    class FactFuture extends BaseViewHolder {
        TextView numTv, nameTv, infoTv, countTv;
        LinearLayout itemLayout;

        public FactFuture(View view) {
            super(view);
            numTv = (TextView) view.findViewById(R.id.num);
            nameTv = (TextView) view.findViewById(R.id.name);
            infoTv = (TextView) view.findViewById(R.id.date);
            countTv = (TextView) view.findViewById(R.id.day);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        }
    }

    /**
     * Future fact row: number, name, date and day count in separate views, with the link-or-uuid
     * click rule shared by all fact rows.
     */
    private void BoundFactFuture(BaseViewHolder holder, final MomentShareData moment) {
        FactFuture fact = (FactFuture) holder;
        fact.numTv.setTypeface(type);
        fact.numTv.setText(moment.getNum() + "");
        fact.nameTv.setText(moment.getFactName());
        fact.infoTv.setText(moment.getDate());
        fact.countTv.setText(moment.getDays() + "");
        fact.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(moment.getLink())) {
                    gotoIntent(moment.getLink());
                } else {
                    gotoFact(moment.getUuid());
                }
            }
        });
    }

    /**
     * FactDetailActivity receives the uuid under the key "factUuid"; a null uuid is passed through
     * as is.
     */
    private void gotoFact(String uuid) {
        Intent intent = new Intent();
        intent.setClass(activity, FactDetailActivity.class);
        intent.putExtra("factUuid", uuid);
        activity.startActivity(intent);
    }

    class FactToday extends BaseViewHolder {
        TextView numTv, nameTv, wordTv;
        ImageView img;
        FrameLayout itemLayout;

        public FactToday(View itemView) {
            super(itemView);
            numTv = (TextView) itemView.findViewById(R.id.num);
            nameTv = (TextView) itemView.findViewById(R.id.name);
            wordTv = (TextView) itemView.findViewById(R.id.word);
            img = (ImageView) itemView.findViewById(R.id.img);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.item_layout);
        }

    }

    /**
     * Today's fact row adds a centre-cropped cover image and the fact's word text to the number
     * and name.
     */
    private void BoundFactToday(BaseViewHolder holder, final MomentShareData moment) {
        FactToday fact = (FactToday) holder;
        Glide.with(activity).load(moment.getCoverUrl()).centerCrop().into(fact.img);
        fact.numTv.setTypeface(type);
        fact.numTv.setText(moment.getNum() + "");
        fact.nameTv.setText(moment.getFactName());
        fact.wordTv.setText(moment.getWord());
        fact.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(moment.getLink())) {
                    gotoIntent(moment.getLink());
                } else {
                    gotoFact(moment.getUuid());
                }
            }
        });
    }


    class birthFuture extends BaseViewHolder {
        ImageView avatar;
        TextView name, date, day, label;
        LinearLayout itemLayout;

        public birthFuture(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            day = (TextView) view.findViewById(R.id.day);
            label = (TextView) view.findViewById(2131300413);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        }
    }

    /**
     * Future birthday row; a tap always opens BirthdayDetailActivity for the entry's uuid, with no
     * link check.
     */
    private void BoundBirthFuture(BaseViewHolder holder, final MomentShareData moment) {
        String avatarUrl = moment.getAvatar();

        // without an avatar of its own, fall back to the one stored for the uuid
        if (StringUtils.isBlank(avatarUrl)) {
            avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getUuid());
        }
        birthFuture birth = (birthFuture) holder;
        Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(birth.avatar);
        birth.name.setText(moment.getName());
        birth.date.setText(moment.getDate());
        birth.day.setText(moment.getDays() + "");
        birth.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity,
                            BirthdayDetailActivity.class);
                    intent.putExtra("uuid", moment.getUuid());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    class birthLately extends BaseViewHolder {
        ImageView avatar;
        TextView nameTv, infoTv;
        LinearLayout itemLayout, actionLayout;

        public birthLately(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            infoTv = (TextView) view.findViewById(butterknife.R.id.info);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
            nameTv = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Lately and upcoming birthday row with two tap targets: the action area and the rest of the
     * row.
     */
    private void BoundBirthLately(BaseViewHolder holder, final MomentShareData moment) {
        birthLately lately = (birthLately) holder;
        String avatarUrl = moment.getAvatar();

        if (StringUtils.isBlank(avatarUrl)) {
            avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getUuid());
        }
        Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(lately.avatar);
        // Names are cut to eight characters by getcutStr, e.g. "ABCDEFGHIJ" shows as
        // "ABCDEFGH...".
        lately.nameTv.setText(getcutStr(moment.getName(), 8));
        // Only the day count changes here, e.g. 3 days gives "生日丨3天后".
        String infoText = "生日丨" + moment.getDays() + "天后";
        lately.infoTv.setText(infoText);
        lately.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An action URL, when present, is opened as a bare URI intent; without one the
                    // action area behaves like the row and opens the birthday details.
                    if (!TextUtils.isEmpty(moment.getActionUrl())) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(moment.getActionUrl()));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity,
                                BirthdayDetailActivity.class);
                        intent.putExtra("uuid", moment.getUuid());
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
        lately.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity,
                            BirthdayDetailActivity.class);
                    intent.putExtra("uuid", moment.getUuid());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    class birthToday extends BaseViewHolder {
        ImageView avatarIv;
        TextView nameTv, labelTv, giftLabel, tvShare;
        LinearLayout itemLayout, actionLayout, avatarsLayout, giftLayout, shareLayout;
        View shareLine;

        public birthToday(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.avatar);
            nameTv = (TextView) itemView.findViewById(R.id.name);
            labelTv = (TextView) itemView.findViewById(R.id.label);
            giftLabel = (TextView) itemView.findViewById(R.id.gift_label);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            shareLine = (View) itemView.findViewById(R.id.line_share);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.action_layout);
            avatarsLayout = (LinearLayout) itemView.findViewById(R.id.avatars_layout);
            giftLayout = (LinearLayout) itemView.findViewById(R.id.gift_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.layout_share);

        }

    }

    /**
     * Today's birthday row: avatar, name, a gendered label, an optional gift strip with up to
     * three extra avatars, and an optional share strip.
     */
    private void BoundBirthToday(BaseViewHolder holder, final MomentShareData moment) {
        birthToday today = (birthToday) holder;
        String avatarUrl = moment.getAvatar();

        if (StringUtils.isBlank(avatarUrl)) {
            avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getUuid());
        }
        Glide.with(activity).load(avatarUrl).centerCrop().placeholder(R.drawable.default_avator).into(today.avatarIv);
        today.nameTv.setText(moment.getName());
        // A gender value of 1 selects "他"; any other value, including unset, selects "她".
        String labelText = String.format("今天是%s的生日", moment.getGender() == 1 ? "他" : "她");
        today.labelTv.setText(labelText);
        // The gift area opens the action URL with no emptiness check; parsing or starting a null
        // or blank URL throws, and the catch absorbs it.
        today.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(moment.getActionUrl()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        today.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(moment.getActionUrl())) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(moment.getActionUrl()));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity,
                                BirthdayDetailActivity.class);
                        intent.putExtra("uuid", moment.getUuid());
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Both branches set the gift area's visibility because holders are recycled and may carry
        // an earlier row's state.
        MomentShareData.ShareImage shareImage = moment.getShareImage();
        if (shareImage != null) {
            ArrayList<String> extraUrls = shareImage.extraUrls;
            // The gift area shows only when there is at least one extra URL.
            today.giftLayout.setVisibility(extraUrls == null || extraUrls.size() == 0 ? View.GONE : View.VISIBLE);
            if (extraUrls != null) {
                // Cleared before adding so a recycled holder does not pile avatars from earlier
                // bindings on top of these.
                today.avatarsLayout.removeAllViews();
                int count = 0;
                // at most three avatars are shown
                for (String url : extraUrls) {
                    if (count >= 3) {
                        break;
                    }
                    View layout = activity.getLayoutInflater().inflate(
                            R.layout.layout_avatar_mini, null);
                    ImageView avatarImage = (ImageView) layout
                            .findViewById(R.id.avatar);
                    Glide.with(activity).load(url).centerCrop().placeholder(R.drawable.default_avator).into(avatarImage);
                    today.avatarsLayout.addView(layout);
                    count++;
                }
            }
            // The share image's imageUrl field is written as the gift label's text.
            today.giftLabel.setText(shareImage.imageUrl);
        } else {
            today.giftLayout.setVisibility(View.GONE);
        }
        today.itemLayout.setOnClickListener(new View.OnClickListener() {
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
        // Like the gift area, the share line and strip are reset in both branches for recycled
        // holders.
        final MomentShareInfo info = moment.getShareInfo();
        if (info != null) {
            today.shareLine.setVisibility(View.VISIBLE);
            today.shareLayout.setVisibility(View.VISIBLE);
            today.tvShare.setText(info.getText());
            today.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: not logged in opens login, a missing share entity sends
                    // the user to fill in the phone number, and only then does sharing start.
                    if (!MyApplication.getInstance().isLogin()) {
                        gotoLogin();
                    } else if (info.getShareEntity() == null) {
                        gotoPerfectInfo(moment.getUuid());
                    } else {
                        handShare(info.getShareEntity());
                    }
                }
            });

        } else {
            today.shareLine.setVisibility(View.GONE);
            today.shareLayout.setVisibility(View.GONE);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Prompts with a toast, then opens AddBirthActivity with type 1 and the uuid in a bundle.
     */
    private void gotoPerfectInfo(String uuid) {
        Toast.makeText(activity, "请先完善手机号", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setClass(activity, AddBirthActivity.class);
        // setFlags replaces any existing flags, so it must come before addFlags, which ORs
        // SINGLE_TOP onto the result.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("uuid", uuid);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Files are fetched only when a URL is non-blank; with neither URL the share goes straight to
     * showViewOrSend.
     */
    private void handShare(final ShareEntity entity) {
        if (entity == null) {
            return;
        }
        sharePhone = entity.getPhone();
        // images are downloaded first; the share is sent once they are ready
        if (StringUtils.isNotBlank(entity.getPicUrl()) || StringUtils.isNotBlank(entity.getThumbUrl())) {
            // When both URLs are set both downloads start at once, and the thumbnail's success
            // path leaves sending to the picture download.
            if (StringUtils.isNotBlank(entity.getThumbUrl())) {
                loadThumb(entity);
            }
            if (StringUtils.isNotBlank(entity.getPicUrl())) {
                loadPic(entity);
            }
        } else {
            showViewOrSend(entity);
        }
    }

    /**
     * Downloads the thumbnail to FilePath under "t" plus the URL's hashCode plus ".jpg", e.g. a
     * hash of -12345 gives "t-12345.jpg".
     */
    public void loadThumb(final ShareEntity entity) {
        if (StringUtils.isNotBlank(entity.getThumbUrl())) {
            FileDownloadTask loadPicTask = new FileDownloadTask(
                    entity.getThumbUrl(), FilePath, "t"
                    + entity.getThumbUrl().hashCode() + ".jpg",
                    new FileDownloadTask.DownloadListener() {

                        @Override
                        public void onProgressUpdate(long total, long downloaded) {
                        }

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onComplete(File file) {
                            // The path is recorded only if the file exists; sending still proceeds
                            // without it.
                            if (file.exists()) {
                                entity.setThumbPath(file.getAbsolutePath());
                            }
                            // Sends here only when there is no picture to wait for, since
                            // loadPic's callbacks send in that case.
                            if (StringUtils.isBlank(entity.getPicUrl())) {
                                showViewOrSend(entity);
                            }
                        }

                        @Override
                        public void onLoadingFailed(
                                BirthdayPlusException exception) {
                            // A failed thumbnail calls showViewOrSend directly, whether or not a
                            // picture download is still running.
                            showViewOrSend(entity);
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
            loadPicTask.execute();
        }
    }

    /**
     * Returns "" for blank input, the source unchanged when n is not positive or exceeds its
     * length, otherwise the first n characters plus "..."; a string exactly n long also gains the
     * "...".
     */
    public String getcutStr(String src, int n) {
        if (StringUtils.isBlank(src))
            return "";
        if (n <= 0 || n > src.length())
            return src;
        return src.substring(0, n) + "...";
    }

    /**
     * Downloads the picture to FilePath named by the URL's hashCode plus ".jpg", e.g. "987.jpg";
     * success, failure and cancel all end in showViewOrSend so the share goes ahead with whatever
     * files are ready.
     */
    public void loadPic(final ShareEntity entity) {
        // Calls getPicUrl().hashCode() with no blank check, so callers must pass an entity with a
        // picture URL, as handShare does.
        FileDownloadTask loadPicTask = new FileDownloadTask(entity.getPicUrl(),
                FilePath, entity.getPicUrl().hashCode() + ".jpg",
                new FileDownloadTask.DownloadListener() {

                    @Override
                    public void onProgressUpdate(long total, long downloaded) {
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(File file) {
                        if (file.exists()) {
                            entity.setPicPath(file.getAbsolutePath());
                        }
                        showViewOrSend(entity);
                    }

                    @Override
                    public void onLoadingFailed(BirthdayPlusException exception) {
                        showViewOrSend(entity);

                    }

                    @Override
                    public void onCancelled() {
                        showViewOrSend(entity);
                    }
                });
        loadPicTask.execute();
    }

    public String getSharePhone() {
        return sharePhone;
    }

    /**
     * Stops if the activity is gone or finishing, as every path below needs a live activity.
     */
    public void showViewOrSend(ShareEntity entity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ShareUtil shareUtil = new ShareUtil();
        // No parsed channels opens the share dialog, one channel shares directly, and several open
        // the dialog titled "分享" limited to those channels.
        int[] channels = shareUtil.parseChannels(entity.getChannel());
        if (channels == null || channels.length == 0) {
            shareUtil.showShareDialog(activity, entity, new int[0], null);
        } else if (channels.length == 1) {
            // With one parsed channel, the raw channel string is matched against the TYPE_
            // constants; a value matching none of them shares nothing.
            if (!StringUtils.isNotBlank(entity.getChannel())) {
                return;
            }
            if (entity.getChannel().equals(TYPE_WEIXIN)) {
                // The boolean picks between the two weixin targets: true for TYPE_WEIXIN, false
                // for TYPE_TIMELINE.
                shareUtil.shareToWeChat(entity, activity, true);
            } else if (entity.getChannel().equals(TYPE_QZONE)) {
                // Both qzone and txweibo go through the generic system share sheet rather than a
                // ShareUtil method.
                shareBySystem(entity);
            } else if (entity.getChannel().equals(TYPE_QQ)) {
                shareUtil.shareToQQ(entity, activity);
            } else if (entity.getChannel().equals(TYPE_RENREN)) {
                shareUtil.shareToRenren(entity, activity);
            } else if (entity.getChannel().equals(TYPE_SMS)) {
                shareToSms(entity);
            } else if (entity.getChannel().equals(TYPE_TIMELINE)) {
                shareUtil.shareToWeChat(entity, activity, false);
            } else if (entity.getChannel().equals(TYPE_txweibo)) {
                shareBySystem(entity);
            } else if (entity.getChannel().equals(TYPE_WEIBO)) {
                shareUtil.shareToWeibo(entity, activity);
            }
        } else {
            shareUtil.showShareDialog(activity, "分享", entity, channels,
                    new int[0], null);
        }
    }

    /**
     * Opens a messaging app with the entity's content as "sms_body"; an existing image file is
     * attached through the app's FileProvider authority and the type set to image/png.
     */
    public void shareToSms(ShareEntity entity) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", entity.getContent());
        if (activity != null && !activity.isFinishing()) {
            if (entity.getImageFile() != null && entity.getImageFile().exists()) {
                intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider
                                .getUriForFile(activity,
                                        "com.telvito.birthdayplus.fileprovider",
                                        entity.getImageFile()));
                intent.setType("image/png");
            }
            try {
                // A failure to start, such as no app handling smsto:, is caught and ignored.
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Generic ACTION_SEND share: with an image path the file is attached through the FileProvider
     * and the type is image/plain, otherwise text/plain.
     */
    public void shareBySystem(ShareEntity entity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (StringUtils.isNotBlank(entity.getImagePath())) {
            intent.setType("image/plain");
            if (activity == null || activity.isFinishing()) {
                return;
            }
            intent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider
                            .getUriForFile(
                                    activity,
                                    "com.telvito.birthdayplus.fileprovider",
                                    new File(entity.getImagePath())));
        } else {
            intent.setType("text/plain");
        }
        // The text is the content directly followed by the entity's URL for the "other" key, with
        // no separator.
        intent.putExtra(Intent.EXTRA_TEXT,
                entity.getContent() + entity.getUrl("other"));
        activity.startActivity(intent);
    }

    /**
     * Replaces the list reference, so the adapter keeps using the caller's list from here on.
     */
    public void updateData(ArrayList<MomentShareData> results) {
        this.moments = results;
        notifyDataSetChanged();
    }

    class titleHolder extends BaseViewHolder {
        TextView title;

        public titleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(butterknife.R.id.title);

        }
    }

    class nothingHolder extends BaseViewHolder {

        public nothingHolder(View view) {
            super(view);
        }
    }

    class Img extends BaseViewHolder {
        ImageView img;

        public Img(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
        }

    }

    class Recommend extends BaseViewHolder {
        ImageView close;
        RecyclerView recyclerView;
        LinearLayout itemLayout;

        public Recommend(View view) {
            super(view);
            close = (ImageView) view.findViewById(R.id.close);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        }
    }

    /**
     * With data, a background thread copies it into persons and sorts the given list with
     * RelationComparator, then posts notifyDataSetChanged to the main thread; null clears persons
     * and redraws at once.
     */
    public void updatePersons(final ArrayList<Person> data) {
        if (data != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    persons.clear();
                    persons.addAll(data);
                    Collections.sort(data, new RelationComparator());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else {
            persons.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live persons list, not a copy.
     */
    public ArrayList<Person> getRecommBirth() {
        return persons;
    }

    /**
     * Hides the recommendation content when there are no persons; otherwise builds a horizontal
     * LinearLayoutManager on each bind and attaches the adapter field.
     */
    private void BoundRecommend(BaseViewHolder holder, final MomentShareData moment) {
        final Recommend recommend = (Recommend) holder;
        if (persons.size() == 0) {
            recommend.itemLayout.setVisibility(View.GONE);
        } else {
            recommend.itemLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommend.recyclerView.setLayoutManager(manager);
            recommend.recyclerView.setAdapter(adapter);
            recommend.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionPop(moment, recommend.close);
                }
            });
        }
    }

    private void showActionPop(final MomentShareData moment, View view) {
    }

    /**
     * Uploads only persons whose uuid PersonManager does not already hold; an empty list is still
     * sent.
     */
    private void batchAddBirth() {
        ArrayList<Person> data = new ArrayList<Person>();
        PersonManager manager = PersonManager.getInstance();
        for (Person p : persons) {
            if (!manager.existsUuid(p.getUuid())) {
                data.add(p);
            }
        }
        BuddiesHelper.getInstance().uploadPersons(data,
                new BuddiesHelper.StringListCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> results) {
                        // On success every person in persons, including ones skipped as already
                        // present, gets reminders at the three advance settings ORed into one flag
                        // value and is marked synced.
                        for (Person p : persons) {
                            p.setRemindFlag(AlarmSetting.IN_ADVANCE_0.getValue()
                                    | AlarmSetting.IN_ADVANCE_1.getValue()
                                    | AlarmSetting.IN_ADVANCE_7.getValue());
                            p.setSynced(true);
                        }
                        Toast.makeText(activity, "添加成功！", Toast.LENGTH_SHORT).show();
                        // Records that all found people were added, then tells PersonManager and
                        // the recommendation adapter to refresh.
                        AppPrefs.setAddedAllFind(activity, true);
                        PersonManager.getInstance().notifyChanged();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onPre() {
                    }

                    @Override
                    public void onError(BirthdayPlusException exception) {
                        Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Stores every recommended person as ignored, then closes the row the same way as closeRecomm.
     */
    private void batchIgnoreBirth(MomentShareData moment) {
        AppPrefs.addIgnoredPersons(activity, persons);
        closeRecomm(moment);
    }

    /**
     * Saves today's date value as when recommendations were last shown, then removes the row's
     * entry from the feed and redraws.
     */
    private void closeRecomm(MomentShareData moment) {
        AppPrefs.setLastShowRecommend(SolarDate.today().getDateValue());
        moments.remove(moment);
        notifyDataSetChanged();
    }

    /**
     * Menu for the recommendation row's action popup; position 0 adds all, 1 ignores all, 2 closes
     * the row.
     */
    class ActionAdapter extends BaseAdapter {
        private String[] actions;
        private MomentShareData moment;

        ActionAdapter(MomentShareData moment) {
            actions = new String[]{"全部添加", "全部忽略", "关闭本次提醒"};
            this.moment = moment;
        }

        @Override
        public int getCount() {
            return actions.length;
        }

        /**
         * Items are identified only by position, so getItem and getItemId return fixed values.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A recycled view is reused, and its label and click listener are reset for the
            // current position.
            if (v == null) {
                v = View.inflate(activity, R.layout.pop_action, null);
            }
            TextView tvName = (TextView) v.findViewById(R.id.txt_action);
            tvName.setText(actions[position]);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        batchAddBirth();
                    } else if (position == 1) {
                        batchIgnoreBirth(moment);
                    } else if (position == 2) {
                        closeRecomm(moment);
                    }
                    // After any action the popup is dismissed if one has been created.
                    if (actionPop != null) {
                        actionPop.dismiss();
                    }
                }
            });
            return v;
        }
    }
}
