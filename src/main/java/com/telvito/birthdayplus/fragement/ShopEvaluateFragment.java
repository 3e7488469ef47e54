/*
 * Shows the comments for one shop item in a paged list, optionally limited to comments with
 * pictures. A factory packs the picture flag, item id and city id into the arguments. onAttach
 * takes the host activity as a CountListener if it implements one, onCreateView builds the list
 * with its header and loading footer, and onActivityCreated reads the arguments and fetches the
 * first page. Later pages are requested from the scroll listener and merged by the shared
 * callback, with the loading, hasMore and page fields coordinating the two paths.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.SectionAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ShopItemCommentsResp;

import callback.ApiCallback;

public class ShopEvaluateFragment extends Fragment {
    /**
     * Index of the last page merged into the adapter. The first fetch uses it as is, each further
     * fetch asks for page + 1, and it only advances when that page returns data.
     */
    private int page = 0;
    /**
     * Set while a next-page request is in flight so repeated onScroll calls near the end don't
     * send duplicates; both success and failure of the shared callback clear it.
     */
    private boolean loading = false;
    /**
     * Turns false the first time a next-page request returns both sections empty, after which
     * scrolling no longer requests pages.
     */
    private boolean hasMore = true;
    private View footerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private int itemId;
    private int cityId;
    View rootView;
    ListView listView;
    private int picOnly = 0;

    CountListener listener;
    public SectionAdapter adapter;

    /**
     * onActivityCreated reads the arguments back under these same keys, so the strings must match
     * there; the picture flag travels as isOnlyPic and ends up in picOnly.
     */
    public static ShopEvaluateFragment newInstance(int picOnly, int itemId,
                                                   int cityId) {
        ShopEvaluateFragment fragment = new ShopEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isOnlyPic", picOnly);
        bundle.putInt("itemId", itemId);
        bundle.putInt("cityId", cityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the page currently held in page with 20 comments per page, replaces the adapter with
     * a new SectionAdapter over the two returned sections, then reports the response's two counts
     * to the listener if one is attached. This is the only place the adapter is created, so
     * next-page loading from the scroll listener stays off until this succeeds once.
     */
    public void loadComments() {
        BirthdayApi.getShopComments(itemId, cityId, page, 20, picOnly,
                new ApiCallback<ShopItemCommentsResp>() {
                    @Override
                    public void onComplete(int requestCode,
                                           ShopItemCommentsResp resp) {
                        // Both sections missing or empty counts as no comments: the list is hidden
                        // and the empty message shown, the adapter stays unset and the listener
                        // gets no counts.
                        if ((resp.getFirstSection() == null || resp.getFirstSection().size() == 0)
                                && (resp.getSecondSection() == null || resp.getSecondSection().size() == 0)) {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        emptyLayout.setVisibility(View.GONE);
                        adapter = new SectionAdapter(getActivity(),
                                resp.getFirstSection(), resp.getSecondSection());
                        listView.setAdapter(adapter);
                        if (listener != null) {
                            listener.onCountsLoaded(resp.getFirstCount(), resp.getSecondCount());
                        }
                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    public interface CountListener {
        void onCountsLoaded(int c1, int c2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so emptyText and listView already exist when the message is set
        // and the first page is requested.
        Bundle bundleArgs = getArguments();
        itemId = bundleArgs.getInt("itemId");
        cityId = bundleArgs.getInt("cityId");
        int tabIndex = bundleArgs.getInt("isOnlyPic");
        picOnly = tabIndex;
        // A flag of 1 selects the message for the picture-only tab; any other value uses the
        // message for all comments.
        emptyText.setText(tabIndex == 1 ? "还没有发布带图评论" : "还没有人发布评论");
        loadComments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement CountListener makes the cast throw; the exception is
            // swallowed and listener stays null, so counts are simply not reported.
            listener = (CountListener) activity;
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_evaluate, null);
        listView = rootView.findViewById(R.id.listView);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        emptyText = rootView.findViewById(R.id.emptyText);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            // totalItemCount includes the header and footer views. For example, with
            // firstVisibleItem 10, visibleItemCount 9 and totalItemCount 20, 10 + 9 + 1 = 20 meets
            // the threshold. The adapter check keeps paging off until the first page has loaded.
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // load the next page when the list nears its end
                if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount
                        && adapter != null && !loading) {
                    if (!hasMore) {
                        return;
                    }
                    // Raised before the request is sent, so the following onScroll calls, which
                    // keep firing while the list moves, see it and skip.
                    loading = true;
                    BirthdayApi.getShopComments(itemId, cityId, page + 1, 20,
                            picOnly, callback);
                }
            }
        });
        View footerAddtionView = inflater.inflate(R.layout.shopevalute_addition, null);
        // This footer is the loading indicator that the shared callback shows in onPreExecute and
        // hides again on completion or failure.
        footerView = inflater.inflate(R.layout.footview_loading, null);

        listView.addHeaderView(footerAddtionView);
        listView.addFooterView(footerView);
        return rootView;
    }

    /**
     * Shared by every next-page request, so its handlers must reset loading and the footer on both
     * outcomes or paging would stop for good.
     */
    private ApiCallback<ShopItemCommentsResp> callback = new ApiCallback<ShopItemCommentsResp>() {
        public void onPreExecute() {
            footerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onException(BirthdayPlusException e) {
            loading = false;
            footerView.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onComplete(int requestCode, ShopItemCommentsResp rv) {
            loading = false;
            footerView.setVisibility(View.GONE);
            // A page with data in at least one section advances page and is appended. An all-empty
            // page marks the end instead and leaves page unchanged.
            if ((rv.getFirstSection() != null && rv.getFirstSection().size() != 0)
                    || (rv.getSecondSection() != null && rv.getSecondSection().size() != 0)) {
                page++;
                adapter.appendData(rv.getFirstSection(), rv.getSecondSection());
                emptyLayout.setVisibility(adapter.getCount() > 0 ? View.GONE
                        : View.VISIBLE);
                adapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);
            } else {
                hasMore = false;
            }
        }
    };

    /**
     * Skipped when getActivity returns null, since a response can arrive after the fragment has
     * detached.
     */
    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
