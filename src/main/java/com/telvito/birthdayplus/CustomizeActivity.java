/*
 * Presents a customization form for one goods unit: it fetches the unit's customization styles,
 * builds text fields and a photo grid for the chosen style, and submits the entries before handing
 * off to the order screen. Data flows from loadCustomizeData into items and selectedItem, which
 * refreshCustomizeViews turns into editTexts and the image grid. A style picked in
 * CustomizeStylesActivity (request 2) or a photo picked from the gallery (request 1) comes back
 * through onActivityResult. On save, validateAndSubmit checks the entries, uploadImages sends
 * local photos one at a time through ImageUploadCallback, which swaps each entry in imageUris for
 * its returned URL, and submitCustomize then posts texts and URLs and opens
 * NewShoppingCarOrderActivity.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.CustomizeItem;
import com.telvito.birthdayplus.entity.CustomizeResp;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.ImageFileUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomizeActivity extends BaseActivity {

	LinearLayout container;
    TextView previewText;
    /**
     * Background image URL from the "bgUrl" extra, loaded into the avatar view only when
     * non-empty.
     */
    private String bgUrl;
    public int goodsId;
    private int cityId;
    /**
     * Name returned with the customization data; submitCustomize prefers it over fallbackName for
     * the order entry.
     */
    private String respName;
    /**
     * Style currently shown: the first of items after loading, replaced when a different style
     * comes back from the style picker.
     */
    CustomizeItem selectedItem;
    ArrayList<CustomizeItem> items = new ArrayList<CustomizeItem>();
    /**
     * One EditText per text limit of selectedItem, in limit order; rebuilt by
     * refreshCustomizeViews and read by the preview, validation and submit steps.
     */
    ArrayList<EditText> editTexts = new ArrayList<EditText>();
    /**
     * Source paths of picked photos, kept index-aligned with the adapter's compressed paths;
     * during upload each entry is overwritten with its URL, so entries starting with "http" count
     * as already uploaded.
     */
    ArrayList<String> imageUris = new ArrayList<String>();
    ImageGridAdapter imageAdapter = new ImageGridAdapter();
    String pageName = "CustomizeActivity";
    private String unitId;
    private int amount;
    /**
     * Value of the "r" extra; sent with the info request and used as the order item name when
     * respName is empty.
     */
    private String fallbackName = "";

    /**
     * Grid adapter holding compressed photo paths, with one extra trailing cell that acts as the
     * add button.
     */
    class ImageGridAdapter extends BaseAdapter {

        ArrayList<String> paths = new ArrayList<String>();
        /**
         * Selects the cross icon rather than the unchecked icon on photo cells.
         */
        private boolean deletable = true;


        public void addPath(String path) {
            paths.add(path);
        }

        public ArrayList<String> getPaths() {
            return paths;
        }

        public boolean isDeletable() {
            return deletable;
        }

        /**
         * Removes one photo and refreshes the grid; the caller must also remove the imageUris
         * entry at the same index to keep both lists aligned.
         */
        public void removePath(int position) {
            paths.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The extra cell is the add button, so an empty list still shows one cell.
            return paths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every cell instead of reusing convertView, so each cell
            // always reflects the current list.
            View view = getLayoutInflater().inflate(R.layout.photo_gridview_item, null);
            final ImageView imageView = (ImageView) view
                    .findViewById(R.id.image);
            final ImageView deleteView = (ImageView) view
                    .findViewById(R.id.delete);
            // the last cell is the "add photo" button
            if (position == paths.size()) {
                imageView.setBackgroundResource(R.drawable.plus);
                imageView.setImageBitmap(null);
                deleteView.setVisibility(View.GONE);

            } else {
                deleteView.setVisibility(View.VISIBLE);
                if (isDeletable()) {
                    deleteView.setBackgroundResource(R.drawable.x_cross);
                } else {
                    deleteView.setBackgroundResource(R.drawable.round_unchecked);
                }
                // Decodes the compressed file on the UI thread, passing 100 and 100 as the size
                // arguments.
                Bitmap bmp = ImageFileUtils.decodeBitmap(paths.get(position), 100, 100);
                imageView.setImageBitmap(bmp);
            }
            return view;
        }

    }

    public void bindClickListeners() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    /**
     * Requests the styles for unitId; a null response or one with no items shows an error and
     * leaves the form empty, otherwise the name and items are stored, the first item is selected
     * and the form is built. The progress dialog opens in onPreExecute and is dismissed on both
     * outcomes.
     */
    public void loadCustomizeData() {
        BirthdayApi.getCustomizeInfo(unitId, fallbackName, new ApiCallback<CustomizeResp>() {
            @Override
            public void onComplete(int statusCode, CustomizeResp resp) {
                dismissProgress();
                if (resp == null || resp.getItems() == null || resp.getItems().size() == 0) {
                    showToast("未知错误");
                    return;
                }
                respName = resp.getName();
                items = resp.getItems();
                selectedItem = items.get(0);
                refreshCustomizeViews();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        container = (LinearLayout) findViewById(com.netease.nim.uikit.R.id.container);
        previewText = (TextView) findViewById(R.id.text_preview);
        final ScrollView scrollView = (ScrollView) findViewById(org.litepal.R.id.scrollView);
        bindClickListeners();
        bgUrl = getIntent().getStringExtra("bgUrl");
        final ImageView imageView = (ImageView) findViewById(R.id.avatar);
        unitId = getIntent().getStringExtra("unitId");
        goodsId = getIntent().getIntExtra("goodsId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        double unitPrice = getIntent().getDoubleExtra("unitPrice", 0D);
        String unitName = getIntent().getStringExtra("unitName");
        amount = getIntent().getIntExtra("amount", 0);
        String goodsName = getIntent().getStringExtra("goodsName");
        String birthTip = getIntent().getStringExtra("birthTip");
        int defaultCouponId = getIntent().getIntExtra("defaultCouponId", 0);
        fallbackName = getIntent().getStringExtra("r");

        if (StringUtils.isNotEmpty(bgUrl)) {
            Glide.with(this).load(bgUrl).placeholder(R.drawable.bg).into(imageView);
        }

        // The form is built only once this response arrives.
        loadCustomizeData();
    }

    /**
     * Compresses srcPath into dstPath off the UI thread; only a non-empty result adds the source
     * path to imageUris and the compressed path to the grid, both at the same index, so a failed
     * compression adds nothing.
     */
    public void compressImageAsync(final String srcPath, final String dstPath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ImageFileUtils.compressImage(srcPath, dstPath);
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String path) {
                if (!StringUtils.isEmpty(path)) {
                    imageUris.add(srcPath);
                    imageAdapter.addPath(path);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Resolves a gallery content URI to a file path through the MediaStore DATA column; it returns
     * an empty string when there is no cursor, no row or no such column, which onActivityResult
     * reports as no image.
     */
    public String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            String path = "";
            int column = cursor.getColumnIndex(projection[0]);
            if (cursor.moveToFirst() && column >= 0) {
                path = cursor.getString(column);
            }
            cursor.close();
            return path;
        }
        return "";
    }

    /**
     * Request code 1 routes the picked image to the first branch of onActivityResult.
     */
    public void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /**
     * Rebuilds the form for selectedItem: previous text fields, photos and preview are cleared
     * first so entries never carry over between styles, then one length-limited field per text
     * limit and, if the style wants photos, the photo grid are added.
     */
    public void refreshCustomizeViews() {
        if (selectedItem == null) {
            showToast("未知错误");
            return;
        }
        container.removeAllViews();
        editTexts.clear();
        imageUris.clear();
        imageAdapter.getPaths().clear();
        imageAdapter.notifyDataSetChanged();
        previewText.setText("");
        TextView textView = (TextView) findViewById(R.id.name);
        TextView priceTextView = (TextView) findViewById(R.id.price);
        priceTextView.setText(selectedItem.getPrice());
        TextView styleTextView = (TextView) findViewById(R.id.style);
        styleTextView.setText(selectedItem.getName());
        styleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItem == null) return;
                Intent intent = new Intent();
                intent.setClass(CustomizeActivity.this, CustomizeStylesActivity.class);
                intent.putExtra("id", selectedItem.getId());
                // Sends the full item list and the current id so the picker can mark the
                // selection; the choice returns under request code 2.
                intent.putExtra("data", items);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivityForResult(intent, 2);
            }
        });
        container.removeAllViews();
        // Text fields appear only when the limits list is non-empty and its first limit is
        // non-zero; a list such as [0, 10] therefore yields no fields at all.
        if (selectedItem.getTextLimits() != null && selectedItem.getTextLimits().size() > 0 && selectedItem.getTextLimits().get(0) != 0) {
            TextView customizeTextTitle = new TextView(this);
            customizeTextTitle.setTextColor(Color.parseColor("#FF0000"));
            customizeTextTitle.setText("定制文字：");
            customizeTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            container.addView(customizeTextTitle);
            ArrayList<Integer> max = selectedItem.getTextLimits();
            for (int i = 0, count = max.size(); i < count; i++) {
                View view = getLayoutInflater().inflate(R.layout.view_customize_item, null);
                EditText editText1 = (EditText) view.findViewById(R.id.edit_text);
                TextView textView1 = (TextView) view.findViewById(R.id.tip);
                // Each field's maximum length is its limit, e.g. a limit of 8 stops input at 8
                // characters.
                editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max.get(i))});
                editText1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every edit in any field rebuilds the combined preview.
                        CustomizeActivity.this.updatePreviewText();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                editText1.setTag(i);
                editTexts.add(editText1);
                textView1.setText(String.format("提示：定制区%d,最多不可超过%d个字符", i + 1, max.get(i)));
                container.addView(view);
            }
        }
        // An image count of 0 hides the photo section; the same adapter instance is reused, so a
        // rebuilt grid starts from the paths cleared above.
        if (selectedItem.getImageCount() != 0) {
            final View photosView = getLayoutInflater().inflate(R.layout.view_customize_photos, null);
            ((TextView) photosView.findViewById(R.id.tip)).setText(String.format("图片要求：张数（%d张）", selectedItem.getImageCount()));
            GridView gridView = (GridView) photosView.findViewById(R.id.gridView);
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position equal to the photo count is the add cell: it opens the gallery
                    // unless the required count is reached, e.g. with imageCount 3 and 3 photos it
                    // shows the limit toast. Any other position removes that photo from the
                    // adapter and from imageUris at the same index.
                    int count = imageAdapter.getPaths().size();
                    if (i == count) {
                        if (count >= selectedItem.getImageCount()) {
                            showToast("照片数目已经达到规定的最大值");
                            return;
                        }
                        pickImage();
                    } else {
                        imageAdapter.removePath(i);
                        imageUris.remove(i);
                    }
                }
            });
            container.addView(photosView);
        }
    }

    /**
     * Checks in order that a style is selected, that the text fields match the limits count and
     * are all non-blank, and that at least imageCount photos are present; with photos the upload
     * runs first, otherwise submission is immediate.
     */
    public void validateAndSubmit() {
        if (selectedItem == null) {
            showToast("未知错误");
            return;
        }
        if (selectedItem.getTextLimits() != null && selectedItem.getTextLimits().size() > 0 && selectedItem.getTextLimits().get(0) != 0) {
            // A mismatch means the fields were not built for the current selectedItem.
            if (editTexts.size() != selectedItem.getTextLimits().size()) {
                showToast("程序出现错误，请退出重试");
                return;
            }
            for (EditText editText : editTexts) {
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast("定制语没有填写完整哦");
                    return;
                }
            }
        }
        if (imageUris.size() < selectedItem.getImageCount()) {
            showToast("图片数量没有达到要求哦。");
            return;
        }
        if (imageUris.size() != 0) {
            uploadImages();
        } else {
            submitCustomize();
        }
    }

    /**
     * Joins the trimmed non-blank field texts with newlines; blank fields are skipped. The newline
     * test uses the field index, so fields "", "A", "B" give "\nA\nB".
     */
    public void updatePreviewText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, count = editTexts.size(); i < count; i++) {
            EditText editText = editTexts.get(i);
            if (editText == null) continue;
            String text = editText.getText().toString().trim();
            if (StringUtils.isEmpty(text)) continue;
            if (i != 0) {
                sb.append("\n");
            }
            sb.append(text);
        }
        previewText.setText(sb.toString());
    }

    /**
     * Starts the upload chain at the first imageUris entry not starting with "http", uploading to
     * the "anniversary" bucket with the callback tracking that index; if every entry is already a
     * URL, it submits at once.
     */
    public void uploadImages() {
        ImageUploadCallback callback = new ImageUploadCallback();
        // upload the first local image; the callback continues with the rest
        for (int i = 0, count = imageUris.size(); i < count; i++) {
            if (!imageUris.get(i).startsWith("http")) {
                callback.setIndex(i);
                QiniuUploader.uploadFileToBucket(this, "anniversary", 3, imageUris.get(i), callback);
                return;
            }
        }
        submitCustomize();
    }

    /**
     * Posts the trimmed texts in field order together with imageUris, which by now holds uploaded
     * URLs; the response must carry a non-empty "id" value for the screen to move on.
     */
    public void submitCustomize() {
        ArrayList<String> customizeTexts = new ArrayList<String>();
        for (int i = 0; i < editTexts.size(); i++) {
            customizeTexts.add(editTexts.get(i).getText().toString().trim());
        }
        BirthdayApi.postCustomize(selectedItem.getId(), customizeTexts, imageUris, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                dismissProgress();
                // A null response shows a toast and calls submitCustomize again with the same
                // data.
                if (resp == null) {
                    showToast("未知错误，尝试重新提交");
                    submitCustomize();
                    return;
                }
                String id = resp.getValue("id");
                if (StringUtils.isEmpty(id)) {
                    showToast("未知错误");
                    return;
                }
                Integer.valueOf(id);
                Intent intent = new Intent();
                intent.setClass(CustomizeActivity.this, NewShoppingCarOrderActivity.class);
                intent.putExtra("cityId", cityId);
                // The order screen receives the city id and a one-element list describing this
                // unit, goods id and amount; this activity then finishes so going back skips the
                // submitted form.
                ArrayList<ShopEntity> arrayList = new ArrayList<>();
                ShopEntity e = new ShopEntity();
                e.setName(StringUtils.isEmpty(respName) ? fallbackName : respName);
                e.setUnitId(unitId);
                e.setAmount(amount);
                e.setGoodsId(goodsId);
                arrayList.add(e);
                intent.putExtra("params", arrayList);
                startActivity(intent);
                finish();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
                // Clears any progress dialog left by the upload chain before showing the submit
                // message.
                dismissProgress();
                showProgress("正在提交定制信息");
            }
        });
    }

    /**
     * Carries the upload position through the sequential chain: one instance is reused, its index
     * is set before each upload, and each completion writes the URL back to imageUris at that
     * index and starts the next local entry.
     */
    public class ImageUploadCallback implements ApiCallback<QiniuUploadResp> {

        private int index;

        @Override
        public void onComplete(int statusCode, QiniuUploadResp resp) {
            // A null response ends the chain; entries already replaced by URLs stay so, and the
            // next save uploads only the remaining local paths.
            if (resp == null) {
                dismissProgress();
                showToast("未知错误");
                return;
            }
            imageUris.set(index, resp.getUrl());
            // continue with the next image that is not uploaded yet
            for (int i = index + 1, count = imageUris.size(); i < count; i++) {
                if (!imageUris.get(i).startsWith("http")) {
                    setIndex(i);
                    QiniuUploader.uploadFileToBucket(CustomizeActivity.this, "anniversary", 3, imageUris.get(i), this);
                    return;
                }
            }
            submitCustomize();
        }

        @Override
        public void onException(BirthdayPlusException e) {
            dismissProgress();
            showToast(e.getMessage());
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void onPreExecute() {
            // The shown count is one-based, e.g. index 0 is shown as 1.
            showProgress("上传第 " + (index + 1) + "张..");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled only on RESULT_OK; a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                String path = getImagePath(data.getData());
                if (StringUtils.isEmpty(path)) {
                    showToast("没有取得图片");
                    return;
                }
                // imageUris records the picked source path once the grid shows its compressed
                // copy, and that source path is what gets uploaded.
                String filesDirPath = MyApplication.getInstance().getFilesDir().getPath();
                // Compressed copies are written under the app's files directory in a fixed
                // subfolder, created below if absent.
                String dirPath = filesDirPath + "/365Shengri/images";
                // Each copy is named by the current time to the second plus ".jpg".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileName = sdf.format(new Date()) + ".jpg";
                String destPath = dirPath + "/" + fileName;
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                compressImageAsync(path, destPath);
                // The grid is refreshed again by the async task once compression finishes.
                imageAdapter.notifyDataSetChanged();
            }
            if (requestCode == 2 && data != null) {
                // The chosen style arrives as the serializable "data" extra; picking the same id
                // again skips the rebuild so entered texts and photos are kept.
                CustomizeItem ci = (CustomizeItem) data.getSerializableExtra("data");
                if (ci == null) {
                    showToast("出了点问题，请重新选择风格");
                    return;
                }
                if (ci.getId() == selectedItem.getId()) return;
                selectedItem = ci;
                refreshCustomizeViews();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume pair page timing in analytics under pageName.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
