/*
 * Pages a list of cards from BirthdayApi into a grid, downloads a card's images on tap and then
 * opens CreateCardActivity with the local file paths. Per-position data lives in parallel
 * structures: states (0 not downloaded, 1 downloading, 2 ready), filePaths (key 1 front image, key
 * 2 back image) and downloadTasks. Tapping a state-0 card downloads the front image and, when the
 * card has a preview URL, then downloads that back image. Each file is saved in cardDir under its
 * URL's hashCode, which is also how getView recognises files downloaded earlier. Download
 * callbacks update states and redraw through shownHolder, so only the grid item currently showing
 * that position changes; a receiver for "com.card.finish" unregisters itself on receipt.
 */
package com.telvito.birthdayplus.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.CreateCardActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CardEntity;
import com.telvito.birthdayplus.entity.CardListEntity;
import callback.ApiCallback;
import app.download.FileDownloadTask;
import app.download.FileDownloadTask.DownloadListener;
import statistics.StatFacade;
import com.telvito.birthdayplus.utils.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地贺卡碎片类
 * */
public class LocalCardFragment extends BaseFragment {
    /**
     * Shared download directory under the app's internal files dir; the download tasks write here
     * and findLocalFile reads here, so both must use this same path.
     */
    private static final String cardDir = MyApplication.getInstance()
            .getFilesDir().getPath() + "/365shengri/Card/";
    private GridView gridView;
    private View rootView;
    private CardAdapter adapter;
    private boolean hasClicked;

    String pageName3 = "CardActivity";

    private ArrayList<CardEntity> cards = new ArrayList<CardEntity>();// 卡片集合data
    /**
     * Read with states.get(position) in getView and the click listener, so it must hold at least
     * cards.size() entries before a card is drawn or tapped.
     */
    private ArrayList<Integer> states = new ArrayList<Integer>();// 卡片状态集合
    // 0-未下载 1-下载中 2-下载完毕

    private SparseArray<FileDownloadTask> downloadTasks = new SparseArray<FileDownloadTask>();
    /**
     * Outer key is the grid position; openCardEditor reads this entry, so it must exist before the
     * editor opens.
     */
    private SparseArray<SparseArray<String>> filePaths = new SparseArray<SparseArray<String>>(); // 1-正面
    // 2-背面
    private CardFinishReceiver receiver;

    /**
     * Paging flags: loading blocks a second request while one is in flight, hasMore stops paging
     * after an empty or failed page, page counts pages received, and firstLoad holds off
     * scroll-triggered paging until the first page arrives.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    private int page = 0;
    private boolean firstLoad = true;

    /**
     * Used by the first request and every scroll-triggered one, so each page is appended to the
     * same cards list.
     */
    ApiCallback<CardListEntity> pageCallback = new ApiCallback<CardListEntity>() {

        @Override
        public void onPreExecute() {
            showLoading("请稍候...");
        }

        @Override
        public void onException(final BirthdayPlusException ex) {
            dismissLoading();
            // Clearing loading lets the next scroll to the bottom retry the request; hasMore is
            // left as it was.
            loading = false;
            showToast(ex.getMessage());
        }

        @Override
        public void onComplete(int id, CardListEntity data) {
            loading = false;
            firstLoad = false;
            dismissLoading();
            if (data == null || data.getCards() == null) {
                showToast("出了点问题");
                hasMore = false;
                return;
            }
            // An empty page marks the end of the list and stops further scroll-triggered requests.
            if (data.getCards().size() == 0) {
                hasMore = false;
                return;
            }
            hasMore = true;
            // Example: once the first page arrives page becomes 1, so the next bottom scroll calls
            // getCards(1, 20).
            page++;
            cards.addAll(data.getCards());
            adapter.notifyDataSetChanged();
            // Appends one 0 for every card now held, not only the new ones, so states never has
            // fewer entries than cards; existing entries keep their values.
            for (int i = 0; i < cards.size(); i++) {
                states.add(0);
            }
        }

    };

    private String from = "";

    /**
     * 加载贺卡列表，滚动到底部时加载下一页
     * */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a network this returns before the grid gets its adapter and before the receiver
        // is registered, so onDestroy's null check skips unregistering.
        if (!BirthdayApi.isNetworkConnected(getActivity())) {
            showToast("没有网络，精美的贺卡看不了哦");
            return;
        }
        // Label sent with the umeng event on each card tap; null when the starting intent has no
        // "from" extra.
        from = getActivity().getIntent().getStringExtra("from");
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        adapter = new CardAdapter();
        gridView.setAdapter(adapter);
        // This first request does not set loading; firstLoad alone keeps onScroll from paging
        // until it completes.
        BirthdayApi.getCards(0, 20, pageCallback);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when the last item is visible, e.g. first visible 12 plus 8 visible equals
                // 20 items; onScroll keeps firing while the bottom stays in view, which the
                // loading flag guards against.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!loading && hasMore && !firstLoad) {
                        loading = true;
                        BirthdayApi.getCards(page, 20, pageCallback);
                    }
                }
            }
        });
        // Registered with the activity, so unregisterCardReceiver also goes through getActivity().
        receiver = new CardFinishReceiver();
        getActivity().registerReceiver(receiver,
                new IntentFilter("com.card.finish"));
    }

    /**
     * 贺卡网格的Item适配器
     */
    class CardAdapter extends BaseAdapter {
        /**
         * 创建并返回贺卡Item视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored as the view's tag when the grid recycles an item view.
            CardViewHolder holder = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.card_item, null);
                holder = new CardViewHolder();
                holder.downloadingLayout = (LinearLayout) convertView
                        .findViewById(R.id.downloading_layout);
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.down_progressbar);
                holder.cardImage = (ImageView) convertView
                        .findViewById(R.id.card_image);
                holder.downloadIcon = (ImageView) convertView
                        .findViewById(R.id.down_icon);
                holder.clickArea = (FrameLayout) convertView
                        .findViewById(R.id.card_item_clickarea);
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }
            CardEntity cardEntity = cards.get(position);
            Glide.with(LocalCardFragment.this).load(cardEntity.getThumbUrl())
                    .placeholder(R.drawable.thankcard_defalt).into(holder.cardImage);

            // Checks the download directory on every bind, so files saved earlier mark the card
            // ready without a new download.
            String frontImgPath = findLocalFile(cardEntity.getImageUrl());
            String backImgPath = findLocalFile(cardEntity.getPreviewUrl());
            // A card counts as ready when its front file exists and either it has no preview URL
            // or its back file exists too; otherwise its state is left as it was.
            if (frontImgPath != null) {
                if (!TextUtils.isEmpty(cardEntity.getPreviewUrl())) {
                    if (backImgPath != null) {
                        states.set(position, 2);
                        SparseArray<String> map = new SparseArray<String>();
                        map.put(1, frontImgPath);
                        map.put(2, backImgPath);
                        filePaths.put(position, map);
                    }
                } else {
                    states.set(position, 2);
                    SparseArray<String> map = new SparseArray<String>();
                    map.put(1, frontImgPath);
                    // backImgPath may be null here; openCardEditor reads key 2 only when the card
                    // has a preview URL.
                    map.put(2, backImgPath);
                    filePaths.put(position, map);
                }
            }
            int state = states.get(position);
            updateItemState(state, holder);
            // A new listener per bind ties the click area to this position and card, replacing the
            // one from the view's previous use.
            holder.clickArea.setOnClickListener(new CardClickListener(position,
                    holder, cardEntity));
            return convertView;
        }

        /**
         * 贺卡Item的点击事件监听器
         *
         */
        class CardClickListener implements View.OnClickListener {
            private int position;
            private CardViewHolder holder;
            private CardEntity card;

            /**
             * 构造函数：新建Item点击事件监听器
             */
            public CardClickListener(int position, CardViewHolder holder,
                                     CardEntity card) {
                this.position = position;
                this.holder = holder;
                this.card = card;
            }

            /**
             * Item的点击事件<br>
             * 下载贺卡，打开贺卡编辑页等
             */
            @Override
            public void onClick(View v) {
                hasClicked = true;
                AppConfig.logUmengEventKeyValue(getActivity(), "birth_card",
                    from, "carddown");
                // Branches on the state before the tap: 0 starts a download, 1 only shows a toast,
                // and 2 (the default branch) opens the editor with the stored paths.
                int state = states.get(position);
                switch (state) {
                    case 0:
                        // Marking 1 at once makes a second tap show the toast instead of starting
                        // a second download.
                        states.set(position, 1);
                        updateItemState(state, holder);
                        downloadFrontImage(holder, position, card);//下载该文件
                        StatFacade.trackEventWithLabel(getActivity(), "card2", card.getCardType() + "");
                        break;
                    case 1:
                        showToast("不要急，正在制作贺卡，^_^");
                        break;
                    default:
                        openCardEditor(card, position);
                }
            }
        }

        public int getCount() {
            return cards.size();
        }

        public Object getItem(int position) {
            return cards.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 贺卡Item的视图持有类
     */
    class CardViewHolder {
        /*
         * 图片加载相关布局
         */
        LinearLayout downloadingLayout;
        /*
         * 进度条组件
         */
        ProgressBar progressBar;
        /*
         * ItemView封面（缩略图缓存）
         */
        ImageView cardImage;
        /*
         * 下载图标组件
         */
        ImageView downloadIcon;
        /*
         * 点击区域组件
         */
        FrameLayout clickArea;
    }

    /**
     * 下载贺卡背面图片<br>
     * 运行时会创建一个新的FileDownloadTask，并且把task列入任务管理
     */
    public void downloadBackImage(CardViewHolder holder, int position,
                                  CardEntity card) {
        // The file is named by the URL's hashCode as a decimal string, the same name findLocalFile
        // looks for.
        FileDownloadTask task = new FileDownloadTask(card.getPreviewUrl(),
            cardDir, card.getPreviewUrl().hashCode() + "",
            new DownloadListener() {

                @Override
                public void onProgressUpdate(long current, long total) {
                    // The back image fills the second half of the bar: current 30 of total 60
                    // gives 50 + 1500/60 = 75. Multiplying before the long division keeps the
                    // fraction from truncating to zero; a total of 0 makes the division throw
                    // ArithmeticException.
                    int progress = (int) (50 + 50 * current / total);
                    CardViewHolder shown = shownHolder(position);
                    if (shown != null) shown.progressBar.setProgress(progress);
                }

                @Override
                public void onPreExecute() {
                    // Uses the holder captured at tap time, which may already show another card;
                    // the other callbacks look up the current holder through shownHolder.
                    holder.progressBar.setMax(100);
                    states.set(position, 1);
                }

                @Override
                public void onLoadingFailed(BirthdayPlusException ex) {
                    // Resetting to 0 lets the next tap retry; the front file stays on disk, where
                    // getView can find it.
                    states.set(position, 0);
                    updateItemState(0, shownHolder(position));
                }

                @Override
                public void onComplete(File result) {
                    states.set(position, 2);
                    updateItemState(2, shownHolder(position));
                    // The map was put by the front download's onComplete or by getView, so this
                    // adds the back path beside the front one.
                    SparseArray<String> map = filePaths.get(position);
                    map.put(2, result.getAbsolutePath());
                    filePaths.put(position, map);
                    openCardEditor(card, position);
                }

                @Override
                public void onCancelled() {
                    CardViewHolder shown = shownHolder(position);
                    if (shown != null) shown.progressBar.setProgress(0);
                    states.set(position, 0);
                    updateItemState(0, shown);
                }
            });
        // Replaces any task stored earlier for this position.
        downloadTasks.put(position, task);
        task.execute();
    }

    /**
     * 下载贺卡正面图片，有背面图片时接着下载背面
     */
    public void downloadFrontImage(CardViewHolder holder, int position,
                                   CardEntity card) {
        FileDownloadTask task = new FileDownloadTask(card.getImageUrl(),
            cardDir, card.getImageUrl().hashCode() + "",
            new DownloadListener() {
                @Override
                public void onPreExecute() {
                    holder.progressBar.setMax(100);
                    states.set(position, 1);
                    updateItemState(1, shownHolder(position));
                }

                @Override
                public void onProgressUpdate(long current, long total) {
                    // With no preview URL the front download fills the whole bar; otherwise it
                    // fills 0-50 and the back download fills 50-100. Example: current 40 of total
                    // 80 gives 50 alone, or 25 when a back image follows.
                    int progress = (int) (TextUtils.isEmpty(card.getPreviewUrl()) ? (100 * current / total)
                            : (50 * current / total));
                    CardViewHolder shown = shownHolder(position);
                    if (shown != null) shown.progressBar.setProgress(progress);
                }

                @Override
                public void onLoadingFailed(BirthdayPlusException ex) {
                    states.set(position, 0);
                    updateItemState(0, shownHolder(position));
                }

                @Override
                public void onComplete(File result) {
                    // Starts a fresh path map for this position, dropping any earlier entry; the
                    // state stays 1 while a back image still downloads.
                    SparseArray<String> map = new SparseArray<String>();
                    map.put(1, result.getAbsolutePath());
                    filePaths.put(position, map);
                    if (!TextUtils.isEmpty(card.getPreviewUrl())) {
                        downloadBackImage(holder, position, card);
                    } else {
                        states.set(position, 2);
                        updateItemState(2, shownHolder(position));
                        openCardEditor(card, position);
                    }
                }

                @Override
                public void onCancelled() {
                    CardViewHolder shown = shownHolder(position);
                    if (shown != null) shown.progressBar.setProgress(0);
                    states.set(position, 0);
                    updateItemState(0, shown);
                }
            });
        downloadTasks.put(position, task);
        task.execute();

    }

    /**
     * 查找下载文件缓存目录下的同名文件
     */
    @SuppressWarnings("null")
    public String findLocalFile(String imageUrl) {
        // Returns null when the directory does not exist yet or imageUrl is null; otherwise scans
        // every file name for the URL's hashCode string, e.g. a URL hashing to -123 matches a file
        // named "-123".
        File cardDirFile = new File(cardDir);
        if (cardDirFile.exists()) {
            if (imageUrl != null) {
                File[] fileArray = cardDirFile.listFiles();
                int i = 0;
                for (i = 0; i < fileArray.length; i++) {
                    String path = fileArray[i].getName();
                    if (path.equals(imageUrl.hashCode() + "")) {
                        return fileArray[i].getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 取当前显示该位置贺卡的Item视图持有类；Item会被网格复用给别的贺卡，该贺卡不在屏幕上时为null
     */
    private CardViewHolder shownHolder(int position) {
        // Grid children cover only visible positions: with first visible position 8, position 10
        // maps to child 2, and a position scrolled off screen gives a null child.
        View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        return item == null ? null : (CardViewHolder) item.getTag();
    }

    /**
     * 更新ItemView显示状态
     */
    public void updateItemState(int state, CardViewHolder holder) {
        // Null holders are ignored, so off-screen downloads only change states, and getView draws
        // the current state once the item scrolls back.
        if (holder == null) {
            return;
        }
        // States other than 0, 1 and 2 leave the views unchanged.
        switch (state) {
            case 0:
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                holder.downloadIcon.setVisibility(View.GONE);
                holder.downloadingLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.downloadIcon.setVisibility(View.GONE);
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 打开贺卡编辑页面<br>
     * 将item的内容打包，发送并打开
     *
     * @param item
     *            点击项
     */
    @SuppressWarnings("deprecation")
    public void openCardEditor(CardEntity item, int position) {
        // Returns when the fragment is detached, e.g. when a download finishes after the user has
        // left.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("item", item);
        // Needs a filePaths entry for this position; every path that sets state 2 also puts one
        // before the editor can open.
        intent.putExtra("front_pic", filePaths.get(position).get(1));
        intent.putExtra("picUrl", item.getImageUrl());
        StatFacade.trackEventWithLabel(getActivity(), "card", item.getCardType() + "");
        // The back path is sent only for cards with a preview URL, the same cards that download a
        // back image.
        if (!TextUtils.isEmpty(item.getPreviewUrl())) {
            intent.putExtra("back_pic", filePaths.get(position).get(2));
        }
        startActivity(intent);
    }

    /**
     * 注销贺卡完成广播接收器
     */
    private void unregisterCardReceiver() {
        // Setting receiver to null after unregistering stops the later call from onDestroy from
        // unregistering a second time.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 广播接收器，收到贺卡完成广播时注销自身
     */
    class CardFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first matching broadcast, so the fragment receives no later ones.
            if (intent != null && intent.getAction().equals("com.card.finish")) {
                unregisterCardReceiver();
            }
        }
    }

    /**
     * LocalCardFragment创建视图<br>
     * 绑定xml文件
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; onActivityCreated later looks up the grid inside this root
        // view.
        rootView = inflater.inflate(R.layout.activity_card, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where no finish broadcast arrived while the fragment was alive.
        unregisterCardReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd(pageName3);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName3);
    }
}
