package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PhotoAlbumActivity;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.PhotoPicker;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class AddAnniAdapter extends BaseAdapter {
    /**
     * Image URLs in display order. The literal "add" marks the placeholder tile and is never
     * exported.
     */
    ArrayList<String> imgs = new ArrayList<>();
    private PhotoPicker helper;
    private int height;
    private Activity context;
    /**
     * Request code used both when launching the album picker and when matching the result.
     */
    private final static int REQUEST_PICK = 0x2;
    private onDataChangedListener listener;
    String strImgPath = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/images/";

    public AddAnniAdapter(ArrayList<String> imgs, Activity context, int s_width, PhotoPicker helper) {
        // Side of each square tile. On a 1080 px screen where 110 dp is 330 px it is (1080 − 330)
        // / 3 = 250 px.
        this.height = (s_width - BirthdayUtils.dipToPx(context, 110.0F)) / 3;
        this.context = context;
        this.helper = helper;
        this.imgs.clear();
        // Empty input gives ["add"], one to eight images get the tile appended, and nine or more
        // get no tile.
        if (imgs == null || imgs.size() == 0) {
            this.imgs.add("add");
        } else if (imgs.size() < 9) {
            this.imgs.addAll(imgs);
            this.imgs.add("add");
        } else {
            this.imgs.addAll(imgs);
        }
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is discarded, so no state
        // carries over between positions.
        view = context.getLayoutInflater().inflate(R.layout.item_addanni, null);
        ImageView img = view.findViewById(R.id.img);
        FrameLayout container = view.findViewById(R.id.container);
        ImageView cover = view.findViewById(R.id.cover);
        ImageView delImg = view.findViewById(R.id.btn_cancel);
        LinearLayout.LayoutParams emlp = (LinearLayout.LayoutParams) container.getLayoutParams();
        emlp.width = emlp.height = height;
        container.setLayoutParams(emlp);
        String url = imgs.get(position);
        container.setOnClickListener(new imgClickListener(url));
        container.setOnLongClickListener(new imgLongClickListener(url));
        // The placeholder tile has no image, delete button or cover badge, and its click opens the
        // picker.
        if (url.equals("add")) {
            img.setImageBitmap(null);
            img.setBackgroundResource(R.drawable.addanni_img_bg);
            delImg.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
        } else {
            String file = url;
            if (StringUtils.isNotBlank(url)) {
                if (url.startsWith("file") && url.length() > "file://".length()) {
                    file = url.substring("file://".length());
                }
            }
            Glide.with(context).load(file).placeholder(R.drawable.default_header_placeholder).into(img);
            // The cover badge goes on the first real image: index 1 when the placeholder is at
            // index 0, otherwise index 0.
            if ((imgs.get(0).equals("add") && position == 1) || (!imgs.get(0).equals("add") && position == 0))
                cover.setVisibility(View.VISIBLE);
            else
                cover.setVisibility(View.GONE);
            delImg.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is a static Activity constant, read here through the instance.
        if (requestCode == REQUEST_PICK && resultCode == context.RESULT_OK) {
            if (data != null) {
                ArrayList<String> imgs = data.getStringArrayListExtra("data");
                if (imgs != null) {
                    new compressTask(imgs).execute();
                }
            }
        }
    }

    /**
     * Compresses the picked images on a background thread, then merges them into the grid on the
     * main thread.
     */
    class compressTask extends AsyncTask<Void, Void, ArrayList<String>> {
        ArrayList<String> urls;

        public compressTask(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The listener is told before compression starts, and compressOver fires only after
            // the grid has been updated.
            if (listener != null)
                listener.beginCompress();
            Toast.makeText(context, "请稍等，正在处理图片...", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            for (int i = 0; i < urls.size(); i++) {
                String oUrl = urls.get(i);
                // currentTimeMillis() is a long, so i is added numerically before the text: 1000 +
                // 1 gives "1001anni.jpg".
                String fileName = System.currentTimeMillis() + i + "anni.jpg";
                String newUrl = BitmapFileUtils.compressImageToFile(oUrl, strImgPath, fileName);
                // If compression returns a blank path, the original path is kept.
                if (StringUtils.isNotBlank(newUrl))
                    urls.set(i, newUrl);
            }
            return urls;
        }

        @Override
        protected void onPostExecute(ArrayList<String> urls) {
            super.onPostExecute(urls);
            // Removes the placeholder so the new images follow the existing ones. It is added back
            // at the end if there is still room.
            for (Iterator<String> imgIterator = imgs.iterator(); imgIterator.hasNext(); ) {
                String img = imgIterator.next();
                if (img.equals("add")) {
                    imgIterator.remove();
                }
            }
            // this.urls is the same list as the parameter: the background step edited it in place.
            for (String url : this.urls) {
                imgs.add("file://" + url);
            }
            // With 7 existing and 2 new images, the size is 9 and no placeholder is added back.
            if (imgs.size() < 9)
                imgs.add("add");
            notifyDataSetChanged();
            if (listener != null) {
                listener.changed();
                listener.compressOver();
            }
        }
    }

    /**
     * Replaces entry 0. When the list is only ["add"], nothing is removed and the result is [url,
     * "add"].
     */
    public void replaceCover(String url) {
        if (imgs.size() != 1)
            imgs.remove(0);
        imgs.add(0, url);
        notifyDataSetChanged();
    }

    class imgClickListener implements View.OnClickListener {
        String str;

        public imgClickListener(String str) {
            this.str = str;
        }

        @Override
        public void onClick(View view) {
            if (str.equals("add")) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoAlbumActivity.class);
                // The count includes the placeholder, so 7 images plus the tile allow 10 − 8 = 2
                // more, up to nine in total.
                intent.putExtra("maxSize", 10 - imgs.size());
                context.startActivityForResult(intent, REQUEST_PICK);
            }
        }
    }

    class imgLongClickListener implements View.OnLongClickListener {
        String str;

        public imgLongClickListener(String str) {
            this.str = str;
        }

        @Override
        public boolean onLongClick(View view) {
            showActionDialog(str);
            // The long click is reported as not consumed.
            return false;
        }
    }

    /**
     * The placeholder has no actions. Option 0 moves the image to the front as the cover, and
     * option 1 deletes it.
     */
    private void showActionDialog(final String str) {
        if (str.equals("add"))
            return;
        DialogUtils2.showItemsDialog(context, "",
                new String[]{"设为封面", "删除"},
                new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        // remove(Object) drops the first equal string, so among duplicate URLs
                        // only the first moves.
                        if (which == 0) {
                            imgs.remove(str);
                            imgs.add(0, str);
                            notifyDataSetChanged();
                        } else if (which == 1) {
                            imgs.remove(str);
                            // After a delete, the placeholder comes back once there is room for
                            // another image and it is missing.
                            if (imgs.size() <= 8 && !imgs.contains("add")) {
                                imgs.add("add");
                            }
                            notifyDataSetChanged();
                        }
                        // changed is reported for any choice made in the dialog.
                        if (listener != null)
                            listener.changed();
                    }
                }
        );
    }

    /**
     * Returns "" when there are no real images or when putting an entry fails, otherwise a JSON
     * array of the URLs in display order.
     */
    public String getFormatData() {
        JSONArray array = new JSONArray();
        for (String img : imgs) {
            try {
                if (!img.equals("add")) {
                    array.put(img);
                }
            } catch (Exception e) {
                return "";
            }
        }
        return array.length() == 0 ? "" : array.toString();
    }

    public void setDataChangedListener(onDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * beginCompress and compressOver bracket each compression. changed follows every edit of the
     * list except replaceCover.
     */
    public interface onDataChangedListener {
        void changed();

        void beginCompress();

        void compressOver();
    }
}
