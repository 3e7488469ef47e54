/*
 * Runs a tools screen that shows baike and personality text for the current person and opens web
 * pages, NamePKActivity, NumerologyActivity, SmsCategoryActivity and WhoRememberMeActivity from
 * its entries. onCreate binds views, registers a receiver for Weixin authorization codes and loads
 * the person, either cached in MyApplication or fetched; initContent then starts the baike and
 * personality requests and binds the lucky entry. Entries that need login open LoginActivity with
 * a request code so onActivityResult can resume the matching flow. A received code is exchanged
 * for an access token, bound as an SNS account through SnsBindCallback, then used to fill in
 * Weixin profile data.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BaikeResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BaikeEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.PersonalityResp;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;

import app.forum.TokenInfo;
import app.forum.SnsAccountInfo;

public class ToolsActivity extends BaseActivity {

  @BindView(R.id.baike_layout)
  RelativeLayout baikeLayout;
  @BindView(R.id.tv_baike_title)
  TextView tvBaikeTitle;
  @BindView(R.id.tv_baike_text)
  TextView tvBaikeText;
  @BindView(R.id.sms_layout)
  RelativeLayout smsLayout;
  @BindView(R.id.character_layout)
  RelativeLayout characterLayout;
  @BindView(R.id.tv_character_text)
  TextView tvCharacterText;
  @BindView(R.id.lucky_layout)
  RelativeLayout luckyLayout;
  @BindView(R.id.lucky_layout_line)
  View luckyLayoutLine;
  @BindView(R.id.name_layout)
  RelativeLayout nameLayout;
  @BindView(R.id.numerology_layout)
  RelativeLayout numerologyLayout;
  @BindView(R.id.remember_layout)
  RelativeLayout rememberLayout;

  /**
   * Person whose birth data drives every request and URL here; null until loadPerson resolves it,
   * and initContent closes the screen if it is still null.
   */
  private Person person;
  /**
   * Account whose SNS entities are updated on binding; fetchWeixinToken fills it lazily, and
   * SnsBindCallback and bindWeixinInfo read it without a null check.
   */
  SnsAccountInfo snsManager;
  /**
   * Weixin API handle created and registered with the app id in onCreate.
   */
  private IWXAPI api;
  /**
   * Receives the authorization code broadcast on the com.telvito.weixin action; registered in
   * onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context p1, Intent p2) {
      // A null intent carries no code, so no token request is made.
      if (p2 == null) {
        return;
      }
      String code = p2.getStringExtra("code");
      fetchWeixinToken(code);
    }
  };

  private void onLuckyClick(View view) {
    checkLoginAndOpenLucky();
  }

  /**
   * Opens the lucky page only after three checks, each redirecting on failure: no login starts
   * LoginActivity with request code 2, whose OK result re-enters this method; an incomplete birth
   * opens AddBirthActivity; a local avatar is uploaded before the page opens.
   */
  private void checkLoginAndOpenLucky() {
    if (!this.isLoggedIn()) {
      Intent intent = new Intent();
      intent.setClass(this, LoginActivity.class);
      intent.putExtra("forLog", true);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      startActivityForResult(intent, 2);
      return;
    }
    if (!person.isBirthComplete()) {
      openAddBirthPage();
      return;
    }


    // A raw avatar starting with file points to a local image; it is uploaded to the bravatar
    // bucket and the person updated with the returned URL before the page opens. Any other avatar
    // skips the upload.
    if (StringUtils.isNotBlank(person.getRawAvatar())
      && person.getRawAvatar().startsWith("file")) {
      File avatarFile = new File(person.getRawAvatar().substring(7));
      if (avatarFile.exists()) {
        // The uploaded path is the cache file that ImageCacheManager maps the raw avatar to.
        QiniuUploader.uploadFileToBucket(getApplicationContext(), "bravatar", 4,
          ImageCacheManager.getInstance().getFileFor(person.getRawAvatar())
            .getAbsolutePath(), new ApiCallback<QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
              showLoading("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
              // A failed upload still opens the page, with the avatar left unchanged.
              dismissLoading();
              openTodayLuck();
            }

            @Override
            public void onComplete(int status, QiniuUploadResp resp) {
              // Stops if the activity is closing, so no dialog is dismissed and no page opened
              // after finish.
              if (isFinishing())
                return;
              dismissLoading();
              person.setAvatar(resp.getUrl());
              // Sync errors are ignored and listeners are notified only after a successful sync;
              // the page opens without waiting for it.
              BuddiesHelper.getInstance().syncPerson(person, new BuddiesHelper.BatchCallback() {
                @Override
                public void onSuccess() {
                  PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onError(BirthdayPlusException e) {

                }

                @Override
                public void onPre() {

                }
              });
              openTodayLuck();
            }
          });
      } else {
        openTodayLuck();
      }
    } else {
      openTodayLuck();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tool_sets);
    ButterKnife.bind(this);

    setActionBarTitle("工具箱");
    api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
    api.registerApp("YOUR_WEIXIN_APP_ID");
    // From TIRAMISU on, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED limits
    // delivery to broadcasts from this app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"),
        Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"));
    }
    // Runs after the receiver is registered; initContent is reached from here or from the fetch
    // callback.
    loadPerson();

    // Premium-year-lite users get the lucky entry and its divider line hidden.
    if (APPUtils.isPremiumYearLite(this)) {
      luckyLayout.setVisibility(View.GONE);
      luckyLayoutLine.setVisibility(View.GONE);
    }
  }

  /**
   * Uses the person cached in MyApplication when present; otherwise fetches it and calls
   * initContent from the callback. On a failed fetch only the loading dialog is dismissed, so the
   * content stays unloaded.
   */
  private void loadPerson() {
    person = MyApplication.getInstance().getPerson();
    if (person == null) {
      BirthdayApi.fetchCurrentPerson(new ApiCallback<Person>() {
        @Override
        public void onPreExecute() {
          showLoading("");
        }

        @Override
        public void onException(BirthdayPlusException ex) {
          dismissLoading();
        }

        @Override
        public void onComplete(int status, Person p) {
          dismissLoading();
          // Loading is dismissed before the finishing check so the dialog does not outlive the
          // request.
          if (isFinishing()) {
            return;
          }
          person = p;
          initContent();
        }
      });
      return;
    }
    initContent();
  }

  /**
   * Request code 1 is the login from gotoLogin and reloads the person; 2 is the login from the
   * lucky entry and retries it; both act only on RESULT_OK.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        loadPerson();
      } else if (requestCode == 2) {
        checkLoginAndOpenLucky();
      }
    }
    // Codes 3 to 6 are the luck, baike, numerology and character pages; returning from any of them
    // shows the rating dialog whatever the result code.
    if (requestCode == 3
      || requestCode == 4
      || requestCode == 5
      || requestCode == 6) {
      refreshAfterResult();
    }
  }

  /**
   * Requires a person; without one the screen is closed. The lucky click is bound only here, so it
   * cannot fire before a person has been loaded.
   */
  private void initContent() {
    if (person == null) {
      finish();
      return;
    }
    loadBaikeInfo();
    loadPersonality();
    bindLuckyClick();
  }

  private void bindLuckyClick() {
    luckyLayout.setOnClickListener(v -> onLuckyClick(v));
  }

  /**
   * Without a live connection or for premium-year users the page with noTrendFortune=1 opens,
   * otherwise the todayLuck page; request code 3 triggers the rating dialog on return.
   */
  private void openTodayLuck() {
    Intent intent = new Intent(this, WebBrowserActivity.class);
    if (!MyApplication.getInstance().liveConnected || APPUtils.isPremiumYear(this)) {
      intent.putExtra("url", "https://m.app.example/mvs/today-luck/?noTrendFortune=1#/today-luck");
    } else {
      intent.putExtra("url", "https://m.app.example/a/todayLuck");
    }
    this.startActivityForResult(intent, 3);
  }

  /**
   * Builds the query from birth fields, sending year 0 when the year is unknown, e.g. unknown
   * year, month 5, day 12 gives birth_y=0&birth_m=5&birth_d=12; name and avatar are URL-encoded.
   */
  private void openCharacterGame() {
    Intent intent = new Intent(this, WebBrowserActivity.class);
    StringBuilder param = new StringBuilder();
    param.append(
      "birth_y=" + (person.isYearUnknown() ? 0 : person.getBirthYear()));
    param.append("&birth_m=" + person.getBirthMonth());
    param.append("&birth_d=" + person.getBirthDay());
    param.append("&birth_l=" + person.getLeapFlag());
    param.append("&birth_t=" + person.getBirthTime());
    param.append("&name=" + URLEncoder.encode(person.getName()));
    param.append("&avatar=" + URLEncoder.encode(person.getAvatar()));

    intent.putExtra("url", "https://m.app.example/game/character?" + param.toString());
    this.startActivityForResult(intent, 6);
  }

  private void openNamePK() {
    Intent intent = new Intent(this, NamePKActivity.class);
    startActivity(intent);
  }

  /**
   * Same prompt and AddBirthActivity launch as openAddBirthPage, with type 2 in the extras.
   */
  private void promptAndEditBirth() {
    showToast("请完善生日信息");
    Intent intent = new Intent(this, AddBirthActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("type", 2);
    intent.putExtras(bundle);
    this.startActivity(intent);
  }

  private void gotoNumerology() {
    startActivityForResult(new Intent(this, NumerologyActivity.class), 5);
  }


  /**
   * Shown after returning from any of the pages opened with request codes 3 to 6.
   */
  private void refreshAfterResult() {
    BirthdayUtils.showRatingDialog(this);
  }

  @OnClick
  public void setupNamePK() {
    openNamePK();
  }

  @OnClick
  public void setupNumerology() {
    gotoNumerology();
  }

  @OnClick
  public void setupRemember() {
    Intent intent = new Intent(this, WhoRememberMeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  private void openAddBirthPage() {
    showToast("请完善生日信息");
    Intent intent = new Intent(this, AddBirthActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("type", 2);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Binds the character entry, then requests a token and with it the person's personality; the
   * session tokens are joined with 、 into tvCharacterText. Token or request failures leave the
   * existing text.
   */
  private void loadPersonality() {
    characterLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCharacterGame();
      }
    });
    TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
      @Override
      public void onSuccess(TokenInfo tokenInfo) {
        // A null token or a closing activity ends the chain before the personality request.
        if (isFinishing() || tokenInfo == null) {
          return;
        }
        BirthdayApi.fetchPersonality(tokenInfo.getToken(), tokenInfo.getRefreshToken(),
          person.getCalendarKind(), person.getBirthYear(), person.getBirthMonth(),
          person.getBirthDay(), person.getBirthTime(),
          person.getLeapFlag(), "", new ApiCallback<PersonalityResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }

            @Override
            public void onComplete(int status, PersonalityResp resp) {
              if (isFinishing() || resp == null) {
                return;
              }
              // Missing or empty sessions keep the current text; otherwise tokens A, B and C
              // become A、B、C.
              if (resp.getSessions() != null && resp.getSessions().size() > 0) {
                StringBuilder characterStr = new StringBuilder();
                for (int i = 0; i < resp.getSessions().size(); i++) {
                  if (i != 0) {
                    characterStr.append("、");
                  }
                  characterStr.append(resp.getSessions().get(i).getToken());
                }
                tvCharacterText.setText(characterStr.toString());
              }
            }
          });
      }

      @Override
      public void onError(BirthdayPlusException ex) {

      }

      @Override
      public void onPre() {

      }
    });
  }

  /**
   * Starts the SNS bind request; edit is false on the first attempt and true when
   * ConflictEditListener repeats it after a 409 conflict.
   */
  public void bindSnsAccount(final int type, final String openId, final String token,
                             boolean edit) {
    ToolsSnsBindCallback callback = new ToolsSnsBindCallback(this, type, openId, token);
    BirthdayApi.bindSnsAccount(type, openId, token, edit, callback);
  }

  /**
   * Returns the first entity with the given type, or null for a null or empty list or when none
   * matches.
   */
  public SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> entities) {
    if (entities == null || entities.size() == 0) {
      return null;
    }
    for (SnsEntity e : entities) {
      if (e.getType() == type) {
        return e;
      }
    }
    return null;
  }

  /**
   * Exchanges a Weixin authorization code for an access token and openid, read from the response
   * headers, then binds them as a TYPE_ALT account. snsManager is filled first because the bind
   * callback writes into it. Blank values end silently, and errors show a tip.
   */
  public void fetchWeixinToken(String code) {
    if (snsManager == null) {
      snsManager = MyApplication.getInstance().getCurrentUser();
    }
    BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

      @Override
      public void onPreExecute() {

      }

      @Override
      public void onException(BirthdayPlusException ex) {
        showToast("微信授权失败");
      }

      @Override
      public void onComplete(int status, BaseResp resp) {
        if (resp == null) {
          return;
        }
        String token = resp.getHeader("access_token");
        String openId = resp.getHeader("openid");
        if (StringUtils.isBlank(token) || StringUtils.isBlank(openId)) {
          return;
        }
        bindSnsAccount(SnsEntity.TYPE_ALT, openId, token, false);
      }
    });
  }

  /**
   * Reads the Weixin user info for the token and openid and fills only blank name and avatar
   * fields of the cached person; the TYPE_ALT entity, if present, is updated and the user info
   * saved.
   */
  final void bindWeixinInfo(final String token, final String openId) {
    BirthdayApi.getWeixinUserInfo(token, openId, new ApiCallback<WeixinInfo>() {
      @Override
      public void onPreExecute() {
      }

      @Override
      public void onException(BirthdayPlusException ex) {
        showToast("获取微信信息失败");
      }

      @Override
      public void onComplete(int status, WeixinInfo info) {
        Person p = MyApplication.getInstance().getPerson();
        if (StringUtils.isBlank(p.getName())) {
          p.setName(info.getNickname());
        }
        if (StringUtils.isBlank(p.getRawAvatar())) {
          p.setAvatar(info.getAvatar());
        }
        SnsEntity wxEntity = findSnsEntity(SnsEntity.TYPE_ALT, snsManager.getSnsEntities());
        if (wxEntity != null) {
          wxEntity.setContent(info.getAvatar());
          AppPrefs.saveUserInfo(ToolsActivity.this, snsManager);
        }
      }
    });
  }

  /**
   * unregisterReceiver throws for a receiver that is not registered; the exception is caught and
   * logged so onDestroy completes.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      unregisterReceiver(codeReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requires login (request code 1) and a complete birth on the cached person. The URL carries the
   * encoded name plus the solar date, leaving out the year when unknown, and falls back to raw
   * birth month and day when there is no solar date; request code 4.
   */
  public void gotoBaike() {
    if (!isLoggedIn()) {
      gotoLogin();
      return;
    }
    Person p = MyApplication.getInstance().getPerson();
    if (!p.isBirthComplete()) {
      promptAndEditBirth();
      return;
    }
    Intent intent = new Intent(this, WebBrowserActivity.class);
    StringBuilder param = new StringBuilder();
    param.append("name=" + URLEncoder.encode(person.getName()));
    SolarDate solarDate = person.getSolarDate();
    if (solarDate != null) {
      if (!person.isYearUnknown()) {
        param.append("&year=" + solarDate.getYear());
      }
      param.append("&month=" + solarDate.getMonth());
      param.append("&day=" + solarDate.getDay());
    } else {
      param.append("&month=" + person.getBirthMonth());
      param.append("&day=" + person.getBirthDay());
    }

    intent.putExtra("url", "https://m.app.example/tool/wiki/result/common?" + param.toString());
    this.startActivityForResult(intent, 4);
  }

  /**
   * Login with request code 1; an OK result reloads the person.
   */
  private void gotoLogin() {
    Intent intent = new Intent();
    intent.setClass(this, LoginActivity.class);
    intent.putExtra("forLog", true);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    startActivityForResult(intent, 1);
  }

  /**
   * Looks up baike text for the solar birthday; with an unknown year a SolarDate is built from the
   * birth month and day with year 1112 so the lookup still happens. With no date there is no
   * request and no click handler.
   */
  public void loadBaikeInfo() {
    SolarDate solarDate = null;
    if (person.isYearUnknown()) {
      solarDate = new SolarDate(1112, person.getBirthMonth(), person.getBirthDay());
    } else {
      solarDate = person.getSolarDate();
    }
    if (solarDate == null) {
      return;
    }
    BirthdayApi.getBaike(solarDate.getYear(), solarDate.getMonth(),
      solarDate.getDay(), new ApiCallback<BaikeResp>() {
        @Override
        public void onPreExecute() {

        }

        @Override
        public void onException(BirthdayPlusException ex) {

        }

        @Override
        public void onComplete(int status, BaikeResp resp) {
          if (resp == null || resp.getBaike() == null) {
            return;
          }
          BaikeEntity baikeEntity = resp.getBaike();
          // The title keeps only the text after the first 日, e.g. X日Y shows Y; with no 日 indexOf
          // gives -1 and substring(0) keeps the whole name.
          int idx = baikeEntity.getName().indexOf("日");
          tvBaikeTitle.setText("生日百科  " + baikeEntity.getName().substring(idx + 1));
          tvBaikeText.setText(baikeEntity.getSummary());
        }
      });

    baikeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
          "birth_detailaction", "wiki");
        gotoBaike();
      }
    });
  }

  /**
   * Without login it opens LoginActivity with request code 1 and shows a prompt instead of the SMS
   * screen.
   */
  @OnClick
  public void setupSms() {
    if (!isLoggedIn()) {
      gotoLogin();
      showToast("请登录后使用");
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this, SmsCategoryActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    startActivity(intent);
  }
}
