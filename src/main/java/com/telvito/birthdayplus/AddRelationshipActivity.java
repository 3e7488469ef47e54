/*
 * Shows relationship groups fetched from the server, each as a title over a tag cloud of its
 * children's names, stacked in a LinearLayout bound by ButterKnife. onCreate applies the theme,
 * binds the views and then starts the request, and the callback fills the container. A save item
 * is added to the action bar. Item selection closes the screen only for the home button, yet it
 * reports every selection as handled.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.a.RelationGroup;
import com.telvito.birthdayplus.a.RelationListResult;
import com.telvito.birthdayplus.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class AddRelationshipActivity extends BaseActivity {
    @BindView(R.id.container)
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeResId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_layout);
        // bind must run after setContentView so the container field can find its view, and
        // loadRelationships relies on that field being set.
        ButterKnife.bind(this);
        loadRelationships();
    }

    // 获取关系
    private void loadRelationships() {
        // The loading indicator is shown in onPreRequest and dismissed on both completion and
        // failure. A failure shows the exception message as a toast.
        MatchApi.getRelationships(new ApiCallback<RelationListResult>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int statusCode, RelationListResult ret) {
                dismissProgressDialog();
                showRelationshipGroups(ret.getGroups());
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        });
    }

    // 展示关系
    private void showRelationshipGroups(ArrayList<RelationGroup> list) {
        // Clearing first means a repeated load replaces the groups instead of appending
        // duplicates.
        container.removeAllViews();
        for (RelationGroup group : list) {
            // Each group gets a freshly inflated view, and only the names of its direct children
            // become tags; for example, a group with children A and B yields the tags [A, B].
            View view = getLayoutInflater().inflate(R.layout.relation_group_view, null);
            TagCloudView TagCloudView = (TagCloudView) view.findViewById(R.id.tags);
            TextView title = (TextView) view.findViewById(R.id.name);
            title.setText(group.getName());
            List<String> tags = new ArrayList<>();
            for (RelationGroup item : group.getChildren()) {
                tags.add(item.getName());
            }
            TagCloudView.setTags(tags);
            container.addView(view);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "保存").setIcon(R.drawable.icon_duigou).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            default:
                break;
        }
        VdsAgent.handleClickResult(new Boolean(true));
        // Returning true for every item marks the selection as consumed, so the base class never
        // receives it.
        return true;
    }
}
