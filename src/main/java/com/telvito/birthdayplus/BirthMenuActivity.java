/*
 * Shows a grid of menu entries fetched from the server and opens an entry when it is tapped.
 * loadMenu runs from onCreate and installs a MenuAdapter only when a non-empty item list arrives,
 * so until then the grid has no adapter and taps are ignored. Tapping an entry marked hot records
 * its id through AppUtils2 and refreshes the adapter so its badge disappears. A link starting with
 * http opens in WebBrowserActivity after a token request appends the token and refresh token to
 * it. Any other link is handed to the system as the data Uri of an intent.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.BirthMenuResp;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import app.buddies.TokenManager;
import app.forum.BirthMenuItem;
import app.forum.TokenInfo;

import callback.ApiCallback;

import java.util.ArrayList;

public class BirthMenuActivity extends BaseActivity {
    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.gv)
    GridView gv;

    /**
     * overridePendingTransition follows finish so that the hold and out_to_bottom animations apply
     * to this exit. Back and the home item both come here, so they animate the same way.
     */
    private void doFinish() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the exit animation in doFinish replaces the
        // default one.
        doFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_menu);
        // Must run after setContentView so the grid exists in the inflated layout.
        ButterKnife.bind(this);
        initTitle("更多");
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no adapter, the menu load failed or returned no items, so there is nothing
                // to open.
                if (gv.getAdapter() == null) {
                    return;
                }
                BirthMenuItem item = (BirthMenuItem)gv.getAdapter().getItem(position);
                // The id is stored before refresh so the reloaded id list hides this entry's hot
                // badge on the redraw.
                if (item.hot) {
                    AppUtils2.addBirthMoreId(item.id);
                    ((MenuAdapter)gv.getAdapter()).refresh();
                }
                String url = item.link;
                // Only links beginning with http go to the in-app browser with the token. Blank
                // and other links fall through to the system intent below.
                if (StringUtils.isNotBlank(url) && url.startsWith("http")) {
                    TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                        @Override
                        public void onError(BirthdayPlusException e) {
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onPre() {

                        }

                        @Override
                        public void onSuccess(TokenInfo tokenInfo) {
                            // pass the login token and uuid on to the web page
                            String fullUrl;
                            // Picks the separator so the token joins any existing query. For
                            // example, a link ending in ?a=1 becomes ?a=1&token=T&uuid=R, and a
                            // link with no query becomes ?token=T&uuid=R, where R is the refresh
                            // token.
                            if (url.contains("?")) {
                                fullUrl = url + "&token=" + tokenInfo.getToken() + "&uuid=" + tokenInfo.getRefreshToken();
                            } else {
                                fullUrl = url + "?token=" + tokenInfo.getToken() + "&uuid=" + tokenInfo.getRefreshToken();
                            }
                            Intent intent = new Intent();
                            intent.setClass(BirthMenuActivity.this, WebBrowserActivity.class);
                            intent.putExtra("url", fullUrl);
                            // SINGLE_TOP reuses a WebBrowserActivity already on top instead of
                            // stacking a new one. NO_USER_ACTION stops this screen getting
                            // onUserLeaveHint for the switch.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            BirthMenuActivity.this.startActivity(intent);
                        }

                    });

                } else {
                    // Any failure to parse or start the intent is dropped, such as when no app
                    // handles the Uri, so the tap does nothing.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(item.link));
                        BirthMenuActivity.this.startActivity(intent);
                    } catch (Exception ignore) {
                    }
                }


            }
        });
        // The fetch starts after the click listener is set; that listener copes with the grid
        // having no adapter until the response arrives.
        loadMenu();
    }

    private void loadMenu() {
        BirthdayApi.fetchBirthMenu(new ApiCallback<BirthMenuResp>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BirthMenuResp resp) {
                // A response that arrives while the activity is finishing is ignored, so no
                // adapter is set on a closing screen.
                if (BirthMenuActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                // Null or empty results leave the grid without an adapter, which the click
                // listener treats as nothing to open.
                if (resp == null || resp.getItems() == null || resp.getItems().size() == 0) {
                    return;
                }
                gv.setAdapter(new MenuAdapter(resp.getItems()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen, yet every item is reported as handled because true
        // is returned unconditionally.
        if (item.getItemId() == android.R.id.home) {
            doFinish();
        }
        return true;
    }

    /**
     * Adapter over the fetched items. It keeps a snapshot of the ids stored through AppUtils2 to
     * decide which hot badges to show.
     */
    class MenuAdapter extends BaseAdapter {
        ArrayList<BirthMenuItem> items = new ArrayList<>();
        ArrayList<Integer> selectedIds;
        int itemSize;

        public MenuAdapter(ArrayList<BirthMenuItem> items) {
            this.items = items;
            // Cells are square at a third of the screen width. For example, 1080 px gives 360 px
            // cells, and integer division drops any remainder.
            this.itemSize = getScreenWidth() / 3;
            this.selectedIds = AppUtils2.getBirthMoreIds();
        }

        /**
         * Re-reads the stored ids and redraws. Call it after AppUtils2.addBirthMoreId so the
         * change is visible.
         */
        public void refresh() {
            selectedIds = AppUtils2.getBirthMoreIds();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the click listener reads entries through getItem, not
            // through this id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call, and convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.item_birth_menu, null);
            ImageView iv = convertView.findViewById(R.id.iv);
            ImageView ivHot = convertView.findViewById(R.id.badge);
            TextView title = convertView.findViewById(butterknife.R.id.title);
            final BirthMenuItem item = items.get(position);
            Glide.with(BirthMenuActivity.this).load(item.icon).into(iv);
            title.setText(item.title);
            // -1 means no custom colour, which keeps the layout's default text colour.
            if (item.titleColor != -1) {
                title.setTextColor(BirthdayUtils.truncateToInt(item.titleColor));
            }

            // the hot badge stays until the item has been tapped once
            boolean isHot = !selectedIds.contains(item.id) && item.hot;
            ivHot.setVisibility(isHot ? View.VISIBLE : View.GONE);
            {
                // Forces the inner layout to itemSize square so every cell matches. The cast
                // requires this view's parent in item_birth_menu to be a LinearLayout.
                LinearLayout layout = convertView.findViewById(R.id.layout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                layout.setLayoutParams(params);
            }
            return convertView;
        }


    }
}
