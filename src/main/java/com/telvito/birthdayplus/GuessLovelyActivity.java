/*
 * Shows recommended items as a stack of swipeable cards, filled with pages of 20 from
 * BirthdayApi.fetchRecommendedPicks. The server's cursor from each page is reused for the next
 * page and for feedback reports. Swipes and the two icon buttons come back through the
 * FlingListener callbacks: the left-exit callback sends a like and adds a favorite, the right-exit
 * callback reports a dislike, and onCardRemoved drops item 0 from the shared items list that
 * CardAdapter reads. onScroll animates both icons while a card is dragged. Liking while signed out
 * opens LoginActivity with request code 1, and onActivityResult completes the like.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.SwipeFlingAdapterView;

import callback.ApiCallback;

import java.util.ArrayList;

public class GuessLovelyActivity extends BaseActivity implements SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.ItemClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_delate)
    ImageView iv_delate;
    @BindView(R.id.iv_love)
    ImageView iv_love;
    @BindView(R.id.ll_action)
    LinearLayout ll_action;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.swipeView)
    SwipeFlingAdapterView swipeView;
    /**
     * Created in setupSwipeView; a page that arrives while it is null is not added.
     */
    private CardAdapter adapter;
    /**
     * Paging cursor from the last non-empty response; null before the first page, so the first
     * request passes null.
     */
    private String cursor;

    private int userCode;
    /**
     * Gates onAdapterAboutToEmpty: it is cleared there before a request and set again by either
     * loadItems callback, so at most one request started there is pending at a time.
     */
    private boolean loading = true;
    /**
     * Sent with every page request and used as the detail page's 'r' extra when an item has no
     * category; onCreate may replace it from the launch URI.
     */
    private String scene = "guesslike";
    /**
     * Card that left the stack while the user was signed out, held until the login result arrives;
     * otherwise null.
     */
    private CakeMainHotItem pendingLikeItem;

    @Override
    public void onItemClicked(MotionEvent e, View v, Object d) {
        Object tag = v.getTag();
        if (tag instanceof Holder) {
            // only open the detail page when the tap lands inside the card itself
            Rect outRect = new Rect();
            // Raw coordinates are screen-based, as is getGlobalVisibleRect, so the card's
            // on-screen rectangle can be tested directly.
            int x = (int) e.getRawX();
            int y = (int) e.getRawY();
            ((Holder) v.getTag()).llCard.getGlobalVisibleRect(outRect);
            if (outRect.contains(x, y)) {
                CakeMainHotItem item = (CakeMainHotItem) d;
                openItemDetail(item);
            }
        }
    }

    /**
     * Shared by CardAdapter and onAdapterAboutToEmpty; position 0 is the top card, which
     * onCardRemoved removes.
     */
    private ArrayList<CakeMainHotItem> items = new ArrayList<>();

    @Override
    public void onRightCardExit(Object dataObject) {
        resetCardIcons();
        CakeMainHotItem item = (CakeMainHotItem) dataObject;
        // Passing false makes reportFeedback send action code 1 for this exit direction.
        reportFeedback(item, false);
        trackEvent("slide_left");
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // An empty list returns null; any other position is read straight from the list.
            if (items == null || items.size() == 0) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses the recycled card view and the Holder kept in its tag; onItemClicked reads
            // the same tag to find the card bounds.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guess_item, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CakeMainHotItem cakeMainHotItem = items.get(position);
            // Glide shows the default drawable until the item image has loaded.
            Glide.with(GuessLovelyActivity.this).load(cakeMainHotItem.getImageUrl()).placeholder(R.drawable.bp_default_ads).into(holder.ivShop);
            holder.tvName.setText(cakeMainHotItem.getTitle());
            holder.tvDesc.setText(cakeMainHotItem.getDescription());
            // The price is shown after a yen sign, so a price of 99 reads ￥99.
            holder.tvPrice.setText("￥" + cakeMainHotItem.getPrice());
            return convertView;
        }

        /**
         * Appends rather than replaces, so cards already on screen keep their positions.
         */
        public void addAll(ArrayList<CakeMainHotItem> cakeMainHotItems) {
            items.addAll(cakeMainHotItems);
            notifyDataSetChanged();
        }

        public void removeAt(int position) {
            // Out-of-range positions, including 0 on an empty list, are ignored.
            if (position > -1 && position < items.size()) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    public void addToFavorites(CakeMainHotItem item) {
        // The item's sort index, converted to a string, is sent as the goods id.
        BirthdayApi.setGoodsFavorite("" + item.getSortIndex(), true, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // A failure shows the exception message; onComplete shows a fixed success toast
                // whatever statusCode is.
                showToast(ex.getMessage());

            }

            @Override
            public void onComplete(int statusCode, BaseResp res) {
                showToast("收藏成功");
            }
        });

    }

    public void reportFeedback(CakeMainHotItem item, boolean like) {
        if (item == null) {
            return;
        }
        // Server action code: 2 for a like, 1 for a dislike.
        int action = like ? 2 : 1;
        // Sends the current page cursor with the item; both the result and any error are ignored.
        BirthdayApi.operateRecommendation(item.getSortIndex(), cursor, action, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
            }

            @Override
            public void onComplete(int statusCode, BaseResp res) {
            }
        });

    }

    public void loadItems(int uerID, String cursor) {
        // Requests 20 items for the current scene after the given cursor.
        BirthdayApi.fetchRecommendedPicks(uerID, 20, scene, cursor, new ApiCallback<CakeMainHotResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // Paging is allowed again after a failure, and the action buttons are hidden until
                // a later page arrives.
                loading = true;
                ll_action.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(int statusCode, CakeMainHotResp res) {
                loading = true;
                // Nothing else is changed once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // A missing or empty page hides the buttons and keeps the previous cursor.
                if (res == null || res.getItems() == null || res.getItems().size() == 0) {
                    ll_action.setVisibility(View.GONE);
                    return;
                }
                // Stored before the items are added, so the next page request and later feedback
                // reports use this cursor.
                GuessLovelyActivity.this.cursor = res.getCursor();
                if (adapter != null) {
                    adapter.addAll(res.getItems());
                    ll_action.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        doFinish();
    }

    @OnClick(R.id.iv_share)
    public void doShare() {
    }

    /**
     * Passes the sort index as itemId, the badge as unitId, and the category as 'r', falling back
     * to scene when the category is blank.
     */
    public void openItemDetail(CakeMainHotItem item) {
        trackEvent("detail");
        Intent intent = new Intent();
        intent.setClass(GuessLovelyActivity.this, NewShopItemDetailActivity.class);
        intent.putExtra("itemId", item.getSortIndex());
        intent.putExtra("unitId", item.getBadge());
        intent.putExtra("r", StringUtils.isBlank(item.getCategory()) ? scene : item.getCategory());
        startActivity(intent);
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Fetches the next page only when fewer than 3 cards remain and loading is true. Example:
        // with 2 items left, loading flips to false and one request goes out; further calls do
        // nothing until a callback resets the flag.
        if (loading && items.size() < 3) {
            loading = false;
            loadItems(userCode, cursor);
        }
    }

    @Override
    public void onCardRemoved() {
        // Removes the top card's item so the adapter's positions stay aligned with the stack.
        if (adapter != null) {
            adapter.removeAt(0);
        }
    }

    public void trackEvent(String categoryId) {
        // Every event is logged under the 'recommend' category with the given label.
        AppConfig.logEvent(this, "recommend", categoryId);
    }

    @OnClick(R.id.iv_delate)
    public void delateShop() {
        try {
            // A null top-card listener means the stack is empty; any exception thrown here is
            // reported with a loading toast.
            if (swipeView.getTopCardListener() != null) {
                swipeView.getTopCardListener().swipeLeft();
            } else {
                showToast("没有更多商品啦～");
            }
        } catch (Exception e) {
            showToast("正在加载哦～");
        }
    }


    /**
     * Puts both icons back to their plain drawables at full opacity and normal size, on card exit
     * or when a drag returns to the centre.
     */
    public void resetCardIcons() {
        iv_delate.setAlpha(1f);
        iv_delate.setScaleX(1f);
        iv_delate.setScaleY(1f);
        iv_delate.setImageResource(R.drawable.icon_gues_no);
        iv_love.setAlpha(1f);
        iv_love.setScaleX(1f);
        iv_love.setScaleY(1f);
        iv_love.setImageResource(R.drawable.icon_gues_lova);
    }

    public void doFinish() {
        finish();
    }

    @Override
    public void onScroll(float scrollProgressPercent, float offsetX) {

        // offsetX gives the direction and scrollProgressPercent the strength. At 0.5 to the left,
        // the dislike icon is highlighted at alpha 0.5 and scale 1 + 0.3 × 0.5 = 1.15, while the
        // like icon fades to 0.5.
        if (offsetX == 0) {
            resetCardIcons();
        } else if (offsetX < 0) {
            iv_delate.setImageResource(R.drawable.icon_gues_no_hl);
            iv_delate.setAlpha(scrollProgressPercent);
            iv_delate.setScaleX(1f + .3f * scrollProgressPercent);
            iv_delate.setScaleY(1f + .3f * scrollProgressPercent);
            iv_love.setAlpha(1 - scrollProgressPercent);
        } else if (offsetX > 0) {
            iv_love.setImageResource(R.drawable.icon_gues_lova_hl);
            iv_love.setAlpha(scrollProgressPercent);
            iv_love.setScaleX(1f + .3f * scrollProgressPercent);
            iv_love.setScaleY(1f + .3f * scrollProgressPercent);
            iv_delate.setAlpha(1 - scrollProgressPercent);
        }
    }

    /**
     * Card views bound through GuessLovelyActivity$Holder_ViewBinding and stored as the card
     * view's tag.
     */
    static class Holder {
        @BindView(R.id.iv_shop)
        ImageView ivShop;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.ll_card)
        LinearLayout llCard;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Listeners and the adapter are attached before the first load, so its result has an adapter
     * to fill; the uid read here is reused for every later page request.
     */
    public void setupSwipeView() {
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        adapter = new CardAdapter();
        swipeView.setAdapter(adapter);
        userCode = AppUtils2.getUserInfo(this).getUid();
        loadItems(userCode, cursor);
    }

    /**
     * Records a like and a favorite for the exited card. A signed-out user is sent to login with
     * request code 1 instead, and onActivityResult then likes the exited card after a successful
     * login.
     */
    @Override
    public void onLeftCardExit(Object dataObject) {
        resetCardIcons();
        if (!MyApplication.getInstance().isLoggedIn()) {
            // The card has already left the stack, so it is kept here for onActivityResult to like
            // once login succeeds.
            pendingLikeItem = (CakeMainHotItem) dataObject;
            Intent intent = new Intent();
            intent.setClass(GuessLovelyActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 1);
            // Applies the app's configured enter and exit animations to the login screen.
            overridePendingTransition(AppConfig.getEnterAnim(getApplicationContext()),
                    AppConfig.getExitAnim(getApplicationContext()));

        } else {
            CakeMainHotItem item = (CakeMainHotItem) dataObject;
            reportFeedback(item, true);
            addToFavorites(item);
            trackEvent("slide_right");
        }

    }

    @OnClick(R.id.iv_love)
    public void loveShop() {
        try {
            if (swipeView.getTopCardListener() != null) {
                // Login comes before the swipe here, and pendingLikeItem stays null, so
                // onActivityResult swipes the top card after a successful login.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(GuessLovelyActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(AppConfig.getEnterAnim(getApplicationContext()),
                            AppConfig.getExitAnim(getApplicationContext()));
                    return;
                }
                swipeView.getTopCardListener().swipeRight();
            } else {
                showToast("没有更多商品啦～");
            }
        } catch (Exception e) {
            showToast("正在加载哦～");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // after a successful login, like the swiped card, or the current top card
        if (requestCode == 1) {
            // The pending item is taken and cleared on every result for this request, so a
            // cancelled login drops it.
            CakeMainHotItem item = pendingLikeItem;
            pendingLikeItem = null;
            if (resultCode == Activity.RESULT_OK) {
                if (item != null) {
                    reportFeedback(item, true);
                    addToFavorites(item);
                } else if (swipeView.getTopCardListener() != null) {
                    swipeView.getTopCardListener().swipeRight();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_lovely);
        ButterKnife.bind(this);
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // The 'r' query parameter replaces the default scene. getQueryParameter returns
                // null when the parameter is absent, so the default is then kept.
                String r = data.getQueryParameter("r");
                if (r != null) {
                    scene = r;
                }
            } catch (Exception e) {
            }
        }
        // Runs after scene has been set, so the first request already uses the launch URI's scene.
        setupSwipeView();
    }
}
