package app.forum;

import java.util.ArrayList;

/**
 * @Description: 列表回调
 */
public class ListCallbacks {
    public void onItemsLoaded(ArrayList<Callbacks> arrayList) {

    }

    public void onPageChanged(int i) {

    }

    public void onError(String s) {
    }

    public void onMessage(String s) {
    }
}
