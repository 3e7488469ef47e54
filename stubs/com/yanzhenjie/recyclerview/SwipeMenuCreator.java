// Stand-in for SwipeRecyclerView's (yanzhenjie) SwipeMenuCreator: fills a row's left and right swipe menus.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
