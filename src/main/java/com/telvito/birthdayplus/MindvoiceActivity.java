/*
 * Takes a MindVoiceEntity from the launching intent, or a new empty one, and hands it to
 * RecordedMindvoiceActivity when the bottom view is tapped. It relays that screen's successful
 * result back to its own caller and then closes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvito.birthdayplus.entity.MindVoiceEntity;

public class MindvoiceActivity extends BaseActivity {
  private MindVoiceEntity voiceInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131493700);
    setTitleText("语音祝福");
    initViews();
  }

  public void initViews() {
    // A missing extra gives a fresh entity, so the click handler never passes null to the
    // recording screen.
    voiceInfo = (MindVoiceEntity) getIntent().getSerializableExtra("MindVoiceInfo");
    if (voiceInfo == null) {
      voiceInfo = new MindVoiceEntity();
    }
    findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(MindvoiceActivity.this, RecordedMindvoiceActivity.class);
        i.putExtra("MindVoiceInfo", voiceInfo);
        startActivityForResult(i, 1);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful result for request 1 is passed back as RESULT_OK with its data, and this
    // screen closes too.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    }
  }
}
