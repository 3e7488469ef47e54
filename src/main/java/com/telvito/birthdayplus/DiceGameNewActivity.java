/*
 * Runs a dice question screen: the user writes a question and starts a roll. The roll spins a tag
 * cloud of dice read from an asset file while a 3-second progress animation runs and a
 * token-backed request fetches the dice result. Once progress reaches 100 and the result is
 * present, checkRollFinished winds the spin down and animateDice walks through three dice images
 * and then the explanation, chained by DiceMoveAnimatorListener and DiceNextStepListener. The spin
 * is a Handler loop over decelerateSpin or accelerateSpin that shares rollDelay and spinLevel.
 * Consulting makes sure a circle post exists, then postDice opens a coupon or pay dialog whose
 * results return through onActivityResult.
 */
package com.telvito.birthdayplus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvito.birthdayplus.adapter.DiceExplainAdapter;
import com.telvito.birthdayplus.adapter.ViewTagsAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.DiceDetailResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.TagsEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.MyScrollView;
import com.telvito.birthdayplus.view.threeDTagCloud.TagCloudView;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import app.buddies.TokenManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.TokenInfo;

/**
 * Extends BasePayActivity, whose onPaySuccess and onPayFailed hooks are overridden below and are
 * also called directly from onActivityResult for request code 4.
 */
public class DiceGameNewActivity extends BasePayActivity {

    // region Constants (private static final)
    private static final int MSG_DECELERATE = 0;
    /**
     * Handler what-codes: each handled message runs the matching spin method, which may post the
     * same code again, forming a timed loop until cancelHandler clears the queue.
     */
    private static final int MSG_ACCELERATE = 2;

    /**
     * Starting value of rollDelay in ms; the spin methods move it by 10 or 20 ms per step
     * depending on spinLevel.
     */
    private static final int ROLL_DELAY_SLOW = 300;

    /**
     * Both scale axes of a dice image grow from this fraction to full size during the 100 ms first
     * phase of animateDice.
     */
    private static final float DICE_SCALE_START = 0.3f;

    /**
     * Milliseconds showExplain waits before revealing the explanation layout and sliding the top
     * area up.
     */
    private static final int DELAY_SHOW_EXPLAIN = 200;
    private static final long ANIM_DURATION_ROOT_UP = 600;
    // endregion

    // region Views (Butterknife @BindView)
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_action_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_right)
    TextView tvActionRight;
    @BindView(R.id.float_image)
    ImageView floatImage;
    @BindView(R.id.tag_cloud)
    TagCloudView tagCloud;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.position_view)
    View positionView;
    @BindView(R.id.iv_dice1)
    ImageView ivDice1;
    @BindView(R.id.iv_dice2)
    ImageView ivDice2;
    @BindView(R.id.iv_dice3)
    ImageView ivDice3;
    @BindView(R.id.explain_layout)
    LinearLayout explainLayout;
    @BindView(R.id.btn_consult)
    Button btnConsult;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_dice)
    Button btnDice;
    @BindView(R.id.list_exp)
    MyListView listExp;
    @BindView(R.id.scroll_layout)
    MyScrollView scrollLayout;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.progress_seek)
    SeekBar progressSeek;
    // endregion

    // region State variables
    private String content;
    /**
     * The launch intent's content extra, kept before a JSON param can replace content; start()
     * only checks whether it is non-null to decide between rolling at once and showing the editor.
     */
    private String initialContent;

    /**
     * Post data built from launch parameters, later filled in consult with circle id, question
     * text and dice images, and passed whole to the pay dialog.
     */
    private ForumEntity forumEntity;

    /**
     * -1 when the senior extra is absent, 0 when a JSON param lacks it; forwarded as the senior
     * extra of the pay dialog.
     */
    private int seniorId;

    private String payShowEvent = "";
    private String paySuccessEvent = "";
    /**
     * Set on the first startRolling and cleared when the fetch fails; while set, later calls skip
     * restarting the spin loop and the fetch and only replay the progress animation.
     */
    private boolean rolling = false;
    /**
     * Delay before the next spin step. Starting at 300 with spinLevel 0, decelerateSpin steps give
     * 290, 280, 270 (levels 1 to 3), no change at level 4, then 250, 230, 210 (levels 5 to 7), and
     * no further change from level 8.
     */
    private int rollDelay = ROLL_DELAY_SLOW;
    private String trace = "dice_game";
    private String source = "dice_game";
    /**
     * Step counter raised by decelerateSpin and lowered by accelerateSpin; below 4 it selects the
     * 10 ms band, strictly between 4 and 8 the 20 ms band, otherwise rollDelay stays put.
     */
    private float spinLevel = 0;

    /**
     * Null until fetchDiceDetail succeeds; checkRollFinished waits on it, animateDice reads its
     * first three uploads, and showExplain and consult read its details and uploads.
     */
    private DiceDetailResp diceDetail;
    /**
     * Filled by loadDices: key holds the dice name, name the image, value the description, and
     * tags the keywords.
     */
    private List<TagsEntity> dices = new ArrayList<>();
    private ViewTagsAdapter tagsAdapter;
    /**
     * Counts 0 to 100 over the 3000 ms set in initViews; every frame moves the seek bar and checks
     * whether the roll can end.
     */
    ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);

    /**
     * Built without an explicit Looper, so it uses the looper of the thread constructing the
     * activity; messages here drive the spin loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DECELERATE:
                    decelerateSpin();
                    break;
                case MSG_ACCELERATE:
                    accelerateSpin();
                    break;
            }
        }
    };

    /**
     * Created on the first showAskDialog and reused afterwards.
     */
    private Dialog askDialog;
    private Button askButton;
    private ImageView askCloseImage;

    private void openLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Request code 4 lets onActivityResult turn the returned payResult extra into onPaySuccess or
     * onPayFailed.
     */
    private void openPayDialog() {
        Intent intent = new Intent(this, InterlocutionAskPayDialogActivity.class);
        intent.putExtra("type", "dice");
        intent.putExtra("fromTarot", true);
        intent.putExtra("senior", seniorId);
        intent.putExtra("ForumEntity", forumEntity);
        intent.putExtra("payShowEvent", payShowEvent);
        intent.putExtra("paySuccessEvent", paySuccessEvent);
        intent.putExtra("r", source);
        startActivityForResult(intent, 4);
    }
	
	/**
	 * Reads launch parameters in three passes: plain extras, then a JSON param object that
	 * replaces trace, source, content and seniorId, then the data Uri's r query when the JSON
	 * gives no r. Example: extras trace=x and r=a plus a Uri query r=b with no JSON end with
	 * source and trace both b.
	 */
	private void initIntentData() {
		forumEntity = new ForumEntity();
		String t = getIntent().getStringExtra("trace");
		if (!TextUtils.isEmpty(t)) {
			trace =t;
		}
		if (getIntent().getStringExtra("r") != null) {
			source = getIntent().getStringExtra("r");
		}
		if (!(TextUtils.isEmpty(getIntent().getStringExtra("paySuccessEvent")))) {
			paySuccessEvent = getIntent().getStringExtra("paySuccessEvent");
		}
		if (!(TextUtils.isEmpty(getIntent().getStringExtra("payShowEvent")))) {
			payShowEvent = getIntent().getStringExtra("payShowEvent");
		}
		seniorId = getIntent().getIntExtra("senior",-1);
		content = getIntent().getStringExtra("content");
		initialContent = content;
		// 处理传入的JSON参数（如果有）
		JSONObject object = getParamJson();
		// When JSON params exist they win; missing keys yield optString's and optInt's defaults,
		// which still overwrite the values taken from extras.
		if (object!=null) {
			trace = object.optString("r");
			source = object.optString("r");
			forumEntity.setType(2);
			forumEntity.setCircleId(object.optString("circleId"));
			forumEntity.setQuestionPostId(object.optString("postId"));
			forumEntity.setQuestionOperator(object.optString("operator"));
			object.optInt("postStyle");
			object.optString("prefix");
			content = object.optString("q");
			seniorId = object.optInt("senior");
			// Pay event names prefer the JSON value and fall back to the data Uri's query
			// parameter.
			if (object.has("payShowEvent")) {
				payShowEvent = object.optString("payShowEvent");
			} else {
				Uri uri = getIntent().getData();
				if (uri != null && uri.getQueryParameter("payShowEvent") != null) {
					payShowEvent = uri.getQueryParameter("payShowEvent");
				}
			}
			if (object.has("paySuccessEvent")) {
				paySuccessEvent = object.optString("paySuccessEvent");
			} else {
				Uri uri = getIntent().getData();
				if (uri != null && uri.getQueryParameter("paySuccessEvent") != null) {
					paySuccessEvent = uri.getQueryParameter("paySuccessEvent");
				}
			}
		}
		// The Uri's r is used only when the JSON has no r, and it sets both source and trace.
		if (object==null || !object.has("r")) {
			Uri uri = getIntent().getData();
			if (uri != null && uri.getQueryParameter("r") != null) {
				source = uri.getQueryParameter("r");
				trace = uri.getQueryParameter("r");
			}
		}
		// Applied last so the post carries trace after every override above.
		forumEntity.setR(trace);
	}

	/**
	 * Asks getTopBarEntry whether an offer exists: a body with item opens the coupon dialog under
	 * request code 5, after which onActivityResult opens the pay dialog; otherwise, or on
	 * exception, the pay dialog opens directly. A null result only hides the progress.
	 */
	private void postDice() {
        BirthdayApi.getTopBarEntry(new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int code, BaseResp result) {
                hideProgress();
                if (isFinishing() || result == null) {
                    return;
                }
                if (result.getBodyJson() != null && result.getBodyJson().has("item")) {
                    Intent intent = new Intent(DiceGameNewActivity.this, FreeCouponDialogActivity.class);
                    intent.putExtra("trace", "diceask");
                    intent.putExtra("from", FreeCouponDialogActivity.SOURCE_FINISH_ON_FAIL);
                    startActivityForResult(intent, 5);
                } else {
                    openPayDialog();
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideProgress();
                openPayDialog();
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }
	
	/**
	 * Uses bound views, so it must run after ButterKnife.bind; it also relies on content already
	 * set by initIntentData.
	 */
	private void initViews() {
		tvActionTitle.setText("占星骰子");
		progressSeek.setMax(100);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadDices();

		// The preset text is set before the TextWatcher is added, so onInputChanged is called by
		// hand here to set the dice button state once.
		if (!TextUtils.isEmpty(content)) {
			editContent.setText(content);
			onInputChanged(content);
		}

		// The first tap shows the ask dialog and records that in AppPrefs; later taps only set the
		// cloud's touch flag.
		editContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppPrefs.isDiceShown()) {
					tagCloud.setOnTouch(true);
				} else {
					showAskDialog();
					AppPrefs.showDiceDialog();
				}
			}
		});

		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onInputChanged(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		progressAnimator.setDuration(3000);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				progressSeek.setProgress(value);
				checkRollFinished();
			}
		});
	}

    /**
     * Malformed JSON throws before any entry is added, so it yields an empty list and a toast; a
     * missing file also leaves the list empty. The adapter is built either way, so the cloud
     * always gets one.
     */
    private void loadDices() {
        String diceStr = TextResourceReader.readAssetText(MyApplication.getInstance().getApplicationContext(), "dices.json");
        if (diceStr != null) {
            try {
                JSONObject object = new JSONObject(diceStr);
                JSONArray array = object.optJSONArray("dices");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dice = array.optJSONObject(i);
                        TagsEntity dEntity = new TagsEntity();
                        dEntity.setKey(dice.optString("dice_name"));
                        dEntity.setName(dice.optString("img"));//图片
                        dEntity.setValue(dice.optString("desc"));
                        JSONArray tags = dice.optJSONArray("keywords");
                        if (tags != null) {
                            List<String> tagList = new ArrayList<>();
                            for (int j = 0; j < tags.length(); j++) {
                                tagList.add(tags.optString(j));
                            }
                            dEntity.setTags(tagList);
                        }
                        dices.add(dEntity);
                    }
                }
            } catch (JSONException e) {
                showToast("获取骰子信息失败");
            }
        }
        // 初始化标签云
        tagsAdapter = new ViewTagsAdapter(this, dices, tagCloud);
        tagCloud.setAdapter(tagsAdapter);
    }

    /**
     * Posted from onCreate through floatImage.post, so it runs on a later main-thread pass instead
     * of inside onCreate.
     */
    private void loadFloatImage() {
        GlobalHttpUtils.INSTANCE.showFloatingActivity(this, "dice", 0, floatImage);
    }

    /**
     * Clears every pending spin message, which ends whichever spin loop is running.
     */
    private void cancelHandler() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Switches the cloud to mode 1 with manual scroll on and stopping allowed, then swaps the spin
     * loop for a winding-down one.
     */
    private void stopRolling() {
        progressSeek.setVisibility(View.GONE);
        // 停止骰子随机跑动
        tagCloud.setAutoScrollMode(1);
        tagCloud.setManualScroll(true);
        if (tagsAdapter != null) {
            tagsAdapter.setCanStop(true);
        }
        tagCloud.setOnTouch(false);
        tagCloud.updateRotation();
        // Must come before accelerateSpin: clearing afterwards would also remove the message
        // accelerateSpin has just posted.
        cancelHandler();
        accelerateSpin();
    }

    /**
     * Settings opposite to stopRolling (mode 2, manual scroll off, stopping disallowed), applied
     * when a roll begins.
     */
    private void setManualMode() {
        tagCloud.setAutoScrollMode(2);
        tagCloud.setManualScroll(false);
        if (tagsAdapter != null) {
            tagsAdapter.setCanStop(false);
        }
        tagCloud.setOnTouch(false);
    }

    /**
     * Needs diceDetail set; fills the explanation list and wires the consult button, then after
     * the delay locks scroll touches, shows the layout and slides the top up.
     */
    private void showExplain() {
        DiceExplainAdapter diceExplainAdapter = new DiceExplainAdapter(this, diceDetail.getDetails());
        listExp.setAdapter(diceExplainAdapter);
        btnConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consult();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollLayout.setCanTouch(false);
                explainLayout.setVisibility(View.VISIBLE);
                animateRootUp();
            }
        }, DELAY_SHOW_EXPLAIN);
    }

    /**
     * Called from both the progress animator and the fetch callback, so the roll ends when the
     * later of the two arrives. A result at 1 s waits for progress to reach 100; a result at 5 s
     * finds progress already at 100 and ends the roll from the callback.
     */
    private void checkRollFinished() {
        if (progressSeek.getProgress() >= 100 && diceDetail != null) {
            stopRolling();
            animateDice(1);
        }
    }
	
	/**
	 * Builds a full-screen dimmed dialog once, then each call rebinds the button, close image and
	 * back key. All three dismiss it and open DiceGameNewAskActivity with the current text under
	 * request code 0. The back key is consumed even when the dialog is not showing.
	 */
	private void showAskDialog() {
		if (askDialog == null) {
			askDialog = new Dialog(this, R.style.DialogStyle2);
			WindowManager.LayoutParams p = askDialog.getWindow().getAttributes();
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.MATCH_PARENT;
			p.x = 0;
			p.y = 0;
			p.gravity = Gravity.CENTER;
			p.dimAmount = 0.7f;
			askDialog.getWindow().setAttributes(p);
			askDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			askDialog.setContentView(R.layout.dice_ask);
			askDialog.setCanceledOnTouchOutside(false);
		}
		askButton = askDialog.findViewById(R.id.btn_ask);
		askCloseImage = askDialog.findViewById(R.id.img_close);
		askButton.setOnClickListener(askClickListener);
		askCloseImage.setOnClickListener(askClickListener);
		askDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (askDialog != null && askDialog.isShowing()) {
						askDialog.dismiss();
						tagCloud.setOnTouch(false);
						Intent intent = new Intent(DiceGameNewActivity.this, DiceAskActivity.class);
						intent.putExtra("content", editContent.getText().toString());
						startActivityForResult(intent, 0);
					}
					return true;
				}
				return false;
			}
		});
		// Shows only when not already visible and sets the cloud's touch flag while it is up; each
		// dismissing path sets the flag back to false.
		if (!askDialog.isShowing()) {
			askDialog.show();
			tagCloud.setOnTouch(true);
		}
	}

	private View.OnClickListener askClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (askDialog != null && askDialog.isShowing()) {
				askDialog.dismiss();
				tagCloud.setOnTouch(false);
				Intent intent = new Intent(DiceGameNewActivity.this, DiceAskActivity.class);
				intent.putExtra("content", editContent.getText().toString());
				startActivityForResult(intent, 0);
			}
		}
	};

	/**
	 * Every choice, including cancel, finishes the activity, so an offline start always leaves the
	 * screen.
	 */
	private void showNetworkError() {
		DialogUtils2.showDialogFull(this, "提示", "网络连接失败，请重试", "确定", new CustomDialog.ButtonClickListener() {
			@Override
			public void onClick(int which) {
				finish();
			}
		}, "取消", new CustomDialog.ButtonClickListener() {
			@Override
			public void onClick(int which) {
				finish();
			}
		}, new CustomDialog.CancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

    /**
     * Each step divides both angles by 1.5 and lengthens rollDelay, posting itself again while
     * both magnitudes exceed 0.5. Example: angles of 3 pass through 2, 1.33, 0.89, 0.59 and 0.40,
     * and at 0.40 the check fails and the loop stops.
     */
    private void accelerateSpin() {
        float xAngle = tagCloud.getmAngleX();
        float yAngle = tagCloud.getmAngleY();
        if (Math.abs(xAngle) > .5 && Math.abs(yAngle) > .5) {
            spinLevel--;
            if (spinLevel < 4) {
                rollDelay += 10;
            }
            if (spinLevel < 8 && spinLevel > 4) {
                rollDelay += 20;
            }
            tagCloud.setmAngleX(xAngle / 1.5f);
            tagCloud.setmAngleY(yAngle / 1.5f);
            tagCloud.updateRotation();
            handler.sendEmptyMessageDelayed(MSG_ACCELERATE, rollDelay);
        }
    }

    /**
     * Each step multiplies both angles by 1.5 while both are within 20 and shortens rollDelay, but
     * it reposts itself on every call, so the loop runs until cancelHandler clears it. Example: 4
     * becomes 6, 9, 13.5, 20.25, and after that the angles hold while messages keep coming.
     */
    private void decelerateSpin() {
        float xAngle = tagCloud.getmAngleX();
        float yAngle = tagCloud.getmAngleY();
        if (Math.abs(xAngle) <= 20 && Math.abs(yAngle) <= 20) {
            spinLevel++;
            if (spinLevel < 4) {
                rollDelay -= 10;
            }
            if (spinLevel < 8 && spinLevel > 4) {
                rollDelay -= 20;
            }
            tagCloud.setmAngleX(xAngle * 1.5f);
            tagCloud.setmAngleY(yAngle * 1.5f);
            tagCloud.updateRotation();
        }
        handler.sendEmptyMessageDelayed(MSG_DECELERATE, rollDelay);
    }

    /**
     * Shared with DiceMoveAnimatorListener: animateDice sets the view, target offsets and move
     * time for the current step, and the listener reads them when the scale phase ends.
     */
    ImageView currentDiceView;
    float diceTargetX = 0;
    float diceTargetY = 0;
    int moveDuration = 0;

    /**
     * Dice button handler; onInputChanged enables the button for questions of 5 or more
     * characters.
     */
    @OnClick(R.id.btn_dice)
    public void dice() {
        startRolling();
    }

    /**
     * 展示动画效果
     */
    final void animateDice(int step) {
        // 进度条消失，骰子开始转动 show 位置
        positionView.setVisibility(View.VISIBLE);
        // Steps 1 to 3 each reveal one dice view and load the upload at index step minus 1,
        // targeting 110 dp left, centre or 110 dp right and 220 dp down, with moves of 400, 300
        // and 200 ms. Step 4 shows the explanation, and any other value does nothing. Three
        // uploads are needed.
        switch (step) {
            case 1: // 第一个骰子
                currentDiceView = ivDice1;
                moveDuration = 400;
                currentDiceView.setVisibility(View.VISIBLE);
                if (!isFinishing()) {
                    Glide.with(this).load(diceDetail.getUploads().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(ivDice1);
                }
                diceTargetX = -BirthdayUtils.dipToPx(this, 110);
                diceTargetY = BirthdayUtils.dipToPx(this, 220);
                break;
            case 2: // 第二个骰子
                currentDiceView = ivDice2;
                moveDuration = 300;
                currentDiceView.setVisibility(View.VISIBLE);
                if (!isFinishing()) {
                    Glide.with(this).load(diceDetail.getUploads().get(1).getUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(ivDice2);
                }
                diceTargetX = 0;
                diceTargetY = BirthdayUtils.dipToPx(this, 220);
                break;
            case 3: // 第三个骰子
                currentDiceView = ivDice3;
                moveDuration = 200;
                currentDiceView.setVisibility(View.VISIBLE);
                if (!isFinishing()) {
                    Glide.with(this).load(diceDetail.getUploads().get(2).getUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(ivDice3);
                }
                diceTargetX = BirthdayUtils.dipToPx(this, 110);
                diceTargetY = BirthdayUtils.dipToPx(this, 220);
                break;
            case 4: // 显示解读
                showExplain();
				return;
			default:
				return;
		}
		// Phase one scales the dice up in 100 ms; the listener added below starts the move phase
		// when it ends.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(currentDiceView, "scaleX", DICE_SCALE_START, 1f);
		// 第一次移动
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(currentDiceView, "scaleY", DICE_SCALE_START, 1f);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(scaleX, scaleY);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.setDuration((long) (100));
		animSet.start();
		animSet.addListener(new DiceMoveAnimatorListener(this, step));
	}

    /**
     * Only the first call, or the first after a failed fetch, starts manual mode, the spin loop and
     * the fetch; every call hides the editor and start layouts and restarts the 3 s progress from 0.
     */
    private void startRolling() {
        // 开始转动及抓取解读
        if (!rolling) {
            setManualMode();
            cancelHandler();
            decelerateSpin();
            fetchDiceDetail();
        }
        rolling = true;
        // 更新UI
        llEdit.setVisibility(View.GONE);
        llStart.setVisibility(View.GONE);
        progressSeek.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    // region 上方整体上移
    private void animateRootUp() {
        // Slides rootLayout from its current offset to 350 dp up over 600 ms, slowing at the end.
        ObjectAnimator translateUp = ObjectAnimator.ofFloat(
                rootLayout, "translationY",
                rootLayout.getTranslationY(), -BirthdayUtils.dipToPx(this, 350)
        );
        translateUp.setInterpolator(new DecelerateInterpolator());
        translateUp.setDuration(ANIM_DURATION_ROOT_UP);
        translateUp.start();
    }
    // endregion

    // region Network
    private void recordDiceVisit() {
        // Sent once from onCreate; failures are ignored and nothing on screen depends on it.
        BirthdayApi.getChatEntrance("dice", new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int code, BaseResp result) {
                if (isFinishing() || result == null) {
                    return;
                }
                result.getHeader("uri");
            }

            @Override
            public void onException(BirthdayPlusException exception) {
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    private void fetchDiceDetail() {
        // Gets a token first, then requests the dice detail with both token values. Success stores
        // the result and tries to end the roll. A failed request stops the spin, shows an offline
        // or server message and brings back the start button. A token error stops the spin, shows
        // a toast and brings back the start button.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onSuccess(TokenInfo token) {
                if (isFinishing() || token == null) {
                    return;
                }
                BirthdayApi.getDiceDetail(token.getRefreshToken(), token.getToken(), new ApiCallback<DiceDetailResp>() {
                    @Override
                    public void onComplete(int code, DiceDetailResp result) {
                        if (isFinishing() || result == null) {
                            return;
                        }
                        diceDetail = result;
                        checkRollFinished();
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        stopRolling();
                        rolling = false;

                        if (!isNetworkConnected()) {
                            // 断网
                            showToast("网络连接失败，请检查网络设置");
                        } else {
                            showToast(exception.getMessage());
                        }
                        llEdit.setVisibility(View.GONE);
                        progressSeek.setVisibility(View.GONE);
                        llStart.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                stopRolling();
                rolling = false;
                showToast(exception.getMessage());
                llEdit.setVisibility(View.GONE);
                progressSeek.setVisibility(View.GONE);
                llStart.setVisibility(View.VISIBLE);
            }
        });
    }
    // endregion

    // region 输入变更
    public void onInputChanged(String value) {
        // Non-empty text of 5 or more characters enables the dice button; shorter text disables it
        // and drops llEdit's bottom alignment. Empty text only resets the hint and keeps the
        // button's last state. Example: "abcd" disables, "abcde" enables.
        if (value.length() > 0) {
            if (value.length() >= 5) {
                btnDice.setEnabled(true);
                btnDice.setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llEdit.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                btnDice.setEnabled(false);
                llEdit.setLayoutParams(params);
                btnDice.setTextColor(getResources().getColor(R.color.text_gray));
            }
        } else {
            editContent.setHint("先写下你的问题，心诚则灵");
        }
    }
    // endregion

    // region Platform hooks & lifecycle
    @Override
    public void onPayFailed() {
        showToast("支付失败请重试");
    }

    @Override
    public void onPaySuccess() {
        // Returns RESULT_OK to the caller and closes the screen.
        EventTracker.postString("finish", "finish");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return clears the cloud's touch flag, including after the ask dialog set it.
        tagCloud.setOnTouch(false);
        // Request 0 is the ask screen returning edited text, 4 the pay dialog with payResult, and
        // 5 the coupon dialog, after which the pay dialog opens whatever the result code.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                editContent.setText(content);
            }
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            if (data.getBooleanExtra("payResult", false)) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        }
        if (requestCode == 5) {
            openPayDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_game_new);
        // Views must be bound before initIntentData and initViews, and initViews needs the content
        // that initIntentData reads.
        ButterKnife.bind(this);
        setContentToStatusBar(true);
        StatusBarUtils.init(this);
        initIntentData();
        initViews();
        recordDiceVisit();
        floatImage.post(this::loadFloatImage);
        // Checked only at creation; the error dialog closes the activity on every choice.
        if (!isNetworkConnected()) {
            showNetworkError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending spin messages so they do not keep running after the screen is gone.
        cancelHandler();
    }
    // endregion

    @OnClick(R.id.btn_start)
    public void start() {
        // Start button handler: a question from the launch intent rolls at once; otherwise the
        // editor replaces the start layout.
        if (initialContent != null) {
            startRolling();
        } else {
            llStart.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires login. The first consult creates a circle post and fills forumEntity with its id,
     * type 2, the question and the dice images before postDice. Later consults reuse that id, mark
     * the post anonymous and update only the text.
     */
    public void consult() {
        BirthdayUtils.logUmengEvent(this, "shaizizixun");
        // 检查登录
        if (!isLogin()) {
            openLogin();
            return;
        }
        if (forumEntity == null) {
            forumEntity = new ForumEntity();
        }
        // 判断是否生成过了
        if (TextUtils.isEmpty(forumEntity.getCircleId())) {
            // 没有生成帖子，进行帖子生成
            BirthdayApi.postShareCircleId("shaizi", new ApiCallback<BaseResp>() {
                @Override
                public void onComplete(int code, BaseResp result) {
                    hideProgress();
                    if (isFinishing() || result == null) {
                        return;
                    }
                    JSONObject resObject = result.getBodyJson();
                    // A missing body or data object stops here without reaching payment.
                    if (resObject == null) {
                        return;
                    }
                    JSONObject dataObj = resObject.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    String id = dataObj.optString("id");
                    forumEntity.setCircleId(id);
                    forumEntity.setType(2);
                    String content = editContent.getText().toString();
                    // 仅用户问题
                    forumEntity.setContent("" + content);
                    forumEntity.setImages(diceDetail.getUploads());
                    // 支付
                    postDice();
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    hideProgress();
                }

                @Override
                public void onPreExecute() {
                    showProgress();
                }
            });
        } else { // 已经生成过帖子了
            forumEntity.setIsAnonymous(1);
            String content = editContent.getText().toString();
            // 仅用户问题
            forumEntity.setContent("" + content);
            postDice();
        }
    }
}
