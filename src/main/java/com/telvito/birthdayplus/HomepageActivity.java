package com.telvito.birthdayplus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.fragement.PostListFragment;

/**
 * A user's homepage: the posts of the user in the "uid" extra (PostListFragment type 2), with "r"
 * as the source tag. PostListAdapter reports, collects and pins through this host and calls
 * refresh afterwards.
 */
public class HomepageActivity extends BaseActivity {

    private static final String TAG_POSTS = "homepage_posts";

    private PostListFragment postListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG_POSTS);
        if (restored instanceof PostListFragment) {
            postListFragment = (PostListFragment) restored;
        } else {
            postListFragment = PostListFragment.newInstance(2, getIntent().getStringExtra("r"), getIntent().getStringExtra("uid"));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, postListFragment, TAG_POSTS)
                    .commit();
        }
    }

    /**
     * Reloads the user's posts from the first page.
     */
    public void refresh() {
        if (postListFragment != null && postListFragment.isAdded()) {
            postListFragment.onRefresh();
        }
    }
}
