/*
 * Base screen for subclasses that supply an adapter and show a pull-to-refresh, load-more list.
 * onCreate sets the shared layout and wires the list, refresh header, empty view and progress
 * view. Subclasses then call setDataSource to start loading and showTitle to show the action bar,
 * and they implement the refresh and load-more callbacks. A result with request code 1 and result
 * code 3 asks the data source to refresh.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public abstract class CommonListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Public so subclasses can reach the list; set in initView during onCreate.
     */
    public IRecyclerView recyclerView;

    private DataSource2 dataSource;
    private TextView titleView;
    private ImageView backButton;
    private View emptyView;
    private View progressView;

    /**
     * Called once from initView during onCreate, before any subclass code that runs after
     * super.onCreate.
     */
    public abstract RecyclerView.Adapter createAdapter();

    private void initView() {
        recyclerView = (IRecyclerView) findViewById(2131297809);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        RelativeLayout headerView = new FavouriteRefreshHeaderView(this);
        // The refresh header is 80 dp tall.
        LinearLayout.LayoutParams mh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dpToPx(this, 80f));
        headerView.setLayoutParams(mh);
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setIAdapter(createAdapter());

        backButton = (ImageView) findViewById(com.netease.nim.uikit.R.id.iv_back);
        titleView = (TextView) findViewById(2131300096);
        TextView tvRight = (TextView) findViewById(2131300095);
        emptyView = findViewById(2131298834);
        progressView = findViewById(2131299361);
        // These views send taps to onClick, which does nothing here unless a subclass overrides
        // it.
        emptyView.setOnClickListener(this);
        progressView.setOnClickListener(this);
        findViewById(2131296750).setOnClickListener(this);
    }

    /**
     * Calls initActionBar on every call, which sets the back listener again; it must follow
     * onCreate, since it uses views found in initView.
     */
    public void showTitle(String title) {
        initActionBar();
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * source must be non-null, because getData is called on it at once; the stored reference is
     * used later only for refresh.
     */
    public void setDataSource(DataSource2 source) {
        dataSource = source;
        source.getData();
    }

    public void setProgressVisible(boolean showProgress) {
        if (showProgress) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    public void setEmptyVisible(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void initActionBar() {
        findViewById(2131299895).setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for request code 1 with result code 3, and only once a data source has
        // been set.
        if (requestCode == 1 && resultCode == 3) {
            if (dataSource != null) {
                dataSource.refresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initView();
    }

    /**
     * getData runs when the source is set and refresh runs on the matching activity result.
     */
    public interface DataSource2 {

        void getData();

        void refresh();
    }
}
