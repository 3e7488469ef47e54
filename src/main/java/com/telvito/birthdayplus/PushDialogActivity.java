/*
 * Shows a dialog-styled activity built from a DialogInfo passed as the "dialogInfo" extra.
 * onCreate applies the theme, reads the info, copies its title, HTML content and button texts into
 * fields, then populateLayout builds views from those fields. Each button runs the info's matching
 * action, if there is one, and then closes the activity. The back key closes it without running
 * any action. onPause and onResume report the screen to two analytics libraries.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.push.DialogInfo;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import statistics.StatFacade;

public class PushDialogActivity extends Activity {
    /**
     * A null button text means that button is left out of the layout.
     */
    private String title = null;
    private View contentView = null;
    private String positiveText = null;
    private String negativeText = null;

    private DialogInfo dialogInfo;

    private void bindDialogInfo(DialogInfo dialog) {
        title = dialog.getTitle();
        setContent(dialog.getContent());
        positiveText = dialog.getPositiveText();
        // An empty negative text stays null, so no cancel button appears. Positive text is copied
        // as is, and even an empty string still yields a button.
        if (!TextUtils.isEmpty(dialog.getNegativeText()))
            negativeText = dialog.getNegativeText();
    }

    /**
     * Tag -1 marks the positive button and -2 the negative one. The flag selects both the listener
     * and the background.
     */
    public Button createButton(String text, int tag, int color, boolean isPositive) {
        Button btn = new Button(this);
        btn.setText(text);
        btn.setTag(tag);
        btn.setTextColor(getResources().getColor(color));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_default));
        btn.setGravity(Gravity.CENTER);
        if (isPositive) {
            btn.setOnClickListener(confirmListener);
            btn.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this));
        } else {
            btn.setOnClickListener(cancelListener);
            btn.setBackgroundResource(R.drawable.bg_btn_cancel);
        }
        return btn;
    }

    public Button createNegativeButton() {
        return createButton(negativeText, -2, R.color.color_dddddd, false);
    }

    public Button createPositiveButton() {
        return createButton(positiveText, -1, R.color.white, true);
    }

    /**
     * Parses msg as HTML and only holds the view. populateLayout adds it later.
     */
    public void setContent(String msg) {
        TextView msgTv = new TextView(this);
        msgTv.setText(Html.fromHtml(msg));
        msgTv.setTextColor(getResources().getColor(R.color.color_dddddd));
        msgTv.setLineSpacing(1, 1.2f);
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView = msgTv;
    }

    /**
     * Must run after setContentView and bindDialogInfo, since it looks up layout ids and reads the
     * fields those set.
     */
    public void populateLayout() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(title);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
        if (contentView != null)
            contentLayout.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);

        int btnHeight = getResources().getDimensionPixelSize(R.dimen.btn_height_middle);
        int btnWidth = getResources().getDimensionPixelSize(R.dimen.btn_width_big);
        // With both buttons, cancel sits at the left and confirm at the right, both at the same
        // fixed height and width.
        if (positiveText != null && negativeText != null) {
            Button negativeBtn = createNegativeButton();
            negativeBtn.setHeight(btnHeight);
            negativeBtn.setWidth(btnWidth);
            RelativeLayout.LayoutParams negativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            negativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLayout.addView(negativeBtn, negativeLayoutParams);
            Button positiveBtn = createPositiveButton();
            positiveBtn.setHeight(btnHeight);
            positiveBtn.setWidth(btnWidth);
            positiveBtn.setLineSpacing(1, 1);
            RelativeLayout.LayoutParams positiveLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            positiveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btnLayout.addView(positiveBtn, positiveLayoutParams);
        } else if (positiveText != null) {
            Button btn = new Button(this);
            btn.setText(positiveText);
            btn.setTag(-1);
            btn.setTextColor(getResources().getColor(R.color.color_dddddd));
            btn.setBackgroundDrawable(ThemeUtils.getThemeDrawable(getApplicationContext()));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_default));
            btn.setOnClickListener(confirmListener);
            btn.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams confirmLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            confirmLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            btnLayout.addView(btn, confirmLayoutParams);
        } else if (negativeText != null) {
            Button btn = new Button(this);
            btn.setText(negativeText);
            btn.setTag(-2);
            btn.setTextColor(getResources().getColor(R.color.color_dddddd));
            btn.setBackgroundResource(R.drawable.bg_btn_cancel);
            btn.setOnClickListener(cancelListener);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_default));
            btn.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams cancelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cancelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            btnLayout.addView(btn, cancelLayoutParams);
        } else {
            btnLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        // A missing extras bundle, or a missing or wrong-typed info, throws here. The activity
        // then closes before populateLayout runs.
        try {
            Bundle bundle = getIntent().getExtras();
            dialogInfo = (DialogInfo) bundle.getSerializable("dialogInfo");
            bindDialogInfo(dialogInfo);
        } catch (Exception e) {
            finish();
            return;
        }
        populateLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the positive action with this activity as its argument, then closes, whether or not an
     * action exists.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialogInfo.getPositiveAction() != null)
                dialogInfo.getPositiveAction().execute(PushDialogActivity.this);
            finish();
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialogInfo.getNegativeAction() != null)
                dialogInfo.getNegativeAction().execute(PushDialogActivity.this);
            finish();
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog without running the negative action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so that both analytics libraries see matched pause and resume
        // events.
        StatFacade.onPause(this.getApplicationContext());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatFacade.onResume(this.getApplicationContext());
        MobclickAgent.onResume(this);
    }
}
