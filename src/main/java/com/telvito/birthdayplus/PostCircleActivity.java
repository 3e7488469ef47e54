package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.adapter.PostListAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.PostResp;

import org.json.JSONObject;

import app.forum.ForumPost;
import callback.ApiCallback;

/**
 * One circle of the community: its name, logo and introduction at the top and its posts below.
 * Opened with the circle id in the "id" extra (and the referrer in "r").
 */
public class PostCircleActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private String circleId;
    private TextView nameText;
    private TextView introText;
    private ImageView logoImage;
    private PostListAdapter adapter;
    private String lastId = "";
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_circle);
        circleId = getIntent().getStringExtra("id");
        referrer = getIntent().getStringExtra("r");
        if (TextUtils.isEmpty(circleId)) {
            showToast("该圈子已下架");
            finish();
            return;
        }
        nameText = findViewById(R.id.tv_circle_name);
        introText = findViewById(R.id.tv_circle_intro);
        logoImage = findViewById(R.id.iv_circle_logo);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_circle_posts);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new PostListAdapter(this, PostListAdapter.displayType_circle);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                    loadPosts();
                }
            }
        });
        loadCircleInfo();
        loadPosts();
    }

    private void loadCircleInfo() {
        BirthdayApi.getCircleInfo(circleId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                if (isFinishing() || resp == null || resp.getData() == null) {
                    return;
                }
                JSONObject data = resp.getData();
                JSONObject circle = data.has("circle") ? data.optJSONObject("circle") : data;
                if (circle == null) {
                    return;
                }
                nameText.setText(circle.optString("name"));
                introText.setText(circle.optString("introduction"));
                String logo = circle.optString("logo_url");
                if (!TextUtils.isEmpty(logo)) {
                    Glide.with(PostCircleActivity.this).load(logo).into(logoImage);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }

    /**
     * The next page of the circle's posts, continuing after the last post shown.
     */
    private void loadPosts() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        BirthdayApi.fetchPostList(0, circleId, 0, lastId, PAGE_SIZE, 0, 0, new ApiCallback<PostResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, PostResp resp) {
                loading = false;
                if (isFinishing() || resp == null || resp.getPosts() == null) {
                    return;
                }
                if (resp.getPosts().isEmpty()) {
                    noMore = true;
                    return;
                }
                if (TextUtils.isEmpty(lastId)) {
                    adapter.setItems(resp.getPosts());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.appendItems(resp.getPosts());
                }
                ForumPost last = resp.getPosts().get(resp.getPosts().size() - 1);
                lastId = last.getId();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                loading = false;
            }
        });
    }
}
