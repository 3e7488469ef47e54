/*
 * Base type for fragments that handle refresh and load-more callbacks from an IRecyclerView.
 */
package com.telvito.birthdayplus.fragement;
import com.aspsine.irecyclerview.OnLoadMoreListener;

import com.aspsine.irecyclerview.OnRefreshListener;

public abstract class HomepageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
}
