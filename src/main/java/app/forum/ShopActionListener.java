/*
 * Listener base whose shop-action, keyword and page hooks are all empty.
 */
package app.forum;

import com.telvito.birthdayplus.entity.ShopAction;

public class ShopActionListener {
    public void onShopAction(ShopAction shopAction) {
    }

    public void onKeywordChanged(String str) {
    }

    public void onPageChanged(int i) {
    }
}
