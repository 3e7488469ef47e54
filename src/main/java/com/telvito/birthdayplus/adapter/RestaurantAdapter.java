/*
 * Backs a grid of square photo tiles for publishing pictures. A trailing add tile opens a
 * camera-or-album choice, and every photo tile opens a category picker. Album and camera results
 * arrive through onActivityResult, which runs compressTask to shrink each file off the main
 * thread, then rebuilds imgs as the compressed photos followed by a fresh add tile. Category
 * options come from initTags and are written into the tapped ActionItem, whose text then appears
 * under the photo; getValidData returns the photos without the add tile.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PhotoAlbumActivity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ImageFileUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.forum.ActionItem;

/**
 * 添加图片adapter
 */
public class RestaurantAdapter extends BaseAdapter {
    private int itemWidth;
    private Activity activity;
    private ArrayList<ActionItem> imgs = new ArrayList<>();
    /**
     * Request codes matched in onActivityResult; the results go to the host activity, which must
     * pass them to this adapter.
     */
    private final int RequestPick = 2001;
    private ArrayList<ActionItem> tags =new ArrayList<>();
    /**
     * Starts as the compression output folder. takePicUseCamera overwrites it with the full path
     * of the pending photo, which onActivityResult then hands to compressTask.
     */
    String strImgPath;
    private final int REQUEST_CAPTURE_IMAGE = 232;

    public RestaurantAdapter(Activity activity, int width) {
        this.activity = activity;
        // Four tiles per row after a 50dp allowance. If width is 1080 and dipToPx returns 150,
        // each tile is 930 / 4 = 232 px, with the remainder dropped.
        itemWidth = (width - BirthdayUtils.dipToPx(activity, 50)) / 4;
        strImgPath = MyApplication.getInstance().getFilesDir().getPath()
                + "/365Shengri/images/";
    }

	/**
	 * Full-screen dialog with dimAmount 0 that lists the tags in a grid; picking a tag closes it,
	 * and touching outside cancels it.
	 */
	private void chooseTag(final ActionItem img) {
		final Dialog dialog = new Dialog(activity, R.style.date_dialog_cs);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window
				.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.layout_suggestion_restrant_tag);

		MyGridView gv = (MyGridView) dialog.findViewById(R.id.gridview);
		gv.setAdapter(new RestrantTagAdapter(tags, activity));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag's label, which initTags filled from the JSON "value", goes into the
				// photo's target. The tag's target, filled from the JSON "label", becomes the
				// extra shown under the photo.
				img.setTarget(tags.get(position).getLabel());
				img.setExtra(tags.get(position).getTarget());
				dialog.dismiss();
				notifyDataSetChanged();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

    private void pickPhotosFromAlbum() {
        Intent intent = new Intent();
        intent.setClass(activity, PhotoAlbumActivity.class);
        activity.startActivityForResult(intent, RequestPick);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and its container is resized to the square tile
        // width.
        convertView = activity.getLayoutInflater().inflate(
                R.layout.layout_suggestion_restrant_publish_item, null);
        FrameLayout fl = (FrameLayout) convertView.findViewById(R.id.container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fl.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemWidth;

        ActionItem item = imgs.get(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_label);
        // The add tile shows only the plus drawable. Photo tiles load their action URL through
        // Glide and show the extra, or +分类 when the extra is empty.
        if (item.isAddAction()) {
            iv.setBackgroundResource(R.drawable.create_add);
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(item.getAction())
                    .placeholder(R.drawable.default_avatar).into(iv);
            tv.setText(StringUtils.isEmpty(item.getExtra())?"+分类":item.getExtra());
        }
        fl.setOnClickListener(new onItemClickListener(item));
        return convertView;
    }

    /**
     * Returns a new list of the photo items in their current order, without add tiles.
     */
    public ArrayList<ActionItem> getValidData() {
        ArrayList<ActionItem> imgs = new ArrayList<>();
        for (ActionItem action : this.imgs) {
            if (!action.isAddAction()) {
                imgs.add(action);
            }
        }
        return imgs;
    }

    class onItemClickListener implements View.OnClickListener {
        ActionItem entity;

        public onItemClickListener(ActionItem entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // On the add tile, option 0 takes a photo and option 1 opens the album picker; any
            // other tile opens the category dialog.
            if (entity.isAddAction()) {
            	DialogUtils2.showListDialog(activity, "选择",
						new String[] { "拍照", "从相册选择" }, new CustomDialog.ButtonClickListener() {
			            public void onClick(int which) {
			                if(which == 0){
			                	takePicUseCamera();
			                }else if(which == 1){
			                	pickPhotosFromAlbum();
			                }
			            }
			        });
            } else {
            	chooseTag(entity);
            }
        }

    }

    public void initDefaultData() {
        // Resets the grid to a single default ActionItem.
        imgs.clear();
        ActionItem item = new ActionItem();
        imgs.add(item);
        notifyDataSetChanged();
    }

	public void initTags(JSONObject json) {
		// A missing albumType array leaves the existing tags untouched; otherwise the tags are
		// replaced in JSON order.
		JSONArray array = json.optJSONArray("albumType");
		if(array == null){
			return;
		}
		tags.clear();
		for(int i = 0;i < array.length();i++){
			ActionItem item = new ActionItem();
			JSONObject object = array.optJSONObject(i);
			// The mapping is crossed: the JSON "label" goes to target and the JSON "value" goes to
			// label, and chooseTag reads them back that way.
			item.setAction(object.optString("image"));
			item.setTarget(object.optString("label"));
			item.setLabel(object.optString("value"));
			tags.add(item);
		}
	}

    class compressTask extends AsyncTask<Void, Void, ArrayList<String>> {

        ArrayList<String> urls;

        public compressTask(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The toast is skipped when there is no activity or it is finishing.
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, "请稍等，正在处理图片...", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            for (int i = 0; i < urls.size(); i++) {
                String oldpath = urls.get(i);
                // The long and the int are added before string concatenation: millis 1000 and i 2
                // give "1002anni.jpg".
                String fileName = System.currentTimeMillis() + i + "anni.jpg";
                String newPath = ImageFileUtils.compressImage(oldpath,
                        strImgPath, fileName);
                // Paths are replaced inside the list that was passed in; a failed compression
                // keeps the original path.
                if (StringUtils.isNotEmpty(newPath)) {
                    urls.set(i, newPath);
                }
            }
            return urls;
        }

        @Override
        protected void onPostExecute(ArrayList<String> res) {
            super.onPostExecute(res);
            // Every add tile is removed before the new photos are appended, and then one add tile
            // with action "add" goes last, so earlier photos stay first.
            Iterator<ActionItem> iterator = imgs.iterator();
            while (iterator.hasNext()) {
                ActionItem it = iterator.next();
                if (it.isAddAction()) {
                    iterator.remove();
                }
            }
            for (String s : res) {
                ActionItem action = new ActionItem();
                action.setAction("file://" + s);
                imgs.add(action);
            }
            ActionItem action = new ActionItem();
            action.setAction("add");
            imgs.add(action);
            notifyDataSetChanged();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == RequestPick) {
            if (data != null) {
                // Album results carry their paths in the "data" string-list extra; if the intent
                // or the list is missing, nothing happens.
                ArrayList<String> urls = data.getStringArrayListExtra("data");
                if (urls == null) {
                    return;
                } else {
                    compressTask task = new compressTask(urls);
                    task.execute();
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAPTURE_IMAGE) {
            // The camera wrote to the path held in strImgPath, so that single path is compressed.
            ArrayList<String> photoS = new ArrayList<String>();
            photoS.add(strImgPath);
            compressTask task = new compressTask(photoS);
            task.execute();
        }
    }

    private void takePicUseCamera() {
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The folder path is rebuilt without a trailing slash and created if needed; the file name
        // comes from the current time to the second.
        strImgPath = MyApplication.getInstance().getFilesDir().getPath()
                + "/365Shengri/images";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = format.format(new Date()) + ".jpg";
        File filddir = new File(strImgPath);
        if (!filddir.exists()) {
            filddir.mkdirs();
        }
        File out = new File(strImgPath, fileName);
        // From here on strImgPath holds the full file path, so onActivityResult can find the
        // captured image.
        strImgPath = strImgPath + "/" + fileName;
        // The camera app receives a content URI from the FileProvider with this authority rather
        // than a raw file path.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.telvito.birthdayplus.fileprovider", out));
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }

}
