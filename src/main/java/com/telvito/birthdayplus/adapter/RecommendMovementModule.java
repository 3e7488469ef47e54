/*
 * Drives one feed card that either offers recommended people to import or shows a rotating banner
 * of people whose birthdays are not known. setData takes a RecommModuleResp, copies its permission
 * flag, type and lists into fields, builds up to four banner entries for the second type, and asks
 * for a rebind. bindHolder then chooses between the no-permission prompt, the horizontal
 * recommendation list and the banner, based on those fields. From the list, a menu can upload
 * every recommendation not already stored, call unShowModule, or open subscription management.
 * showWonderDialog offers a jump to the finder screen using the first banner's text.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.RecommFindActivity;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BannerEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommModuleResp;
import com.telvito.birthdayplus.entity.RecommPerson;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import java.util.ArrayList;
import java.util.Random;

import app.buddies.BuddiesHelper;
import app.data.AvatarUrlProvider;

public class RecommendMovementModule extends BaseMovementModule {

    /**
     * These values are compared against resp.getType(); bindHolder tests the same numbers as the
     * literals 0 and 1, and any other type only sets the background.
     */
    public static final int TYPE_RECOMM_HASBIRTH = 0;
    public static final int TYPE_RECOMM_NOBIRTH = 1;

    private RecommModuleResp resp;
    private ArrayList<RecommPerson> persons;
    private ArrayList<Person> wonders;
    private boolean hasPermission;
    private NewsRecommendAdapter recommendAdapter;
    private int type = TYPE_RECOMM_HASBIRTH;
    private BannerController helper;
    /**
     * Ten question templates; setData fills each %1$s with a person's name when it builds banner
     * titles.
     */
    private String[] strs = {"你想知道你与%1$s的命理关系吗？", "你想知道%1$s的性格解析吗？", "你想知道谁记了%1$s的生日吗？", "你想知道%1$s的生日吗？",
            "你想知道%1$s今日运势吗？", "你想知道%1$s的幸运颜色吗？", "你想知道%1$s的生日颜色吗？", "你想知道%1$s的生日花语吗？",
            "你想知道与%1$s交往的建议吗？","你想知道与%1$s同天生日的名人吗?"};

    /**
     * Rebuilt by each NOBIRTH response and read by boundWonder and showWonderDialog; the dialog
     * uses only the first entry.
     */
    private ArrayList<BannerEntity> banners = new ArrayList<>();

    @Override
    protected void bindHolder(final BaseViewHolder holderBase) {
        // Nothing is drawn until setData has received a response at least once.
        if(resp == null){
            return;
        }
        final Recommend holder = (Recommend) holderBase;
        // Without permission, the list and the add button are hidden and the prompt is shown
        // instead, whatever the type.
        if (!hasPermission){
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.tvAddAll.setVisibility(View.GONE);
            holder.nopowerLayout.setVisibility(View.VISIBLE);

            holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));

            holder.btnFindRecomm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is saved and broadcast, then the card hides itself at once,
                    // without waiting for new data.
                    AppPrefs.setClickPermission(activity, true);
                    activity.sendBroadcast(new Intent("com.telvito.updaterecommmodule"));
                    holder.itemLayout.setVisibility(View.GONE);
                }
            });
            return;
        }
        holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.white_one));
        if (type == 0) {
            boundRecommend(holderBase);
        } else if (type == 1) {
            boundWonder(holderBase);
        }
    }

    private void boundRecommend(final BaseViewHolder holderBase) {
        final Recommend holder = (Recommend) holderBase;
        // An empty or never-filled list hides the whole card rather than showing an empty strip.
        if (persons == null || persons.size() == 0) {
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.wonderLayout.setVisibility(View.GONE);
            holder.nopowerLayout.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.tvAddAll.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on every bind; recommendAdapter is kept
            // so setData and batchAddBirth can refresh it.
            LinearLayoutManager lm = new LinearLayoutManager(activity);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(lm);
            recommendAdapter = new NewsRecommendAdapter(activity, persons);
            holder.recyclerView.setAdapter(recommendAdapter);

            holder.tvAddAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecommendDialog(holder);
                }
            });
        }
    }

    private void boundWonder(final BaseViewHolder holderBase) {
        // With no wonders the views are left as they were, so a card that was never bound stays
        // hidden by the Recommend constructor.
        if (wonders == null || wonders.size() == 0) {
            return;
        } else {
            Recommend holder = (Recommend) holderBase;
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.wonderLayout.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.nopowerLayout.setVisibility(View.GONE);
            holder.tvAddAll.setVisibility(View.GONE);

            // The BannerController is built once per module, with banner type 2, and reused by
            // later binds.
            if (helper == null) {
                helper = new BannerController(activity, false);
                helper.setBannerType(2);
            }

            // SlideData is an inner class, so it is created through a SlideComponents instance;
            // the strip is 80dp tall and shows the shared banners list.
            SlideComponents components = new SlideComponents();
            SlideComponents.SlideData data = components.new SlideData();
            data.setHeight(BirthdayUtils.dipToPx(activity, 80));
            data.setBanners(banners);
            helper.bind(0, null, holder.banner, null, data);
        }
    }

    public void showWonderDialog(){
        // Nothing is shown until setData has built at least one banner.
        if (banners.size() == 0){
            return;
        }
        final Dialog wonderDialog = new Dialog(activity, R.style.date_dialog_cs);
        Window window = wonderDialog.getWindow();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.7f;
        wonderDialog.getWindow().setAttributes(lp);
        wonderDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wonderDialog.setContentView(R.layout.layout_dialog_wonder);
        wonderDialog.setCanceledOnTouchOutside(false);

        TextView tv = wonderDialog.findViewById(R.id.tv_wondertip);
        // The dialog text is the first banner's generated question.
        tv.setText(banners.get(0).getTitle());
        wonderDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wonderDialog.dismiss();
            }
        });
        wonderDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, RecommFindActivity.class);
                // Opens RecommFindActivity with tabSelecter set to 1, then closes the dialog.
                intent.putExtra("tabSelecter", 1);
                activity.startActivity(intent);
                wonderDialog.dismiss();
            }
        });

        if(!wonderDialog.isShowing()){
            wonderDialog.show();
        }
    }

    private void showRecommendDialog(final Recommend holder) {
        // Menu indices 0, 1 and 2 map to bulk import, unShowModule("recommend") and gotoManager;
        // any other index does nothing.
        DialogUtils2.showListDialog(activity, "", new String[]{"全部导入", "今天不再展示", "订阅管理"}, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    batchAddBirth(holder);
                } else if (which == 1) {
                    unShowModule("recommend");
                } else if (which == 2){
                    gotoManager();
                }
            }
        });

    }

    //批量导入
    private void batchAddBirth(final Recommend holder) {
        // The local list shadows the field. Only recommendations whose uuid PersonManager does not
        // hold yet are flagged and uploaded, so 5 recommendations with 2 already saved upload 3.
        // The flag is set on the field's own objects before the upload result is known.
        ArrayList<Person> persons = new ArrayList<>();
        PersonManager pm = PersonManager.getInstance();
        for (Person person : this.persons) {
            if (!pm.existsUuid(person.getUuid())) {
                person.setFromRecommend(true);
                persons.add(person);
            }
        }
        BuddiesHelper.getInstance().uploadPersons(persons, new BuddiesHelper.StringListCallback() {
            @Override
            public void onSuccess(ArrayList<String> uuids) {
                // On success the store is told to refresh, a removal broadcast is sent and the
                // card is hidden. The list is also emptied, so a type 0 bind keeps the card hidden
                // until setData refills it.
                PersonManager.getInstance().notifyChanged();
                activity.sendBroadcast(new Intent("com.telvito.removerecommmodule"));
                Toast.makeText(activity, "全部添加成功！", Toast.LENGTH_SHORT).show();
                holder.itemLayout.setVisibility(View.GONE);
                RecommendMovementModule.this.persons.clear();
                if(recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(BirthdayPlusException error) {
                // On failure the recommendation list is left as it was and only the error message
                // is shown.
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPre() {

            }
        });
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // The view is inflated without a parent, so the root layout params in the XML are not
        // applied.
        return new Recommend(LayoutInflater.from(activity).inflate(R.layout.movement_module_recommend, null));
    }

    @Override
    public void setData(Object data) {
        // A null payload changes nothing; any other object that is not a response still triggers a
        // rebind with the previous state.
        if (data == null) {
            return;
        }
        if (data instanceof RecommModuleResp) {
            resp = (RecommModuleResp) data;
            // Permission and type are overwritten on every response, even when the matching list
            // is left over from an earlier one.
            hasPermission = resp.hasPermission();
            type = resp.getType();
            if (type == TYPE_RECOMM_HASBIRTH) {
                // The persons list object is kept and refilled rather than replaced; the existing
                // adapter, if there is one, is then told to redraw.
                if (persons == null) {
                    persons = new ArrayList<>();
                }
                persons.clear();
                persons.addAll(resp.getRecommPersons());
                if (recommendAdapter != null){
                    recommendAdapter.notifyDataSetChanged();
                }
            } else if (type == TYPE_RECOMM_NOBIRTH) {
                if (wonders == null) {
                    wonders = new ArrayList<>();
                }
                wonders.clear();
                wonders.addAll(resp.getWonders());

                banners.clear();
                // At most four banners are built: 6 wonders give 4 and 3 wonders give 3.
                int wonderSize = 4;
                if (wonders.size() <= 4){
                    wonderSize = wonders.size();
                }
                for (int i = 0; i < wonderSize; i++){
                    BannerEntity banner = new BannerEntity();
                    Random random = new Random();
                    // nextInt(strs.length) gives 0..9, so any of the ten templates can be picked.
                    int sIndex = random.nextInt(strs.length);
                    String name =String.format(strs[sIndex], wonders.get(i).getName());
                    banner.setTitle(name);
                    String avatar = wonders.get(i).getAvatar();
                    // Without an avatar, a URL is requested from AvatarUrlProvider, keyed by the
                    // gender value as text.
                    if (TextUtils.isEmpty(avatar)){
                        avatar = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(String.valueOf(wonders.get(i).getGender()));
                    }
                    banner.setImgUrl(avatar);
                    banners.add(banner);
                }
            }
        }
        // Runs for every non-null payload, so the card is rebound with the new fields.
        notifyDataSetChanged();
    }

    /**
     * Holds the card's views; itemLayout starts hidden so the card stays invisible until a bind
     * shows it.
     */
    class Recommend extends BaseViewHolder {
        LinearLayout itemLayout;
        RelativeLayout wonderLayout;
        LinearLayout nopowerLayout;
        MyAutoSwitchPager banner;
        Button btnFindRecomm;
        ImageView tvAddAll;
        RecyclerView recyclerView;

        public Recommend(View itemView) {
            super(itemView);
            this.tvAddAll = (ImageView) itemView.findViewById(R.id.tv_add_recommadd);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_list);
            nopowerLayout = itemView.findViewById(R.id.layout_nopower);
            btnFindRecomm = itemView.findViewById(R.id.btn_findrecomm);
            itemLayout = itemView.findViewById(R.id.layout_recomm);
            wonderLayout = itemView.findViewById(R.id.layout_wonder);
            banner = itemView.findViewById(R.id.auto_viewpager);

            itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new module on each call, not a shared one.
     */
    public static RecommendMovementModule getInstance() {
        return new RecommendMovementModule();
    }
}
