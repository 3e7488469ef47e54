/*
 * Acts only as a redirect: it sets its layout, starts a view intent for a birthdayplus scheme URI
 * carrying a JSON query parameter, then finishes at once.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ForumMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forum_message);
        Intent intent = new Intent();
        intent.setData(Uri.parse("birthdayplus://systemmsg?intent={\"type\":\"1\"}"));
        // FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint on the activity
        // being left, since this switch is not a user action.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        finish();
    }
}
