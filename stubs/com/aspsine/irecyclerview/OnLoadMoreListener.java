// Stand-in for the IRecyclerView library's (com.aspsine:irecyclerview) OnLoadMoreListener.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
