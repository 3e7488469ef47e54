/*
 * Single empty hook that receives a filter list and keeps none of it.
 */
package app.forum;

import com.telvito.birthdayplus.entity.ShopListFilter;

import java.util.ArrayList;

public class ShopFilterHandler {
    public void setFilters(ArrayList<ShopListFilter> arrayList) {
    }
}
