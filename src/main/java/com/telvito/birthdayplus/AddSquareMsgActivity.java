package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.SquareContent;
import com.telvito.birthdayplus.entity.SquareItem;

import callback.ApiCallback;

/**
 * Writes a square post in the channel "type" ("addType" 0), or edits post "msgId" ("addType" 1,
 * its text loaded first). What the server answers goes back as the "content" extra with
 * RESULT_OK.
 */
public class AddSquareMsgActivity extends BaseActivity {
    private EditText input;
    private int type;
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_square_msg_activity);
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getIntExtra("addType", 0) == 1) {
            msgId = getIntent().getStringExtra("msgId");
        }
        input = (EditText) findViewById(R.id.add_square_msg_input);
        findViewById(R.id.add_square_msg_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.add_square_msg_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        if (msgId != null) {
            LuckyApi.getSquareContent(msgId, new ApiCallback<SquareItem>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int statusCode, SquareItem item) {
                    if (item != null && !isFinishing()) {
                        input.setText(item.getContent());
                    }
                }

                @Override
                public void onException(BirthdayPlusException e) {
                }
            });
        }
    }

    private void send() {
        String content = input.getText().toString().trim();
        if (content.length() == 0) {
            showMessage("至少说点什么吧");
            return;
        }
        LuckyApi.addSquareContent(type, content, msgId, new ApiCallback<SquareContent>() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, SquareContent data) {
                dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("content", data);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgressDialog();
                if (e != null) {
                    showMessage(e.getMessage());
                }
            }
        });
    }
}
