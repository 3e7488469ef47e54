/*
 * Opens a level screen for the ProfileEntity passed in the "data" extra and adds one
 * always-visible menu action. That action opens WebBrowserActivity on a fixed introduction page. A
 * missing entity only triggers a toast; the screen stays open.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.telvito.birthdayplus.entity.ProfileEntity;

public class LevelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493742);
        Intent intent = getIntent();
        ProfileEntity entity = (ProfileEntity) intent.getSerializableExtra("data");
        setTitle("");
        if (entity == null) {
            showToast("请传递数据");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id that onOptionsItemSelected handles.
        menu.add(0, 0, 0, "").setIcon(2131232193).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(LevelActivity.this, WebBrowserActivity.class);
                // WebBrowserActivity receives the page to load in the "url" extra.
                intent.putExtra("url", "https://m.app.example/pages/activity/2017_circle_introduction");
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
