/*
 * Shows the activity_test layout, reads the default display's width on creation, and forwards each
 * activity result to the auth library's CallbackContext.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;

import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.ali.auth.third.ui.context.CallbackContext;

public class TestActivity extends FragmentActivity {


    @OnClick
    public void changeImg() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so results go only to CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
    }

}
