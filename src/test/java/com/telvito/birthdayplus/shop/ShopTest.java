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
        ImTestSupport.waitFor("the payment answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", BackendStub.stored("recharge_wallet").get("fee").getAsString());
        assertEquals("12", BackendStub.stored("recharge_wallet").get("pay_type").getAsString());
    }

    @Test
    public void couponsAreListedWithTheirExpiryAndARedeemedOneIsAdded() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("coupons", "name=满100减10&valid_at=" + enc("2026-01-01 00:00") + "&expired_at=" + enc("2099-06-30 23:59"));
        serverHas("coupons", "name=新年券&valid_at=" + enc("2025-01-01 00:00") + "&expired_at=" + enc("2025-01-31 23:59"));
        serverHas("redeem_coupon", "name=兑换券&expired_at=" + enc("2099-12-31 23:59"));
        CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView unused = ((androidx.fragment.app.Fragment) Ui.field(screen, "couponFragment")).getView().findViewById(R.id.list);
        ImTestSupport.waitFor("the coupons", () -> unused.getAdapter().getCount() >= 2); // the stand-in answers every page alike
        assertTrue(rows(unused).toString(), rows(unused).containsAll(java.util.Arrays.asList("新年券", "2099-06-30", "2025-01-31")));

        screen.findViewById(R.id.tv_title_right).performClick();
        android.app.Dialog redeem = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) redeem.findViewById(R.id.et_content)).setText("cp-9");
        redeem.findViewById(R.id.btn_add).performClick();
        ImTestSupport.waitFor("the redeemed coupon", () -> rows(unused).contains("兑换券"));
        assertEquals("CP-9", BackendStub.stored("redeem_coupon").get("code").getAsString());
    }

    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.addAll(ImTestSupport.texts(list.getAdapter().getView(i, null, list)));
        return shown;
    }

    @Test
    public void aBoundGiftCardShowsItsValueAndExpiryAndCanBeChosen() throws Exception {
        serverHas("exchange_ecard", "code=GC-2001&description=管家礼品卡&value=200&left=200&valid=1&expireAt=" + 1814356800L); // 2027-06-30 12:00 UTC
        ChooseEcardActivity screen = Robolectric.buildActivity(ChooseEcardActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(0);
        android.app.Dialog bind = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.tv_card_pass)).setText("GC-2001");
        bind.findViewById(R.id.btn_exchange_card).performClick();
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
        ImTestSupport.waitFor("the payment answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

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
}
