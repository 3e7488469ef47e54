package com.telvito.birthdayplus.shop;

import static com.telvito.birthdayplus.account.Ui.awaitRequest;
import static com.telvito.birthdayplus.account.Ui.serverHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import app.forum.SnsAccountInfo;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.AddConsigneeActivity;
import com.telvito.birthdayplus.ChooseEcardActivity;
import com.telvito.birthdayplus.CouponsActivity;
import com.telvito.birthdayplus.RechargeActivity;
import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.NewShoppingCarOrderActivity;
import com.telvito.birthdayplus.NewSearchResultActivity;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.fragement.ShopSkuDialog;
import com.telvito.birthdayplus.ShoppingCarActivity;
import com.telvito.birthdayplus.account.Ui;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.OrderConfirmActivity;
import com.telvito.birthdayplus.OrderListActivity;
import com.google.gson.JsonObject;
import android.content.Intent;
import android.widget.ListView;
import com.telvito.birthdayplus.entity.ShopEntity;
import static org.robolectric.Shadows.shadowOf;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WalletActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.VipManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop, wallet and VIP jobs of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void signedInAgainstTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        SnsAccountInfo user = new SnsAccountInfo();
        user.setToken("tk-1");
        user.setUid(1001);
        AppUtils2.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void theWalletShowsTheBalanceTheServerHolds() throws Exception {
        serverHas("wallet_balance", "balance=12.5");
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        awaitRequest("GET wallet_balance");
        assertEquals("12.50", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
    }

    /** A wallet reply without a cash notice hides the withdrawal description. */
    @Test
    public void aWalletWithoutACashNoticeHidesTheDescription() throws Exception {
        serverHas("wallet", "hasPayPassword=1");
        Activity screen = Robolectric.buildActivity(com.telvito.birthdayplus.WithdrawActivity.class).setup().get();
        awaitRequest("GET wallet");
        assertEquals(android.view.View.GONE, screen.findViewById(2131297152).getVisibility());
    }

    /** A card opened with 4 characters written shows 96 of 100 left, as typing does. */
    @Test
    public void aWrittenCardShowsTheCharactersLeft() throws Exception {
        com.telvito.birthdayplus.entity.MindCardEntity card = new com.telvito.birthdayplus.entity.MindCardEntity();
        card.setContent("生日快乐");
        Intent intent = new Intent().putExtra("MindCardInfo", card);
        Activity screen = Robolectric.buildActivity(com.telvito.birthdayplus.WriteMindcardActivity.class, intent).setup().get();
        assertEquals("96/100", ((TextView) screen.findViewById(2131300428)).getText().toString());
    }

    /** Tapping the row of a valid withdrawal code puts that code, not its label, on the clipboard. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tappingAValidWithdrawalCodeCopiesTheCode() throws Exception {
        serverHas("wallet_records", "code=WX8842&label=" + enc("提现红包") + "&amount=5&enable=1");
        com.telvito.birthdayplus.WalletCodeActivity screen = Robolectric.buildActivity(com.telvito.birthdayplus.WalletCodeActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView.Adapter codes = Ui.field(screen, "adapter");
        ImTestSupport.waitFor("the code", () -> codes.getItemCount() == 1);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = codes.onCreateViewHolder(new android.widget.FrameLayout(screen), 0);
        codes.onBindViewHolder(row, 0);
        row.itemView.performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("WX8842", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRechargeListsTheServersPayTypesAndStaysUnpaid() throws Exception {
        serverHas("billing_config", "payType=12&name=支付宝");
        serverHas("billing_config", "payType=2&name=微信支付");
        serverHas("wallet", "hasPayPassword=1");
        serverHas("recharge_wallet", "param=alipay-r-1");
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ListView types = screen.findViewById(R.id.list_pay);
        ImTestSupport.waitFor("the pay types", () -> types.getAdapter() != null);
        assertEquals(2, types.getAdapter().getCount());
        android.view.View alipay = types.getAdapter().getView(0, null, types);
        assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.title)).getText().toString());
        assertEquals("微信支付", ((TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.title)).getText().toString());

        ((EditText) screen.findViewById(R.id.input)).setText("50");
        alipay.performClick();
        screen.findViewById(R.id.next).performClick();
        ImTestSupport.waitFor("the payment answer", () -> ShadowToast.showedToast("支付失败"));
        assertEquals("50", BackendStub.stored("recharge_wallet").get("fee").getAsString());
        assertEquals("12", BackendStub.stored("recharge_wallet").get("pay_type").getAsString());
    }

    @Test
    public void couponsAreListedWithTheirExpiryAndARedeemedOneIsAdded() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("coupons", "name=满200减30&value=30&useStatus=0&valid_at=" + enc("2026-01-01 00:00") + "&expired_at=" + enc("2099-06-30 23:59"));
        serverHas("coupons", "name=蛋糕立减15&value=15&useStatus=2&valid_at=" + enc("2025-01-01 00:00") + "&expired_at=" + enc("2025-01-31 23:59"));
        serverHas("redeem_coupon", "name=兑换券&expired_at=" + enc("2099-12-31 23:59"));
        CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView unused = ((androidx.fragment.app.Fragment) Ui.field(screen, "couponFragment")).getView().findViewById(R.id.list);
        ImTestSupport.waitFor("the coupons", () -> unused.getAdapter().getCount() >= 2); // the stand-in answers every page alike
        assertTrue(rows(unused).toString(), rows(unused).containsAll(java.util.Arrays.asList("蛋糕立减15", "2099-06-30", "2025-01-31")));
        android.view.View unusedRow = unused.getAdapter().getView(0, null, unused), expired = unused.getAdapter().getView(1, null, unused);
        assertEquals(java.util.Arrays.asList("30", "立即使用"), java.util.Arrays.asList(((TextView) unusedRow.findViewById(R.id.count)).getText().toString(), ((TextView) unusedRow.findViewById(R.id.action)).getText().toString()));
        assertEquals(java.util.Arrays.asList("15", "已过期"), java.util.Arrays.asList(((TextView) expired.findViewById(R.id.count)).getText().toString(), ((TextView) expired.findViewById(R.id.action)).getText().toString()));
        assertEquals(android.graphics.Color.parseColor("#b8b8b8"), ((TextView) expired.findViewById(R.id.title)).getCurrentTextColor());

        screen.findViewById(R.id.tv_title_right).performClick();
        android.app.Dialog redeem = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) redeem.findViewById(R.id.et_content)).setText("cp-9");
        redeem.findViewById(R.id.btn_add).performClick();
        ImTestSupport.waitFor("the redeemed coupon", () -> rows(unused).contains("兑换券"));
        assertEquals("CP-9", BackendStub.stored("redeem_coupon").get("code").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCouponIsChosenWhenTheOrderHadNoneChosenYet() throws Exception {
        serverHas("coupon_list", "id=5&name=满100减10&value=10");
        com.telvito.birthdayplus.ChooseCouponsActivity screen = Robolectric.buildActivity(
                com.telvito.birthdayplus.ChooseCouponsActivity.class, new Intent().putExtra("skus", "sku-1")).setup().get();
        ListView coupons = screen.findViewById(R.id.coups);
        ImTestSupport.waitFor("the coupon", () -> coupons.getAdapter().getCount() == 2); // the header, then the coupon
        coupons.getAdapter().getView(1, null, coupons).findViewById(R.id.container).performClick();
        screen.findViewById(R.id.confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife's debounce take clicks again
        ArrayList<com.telvito.birthdayplus.entity.CouponItem> chosen =
                (ArrayList<com.telvito.birthdayplus.entity.CouponItem>) shadowOf(screen).getResultIntent().getSerializableExtra("data");
        assertEquals(5, chosen.get(0).getId());
    }

    @Test
    public void savingACustomizationWhoseStylesDidNotLoadOnlyWarns() throws Exception {
        com.telvito.birthdayplus.CustomizeActivity screen = Robolectric.buildActivity(
                com.telvito.birthdayplus.CustomizeActivity.class, new Intent().putExtra("unitId", "sku-1")).setup().get();
        awaitRequest("GET customize_info"); // the server holds no styles
        screen.findViewById(R.id.save).performClick();
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendStub.requests().contains("POST customize"));
    }

    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.addAll(ImTestSupport.texts(list.getAdapter().getView(i, null, list)));
        return shown;
    }

    @Test
    public void aBoundGiftCardShowsItsValueAndExpiryAndCanBeChosen() throws Exception {
        serverHas("exchange_ecard", "code=GC-2001&description=管家礼品卡&value=200&left=200&valid=1&expireAt=" + 1814356800L); // 2027-06-30 12:00 UTC
        ImTestSupport.bindAccount();
        CouponsActivity wallet = Robolectric.buildActivity(CouponsActivity.class, new Intent().putExtra("isEcard", true)).setup().get(); // the wallet's 礼品卡
        ListView bound = wallet.findViewById(R.id.lv_coupons);
        wallet.findViewById(R.id.tv_title_right).performClick();
        exchange("");
        assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
        exchange("GC-2001");
        ImTestSupport.waitFor("the first card", () -> rows(bound).contains("面        值：￥200.0"));
        serverHas("exchange_ecard", "code=GC-3002&description=蛋糕卡&value=50&valid=1&expireAt=" + 1830254400L); // 2027-12-31 12:00 UTC
        wallet.findViewById(R.id.tv_title_right).performClick();
        exchange("GC-3002");
        ImTestSupport.waitFor("the second card", () -> rows(bound).contains("面        值：￥50.0"));
        assertTrue(rows(bound).toString(), rows(bound).containsAll(java.util.Arrays.asList("有效期至：2027年06月30日", "有效期至：2027年12月31日")));

        ChooseEcardActivity screen = Robolectric.buildActivity(ChooseEcardActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(0);
        exchange("GC-2001");
        ListView cards = screen.findViewById(R.id.lv_coupons);
        ImTestSupport.waitFor("the bound card", () -> cards.getAdapter().getCount() == 1);
        android.view.View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("管家礼品卡", ((TextView) row.findViewById(R.id.ecard_title)).getText().toString());
        assertEquals("面        值：￥200.0", ((TextView) row.findViewById(R.id.ecard_value)).getText().toString());
        assertEquals("有效期至：2027年06月30日", ((TextView) row.findViewById(R.id.ecard_validity)).getText().toString());
        // usable: a tap chooses it
        cards.performItemClick(row, 0, 0);
        assertEquals("GC-2001", ((ECardEntity) shadowOf(screen).getResultIntent().getSerializableExtra("card")).getId());
    }

    /** Types a code into the open card-exchange dialog and exchanges it. */
    private static void exchange(String code) {
        android.app.Dialog bind = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.tv_card_pass)).setText(code);
        bind.findViewById(R.id.btn_exchange_card).performClick();
    }

    @Test
    public void aProductOfABrowsedCategoryGoesIntoTheCart() throws Exception {
        serverHas("shops", "id=7&name=草莓蛋糕&price=99&unitId=sku-1");
        Intent cakes = new Intent().putExtra("style", "cake").putExtra("cate", "cake").putExtra("cityId", 110100);
        NewSearchResultActivity browse = Robolectric.buildActivity(NewSearchResultActivity.class, cakes).setup().get();
        awaitRequest("GET shops");
        androidx.recyclerview.widget.RecyclerView grid = ImTestSupport.first(
                browse.getSupportFragmentManager().getFragments().get(0).getView(), androidx.recyclerview.widget.RecyclerView.class);
        assertTrue(ImTestSupport.texts(grid).contains("草莓蛋糕"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (ImTestSupport.texts(grid.getChildAt(i)).contains("草莓蛋糕")) grid.getChildAt(i).performClick();
        }
        Intent open = shadowOf(browse).getNextStartedActivity();
        assertEquals(NewShopItemDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("itemId", 0));

        serverHas("goods_detail", "productInfo=" + enc("{\"id\":7,\"name\":\"草莓蛋糕\",\"cartStatus\":1}")
                + "&skuInfo=" + enc("{\"skus\":{\"s1\":{\"unitId\":\"sku-1\",\"price\":99,\"stockCnt\":5}},\"props\":[]}")
                + "&metadata=" + enc("{}"));
        NewShopItemDetailActivity detail = Robolectric.buildActivity(NewShopItemDetailActivity.class, open).setup().get();
        awaitRequest("GET goods_detail");
        TextView title = Ui.field(detail, "tvTitle");
        for (int i = 0; i < 40 && title.getText().length() == 0; i++) {
            Ui.idle(detail);
        }
        assertEquals("草莓蛋糕", title.getText().toString());

        android.widget.Button add = Ui.field(detail, "btnLeft");
        assertEquals("加入购物车", add.getText().toString());
        add.performClick();
        Ui.idle(detail);
        ShopSkuDialog sheet = (ShopSkuDialog) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopSkuDialog).findFirst().get();
        ((android.view.View) Ui.field(sheet, "buyButton")).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("sku-1", AppUtils2.getShopList().get(0).getSku());
    }

    @Test
    public void aKeywordSearchListsTheServersGoodsAndOpensOne() throws Exception {
        serverHas("search_tabs", "tabs=" + enc("[{\"label\":\"综合\",\"id\":\"all\",\"extra\":\"score\",\"sortOrder\":-1},"
                + "{\"label\":\"价格\",\"id\":\"price\",\"extra\":\"price\",\"sortOrder\":0}]"));
        serverHas("strategies", "strategies=" + enc("[]"));
        serverHas("goods", "goods=" + enc("[{\"id\":21,\"name\":\"玫瑰花束\",\"price\":199},{\"id\":22,\"name\":\"百合花束\",\"price\":99}]"));
        Intent keyword = new Intent().putExtra("keyword", "花束").putExtra("cityId", 110100);
        com.telvito.birthdayplus.SearchResultActivity search = Robolectric.buildActivity(
                com.telvito.birthdayplus.SearchResultActivity.class, keyword).setup().get();
        awaitRequest("GET goods");   // asked for once the first sort tab is reported
        androidx.fragment.app.Fragment results = search.getSupportFragmentManager().getFragments().get(0);
        android.widget.BaseAdapter rows = Ui.field(results, "goodsAdapter");
        ImTestSupport.waitFor("the goods", () -> rows.getCount() > 0);
        android.view.View row = rows.getView(0, null, (ListView) Ui.field(results, "listView"));
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        assertTrue(ImTestSupport.texts(row).toString(), ImTestSupport.texts(row).containsAll(java.util.Arrays.asList("玫瑰花束", "百合花束")));

        row.findViewById(R.id.item_layout).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(NewShopItemDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(21, open.getIntExtra("itemId", 0));
    }

    @Test
    public void theOrderScreenShowsTheServersConsigneeAndWantsADeliveryChoice() throws Exception {
        serverHas("checkout_form", "consignee=" + enc("{\"id\":5,\"cityId\":110100,\"name\":\"王五\",\"phone\":\"13800138000\","
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"address\":\"长安街1号\"}")
                + "&goods=" + enc("[{\"productId\":7,\"skuId\":\"sku-1\",\"cnt\":2,\"price\":99,\"rootCateId\":1},"
                + "{\"productId\":9,\"skuId\":\"sku-9\",\"cnt\":1,\"rootCateId\":1}]"));
        serverHas("payment_config", "payType=12&name=支付宝");
        ShopEntity item = new ShopEntity();
        item.setSkuId("sku-1");
        item.setCount(2);
        java.util.ArrayList<ShopEntity> items = new java.util.ArrayList<>();
        items.add(item);
        Intent confirm = new Intent().putExtra("params", items).putExtra("cityId", 110100);
        NewShoppingCarOrderActivity order = Robolectric.buildActivity(NewShoppingCarOrderActivity.class, confirm).setup().get();
        awaitRequest("GET payment_config");
        assertEquals("王五  13800138000", ((TextView) Ui.field(order, "tvConsignee")).getText().toString());
        List<String> shown = groupTexts(order);
        assertTrue(shown.toString(), shown.contains("99") && shown.stream().noneMatch(t -> t.contains("NaN") || t.contains("\uFFFD")));

        order.findViewById(R.id.id_0adf).performClick();
        assertEquals("请选择配送方式和时间", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendStub.requests().contains("POST order"));
    }

    /** What the order screen's delivery groups show, each group row laid out at a phone's width. */
    private static List<String> groupTexts(Activity order) throws InterruptedException {
        ListView groups = order.findViewById(R.id.id_092f);
        ImTestSupport.waitFor("the delivery groups", () -> groups.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            android.view.View row = groups.getAdapter().getView(i, null, groups);
            row.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 1080, row.getMeasuredHeight());
            out.addAll(ImTestSupport.texts(row));
        }
        return out;
    }

    private static String enc(String json) throws Exception {
        return java.net.URLEncoder.encode(json, "UTF-8");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twoProductsFromTheCartAreOrderedAndTheOrderStaysUnpaid() throws Exception {
        AppUtils2.addToCart(1, "sku-1", "goodsdetail", 0);
        AppUtils2.addToCart(1, "sku-2", "goodsdetail", 0);
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.shopping_car_list);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.item_plus).performClick();
        assertEquals(2, AppUtils2.getShopList().get(0).getCartCount());
        assertEquals(1, AppUtils2.getShopList().get(1).getCartCount());

        ((android.view.View) Ui.field(cart, "finish")).performClick();
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(NewShoppingCarOrderActivity.class.getName(), confirm.getComponent().getClassName());
        java.util.ArrayList<ShopEntity> params = (java.util.ArrayList<ShopEntity>) confirm.getSerializableExtra("params");
        assertEquals(2, params.size());
        assertEquals(2, params.get(0).getCount());

        // What the server holds: the checkout of both cakes (one brand), its delivery, Alipay, the new order.
        serverHas("checkout_form", "consignee=" + enc("{\"id\":5,\"cityId\":110100,\"name\":\"王五\",\"phone\":\"13800138000\"}")
                + "&goods=" + enc("[{\"productId\":7,\"skuId\":\"sku-1\",\"cnt\":2,\"price\":99,\"oriPrice\":99,\"skuPrice\":99,\"rootCateId\":1,\"brandId\":3},"
                + "{\"productId\":8,\"skuId\":\"sku-2\",\"cnt\":1,\"price\":20,\"oriPrice\":20,\"skuPrice\":20,\"rootCateId\":1,\"brandId\":3}]"));
        serverHas("shipping_types", "groups=" + enc("[{\"groupId\":\"3\",\"default\":{\"shipment\":0,\"date\":\"2026-12-24\",\"time\":\"18-20\"},"
                + "\"shippingTypes\":{\"express\":{\"payTypes\":[{\"value\":1,\"label\":\"在线支付\"}],"
                + "\"shipment\":[{\"id\":0,\"label\":\"顺丰快递\",\"tip\":\"次日达\",\"shippingFee\":10}]}}}]"));
        serverHas("payment_config", "payType=12&name=支付宝");
        serverHas("order", "id=o-1&status=待付款&clientAction=" + enc("[{\"id\":2,\"label\":\"去付款\"}]"));
        serverHas("billing_pay", "param=alipay-o-1");
        NewShoppingCarOrderActivity order = Robolectric.buildActivity(NewShoppingCarOrderActivity.class, confirm).setup().get();
        ImTestSupport.waitFor("the price of the delivery groups", () -> BackendStub.requests().contains("POST checkout_total_price"));
        List<String> group = groupTexts(order);
        assertTrue(group.toString(), group.contains("顺丰快递") && group.contains("运费¥10"));
        order.findViewById(R.id.id_0adf).performClick();
        ImTestSupport.waitFor("the payment answer", () -> ShadowToast.showedToast("支付失败"));

        JsonObject sent = BackendStub.stored("order").getAsJsonObject("order_request");
        assertEquals(2, sent.getAsJsonArray("items").size());
        assertEquals(2, sent.getAsJsonArray("items").get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals("2026-12-24", sent.getAsJsonArray("items").get(1).getAsJsonObject()
                .getAsJsonObject("shippingDate").get("date").getAsString());
        JsonObject pay = BackendStub.stored("billing_pay");
        assertEquals("o-1", pay.get("order_id").getAsString());
        assertEquals("12", pay.get("pay_channel").getAsString());
        Intent opened = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o-1", opened.getStringExtra("orderId"));

        ImTestSupport.bindAccount();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        android.view.View all = orders.getSupportFragmentManager().getFragments().get(0).getView();
        ImTestSupport.waitFor("the order list", () -> ImTestSupport.texts(all).contains("订单号： o-1"));
        List<String> listed = ImTestSupport.texts(all);
        assertTrue(listed.toString(), listed.containsAll(java.util.Arrays.asList("待付款", "去付款")));
    }

    @Test
    public void aConsigneeWithoutAPhoneIsRefused() throws Exception {
        serverHas("counties2", "id=11&name=北京市&cities=" + java.net.URLEncoder.encode(
                "[{\"id\":110100,\"name\":\"北京市\",\"counties\":[{\"id\":110105,\"name\":\"朝阳区\"}]}]", "UTF-8"));
        Activity add = Robolectric.buildActivity(AddConsigneeActivity.class).setup().get();
        awaitRequest("GET counties2");
        ((EditText) add.findViewById(R.id.consignee_name_input)).setText("王五");
        add.findViewById(R.id.submit_button).performClick();
        assertEquals("手机号不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone_input)).setText("123");
        add.findViewById(R.id.submit_button).performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    // The gift and cake shop's jobs.

    /** A cake's detail screen as the server holds it (kind "cake", the skus and props given). */
    private static NewShopItemDetailActivity cakeDetail(String skus, String props) throws Exception {
        serverHas("goods_detail", "productInfo=" + enc("{\"id\":7,\"name\":\"草莓蛋糕\",\"rootCate\":\"cake\",\"cartStatus\":1}")
                + "&skuInfo=" + enc("{\"skus\":" + skus + ",\"props\":" + props + "}") + "&metadata=" + enc("{}"));
        NewShopItemDetailActivity detail = Robolectric.buildActivity(NewShopItemDetailActivity.class,
                new Intent().putExtra("itemId", 7).putExtra("cityId", 310100)).setup().get();
        awaitRequest("GET goods_detail");
        TextView title = Ui.field(detail, "tvTitle");
        ImTestSupport.waitFor("the product", () -> title.getText().length() > 0);
        return detail;
    }

    /** The intent as Android hands it on: written to a parcel and read back. */
    private static Intent delivered(Intent sent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aCakeSizePickedOnTheSizeSheetGoesIntoTheCart() throws Exception {
        NewShopItemDetailActivity detail = cakeDetail("{\"1:6\":{\"unitId\":\"sku-6\",\"price\":99,\"stockCnt\":5},"
                + "\"1:8\":{\"unitId\":\"sku-8\",\"price\":139,\"stockCnt\":5}}", "[{\"propId\":1,\"propName\":\"尺寸\","
                + "\"values\":[{\"valueId\":6,\"valueName\":\"6寸\"},{\"valueId\":8,\"valueName\":\"8寸\"}]}]");
        ((android.view.View) Ui.field(detail, "btnLeft")).performClick();
        Ui.idle(detail);
        ShopSkuDialog sheet = (ShopSkuDialog) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopSkuDialog).findFirst().get();
        ListView props = Ui.field(sheet, "propsList");
        android.view.ViewGroup tags = props.getAdapter().getView(0, null, props).findViewById(R.id.tagview);
        assertEquals("[6寸, 8寸]", ImTestSupport.texts(tags).toString());
        tags.getChildAt(1).performClick();
        assertEquals("￥139", ((TextView) Ui.field(sheet, "priceView")).getText().toString());
        ((android.view.View) Ui.field(sheet, "buyButton")).performClick();
        assertEquals("sku-8", AppUtils2.getShopList().get(0).getSku());
    }

    @Test
    public void aCakeOffersAConsultation() throws Exception {
        NewShopItemDetailActivity detail = cakeDetail("{\"s1\":{\"unitId\":\"sku-1\",\"price\":99,\"stockCnt\":5}}", "[]");
        android.view.View consult = Ui.field(detail, "customLayout");
        assertEquals(android.view.View.VISIBLE, consult.getVisibility());
        consult.performClick();
        assertEquals(com.telvito.birthdayplus.ShopConsultActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProductsTwoPicturesAreShownAndItsShareUsesTheFirst() throws Exception {
        String first = BackendStub.baseUrl() + "a.jpg";
        serverHas("goods_detail", "productInfo=" + enc("{\"id\":7,\"name\":\"草莓蛋糕\",\"imgs\":[\"" + first + "\",\""
                + BackendStub.baseUrl() + "b.jpg\"]}") + "&skuInfo=" + enc("{\"skus\":{},\"props\":[]}") + "&metadata=" + enc("{}"));
        NewShopItemDetailActivity detail = Robolectric.buildActivity(NewShopItemDetailActivity.class,
                new Intent().putExtra("itemId", 7).putExtra("cityId", 310100)).setup().get();
        awaitRequest("GET goods_detail");
        androidx.viewpager.widget.ViewPager pictures = Ui.field(detail, "pagerShop");
        ImTestSupport.waitFor("the pictures", () -> pictures.getAdapter() != null);
        List<android.view.View> pages = Ui.field(pictures.getAdapter(), "views");
        assertEquals(2, pages.stream().filter(page -> page.findViewById(R.id.product_img) != null).count());

        ((android.view.View) Ui.field(detail, "ivShare")).performClick();
        java.io.File shared = new java.io.File((String) Ui.field(detail, "sharePath"),
                "t" + (first + com.telvito.birthdayplus.utils.BirthdayUtils.IMAGE_STYLE_THUMB).hashCode() + ".jpg");
        ImTestSupport.waitFor("the first picture downloaded for the share", shared::exists);
    }

    @Test
    public void theCakeHomeAsksForACityThenShowsItsBannersAndHotList() throws Exception {
        serverHas("recommends", "title=生日&imageUrl=" + enc(BackendStub.baseUrl() + "b.jpg"));
        serverHas("hot", "title=草莓蛋糕&imageUrl=" + enc(BackendStub.baseUrl() + "h.jpg"));
        Activity home = Robolectric.buildActivity(com.telvito.birthdayplus.CakeMainActivity.class).setup().get();
        Intent ask = shadowOf(home).getNextStartedActivity();
        Activity choose = Robolectric.buildActivity(com.telvito.birthdayplus.ChooseCityActivity.class, ask).setup().get();
        android.widget.GridView hot = choose.findViewById(R.id.grid_hot_city);
        ListView all = choose.findViewById(R.id.city_list);
        assertEquals(14, hot.getAdapter().getCount());
        assertEquals(14, all.getAdapter().getCount() - all.getHeaderViewsCount());
        android.view.View shanghai = hot.getAdapter().getView(3, null, hot);
        assertEquals("[上海]", ImTestSupport.texts(shanghai).toString());
        hot.performItemClick(shanghai, 3, 3);
        assertEquals(310100, AppUtils2.getCityInfo(choose).getCode());
        assertEquals("[310100]", AppUtils2.getHistoryCities().toString());

        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        awaitRequest("GET hot");
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.banner_panel).getVisibility());
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.rec_panel).getVisibility());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.rec_ad_pager)).getAdapter().getCount());
    }

    @Test
    public void aConsigneeInShanghaiIsSavedWithItsCityCode() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("counties2", "id=31&name=上海市&cities=" + enc("[{\"id\":310100,\"name\":\"上海市\","
                + "\"counties\":[{\"id\":310101,\"name\":\"黄浦区\"}]}]"));
        Activity add = Robolectric.buildActivity(AddConsigneeActivity.class, new Intent().putExtra("withoutFare", true)).setup().get();
        awaitRequest("GET counties2");
        ((EditText) add.findViewById(R.id.consignee_name_input)).setText("王五");
        ((EditText) add.findViewById(R.id.phone_input)).setText("13800138000");
        ((EditText) add.findViewById(R.id.street_input)).setText("南京东路1号");
        add.findViewById(R.id.region_text).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        add.findViewById(R.id.submit_button).performClick();
        awaitRequest("PUT consignee2");
        assertTrue(BackendStub.stored("consignee2").toString(), BackendStub.stored("consignee2").toString().contains("310100"));
        com.telvito.birthdayplus.entity.ConsigneeEntity saved = (com.telvito.birthdayplus.entity.ConsigneeEntity)
                shadowOf(add).getResultIntent().getSerializableExtra("entity");
        assertEquals(310100, saved.getCityId());
    }

    @Test
    public void addOnsChosenFromTheOrderScreenRaiseItsTotal() throws Exception {
        serverHas("checkout_form", "consignee=" + enc("{\"id\":5,\"cityId\":310100,\"name\":\"王五\",\"phone\":\"13800138000\"}")
                + "&goods=" + enc("[{\"productId\":7,\"skuId\":\"sku-1\",\"cnt\":1,\"price\":99,\"rootCateId\":1,\"brandId\":3,"
                + "\"accessory\":{\"dishware\":{\"freeCnt\":1,\"unitPrice\":5},\"candle\":{\"freeCnt\":1,\"unitPrice\":2}}}]"));
        serverHas("payment_config", "payType=12&name=支付宝");
        ShopEntity item = new ShopEntity();
        item.setSkuId("sku-1");
        item.setCount(1);
        ArrayList<ShopEntity> items = new ArrayList<>(java.util.Collections.singletonList(item));
        NewShoppingCarOrderActivity order = Robolectric.buildActivity(NewShoppingCarOrderActivity.class,
                new Intent().putExtra("params", items).putExtra("cityId", 310100)).setup().get();
        ImTestSupport.waitFor("the order's price", () -> BackendStub.requests().contains("POST checkout_total_price"));
        Ui.idle(order);
        TextView total = Ui.field(order, "tvAllPrice");
        String before = total.getText().toString();
        ListView groups = order.findViewById(R.id.id_092f);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.id_085c).performClick();
        Intent pick = delivered(shadowOf(order).getNextStartedActivity());
        Activity addOns = Robolectric.buildActivity(com.telvito.birthdayplus.ShoppingCarAccessoriesActivity.class, pick).setup().get();
        for (int i = 0; i < 2; i++) addOns.findViewById(R.id.add).performClick();
        for (int i = 0; i < 3; i++) addOns.findViewById(R.id.iv_addon_plus).performClick();
        addOns.findViewById(R.id.id_0d7e).performClick();
        Ui.idle(addOns); // lets ButterKnife enable clicks again, as the next test needs
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, delivered(shadowOf(addOns).getResultIntent()));
        double rise = Double.parseDouble(total.getText().toString().replaceAll(".*￥", ""))
                - Double.parseDouble(before.replaceAll(".*￥", ""));
        assertEquals(2 * 5 + 3 * 2, rise, 0.001);
    }

    @Test
    public void aProductsReviewsAreListedInTheirSections() throws Exception {
        String photo = BackendStub.baseUrl() + "p.jpg";
        serverHas("shop_comments", "current=" + enc("{\"title\":\"本商品评价\",\"items\":[{\"id\":\"c1\",\"content\":\"好吃\","
                + "\"addBy\":\"小红\",\"addOn\":\"2026-12-01\",\"rate\":\"5\",\"info\":\"尺寸\",\"skuDescription\":\"8寸\","
                + "\"photos\":[\"" + photo + "\"]}]}") + "&other=" + enc("{\"title\":\"其他评价\",\"items\":[{\"id\":\"c2\","
                + "\"content\":\"不错\",\"addBy\":\"小明\",\"addOn\":\"2026-11-30\",\"rate\":\"4\"}]}"));
        androidx.fragment.app.FragmentActivity reviews = Robolectric.buildActivity(com.telvito.birthdayplus.ShopEvaluateActivity.class,
                new Intent().putExtra("goodsId", 7).putExtra("cityId", 310100)).setup().get();
        awaitRequest("GET shop_comments");
        com.telvito.birthdayplus.fragement.ShopEvaluateFragment all =
                (com.telvito.birthdayplus.fragement.ShopEvaluateFragment) reviews.getSupportFragmentManager().getFragments().get(0);
        ImTestSupport.waitFor("the reviews", () -> all.adapter != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < all.adapter.getCount(); i++) {
            shown.addAll(ImTestSupport.texts(all.adapter.getHeaderView(i, null, null)));
            shown.addAll(ImTestSupport.texts(all.adapter.getView(i, null, null)));
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("本商品评价", "小红", "2026-12-01", "5.0",
                "尺寸 8寸", "其他评价", "小明", "2026-11-30", "4.0")));
        android.widget.GridView photos = ImTestSupport.first(all.adapter.getView(0, null, null), android.widget.GridView.class);
        assertEquals(photo, photos.getAdapter().getItem(0));
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The cart's recommendations are asked for with the recommendation id the cart hands on. */
    @Test
    public void theCartsRecommendationsAreAskedForWithItsRecommendationId() throws Exception {
        List<String> asked = java.util.Collections.synchronizedList(new ArrayList<>());
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("maybe_like")) asked.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            ApiEndpoint.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Robolectric.buildActivity(com.telvito.birthdayplus.ShopcarRecommendActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    com.telvito.birthdayplus.ShopcarRecommendActivity.class).putExtra("recommendId", "r7")).setup();
            ImTestSupport.waitFor("the first page asked for", () -> !asked.isEmpty());
            assertTrue(asked.toString(), asked.get(0).contains("recommend_id=r7"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aUserTheServerHoldsNoVipItemForIsNotVip() throws Exception {
        List<String> heard = new ArrayList<>();
        VipManager.Companion.getInstance().checkVipItem(listener(heard));
        awaitRequest("GET vip_user");
        assertEquals("[no vip]", heard.toString());
        assertFalse(VipManager.Companion.getInstance().hasUserId());

        serverHas("vip_user", "item=%7B%22user_id%22%3A1001%7D");
        heard.clear();
        VipManager.Companion.getInstance().checkVipItem(listener(heard));
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Ui.idle(null);
        }
        assertEquals("[vip]", heard.toString());
        assertTrue(VipManager.Companion.getInstance().hasUserId());
    }

    @Test
    public void caringForMoreThan150FriendsStaysClosedToANonVip() throws Exception {
        VipManager.Companion.getInstance().setHasUserId(false);   // as at start, before any VIP answer
        AppUtils2.setCareCheckedAll(true);
        serverHas("care_upgrade_handed", "count=200&total=120");
        Activity care = Robolectric.buildActivity(
                com.telvito.birthdayplus.mvp.newguide.view.NewGuideVipCareActivity.class).setup().get();
        awaitRequest("GET care_upgrade_list");   // asked for once the counts are in
        Ui.idle(care);
        care.findViewById(R.id.tv_care).performClick();
        awaitRequest("GET vip_user");
        ImTestSupport.waitFor("the VIP offer", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        TextView title = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("关心限额已满", title.getText().toString());
        assertFalse(BackendStub.requests().contains("POST care_upgrade_save"));
    }

    /** In the gift filter a gender, a category and a tag are picked; the confirmed filter carries the tag. */
    @Test
    public void aTagPickedInTheGiftFilterGoesIntoTheFilter() throws Exception {
        serverHas("gift_page_data", "{\"catalog\":{\"title\":\"送给谁\",\"subCategories\":[{\"name\":\"朋友\",\"target\":{\"id\":3,\"key\":\"friend\"}}]},"
                + "\"tagSection\":{\"title\":\"标签\",\"items\":[{\"id\":\"12\",\"gender\":2,\"targetIds\":[3],\"name\":\"实用\"}]}}");
        serverHas("strategies", "strategies=" + enc("[]"));
        serverHas("strategies_by_filter", "strategies=" + enc("[]"));
        com.telvito.birthdayplus.GiftwareFilterActivity screen = Robolectric.buildActivity(
                com.telvito.birthdayplus.GiftwareFilterActivity.class).setup().get();
        ImTestSupport.waitFor("the filter popup", () -> Ui.field(screen, "tabContainer") != null);
        android.widget.LinearLayout tabs = Ui.field(screen, "tabContainer");
        for (int tab = 0; tab < 3; tab++) { // gender, category, then the tags shown for both
            android.widget.GridView grid = tabs.getChildAt(tab).findViewById(R.id.gv_tabs);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        }
        ((android.widget.PopupWindow) Ui.field(screen, "targetPopup")).getContentView().findViewById(R.id.confirm).performClick();
        assertEquals("12", Ui.field(screen, "selectedTags"));
        awaitRequest("GET strategies_by_filter"); // the confirmed filter's search, answered before the next case
    }

    /** The gift filter opened for a friend's birthday shows the friend's name in its header. */
    @Test
    public void theGiftFilterForABirthdayShowsTheName() throws Exception {
        serverHas("gift_page_data", "{}");
        serverHas("strategies", "strategies=" + enc("[]"));
        com.telvito.birthdayplus.entity.Person friend = new com.telvito.birthdayplus.entity.Person();
        friend.setName("张三");
        friend.setYear(1990);
        friend.setMonth(3);
        friend.setDay(15);
        friend.setUuid("u-gift");
        com.telvito.birthdayplus.dao.PersonDao.getInstance().insert(friend);
        long localId = com.telvito.birthdayplus.dao.PersonManager.getInstance().getPersonByUuid("u-gift").getLocalId();
        Intent open = new Intent().putExtra("src", "alarm").putExtra("localId", localId);
        android.app.Activity screen = Robolectric.buildActivity(com.telvito.birthdayplus.GiftwareFilterActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        assertEquals(android.view.View.VISIBLE, name.getVisibility());
        assertEquals("张三", name.getText().toString());
    }

    /** A cake whose dishware comes in an unspecified number of sets (freeCnt -1) is not described as "-1套". */
    @Test
    public void dishwareOfAnUnspecifiedNumberOfSetsIsDescribedAsSuch() {
        com.telvito.birthdayplus.entity.CakeAccessoryEntity accessory = new com.telvito.birthdayplus.entity.CakeAccessoryEntity();
        com.telvito.birthdayplus.entity.AdditionItem dishware = new com.telvito.birthdayplus.entity.AdditionItem();
        dishware.setFreeCnt(-1);
        accessory.setDishware(dishware);
        assertEquals("若干套赠送餐具", accessory.getDescription());
    }

    private static VipManager.VipActionListener listener(List<String> heard) {
        return new VipManager.VipActionListener() {
            @Override
            public void onNoVip() {
                heard.add("no vip");
            }

            @Override
            public void onVip() {
                heard.add("vip");
            }

            @Override
            public void onError2(BirthdayPlusException e) {
                heard.add("error " + e.getMessage());
            }
        };
    }

    /** An order cancelled from the list is listed again with the status the server then gives it. */
    @Test
    public void anOrderCancelledFromTheListShowsItsNewStatus() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("order", "id=o-2&status=待付款&clientAction=" + enc("[{\"id\":1,\"label\":\"取消订单\"}]"));
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        android.view.View all = orders.getSupportFragmentManager().getFragments().get(0).getView();
        ImTestSupport.waitFor("the order", () -> ImTestSupport.texts(all).contains("取消订单"));

        BackendStub.reset();
        serverHas("order", "id=o-2&status=已取消");
        androidx.recyclerview.widget.RecyclerView list = ImTestSupport.first(all, androidx.recyclerview.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View cancel = list.getChildAt(i).findViewById(R.id.id_01a5);
            if (cancel != null && "取消订单".equals(((TextView) cancel).getText().toString())) cancel.performClick();
        }
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("POST cancel_order");
        ImTestSupport.waitFor("the new status", () -> ImTestSupport.texts(all).contains("已取消"));
    }

    /** The size sheet of a product. */
    private static ShopSkuDialog sizeSheet(NewShopItemDetailActivity detail) throws Exception {
        ((android.view.View) Ui.field(detail, "btnLeft")).performClick();
        Ui.idle(detail);
        return (ShopSkuDialog) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopSkuDialog).findFirst().get();
    }

    /** A cake of one sku (nothing to pick) is ordered two at a time with the sheet's plus button. */
    @Test
    public void theCountOfACakeOfOneSkuIsRaisedWithThePlusButton() throws Exception {
        ShopSkuDialog sheet = sizeSheet(cakeDetail("{\"s1\":{\"unitId\":\"sku-1\",\"price\":99,\"stockCnt\":5}}", "[]"));
        ((android.view.View) Ui.field(sheet, "addButton")).performClick();
        assertEquals("2", ((TextView) Ui.field(sheet, "countText")).getText().toString());
    }

    /** 6寸 comes in one flavour, 2 in stock: once 6寸 is picked, the plus button stops at 2. */
    @Test
    public void theCountOfAPickedSizeStopsAtItsStock() throws Exception {
        ShopSkuDialog sheet = sizeSheet(cakeDetail("{\"1:6;2:1\":{\"unitId\":\"sku-6\",\"price\":99,\"stockCnt\":2},"
                + "\"1:8;2:2\":{\"unitId\":\"sku-8\",\"price\":139,\"stockCnt\":5}}",
                "[{\"propId\":1,\"propName\":\"尺寸\",\"values\":[{\"valueId\":6,\"valueName\":\"6寸\"},{\"valueId\":8,\"valueName\":\"8寸\"}]},"
                + "{\"propId\":2,\"propName\":\"口味\",\"values\":[{\"valueId\":1,\"valueName\":\"草莓\"},{\"valueId\":2,\"valueName\":\"巧克力\"}]}]"));
        ListView props = Ui.field(sheet, "propsList");
        ((android.view.ViewGroup) props.getAdapter().getView(0, null, props).findViewById(R.id.tagview)).getChildAt(0).performClick();
        for (int i = 0; i < 3; i++) {
            ((android.view.View) Ui.field(sheet, "addButton")).performClick();
        }
        assertEquals("2", ((TextView) Ui.field(sheet, "countText")).getText().toString());
    }

    /** A row the home list hands from one time-limited offer to the next counts down to the new offer's end. */
    @Test
    public void aCountdownRowHandedToAnotherOfferCountsToThatOffersEnd() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        com.telvito.birthdayplus.homeComponents.HomeComponent endsIn3h = timedOffer(home, "timedProductList_1", now, now + 3 * 3600);
        com.telvito.birthdayplus.homeComponents.HomeComponent endsIn5h = timedOffer(home, "timedProductList_1", now, now + 5 * 3600);
        viewholder.BaseViewHolder row = endsIn3h.createViewHolder(home, new android.widget.FrameLayout(home));
        endsIn3h.bindViewHolder(home, row, 0);
        endsIn5h.bindViewHolder(home, row, 1);   // the same row, recycled for the next offer
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("04", ((TextView) row.itemView.findViewById(R.id.hoursText)).getText().toString());
    }

    /** A time-limited offer shown as a grid, the style of a block that names none, shows its countdown. */
    @Test
    public void aTimedOfferGridShowsItsCountdown() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        com.telvito.birthdayplus.homeComponents.HomeComponent grid = timedOffer(home, "timedProductList_0", now, now + 5 * 3600);
        viewholder.BaseViewHolder row = grid.createViewHolder(home, new android.widget.FrameLayout(home));
        grid.bindViewHolder(home, row, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("04", ((TextView) row.itemView.findViewById(R.id.hoursText)).getText().toString());
    }

    /** A time-limited offer of the given style as the home layout sends it, ending at the given server time. */
    private static com.telvito.birthdayplus.homeComponents.HomeComponent timedOffer(Activity home, String style, long now, long end) throws Exception {
        return com.telvito.birthdayplus.utils.ComponentFactory.createComponent(new org.json.JSONObject("{\"class\":\"timedProductList\","
                + "\"style\":{\"class\":\"" + style + "\"},\"sysTime\":" + now + ",\"data\":{\"title\":\"限时特惠\",\"countdown\":" + end + "}}"), home, 0);
    }

    /** A store's page for an order is loaded over an encrypted connection. */
    @Test
    public void theStorePageOfAnOrderIsLoadedOverHttps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.telvito.birthdayplus.CoopStoreDetailActivity.class)
                .putExtra("entity", new com.telvito.birthdayplus.entity.ZTEntity()).putExtra("orderId", "1");
        Activity store = Robolectric.buildActivity(com.telvito.birthdayplus.CoopStoreDetailActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) store.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
    }
}
