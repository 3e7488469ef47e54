package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.TextView;

import com.telvito.birthdayplus.fragement.SquareFragment;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.utils.AppPrefs;

import app.forum.SnsAccountInfo;

/**
 * A user's square center: the user's name and the posts the user has written ("uid" extra; 0 is
 * the signed-in user).
 */
public class SquareCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_center_activity);
        int uid = getIntent().getIntExtra("uid", 0);
        String nickname = getIntent().getStringExtra("nickname");
        SnsAccountInfo user = UserManager.getUser(this);
        if (nickname == null && user != null && (uid == 0 || uid == user.getUid())) {
            nickname = AppPrefs.getNickname();
        }
        ((TextView) findViewById(R.id.square_center_title)).setText(nickname == null ? "广场" : nickname);
        findViewById(R.id.square_center_back).setOnClickListener(new BackClickListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.square_center_content, SquareFragment.newInstance(0, uid))
                    .commit();
        }
    }
}
