/*
 * Edits a tag name, prefilled from the "name" extra, and returns it as the "data" extra. The soft
 * keyboard is opened 500 ms after creation. A click on the view found by id in onCreate validates
 * the name, and the options-menu item is not wired to saving.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.talnedor.framework.utils.CodecUtils;
import com.telvito.birthdayplus.utils.StringUtils;

public class SetTagNameActivity extends BaseActivity {
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife.
     */
    EditText etName;

    private void showKeyboard() {
        CodecUtils.INSTANCE.showKeyboard(this, etName);
    }

    private void saveTagName(View v) {
        String name = etName.getText().toString();
        // A blank name is refused with a toast. A name for which hasInvalidXmlChars is true is
        // refused with a toast saying tag names cannot contain emoji.
        if (StringUtils.isBlank(name)) {
            showToast("标签名称");
            return;
        }
        if (StringUtils.hasInvalidXmlChars(name)) {
            showToast("标签名称不可以包含表情");
            return;
        }
        Intent data = new Intent();
        // The name goes back exactly as typed, without trimming.
        data.putExtra("data", name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494135);
        setTitleText("设置标签名称");
        setRightText("完成");
        etName = (EditText) findViewById(2131297763);
        String name = getIntent().getStringExtra("name");
        if (StringUtils.isNotBlank(name)) {
            etName.setText(name);
        }
        // The Handler posts to the looper of the thread running onCreate, so showKeyboard runs on
        // the UI thread after 500 ms.
        new Handler().postDelayed(() -> showKeyboard(), 500);
        findViewById(2131300095).setOnClickListener((v1 -> saveTagName(v1)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item with id 0, shown in the action bar when there is room.
        menu.add(0, 0, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
