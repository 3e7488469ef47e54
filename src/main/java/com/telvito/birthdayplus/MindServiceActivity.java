/*
 * Lets the user add optional gift extras to an order (a greeting card, a recorded voice message
 * and a gift box) and shows the count and price of what is chosen. Shops come from intent extras
 * or from JSON in a link URI; refreshPrice sends the checked shops to BirthdayApi.getAllVas, and
 * serviceCallback binds the reply into a header view and a list of box styles. Every choice is
 * written into the shared serviceInfo, and updateTotal recomputes the footer after each change.
 * Card and voice are edited in child activities whose results come back through onActivityResult.
 * Confirming saves the choices with saveVas, then returns them to the calling order screen or
 * opens a new order screen.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MindServiceResp;
import com.telvito.birthdayplus.entity.MindBoxInfo;
import com.telvito.birthdayplus.entity.MindBoxStyle;
import com.telvito.birthdayplus.entity.MindCardEntity;
import com.telvito.birthdayplus.entity.MindGiftBoxEntity;
import com.telvito.birthdayplus.entity.MindServiceInfo;
import com.telvito.birthdayplus.entity.MindVoiceEntity;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindServiceActivity extends BaseActivity {
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.recycler_gift_style)
    IRecyclerView recyclerGiftStyle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private ShopAdapter shopAdapter;
    private RecyclerView giftRecycler;
    private TextView giftBoxName;
    private LinearLayout cardLayout;
    private TextView cardName;
    /**
     * Shops in the order; replaced in onCreate by the "params" extra or by the link's sku list. A
     * selectedCount of 1 means the shop supports these extras and a cartCount of 1 means the user
     * has it ticked.
     */
    private ArrayList<ShopEntity> selectedShops = new ArrayList<>();
    private int cityId;
    /**
     * The user's current choices, shared by all adapters and listeners; onCreate replaces it with
     * the incoming extra or a new empty instance, so later code treats it as present.
     */
    private MindServiceInfo serviceInfo = new MindServiceInfo();
    /**
     * True when an order screen started this one for a result; proceedToOrder then returns data
     * instead of starting a new screen.
     */
    private boolean fromOrder;

    /**
     * Keeps only shops that both support the extras and are ticked, such as a shop with
     * selectedCount 1 and cartCount 1; pricing and saving use this list.
     */
    private ArrayList<ShopEntity> getCheckedShops() {
        ArrayList list = new ArrayList();
        if (selectedShops == null) return list;
        Iterator it = selectedShops.iterator();
        while (it.hasNext()) {
            ShopEntity sh = (ShopEntity) it.next();
            if (sh.getSelectedCount() == 1 && sh.getCartCount() == 1) {
                list.add(sh);
            }
        }
        return list;
    }

    private StyleAdapter styleAdapter;

    /**
     * Asks the server for the extras on offer for the ticked shops; the reply rebuilds the header
     * and style list through serviceCallback, so it runs again each time a shop is toggled.
     */
    private void refreshPrice() {
        BirthdayApi.getAllVas(getCheckedShops(), serviceCallback);
    }

    /**
     * Keeps every shop that supports the extras, ticked or not, so the header strip can show all
     * of them for toggling.
     */
    private ArrayList<ShopEntity> getSupportedShops() {
        ArrayList list = new ArrayList();
        if (selectedShops == null) return list;
        Iterator it = selectedShops.iterator();
        while (it.hasNext()) {
            ShopEntity sh = (ShopEntity) it.next();
            if (sh.getSelectedCount() == 1) {
                list.add(sh);
            }
        }
        return list;
    }

    /**
     * Asks for confirmation before leaving when anything is chosen, because the choices are
     * dropped on exit.
     */
    private void doFinish() {
        if (hasSelection()) {
            DialogUtils2.showConfirmDialog(this, "您的选项将不会保存，确认退出？", "确定", new CustomDialog.ButtonClickListener() {
                public void onClick(int id) {
                    finish();
                }
            });
            return;
        }
        finish();
    }

    /**
     * Two exits: with fromOrder the choices go back under "MindServiceInfo" and this screen
     * closes; otherwise a new order screen starts with them under "MindInfo" along with the city
     * and the full shop list. The choices are attached only when hasSelection is true, while
     * "supportMind" is always sent.
     */
    public void proceedToOrder() {
        Intent intent;
        if (fromOrder) {
            intent = new Intent();
            if (hasSelection()) {
                intent.putExtra("MindServiceInfo", serviceInfo);
            }
            intent.putExtra("supportMind", true);
            setResult(-1, intent);
            finish();
            return;
        }
        intent = new Intent();
        intent.setClass(this, NewShoppingCarOrderActivity.class);
        intent.addFlags(262144);
        intent.addFlags(536870912);
        if (hasSelection()) {
            intent.putExtra("MindInfo", serviceInfo);
        }
        intent.putExtra("supportMind", true);
        intent.putExtra("cityId", cityId);
        intent.putExtra("params", selectedShops);
        startActivity(intent);
    }

    /**
     * A card, voice or box object being present is enough, even when the card is not fully filled
     * in.
     */
    public boolean hasSelection() {
        return serviceInfo != null && (serviceInfo.getCard() != null || serviceInfo.getVoice() != null || serviceInfo.getGiftBox() != null);
    }

    /**
     * Request 1 returns a card and request 2 a voice; each result replaces the stored choice, even
     * with null, and restyles its row.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 1) {
            if (data == null) {
                return;
            }
            MindCardEntity card = (MindCardEntity) data.getSerializableExtra("MindCardInfo");
            serviceInfo.setCard(card);
            // A card counts as filled only with a nonzero style and non-empty location, content
            // and signature; anything less shows the unselected look.
            if (card == null || card.getStyle() == 0 || TextUtils.isEmpty(card.getLocation()) || TextUtils.isEmpty(card.getContent()) || TextUtils.isEmpty(card.getSignature())) {
                cardImage.setImageResource(2131231172);
                cardName.setTextColor(getResources().getColor(2131100235));
                cardDesc.setText("未选择");
            } else {
                cardImage.setImageResource(2131231173);
                cardName.setTextColor(getResources().getColor(2131100483));
                cardDesc.setText("贺卡已填写");
            }
            updateTotal();
        }
        if (resultCode == -1 && requestCode == 2) {
            if (data == null) {
                return;
            }
            MindVoiceEntity voice = (MindVoiceEntity) data.getSerializableExtra("MindVoiceInfo");
            serviceInfo.setVoice(voice);
            // A voice with no title is treated as not recorded.
            if (voice == null || TextUtils.isEmpty(voice.getTitle())) {
                voiceImage.setImageResource(2131233193);
                voiceName.setTextColor(getResources().getColor(2131100235));
                voiceDesc.setText("亲口说给TA听");
            } else {
                voiceImage.setImageResource(2131233194);
                voiceName.setTextColor(getResources().getColor(2131100483));
                voiceDesc.setText("语音已录制");
            }
            updateTotal();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493699);
        ButterKnife.bind(this);
        setTitleText("心意服务");
        // Extras are read first so a link URI, parsed below, can override them.
        cityId = getIntent().getIntExtra("cityId", 0);
        fromOrder = getIntent().getBooleanExtra("fromOrder", false);
        selectedShops = (ArrayList) getIntent().getSerializableExtra("params");
        serviceInfo = (MindServiceInfo) getIntent().getSerializableExtra("MindServiceInfo");
        if (serviceInfo == null) serviceInfo = new MindServiceInfo();
        Uri data = getIntent().getData();
        if (data != null) {
            // Opened from a link: parameters come as JSON in the "intent" query parameter
            String intent = data.getQueryParameter("intent");
            // The query value is read here but never stored.
            data.getQueryParameter("r");
            try {
                // A missing parameter makes this parse throw, and the catch below leaves the
                // extras' values in place. A successful parse always sets cityId, to 0 when the
                // key is absent.
                JSONObject object = new JSONObject(intent != null ? intent : "");
                cityId = object.optInt("cityId");
                if (!TextUtils.isEmpty(object.optString("serviceID"))) {
                    if (serviceInfo == null) {
                        serviceInfo = new MindServiceInfo();
                    }
                    try {
                        // A serviceID that is not a number is ignored and the type is left as it
                        // was.
                        serviceInfo.setType(Integer.parseInt(object.optString("serviceID")));
                    } catch (Exception ignored) {
                    }
                }
                if (object.has("skus")) {
                    JSONArray arr = object.optJSONArray("skus");
                    if (arr != null && arr.length() > 0) {
                        ArrayList<ShopEntity> shops = new ArrayList();
                        // Each sku becomes a ShopEntity; supportVas fills selectedCount and
                        // vasStatus fills cartCount, matching the fields getCheckedShops tests.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.optJSONObject(i);
                            ShopEntity entity = new ShopEntity();
                            entity.setId(jsonObject.optString("skuId"));
                            entity.setSoldCount(jsonObject.optInt("cnt"));
                            entity.setPrivilegeId(jsonObject.optInt("privilegeId"));
                            entity.setShippingNote(jsonObject.optString("r"));
                            entity.setSelectedCount(jsonObject.optInt("supportVas"));
                            entity.setCartCount(jsonObject.optInt("vasStatus"));
                            shops.add(entity);
                        }
                        // The link's list replaces the extras' list only when it holds at least
                        // one sku.
                        selectedShops = shops;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // initView sets up the list's layout manager before refreshPrice can bind a reply into it.
        initView();
        refreshPrice();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is consumed and routed to doFinish; every other key goes to the superclass.
        if (event.getKeyCode() != 4) {
            return super.onKeyDown(keyCode, event);
        }
        doFinish();
        return true;
    }

    private View cardView;
    private TextView cardDesc;
    private ImageView cardImage;
    private TextView voiceName;
    private TextView voiceDesc;
    private ImageView voiceImage;
    private LinearLayout voiceLayout;

    /**
     * Inflates the header once and keeps its views in fields that bindCard, bindVoice and the
     * click listeners need. The shop strip is filled only on that first inflation. The header is
     * attached only while the header container is empty, so each new style adapter keeps a single
     * header.
     */
    public void addHeader() {
        if (cardView == null) {
            cardView = getLayoutInflater().inflate(2131493371, null);
            cardImage = cardView.findViewById(R.id.image_card);
            cardName = cardView.findViewById(com.netease.nim.uikit.R.id.tv_card);
            cardDesc = cardView.findViewById(R.id.desc_card);
            cardLayout = cardView.findViewById(R.id.layout_card);
            voiceImage = cardView.findViewById(R.id.image_voice);
            voiceName = cardView.findViewById(R.id.name_voice);
            voiceDesc = cardView.findViewById(R.id.desc_voice);
            voiceLayout = cardView.findViewById(R.id.layout_voice);
            giftBoxName = cardView.findViewById(R.id.name_gift_box);
            giftRecycler = cardView.findViewById(R.id.recycler_shop);
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            giftRecycler.setLayoutManager(lm);
            if (shopAdapter == null) {
                shopAdapter = new ShopAdapter();
                giftRecycler.setAdapter(shopAdapter);
            }
            shopAdapter.setShops(getSupportedShops());
        }
        if (recyclerGiftStyle.getHeaderContainer().getChildCount() == 0) {
            recyclerGiftStyle.addHeaderView(cardView);
        }
    }

    /**
     * Shared by every price refresh; a failure just hides the progress indicator, and a reply that
     * arrives after the screen starts closing is dropped.
     */
    private ApiCallback<MindServiceResp> serviceCallback = new ApiCallback<MindServiceResp>() {
        public void onPreExecute() {
            showProgress();
        }

        public void onException(BirthdayPlusException e) {
            dismissProgress();
        }

        public void onComplete(int statusCode, MindServiceResp object) {
            dismissProgress();
            if (!isFinishing() && object != null) {
                bindServiceResp(object);
            }
        }
    };

    /**
     * A null card section leaves the row as it is. Tapping the image or name clears an existing
     * card, while tapping the description always opens the chooser.
     */
    public void bindCard(MindCardEntity info) {
        if (info == null) {
            return;
        }
        cardLayout.setVisibility(info.getEnabled() ? View.VISIBLE : View.GONE);
        cardName.setText(info.getName());
        cardDesc.setText(info.getSubtitle());
        cardImage.setOnClickListener(new CardClickListener(info, true));
        cardName.setOnClickListener(new CardClickListener(info, true));
        cardDesc.setOnClickListener(new CardClickListener(info, false));
    }

    /**
     * Each call builds a new style adapter, so box lists rebuild from the server's styles;
     * addHeader is called here, which creates the header views.
     */
    public void bindGiftBox(MindGiftBoxEntity info) {
        if (info == null) {
            return;
        }
        styleAdapter = new StyleAdapter(info.getStyles());
        recyclerGiftStyle.setIAdapter(styleAdapter);
        addHeader();
        giftBoxName.setVisibility(info.getEnabled() ? View.VISIBLE : View.GONE);
        recyclerGiftStyle.setVisibility(info.getEnabled() ? View.VISIBLE : View.GONE);
        giftBoxName.setText(info.getName());
    }

    /**
     * The gift box goes first because its binding creates the header views that the card and voice
     * steps write to. Then the rows are restyled from the user's current choices, so a card or
     * voice picked earlier stays shown as chosen.
     */
    public void bindServiceResp(MindServiceResp resp) {
        bindGiftBox(resp.getGiftBox());
        bindCard(resp.getCard());
        bindVoice(resp.getVoice());
        MindCardEntity card = serviceInfo.getCard();
        // Same completeness test as onActivityResult, so a half-filled card keeps the unselected
        // look.
        if (card != null && card.getStyle() != 0 && !TextUtils.isEmpty(card.getLocation()) && !TextUtils.isEmpty(card.getContent()) && !TextUtils.isEmpty(card.getSignature())) {
            cardImage.setImageResource(2131231173);
            cardName.setTextColor(getResources().getColor(2131100483));
            cardDesc.setText("贺卡已填写");
        } else {
            cardImage.setImageResource(2131231172);
            cardName.setTextColor(getResources().getColor(2131100235));
        }
        if (serviceInfo.getVoice() != null) {
            voiceImage.setImageResource(2131233194);
            voiceName.setTextColor(getResources().getColor(2131100483));
            voiceDesc.setText("语音已录制");
        } else {
            voiceImage.setImageResource(2131233193);
            voiceName.setTextColor(getResources().getColor(2131100235));
        }
        updateTotal();
    }

    public void bindVoice(MindVoiceEntity info) {
        if (info == null) {
            return;
        }
        voiceLayout.setVisibility(info.getEnabled() ? View.VISIBLE : View.GONE);
        voiceName.setText(info.getName());
        voiceDesc.setText(info.getAudioUrl());
        voiceImage.setOnClickListener(new VoiceClickListener(info, true));
        voiceName.setOnClickListener(new VoiceClickListener(info, true));
        voiceDesc.setOnClickListener(new VoiceClickListener(info, false));
    }

    /**
     * Adds the card's scale and the box's price into the total. The count is 1 for a card with
     * content, plus 1 for a voice with a title, plus 1 for any box; a filled card, a titled voice
     * and a box priced 20.0 with a card scale of 5.0 give 3 items and ¥25.0.
     */
    public void updateTotal() {
        double total;
        int count = 0;
        total = 0;
        if (serviceInfo != null) {
            if (serviceInfo.getCard() != null) {
                total += serviceInfo.getCard().getScale();
                if (!TextUtils.isEmpty(serviceInfo.getCard().getContent())) {
                    count = 1;
                }
            }
            if (!(serviceInfo.getVoice() == null || TextUtils.isEmpty(serviceInfo.getVoice().getTitle()))) {
                count++;
            }
            if (serviceInfo.getGiftBox() != null) {
                count++;
                total += serviceInfo.getGiftBox().getPrice();
            }
            tvCount.setText("已选" + count + "项目");
            // The double is concatenated as is, so a whole amount prints as, for example, ¥25.0.
            tvPrice.setText(Html.fromHtml("应付金额:" + "<font color='red'> ¥" + total + "</font>"));
        } else {
            tvCount.setText("已选" + 0 + "项目");
            tvPrice.setText(Html.fromHtml("应付金额:" + "<font color='red'> ¥" + 0 + "</font>"));
        }
    }

    /**
     * The confirm button saves only when something is chosen; the server's "id" header becomes the
     * service type before proceedToOrder runs, so the next screen gets the saved id.
     */
    public void initView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lm.setRecycleChildrenOnDetach(true);
        recyclerGiftStyle.setLayoutManager(lm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hasSelection()) {
                    BirthdayApi.saveVas(serviceInfo.getType(), getCheckedShops(), serviceInfo, new ApiCallback<BaseResp>() {
                        public void onPreExecute() {
                            showProgress();
                        }

                        public void onException(BirthdayPlusException e) {
                            showToast(e.getMessage());
                            dismissProgress();
                        }

                        public void onComplete(int statusCode, BaseResp object) {
                            dismissProgress();
                            if (!isFinishing() && object != null) {
                                serviceInfo.setType(Integer.parseInt(object.getHeader("id")));
                                proceedToOrder();
                            }
                        }
                    });
                    return;
                }
                proceedToOrder();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        doFinish();
        return true;
    }

    /**
     * One row per box style, each holding its own horizontal box list; a new GiftBoxAdapter is
     * made on every bind, so a notifyDataSetChanged here rebuilds all box lists.
     */
    class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<MindBoxStyle> styles = new ArrayList();

        StyleAdapter(ArrayList<MindBoxStyle> styles) {
            this.styles = styles;
        }

        public int getItemCount() {
            return styles.size();
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StyleViewHolder sh = (StyleViewHolder) holder;
            MindBoxStyle info = styles.get(position);
            sh.titleText.setText(info.getName());
            sh.giftList.setAdapter(new GiftBoxAdapter(info.getInfos()));
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(2131493534, null);
            StyleViewHolder gh = new StyleViewHolder(view);
            gh.titleText = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            gh.giftList = view.findViewById(R.id.recycler_gift);
            LinearLayoutManager lm = new LinearLayoutManager(MindServiceActivity.this);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            gh.giftList.setLayoutManager(lm);
            return gh;
        }
    }

    /**
     * Holds a linked copy for display plus the list it was given, and reorders both when a box is
     * picked, so the picked box stays first when rows are rebuilt.
     */
    class GiftBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LinkedList<MindBoxInfo> gifts = new LinkedList();
        private ArrayList<MindBoxInfo> boxes;

        GiftBoxAdapter(ArrayList<MindBoxInfo> boxes) {
            this.boxes = boxes;
            gifts.addAll(boxes);
        }

        public int getItemCount() {
            return gifts.size();
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftViewHolder gh = (GiftViewHolder) holder;
            MindBoxInfo info = gifts.get(position);
            gh.nameText.setText(info.getName());
            gh.descText.setText(info.getDescription());
            gh.priceText.setText("¥ " + info.getPrice());
            Glide.with(MindServiceActivity.this).load(info.getCode()).placeholder(2131231314).into(gh.image);
            // A box is drawn as selected when its key matches the key of the stored choice.
            if (serviceInfo.getGiftBox() != null && serviceInfo.getGiftBox().getKey().equals(info.getKey())) {
                gh.layout.setBackgroundResource(2131232878);
            } else {
                gh.layout.setBackgroundResource(2131232877);
            }
            gh.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // An empty box is created first so the key comparison has an object to read.
                    if (serviceInfo.getGiftBox() == null) {
                        serviceInfo.setGiftBox(new MindGiftBoxEntity());
                    }
                    // Tapping the chosen box again clears the choice; tapping another copies its
                    // sort index, count and price into the choice and moves it to the front of
                    // both lists.
                    if (serviceInfo.getGiftBox().getKey().equals(info.getKey())) {
                        serviceInfo.setGiftBox(null);
                    } else {
                        serviceInfo.getGiftBox().setIndex(info.getSort());
                        serviceInfo.getGiftBox().setCount(info.getCount());
                        serviceInfo.getGiftBox().setPrice(info.getPrice());
                        gifts.remove(info);
                        gifts.addFirst(info);
                        boxes.remove(info);
                        boxes.add(0, info);
                    }
                    // The whole style list is refreshed so highlights in every row follow the new
                    // choice.
                    if (styleAdapter != null) {
                        styleAdapter.notifyDataSetChanged();
                    }
                    updateTotal();
                }
            });
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(2131493533, null);
            GiftViewHolder gh = new GiftViewHolder(view);
            gh.image = view.findViewById(R.id.image_gift);
            gh.nameText = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            gh.descText = view.findViewById(R.id.desc_gift);
            gh.priceText = view.findViewById(com.netease.nim.uikit.R.id.tv_price);
            gh.layout = view.findViewById(R.id.layout_gift);
            return gh;
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView image;
        TextView descText;
        LinearLayout layout;
        TextView priceText;

        GiftViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Horizontal strip of shops that support the extras; tapping one flips its cartCount between 0
     * and 1 and reprices, so the offer follows the ticked shops.
     */
    class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ShopEntity> shops = new ArrayList();

        /**
         * Holds the list it is given rather than a copy, so toggles change the same entities as
         * selectedShops.
         */
        private void setShops(ArrayList<ShopEntity> shops) {
            this.shops = shops;
            notifyDataSetChanged();
        }

        public int getItemCount() {
            return shops.size();
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShopViewHolder sh = (ShopViewHolder) holder;
            final ShopEntity info = shops.get(position);
            boolean checked = info.getCartCount() == 1;
            sh.layout.setVisibility(View.VISIBLE);
            Glide.with(MindServiceActivity.this).load(info.getBrand()).placeholder(2131231314).into(sh.image);
            if (checked) {
                sh.layout.setBackgroundResource(2131232878);
            } else {
                sh.layout.setBackgroundResource(2131232877);
            }
            sh.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (info.getCartCount() == 1) {
                        info.setCartCount(0);
                    } else {
                        info.setCartCount(1);
                    }
                    notifyDataSetChanged();
                    refreshPrice();
                }
            });
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(MindServiceActivity.this, 2131493535, null);
            ShopViewHolder gh = new ShopViewHolder(view);
            gh.image = view.findViewById(R.id.image_shop);
            gh.layout = view.findViewById(R.id.layout_shop);
            return gh;
        }
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout layout;

        ShopViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * clearFlag set means a tap removes an existing card instead of opening the chooser; with no
     * card, every tap opens the chooser with the server's card list and the current card, and the
     * result comes back as request 1.
     */
    class CardClickListener implements View.OnClickListener {
        private MindCardEntity card;
        private boolean clearFlag;

        CardClickListener(MindCardEntity card, boolean clear) {
            this.clearFlag = clear;
            this.card = card;
        }

        public void onClick(View v) {
            if (serviceInfo == null) return;
            if (clearFlag && serviceInfo.getCard() != null) {
                serviceInfo.setCard(null);
                cardImage.setImageResource(2131231172);
                cardName.setTextColor(getResources().getColor(2131100235));
                cardDesc.setText("未选择");
            } else {
                Intent intent = new Intent(MindServiceActivity.this, ChooseMindcardActivity.class);
                intent.putExtra("CardList", card.getInfos());
                intent.putExtra("MindCardInfo", serviceInfo.getCard());
                startActivityForResult(intent, 1);
            }
            // After opening the chooser nothing has changed yet; the total that matters is
            // recomputed in onActivityResult.
            updateTotal();
        }
    }

    /**
     * Same clear-or-edit rule as the card listener; the recorder starts with the current voice and
     * returns as request 2.
     */
    class VoiceClickListener implements View.OnClickListener {
        private boolean clearFlag;

        VoiceClickListener(MindVoiceEntity info, boolean clear) {
            clearFlag = clear;
        }

        public void onClick(View v) {
            if (serviceInfo == null) return;
            if (clearFlag && serviceInfo.getVoice() != null) {
                serviceInfo.setVoice(null);
                voiceImage.setImageResource(2131233193);
                voiceName.setTextColor(getResources().getColor(2131100235));
                voiceDesc.setText("亲口说给TA听");
            } else {
                Intent intent = new Intent(MindServiceActivity.this, MindvoiceActivity.class);
                intent.putExtra("MindVoiceInfo", serviceInfo.getVoice());
                startActivityForResult(intent, 2);
            }
            updateTotal();
        }
    }

    class StyleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView giftList;

        StyleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
