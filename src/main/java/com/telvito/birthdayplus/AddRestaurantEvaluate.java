/*
 * Collects a restaurant review. A user who is not logged in is sent to LoginActivity first, and
 * the screen finishes if that login fails. initData reads the restaurant id, the title and a
 * picture-only switch from the extra JSON, then prepares the image grid adapter and loads the
 * restaurant's tags. On submit, the inputs are checked and the chosen images are uploaded through
 * LocalFileUploader. Only when the upload completes are the text, ratings and anonymity choice
 * sent to BirthdayApi with the uploaded items.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.adapter.RestaurantAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.LocalFileUploader;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.ColoredRatingBar;
import com.telvito.birthdayplus.view.MyGridView;

import callback.ApiCallback;

import app.forum.ActionItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddRestaurantEvaluate extends BaseActivity {
  RestaurantAdapter adapter;
  @BindView(R.id.input) EditText input;
  @BindView(R.id.input_hint) TextView inputHint;
  @BindView(R.id.img_gv) MyGridView imgGv;
  @BindView(R.id.all_rating) ColoredRatingBar allRating;
  @BindView(R.id.taste_rating) ColoredRatingBar tasteRating;
  @BindView(R.id.envi_rating) ColoredRatingBar enviRating;
  @BindView(R.id.ser_rating) ColoredRatingBar serRating;
  @BindView(R.id.submit) Button submit;
  @BindView(R.id.hide_name) CheckBox hideName;
  @BindView(R.id.container) LinearLayout container;

  private int restaurantId;
  private boolean onlyPic;

  /**
   * Runs from onCreate for a logged-in user or from onActivityResult after a successful login, so
   * adapter stays null until one of these happens.
   */
  private void initData() {
    adapter = new RestaurantAdapter(this, getScreenWidth());
    imgGv.setAdapter(adapter);
    adapter.initDefaultData();
    setupInputHint();
    JSONObject args = getExtraJson();
    if (args != null) {
      // optInt yields 0 for a missing key, so absent extras mean the full review form and
      // restaurant id 0.
      onlyPic = args.optInt("onlyPic") == 1;
      restaurantId = args.optInt("id");
      setTitle(args.optString("title"));
    }
    showOnlyPic(onlyPic);
    loadTags(restaurantId);
  }

  private void loadTags(int bizId) {
    BirthdayApi.getRestaurantTags(bizId, new ApiCallback<BaseResp>() {
      @Override
      public void onComplete(int status, BaseResp data) {
        adapter.initTags(data.getBodyJson());
      }

      @Override
      public void onException(BirthdayPlusException e) {

      }

      @Override
      public void onPreExecute() {

      }
    });
  }

  private void setupInputHint() {
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts down from 15 and stops at zero: after two characters the hint shows 13, and after
        // 20 it shows 0. The count is only a hint, because isInputValid does not check length.
        int len = 15;
        if (s != null) {
          len = 15 - s.toString().length();
          if (len < 0) len = 0;
        }
        inputHint.setText(String.format("还需输入%d字", len));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void showOnlyPic(boolean enabled) {
    // With the switch off, the layout's own visibility is kept; with it on, every direct child of
    // container except the one with id imgs is hidden.
    if (!enabled) {
      return;
    }
    int count = container.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = container.getChildAt(i);
      int visibility = child.getId() == R.id.imgs ? View.VISIBLE : View.GONE;
      child.setVisibility(visibility);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded to the adapter only once it exists; before login finishes it is null.
    if (adapter != null) {
      adapter.onActivityResult(requestCode, resultCode, data);
    }
    // Request code 1 is the login started in onCreate; a cancelled login closes the screen.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        initData();
      } else {
        showToast("请先登录");
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_restaurant_evaluate);
    ButterKnife.bind(this);
    if (isLoggedIn()) {
      initData();
    } else {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      startActivityForResult(intent, 1);
    }
  }

  /**
   * Picture-only mode needs at least one chosen image; otherwise the text must be non-blank and
   * all four ratings non-zero. The blank-text case shows its own message, followed by the generic
   * one from report.
   */
  private boolean isInputValid() {

    if (onlyPic) {
      if (adapter.getValidData().size() == 0) {
        return false;
      }
    } else {
      if (StringUtils.isBlank(input.getText().toString())) {
        showToast("评价还没填写哦!");
        return false;
      }
      if (allRating.getRating() == 0 || tasteRating.getRating() == 0
          || enviRating.getRating() == 0 || serRating.getRating() == 0) {
        return false;
      }
    }

    return true;
  }

  @OnClick(R.id.submit) public void report() {
    if (!isInputValid()) {
      showToast("信息未填写全哦！");
      return;
    }
    new LocalFileUploader(adapter.getValidData(), this).upload(new LocalFileUploader
        .UploadListener() {
      @Override
      public void onPre() {
        showLoading();
      }

      @Override
      public void onItemStart(int index) {

      }

      @Override
      public void onError(ArrayList<ActionItem> items) {
        dismissProgress();
      }

      @Override
      public void onComplete(ArrayList<ActionItem> items) {
        // Ratings go in the fixed order allRating, tasteRating, enviRating, serRating.
        float[] rates = new float[4];
        rates[0] = allRating.getRating();
        rates[1] = tasteRating.getRating();
        rates[2] = enviRating.getRating();
        rates[3] = serRating.getRating();
        // The text is sent in both modes. Ratings are null in picture-only mode, and the hide-name
        // flag is sent as 1 when checked, 0 otherwise.
        BirthdayApi.addRestaurantEvaluate(restaurantId, input.getText().toString(), onlyPic ? null : rates,
          items, hideName.isChecked() ? 1 : 0, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp data) {
              showToast("评价成功");
              dismissProgress();
            }

            @Override
            public void onException(BirthdayPlusException e) {
              dismissProgress();
              showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
              AddRestaurantEvaluate.this.showLoading();
            }
          });
      }
    });
  }
}
