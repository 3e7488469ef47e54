/*
 * Runs a migration screen that uploads person data through PersonSyncHelper and then moves to
 * MainFrameActivity. onCreate starts the migration, which stops with a retry button when no
 * network is available; logged-in users upload pending persons, others all persons. The shared
 * listener shows loading around the upload, toasts errors, and on success records the transfer and
 * version code before opening the main screen and finishing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.EventTracker;

import app.buddies.PersonSyncHelper;

public class UpdateTransferActivity extends BaseActivity {

  @BindView(R.id.hint)
  TextView hint;
  @BindView(R.id.progress)
  ProgressBar progress;
  @BindView(R.id.retry)
  Button retry;

  PersonSyncHelper.PersonSyncListener listener = new PersonSyncHelper.PersonSyncListener() {
    @Override
    public void onPre() {
        showLoading();
    }

    @Override
    public void onSuccess() {
        dismissLoading();
      onMigrationSuccess();
    }

    @Override
    public void onError(BirthdayPlusException ex) {
        dismissLoading();
        showToast(ex.getMessage());
        showError(ex.getMessage());
    }
  };

  /**
   * Marks the transfer done and saves the version code before leaving; the main screen opens at
   * position 0.
   */
  private void onMigrationSuccess() {
    showToast("数据迁移成功！");
    EventTracker.postString("update_data", "update_data");
    AppPrefs.setHasTransfer(true);
    AppPrefs.saveVersionCode(this);
    Intent intent = new Intent();
    intent.setClass(this, MainFrameActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    intent.putExtra("position", 0);
    startActivity(intent);
    finish();
  }

  /**
   * Back presses are ignored, so the screen is left only when onMigrationSuccess finishes it.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this comes before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.update_transfer);
    ButterKnife.bind(this);

    progress.animate();
    startMigration();
  }

  private void showNoNetworkError() {
    showError("没有网络无法迁移数据，请连接网络后重试！");
  }

  private void showError(String text) {
    progress.setVisibility(View.GONE);
    hint.setText(text);
    retry.setVisibility(View.VISIBLE);
  }

  public void startMigration() {
    if (!isNetworkAvailable()) {
      showNoNetworkError();
      return;
    }
    if (isLoggedIn()) {
      PersonSyncHelper.uploadPendingPersons(listener);
    } else {
      PersonSyncHelper.uploadAllPersons(listener);
    }
  }

  /**
   * Checks the network again before restoring the progress view, so a failed retry only toasts and
   * keeps the retry button shown.
   */
  @OnClick
  public void retry() {
    if (!isNetworkAvailable()) {
      showToast("没有网络无法迁移数据，请连接网络后重试！");
      return;
    }
    retry.setVisibility(View.GONE);
    progress.setVisibility(View.VISIBLE);
    startMigration();
  }

}
