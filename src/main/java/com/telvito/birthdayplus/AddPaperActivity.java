/*
 * Lets the user compose a wall post ("paper") as a text note, a photo or a gift, chosen by the
 * "type" extra, and returns it to the caller as the "entity" extra of an OK result. onCreate
 * builds the views and pre-fills the Paper for photo and gift posts. The confirm menu item in
 * onOptionsItemSelected checks the input and the login, completes the Paper, starts any checked
 * social shares counted by publishCallback, and calls submit when none is pending. submit either
 * finishes at once or first hands the image to BirthdayApi, whose callbacks take over.
 * onActivityResult routes social-login results to the helper picked by snsType and can turn the
 * post into a picked gift.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuItem;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Paper;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.sns.QzoneHelper;
import com.telvito.birthdayplus.sns.RenrenHelper;
import com.telvito.birthdayplus.sns.SinaWeiboHelper;
import com.telvito.birthdayplus.sns.TencentWeiboHelper;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AudioPlayer;
import com.telvito.birthdayplus.utils.BitmapUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.utils.VoiceRecorder;
import com.telvito.birthdayplus.view.MyScrollLayout;

import java.io.File;

public class AddPaperActivity extends BaseActivity {
    private String wallId;
    private ImageView paperImageView;
    LinearLayout textPanel;
    EditText contentEdit;
    CheckBox cbQzone;
    CheckBox cbRenren;
    CheckBox cbTencentWeibo;
    CheckBox cbSinaWeibo;
    LinearLayout photoLayout;
    TextView labelView;
    ImageView recordButton;
    ImageView playButton;
    ImageView deleteButton;
    TextView recordTimeView;

    Button submitButton;
    String[] pictures;
    /**
     * Holds a local file path for photos, or for gifts a cache path built from the large-picture
     * URL; submit treats a value starting with "http:" as remote.
     */
    String imagePath;
    String imageCachePath;
    RelativeLayout recordLayout;
    PopupWindow imagePickerPopup;
    View.OnClickListener gridClickListener;
    CheckBox cbHidden;
    CheckBox cbPrivate;
    /**
     * The kind requested through the "type" extra: 0 note, 1 photo, 2 gift. It differs from the
     * Paper.type codes set on send (note 1, photo 0, gift 2).
     */
    private int paperType;
    Paper paper;
    /**
     * Chooses which helper gets auth results in onActivityResult: 0 Sina Weibo, 1 Tencent Weibo, 2
     * Renren, 3 Qzone.
     */
    int snsType;
    ImageView addPhotoView;
    private Birthday currentUser;

    // counts the shares still in progress before the paper is submitted
    private PublishCallback publishCallback = new PublishCallback(this, (byte) 0);

	/**
	 * Starts the asynchronous upload of imageFile to this wall, and AddPaperCallback gets the
	 * outcome. imageFile must be set before this runs, since the field starts as null.
	 */
	final void uploadImage() {
		BirthdayApi.uploadPaperImage(wallId, imageFile.getAbsolutePath(), new AddPaperCallback(this));
	}
    
	/**
	 * Returns the finished Paper as the "entity" extra with RESULT_OK and closes the screen.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("entity", paper);
		this.setResult(RESULT_OK, intent);
		finish();
	}

    /**
     * Completes a Paper that is already filled in, branching on Paper.type rather than paperType.
     * Gift posts (2) finish directly, unless a recording is attached and no picture is set, in
     * which case the image upload runs first. Photo posts (0) with a local path are saved through
     * BirthdayApi and its callback takes over. Everything else is returned at once.
     */
    final void submit() {
        if (paper.getType() == 2) {
            // Tag "open" marks an attached voice recording. The recorder is released here because
            // the screen is about to finish or upload.
            if (recordButton.getTag().equals("open")) {
                if (recorder != null) {
                    recorder.release();
                }
                if (TextUtils.isEmpty(paper.getPic())) {
                    uploadImage();
                } else
                    finishWithResult();
            } else {
                finishWithResult();
            }
            return;
        }
        if (paper.getType() == 0 && !imagePath.startsWith("http:")) {
            BirthdayApi.savePaper(wallId, imagePath, new PaperSaveCallback(this));
          return;
        }
        if (paper.getType() == 0) {
            paper.setPic(imagePath);
        }
        final Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("entity", paper);
        setResult(RESULT_OK, i);
        finish();
    }

	/**
	 * Shows a full-screen popup holding the picker grid, with a close button wired to
	 * CloseGridListener. The popup is centred over the view with id activity_add_paper.
	 */
	public final void showImagePicker() {
		View layout = getLayoutInflater().inflate(
				R.layout.activity_photo_grid, null);
		imagePickerPopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		imagePickerPopup.setOutsideTouchable(true);

		layout.findViewById(R.id.close).setOnClickListener(
				new CloseGridListener(this));

	    GridView grid = (GridView)layout.findViewById(R.id.gridview);
	    grid.setAdapter(new PickerGridAdapter(this));
	    grid.setClickable(true);

		if (imagePickerPopup != null) {
			imagePickerPopup.showAtLocation(
					(View) findViewById(R.id.activity_add_paper), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		
		// Focus and the soft-keyboard toggle happen on every return, whatever the request code or
		// result.
		contentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) contentEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Only the helper matching snsType gets the auth result; helpers still null are skipped.
		if (sinaHelper != null && snsType == 0) {
			System.out.println("新浪微博认证完成");
			sinaHelper.handleAuthResult(requestCode, resultCode,
					imageReturnedIntent);
		}
		if (tencentHelper != null && snsType == 1) {
			System.out.println("腾讯微博认证完成");
			tencentHelper.handleAuthResult(requestCode, resultCode, imageReturnedIntent);
		}
		if (renrenHelper != null && snsType == 2) {
			System.out.println("人人认证完成");
			renrenHelper.handleAuthResult(requestCode, resultCode, imageReturnedIntent);
		}
		if (qzoneHelper != null && snsType == 3) {
			System.out.println("QQ空间认证完成");
			qzoneHelper.handleAuthResult(requestCode, resultCode, imageReturnedIntent);
		}
		if (resultCode == RESULT_OK) 
		{
			switch (requestCode) {
			case 0:
				// Request 0 returns a chosen gift. A missing data intent closes the screen instead
				// of leaving an empty gift post.
				if (imageReturnedIntent == null) {
					finish();
					return;
				}
				paper.setType(2);
				paper.setId(imageReturnedIntent.getIntExtra("id", 0));
				paper.setDesc(imageReturnedIntent.getStringExtra("desc"));
				paper.setPic(imageReturnedIntent.getStringExtra("pic"));
				paper.setPicLarge(imageReturnedIntent.getStringExtra("pic_large"));
        
				ImageLoader.getInstance();
				ImageLoader.display(paper.getPicLarge(), paperImageView);
        
				// The cache file name is the decimal hashCode of the large-picture URL, so the
				// same URL always maps to the same path. The hash may be negative, giving names
				// such as "-1234".
				String fileName = String.valueOf(paper.getPicLarge().hashCode());
				imagePath = imageCachePath + File.separator + fileName;
				break;
			}
		}
		// The user is reloaded after any OK result, and after request 1 even when cancelled, so
		// the name check on send sees the latest profile.
		if(resultCode == RESULT_OK || requestCode == 1){
			this.currentUser = UserManager.getCurrentUser(getApplicationContext());
		}
	}

	@Override
	public void onBackPressed() {
		// When the scroll layout has left its first screen, back snaps to screen 0 instead of
		// closing.
		if (isScrolled) {
			scrollLayout.snapTo(0);
			isScrolled = false;
		} else
			finish();
	}

	MyScrollLayout scrollLayout;
	/**
	 * Kept in step with scrollLayout; both the back and home paths reset it after snapping to 0.
	 */
	boolean isScrolled = false;
	SinaWeiboHelper sinaHelper = null;
	TencentWeiboHelper tencentHelper = null;
	RenrenHelper renrenHelper = null;
	QzoneHelper qzoneHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView for it to apply to the
		// inflated views.
		setTheme(ThemeUtils.getThemeRes(getApplicationContext()));
		super.onCreate(savedInstanceState);
		scrollLayout = (MyScrollLayout) getLayoutInflater().inflate(
				R.layout.activity_add_paper, null);
		setContentView(scrollLayout);
		
		// Cached gift images go to external storage when it is mounted, otherwise to the app's
		// internal cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imageCachePath = Environment.getExternalStorageDirectory()
					.toString() + "/365Shengri/ImageCache";
		} else {
			imageCachePath = this.getCacheDir().getAbsolutePath();
		}
		Log.e("pager", "OnCreate.........." + paperType);
		Intent intent = this.getIntent();
		paperType = intent.getIntExtra("type", 0);
		cbPrivate = (CheckBox) findViewById(R.id.cb_private);
		cbHidden = (CheckBox) findViewById(R.id.cb_hidden);
		paperImageView = (ImageView) findViewById(R.id.paper_image);
		addPhotoView = (ImageView) findViewById(R.id.btn_add_photo);
		contentEdit = (EditText) findViewById(R.id.et_content);
		textPanel = (LinearLayout) findViewById(R.id.text_panel);
		cbSinaWeibo = (CheckBox) findViewById(R.id.cb_weibo);
		cbTencentWeibo = (CheckBox) findViewById(R.id.cb_tencent);
		cbRenren = (CheckBox) findViewById(R.id.cb_renren);
		cbQzone = (CheckBox) findViewById(R.id.cb_qq);
		photoLayout = (LinearLayout) findViewById(R.id.photo_panel);
		recordLayout = (RelativeLayout) findViewById(R.id.record_panel);
		labelView = (TextView) findViewById(R.id.label_record);
		recordButton = (ImageView) findViewById(R.id.btn_open_voice);
		playButton = (ImageView) findViewById(R.id.play_voice);
		deleteButton = (ImageView) findViewById(R.id.delete_voice);
		recordTimeView = (TextView) findViewById(R.id.record_time);
		submitButton = (Button)findViewById(R.id.btn_submit);
		recordLayout = (RelativeLayout) this.findViewById(R.id.record_panel);
        // Recording starts in the "close" state, and submit and the send handler read this tag as
        // the recording flag. Notes (type 0) don't offer voice recording.
        recordButton.setTag("close");
        recordButton.setBackgroundResource(R.drawable.button_rec_selector);
        if (paperType == 0) {
			recordButton.setVisibility(View.GONE);
        } else {
        	recordButton.setVisibility(View.VISIBLE);
        }
        
        
		addPhotoView.setOnClickListener(new AddPhotoClickListener(this));
		
		cbSinaWeibo.setOnCheckedChangeListener(new PrivateCheckListener(this));
		cbTencentWeibo.setOnCheckedChangeListener(new HiddenCheckListener(this));
		cbRenren.setOnCheckedChangeListener(new SinaCheckListener(this));
		cbQzone.setOnCheckedChangeListener(new TencentCheckListener(this));
		
		textPanel.setOnClickListener(new TextPanelClickListener(this));
		contentEdit.setOnClickListener(new ContentClickListener(this));
		// The default note colour, parsed from a base-16 string into a long and copied to the
		// Paper when a note is sent.
		paperColor = Long.parseLong("ffe4ffa2", 16);
		recordButton.setOnClickListener(new RecordClickListener(this));
		// The wall id is used by both savePaper and uploadPaperImage.
		wallId = intent.getStringExtra("wall_id");
		paper = new Paper();
		String title = "";
		switch(paperType){
			case 0:
				title = "小纸条";
        		this.getSupportActionBar().setTitle(title);
				textPanel.setVisibility(View.VISIBLE);
        		paperImageView.setVisibility(View.GONE);
				break;
			case 1:
				title = "发照片";
	    		this.getSupportActionBar().setTitle(title);
	    		textPanel.setVisibility(View.INVISIBLE);
	    		paperImageView.setVisibility(View.VISIBLE);
		    	// The photo path comes from the "path" extra. Without extras, imagePath stays null
		    	// and the Paper keeps its default size.
		    	Bundle extras = intent.getExtras();
		    	if (extras != null) {
		    		imagePath = extras.getString("path");
		    		Bitmap decodeFile = BitmapUtils.decodeFile(imagePath);
		    		paperImageView.setImageBitmap(decodeFile);
		    		// The picture keeps its aspect ratio at a fixed height of 50. For example, an
		    		// 800x600 image gives scale 1.333 and width 66 (the paper keeps whole units).
		    		float scale = (float) decodeFile.getWidth() / decodeFile.getHeight();
		    		float height = 50.0f;
		    		float width = height * scale;
		    		paper.setWidth((int) width);
		    		paper.setHeight((int) height);
		    		paper.setScale(1.0f);
		    	}
				break;
			case 2:
				title = "发送礼物";
        		this.getSupportActionBar().setTitle(title);
        		textPanel.setVisibility(View.INVISIBLE);
	    		paperImageView.setVisibility(View.VISIBLE);
	    		// Gift posts are pre-filled from the launching intent, using the same keys
	    		// onActivityResult reads for request 0.
	    		Intent gift = this.getIntent();
	    		paper.setType(2);
	    		paper.setId(gift.getIntExtra("id", 0));
	    		paper.setDesc(gift.getStringExtra("desc"));
	    		paper.setPic(gift.getStringExtra("pic"));
	    		paper.setPicLarge(gift.getStringExtra("pic_large"));
	    		ImageLoader.getInstance();
	    		ImageLoader.display(paper.getPicLarge(), paperImageView);
	    		String fileName = String.valueOf(paper.getPicLarge().hashCode());
	    		imagePath = imageCachePath + File.separator + fileName;
				break;
		}
		
		gridClickListener = new GridItemClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// The single confirm item has id 0, which onOptionsItemSelected treats as send, and it is
		// always shown in the action bar.
		menu.add(0, 0, 0, "add").setIcon(R.drawable.ic_menu_confirm).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);  
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The player always exists, since the field is initialised, but a recorder is released
		// only if one was made.
		if(mediaHelper != null){
			mediaHelper.release();
		}
		if(recorder != null){
			recorder.release();
		}
		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts like back: it snaps to the first screen if scrolled, otherwise it closes.
		if (item.getItemId() == android.R.id.home) {
			if (isScrolled) {
				scrollLayout.snapTo(0);
				isScrolled = false;
			} else
				finish();
		}
		if (item.getItemId() == 0) {
			String content = contentEdit.getText().toString().trim();
			if(paper == null){
				paper = new Paper();
			}
			// Checks run in order. An active recording blocks sending. An attached recording needs
			// recordDuration of at least 2, so 1 is rejected with a toast and 3 is stored. Without
			// a recording, the trimmed text must not be empty. Each rejection returns true and
			// leaves the screen open.
			if(recorder != null && recorder.isRecording()){
				this.showToast("您正在录音，请停止录音后发送。");
				return true;
			}
			
			if (recordButton.getTag().equals("open")) {
			    if(recordDuration < 2){
			    	this.showToast("录音不足2秒，请重新录制");
			    	return true;
			    } else {
			        paper.setDuration(recordDuration);
			    }
			} else if(TextUtils.isEmpty(content)){
				this.showToast("说点什么吧");
				return true;
			}

			final Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			boolean flag = true;
			// flag stays true only for a logged-in user whose name is neither empty nor "我".
			// Otherwise the login screen or a dialog offering to complete the profile opens, and
			// nothing is sent.
			if (!UserManager.isLoggedIn(getApplicationContext())) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				flag = false;
			} else {
				currentUser = UserManager.getCurrentUser(getApplicationContext());
				if(TextUtils.isEmpty(currentUser.getName()) || currentUser.getName().equals("我")){
					flag = false;
					AlertDialogs.showConfirm(AddPaperActivity.this, "","发现你的名字还没有完善呢，先完善自己的资料吧", "立即完善", new CompleteProfileListener(this),  "返回", null);
				}
				
			}
			if(flag){
                String author = UserManager.getCurrentUser(getApplicationContext()).getName();
                paper.setAuthor(author);
                paper.setPrivate(cbPrivate.isChecked() ? 1 : 0);
                paper.setHidden(cbHidden.isChecked() ? 1 : 0);
				paper.setContent(content);
				// paperType is mapped to Paper.type codes: note 0→1, photo 1→0, gift 2→2. submit
				// branches on these.
				if (paperType == 0) {
				    paper.setType(1);
					paper.setColor(paperColor);
					Paper pp = new Paper();
					pp.setColor(paperColor);
					pp.setContent(content);
				} else if (paperType == 1) {
				    paper.setType(0);
                    paper.setPic(imagePath);
				} else if (paperType == 2) {
					paper.setType(2);
				}
					

				// Each checked network starts one share and raises the pending count. Qzone is
				// given only the text and Renren only imagePath, while both Weibo helpers also get
				// imagePath except for notes.
				if(cbQzone.isChecked()){
					qzoneHelper.share(content, publishCallback);
					publishCallback.increment();
				}

				if(cbRenren.isChecked()){
					renrenHelper.share(imagePath, publishCallback);
					publishCallback.increment();
				}
				
				if(cbSinaWeibo.isChecked()){
					if (paperType == 0) {
						sinaHelper.share(content, null, publishCallback);
					} else {
						sinaHelper.share(content, imagePath, publishCallback);
					}
					publishCallback.increment();
				}
				
				if(cbTencentWeibo.isChecked()){
					if(paperType == 0){
						tencentHelper.share(content, null, publishCallback);
					} else {
						tencentHelper.share(content, imagePath, publishCallback);
					}
					publishCallback.increment();
				}
				// submit runs here only when no share was started; otherwise this handler returns
				// without submitting.
				if(publishCallback.pending == 0){
					submit();
				}
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page timing ends on pause and restarts on resume under the same tag.
		MobclickAgent.onPageEnd(tag);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	String tag = "AddPaperActivity";
	
	/**
	 * Checked against the 2 minimum before sending and then copied onto the Paper.
	 */
	int recordDuration = 0;
	VoiceRecorder recorder = null;
	AudioPlayer mediaHelper = new AudioPlayer();
	long paperColor;
	
	/**
	 * Read by uploadImage; it starts as null.
	 */
	File imageFile = null;

}
