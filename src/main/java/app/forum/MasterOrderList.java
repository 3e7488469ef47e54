/*
 * Holds a list of order responses together with a title, subtitle, URL, count and timestamp.
 * orders starts as an empty list, so getOrders returns a non-null list until setOrders is given
 * null. onLoaded is an empty hook.
 */
package app.forum;

import com.telvito.birthdayplus.api.MasterOrderResp;

import java.util.ArrayList;

public class MasterOrderList {
    private ArrayList<MasterOrderResp> orders = new ArrayList();
    private String subtitle;
    private String title;
    private String url;
    private int count;
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<MasterOrderResp> getOrders() {
        return this.orders;
    }

    /**
     * The timestamp is a raw long, and this class fixes no unit for it.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * count is stored apart from orders, so nothing here keeps it equal to orders.size().
     */
    public int getCount() {
        return count;
    }

    public void onLoaded(boolean z) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrders(ArrayList<MasterOrderResp> arrayList) {
        this.orders = arrayList;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
