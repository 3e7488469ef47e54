/*
 * Runs a two-person zodiac compatibility test. The user picks a sign and a gender for each side,
 * then the start button shrinks the input panel away and asks MatchApi for scores and comments.
 * The choices live in two BirthdayPerson objects, where -1 marks an unset sign or gender. A sign
 * index from 0 to 11 points into parallel name and icon arrays. The returned ZodiacResult is kept
 * in a field, so the share menu item can build its text and link only once a result exists.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.entity.BirthdayPerson;
import com.telvito.birthdayplus.entity.ShareInfo;
import com.telvito.birthdayplus.entity.ZodiacResult;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AlertUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class XingZuoActivity extends BaseActivity {
    /**
     * Reported to analytics on both resume and pause, so the two calls must pass the same string
     * for the page start and end to pair up.
     */
    String pageName = "XingZuoActivity";
    private TextView zuoshangTitle;
    private TextView zuoshangContent;
    private TextView zuoxiaTitle;
    private TextView zuoxiaContent;
    private TextView youshangTitle;
    private TextView youshangContent;
    private TextView youxiaTitle;
    private TextView youxiaContent;
    private PopupWindow popupWindow;
    private LinearLayout friendLayout;
    private LinearLayout weddingLayout;
    private LinearLayout loveLayout;
    private LinearLayout parentLayout;
    private TextView starFanText;
    private TextView loveText;
    private TextView masterFanText;
    private BirthdayPerson firstPerson;
    private BirthdayPerson secondPerson;
    /**
     * Created along with the activity, so the share callbacks and onActivityResult reach the same
     * helper instance.
     */
    ShareHelper shareHelper = new ShareHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in effect when the layout is
        // inflated.
        setTheme(ThemeUtils.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xingzuo_container);
        setTitle("星座测试");
        friendLayout = (LinearLayout) findViewById(R.id.friendlayout);
        weddingLayout = (LinearLayout) findViewById(R.id.weddingcontent);
        loveLayout = (LinearLayout) findViewById(R.id.lovelayout);
        parentLayout = (LinearLayout) findViewById(R.id.parentlayout);
        starFanText = (TextView) findViewById(R.id.mingxingfan);
        loveText = (TextView) findViewById(R.id.lovecontent);
        masterFanText = (TextView) findViewById(R.id.dashifan);
        // Must run after setContentView, because setupViews looks up views from this layout.
        setupViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);

    }

    /**
     * A position here is the sign index used throughout: grid items, the BirthdayPerson zodiac
     * index, the title in loadResult, and the share text and link. It must stay aligned with
     * signIcons.
     */
    private String[] signNames = new String[]{"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private int[] signIcons = new int[]{R.drawable.icon_baiyang, R.drawable.icon_jinniu, R.drawable.icon_shuangzi, R.drawable.icon_juxie, R.drawable.icon_shizi, R.drawable.icon_chunv, R.drawable.icon_tianping,
            R.drawable.icon_tianxie, R.drawable.icon_sheshou, R.drawable.icon_mojie, R.drawable.icon_shuiping, R.drawable.icon_shuangyu,};

    /**
     * Filled once by setupViews with twelve entries. The grid adapter and the item click handler
     * both read it by position, so each position equals its ZodiacItem.index.
     */
    private ArrayList<ZodiacItem> items = new ArrayList<>();

    public void setupViews() {
        final View front = this.findViewById(R.id.front);
        zuoshangTitle = (TextView) this.findViewById(R.id.zuoshang_title);
        zuoshangContent = (TextView) this.findViewById(R.id.zuoshang_content);
        zuoxiaTitle = (TextView) this.findViewById(R.id.zuoxia_title);
        zuoxiaContent = (TextView) this.findViewById(R.id.zuoxia_content);
        youshangTitle = (TextView) this.findViewById(R.id.youshang_title);
        youshangContent = (TextView) this.findViewById(R.id.youshang_content);
        youxiaTitle = (TextView) this.findViewById(R.id.youxia_title);
        youxiaContent = (TextView) this.findViewById(R.id.youxia_content);
        zuoshangTitle.setText("星座");
        zuoxiaTitle.setText("性别");
        youshangTitle.setText("星座");
        youxiaTitle.setText("性别");
        zuoshangContent.setText("选择星座");
        zuoxiaContent.setText("选择性别");
        youshangContent.setText("选择星座");
        youxiaContent.setText("选择性别");
        // The bound of 12 matches the length of both arrays. A different count would run past them
        // or leave signs out.
        for (int i = 0; i < 12; i++) {
            ZodiacItem zodiacItem = new ZodiacItem();
            zodiacItem.index = i;
            zodiacItem.iconRes = signIcons[i];
            zodiacItem.name = signNames[i];
            items.add(zodiacItem);
        }

        firstPerson = new BirthdayPerson();
        secondPerson = new BirthdayPerson();

        // -1 means nothing has been chosen yet. The start button checks for it before any lookup
        // into signNames.
        firstPerson.setZodiacIndex(-1);
        secondPerson.setZodiacIndex(-1);
        firstPerson.setGender(-1);
        secondPerson.setGender(-1);

        zuoxiaContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option position doubles as the gender code, 0 for female and 1 for male.
                // loadResult, getSexName and getShareUrl all read it back that way.
                DialogUtils.showListDialog(XingZuoActivity.this, "选择性别", new String[]{"女", "男"}, new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A -99 from the dialog returns without touching the current label or
                        // gender, so an earlier choice survives.
                        if (which == -99)
                            return;
                        zuoxiaContent.setText(which == 0 ? "女" : "男");
                        firstPerson.setGender(which);
                    }
                });

            }
        });

        youxiaContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showListDialog(XingZuoActivity.this, "选择性别", new String[]{"女", "男"}, new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == -99) {
                            return;
                        }
                        youxiaContent.setText(which == 0 ? "女" : "男");
                        secondPerson.setGender(which);
                    }
                });

            }
        });

        zuoshangContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person and the label are updated together in the callback, so what is shown
                // always matches what is sent.
                showChoiceDialog(new ZodiacChoiceListener() {
                    @Override
                    public void onSelect(ZodiacItem zodiacItem) {
                        if (zodiacItem == null) {
                            return;
                        }
                        firstPerson.setZodiacIndex(zodiacItem.index);
                        zuoshangContent.setText(zodiacItem.name);
                    }
                });
            }
        });

        youshangContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(new ZodiacChoiceListener() {
                    @Override
                    public void onSelect(ZodiacItem zodiacItem) {
                        if (zodiacItem == null) {
                            return;
                        }
                        secondPerson.setZodiacIndex(zodiacItem.index);
                        youshangContent.setText(zodiacItem.name);
                    }
                });
            }
        });

        Button begin = (Button) findViewById(R.id.begin);
        begin.setBackgroundResource(R.drawable.theme_red_btn_primary_selector);
        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before loadResult runs, because it indexes signNames with
                // these values and a -1 would throw.
                if (firstPerson.getZodiacIndex() == -1
                        || secondPerson.getZodiacIndex() == -1) {
                    showToast("请选择星座");
                    return;
                }

                if (firstPerson.getGender() == -1 || secondPerson.getGender() == -1) {
                    showToast("请选择性别");
                    return;
                }

                // Shrinks the input panel to half size around its own centre over 500 ms.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                front.startAnimation(animation);

                // The panel is hidden and the request sent only when the animation ends, so the
                // result area appears after the shrink finishes.
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animation is cleared before the view is set to GONE, so the view
                        // does not keep the scaled transformation.
                        front.clearAnimation();
                        front.setVisibility(View.GONE);
                        loadResult();
                    }
                });
            }
        });

    }

    /**
     * Non-null only after a successful response, and share() returns early while it is still null.
     */
    ZodiacResult result;

    public void loadResult() {
        TextView titleView = (TextView) findViewById(R.id.title);
        // A gender of 0 shows the female label and any other value the male one. Both indexes are
        // already known to be valid from the start-button checks.
        titleView.setText(signNames[firstPerson.getZodiacIndex()] + " " + (firstPerson.getGender() == 0 ? "女生" : "男生") + "  VS  "
                + signNames[secondPerson.getZodiacIndex()] + " " + (secondPerson.getGender() == 0 ? "女生" : "男生"));

        // onPreExecute shows the progress dialog, and both onComplete and onError dismiss it
        // before doing anything else.
        MatchApi.getZodiacMatch(firstPerson, secondPerson, new ApiCallback<ZodiacResult>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("请稍候...");
            }

            @Override
            public void onComplete(int flag, ZodiacResult data) {
                dismissProgressDialog();
                // A null result only shows a message and leaves result and the star rows as they
                // were. Sharing stays off unless an earlier request succeeded.
                if (data == null) {
                    showToast("大神外出了，一会再来吧");
                    return;
                }
                result = data;
                // Each of the four scores is drawn as star images in its own row.
                showStars(friendLayout, data.getFriendScore());
                showStars(loveLayout, data.getLoveScore());
                showStars(weddingLayout, data.getWeddingScore());
                showStars(parentLayout, data.getParentScore());
                starFanText.setText(data.getStarComment());
                masterFanText.setText(data.getMasterComment());
                loveText.setText(data.getLoveComment());
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        });
    }


    /**
     * One grid entry: its index into the sign arrays, its icon resource and its display name.
     */
    class ZodiacItem {
        int index;
        int iconRes;
        String name;
    }

    /**
     * Scores outside the range (0, 10] fall back to 5. Full stars are the integer part halved with
     * integer division. A half star is added only when the score has a fraction, and a score of
     * exactly 1 is raised to 1.5 so it shows one half star. For example, 8 gives four full stars,
     * 6.5 gives three full stars and a half, and 0 becomes 5 and gives two full stars.
     */
    public void showStars(LinearLayout container, double starCount) {
        if (starCount > 10 || starCount <= 0) {
            starCount = 5;
        }
        int full = (int) starCount / 2;
        if (starCount == 1) {
            starCount += 0.5;
        }
        // The row is cleared first, so a repeated result replaces the earlier stars rather than
        // adding to them.
        container.removeAllViews();

        for (int i = 0; i < full; i++) {
            ImageView star = new ImageView(this);
            star.setBackgroundResource(R.drawable.shop_star_full);
            container.addView(star);
        }
        if (Math.floor(starCount) < starCount) {
            ImageView star = new ImageView(this);
            star.setBackgroundResource(R.drawable.shop_star_half);
            container.addView(star);
        }
    }


    /**
     * Each call builds a new focusable full-screen popup and stores it in popupWindow. The grid
     * click handler then passes the tapped item to the listener and dismisses that popup.
     */
    public void showChoiceDialog(final ZodiacChoiceListener listener) {
        View view = this.getLayoutInflater().inflate(R.layout.xingzuochoice_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.ModePopupAnimation);
        GridView gridView = (GridView) view.findViewById(R.id.gv);
        gridView.setAdapter(new ZodiacAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The tapped position indexes items directly, which works because the adapter
                    // shows items in list order.
                    ZodiacItem item = items.get(position);
                    listener.onSelect(item);
                }
                popupWindow.dismiss();

            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Shown centred over the view with id ancher, which must exist in the activity layout.
        popupWindow.showAtLocation((View) this.findViewById(R.id.ancher), Gravity.CENTER, 0, 0);
    }

    /**
     * Backed by the shared items list, with each item id equal to its position.
     */
    class ZodiacAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated for every position, then filled from the item at that
            // position.
            View view = getLayoutInflater().inflate(R.layout.xingzuochoice_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView titile = (TextView) view.findViewById(R.id.title);
            ZodiacItem item = items.get(position);

            icon.setBackgroundResource(item.iconRes);
            titile.setText(item.name);
            return view;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 0 is the id that onOptionsItemSelected matches to start sharing.
        menu.add(Menu.NONE, 0, 0, "分享").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 0) {
            share();
        }

        if (item.getItemId() == android.R.id.home) {
            closeScreen();
        }

        // Returns false in every case, after handling either id 0 or the home button.
        return false;
    }

    /**
     * Does nothing until a result is present. The dialog receives a ShareInfo carrying only a
     * source tag. The real text is built in the callback once the platform is known, from the
     * current sign and gender choices, the star comment and the share link.
     */
    public void share() {
        if (result == null) {
            return;
        }
        ShareInfo sharedata = new ShareInfo();
        sharedata.setSource("xingzuoTest");

        shareHelper.showShareDialog(this, sharedata,
                new int[]{},
                new ShareHelper.ShareResultListener() {
                    @Override
                    public void onResult(ShareHelper.ShareResult shareResult) {
                        if (shareResult != null) {
                            ShareInfo sharedata = new ShareInfo();
                            // platforms 0 and 1 get the thumbnail share, the others a plain text share
                            if (shareResult.getPlatform() != 1 && shareResult.getPlatform() != 0) {
                                // A plain text share puts everything into the content, including
                                // the link, and reuses that content as the title.
                                sharedata.setContent(new StringBuilder().append(signNames[firstPerson.getZodiacIndex()]).append(getSexName(firstPerson)).append("VS").append(signNames[secondPerson.getZodiacIndex()]).append(getSexName(secondPerson)).append(result.getStarComment()).append(" ")
                                        .append(getShareUrl()).toString());
                                sharedata.setTitle(sharedata.getContent());
                                sharedata.setUrl(getShareUrl());
                                shareHelper.share(shareResult, sharedata, XingZuoActivity.this);
                            } else {
                                sharedata.setContent(new StringBuilder().append(signNames[firstPerson.getZodiacIndex()]).append(getSexName(firstPerson)).append("VS").append(signNames[secondPerson.getZodiacIndex()]).append(getSexName(secondPerson)).toString());
                                sharedata.setTitle(sharedata.getContent());
                                sharedata.setDescription(result.getStarComment());
                                sharedata.setUrl(getShareUrl());
                                sharedata.setThumbResId(R.drawable.thumb_xingzuo);
                                // The last argument is true only for platform 1, so the two
                                // thumbnail platforms differ only by that flag.
                                shareHelper.shareWithThumbnail(sharedata, XingZuoActivity.this, shareResult.getPlatform() == 1);
                            }

                        }
                    }
                });
    }

    /**
     * Any gender other than 1 reads as female, which matches the 0 code set by the gender dialog.
     */
    public String getSexName(BirthdayPerson p) {
        return p.getGender() == 1 ? "男" : "女";
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Activity results are forwarded to the share helper, which may need them when a share
        // screen returns.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Puts the two sign indexes and the two gender codes into the query string. For example,
     * indexes 4 and 0 with genders 1 and 0 give horo1=4, horo2=0, sex1=1 and sex2=0.
     */
    public String getShareUrl() {
        return String.format("https://m.share-site.example/tool/zodiac?horo1=%d&horo2=%d&sex1=%d&sex2=%d", firstPerson.getZodiacIndex(), secondPerson.getZodiacIndex(), firstPerson.getGender(), secondPerson.getGender());
    }

    public void closeScreen() {
        finish();
    }

    /**
     * Callback from showChoiceDialog. Its implementations in setupViews ignore a null item.
     */
    interface ZodiacChoiceListener {
        void onSelect(ZodiacItem item);
    }
}
