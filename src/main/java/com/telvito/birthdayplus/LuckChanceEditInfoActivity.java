/*
 * A form screen for editing a person's details. It wires a gender toggle, a birthday picker, an
 * avatar chosen by camera or gallery and cropped, and a province and city picker. setupViews first
 * loads every city from CityDao into name-keyed maps, then attaches the click listeners; picked
 * values go into the person field or onto the views. The avatar takes a chain of activity results.
 * Camera capture (request 1) writes to the file held in imagePath, while a gallery pick (request
 * 2) returns a URI. Both are sent to cropImage (request 6), and handleCropResult saves the
 * returned bitmap as a PNG and shows it rounded.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.BirthdayPickerDialog;
import com.telvito.birthdayplus.view.WheelItem;
import com.telvito.birthdayplus.view.WheelPickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.data.CityDao;

public class LuckChanceEditInfoActivity extends Activity {


    private TextView genderEdit;
    private ImageView avatarView;
    private TextView birthdayView;
    private TextView cityView;
    /**
     * The person being edited; the birthday picker and the crop result write into it.
     */
    Person person = new Person();
    /**
     * During a camera capture this holds the target photo file path; after a successful crop it
     * holds the saved PNG path. onActivityResult reads it for request 1 to find the captured
     * photo.
     */
    private String imagePath = "";
    /**
     * Province names in the order CityDao returns them; the city picker opens on index 0, so
     * get(0) throws when there are no provinces.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();
    /**
     * Only provinces with at least one city get an entry, so a lookup for a province without
     * cities returns null.
     */
    private HashMap<String, ArrayList<String>> cityNamesByProvince = new HashMap<String, ArrayList<String>>();
    /**
     * Keyed by city name, so of two cities with the same name only the later one is kept.
     */
    private HashMap<String, CityEntity> cityEntities = new HashMap<String, CityEntity>();
    String pageName = "LuckChanceEditInfoActivity";

    /**
     * Reads the inline bitmap the crop activity returns under "data" because of return-data. The
     * local imagePath shadows the field and holds only the headIcon directory. The field gets the
     * file path only after the write succeeds.
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        String imagePath = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/headIcon";
        File parent = new File(imagePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // The timestamp pattern runs to the second, so two crops within the same second produce
        // the same file name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String name = df.format(date) + ".png";
        String filePath = imagePath + "/" + name;
        if (extras != null) {

            Bitmap bp = extras.getParcelable("data");

            if (bp != null) {
                try {
                    BitmapFileUtils.writeBitmapToFile(bp, filePath);
                    this.imagePath = filePath;
                    person.setAvatar("file://" + filePath);

                    Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
                    avatarView.setImageBitmap(BitmapFileUtils.toRoundedBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setupViews() {
        // Every city is indexed by name before the listeners are set up, so the picker and the
        // lookups see the full data.
        ArrayList<CityEntity> cities = CityDao.getInstance(this.getApplicationContext()).getAllCities();
        for (CityEntity city : cities) {
            cityEntities.put(city.getName(), city);
        }

        this.provinceNames = CityDao.getInstance(this.getApplicationContext()).getProvinces();
        for (String proName : this.provinceNames) {
            ArrayList<CityEntity> cs = CityDao.getInstance(this.getApplicationContext()).getCitiesByProvince(proName);
            if (cs.size() > 0) {
                ArrayList<String> itemCities = new ArrayList<String>();
                for (CityEntity city : cs) {
                    itemCities.add(city.getName());
                }
                this.cityNamesByProvince.put(proName, itemCities);
            }

        }
        genderEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "hello", Toast.LENGTH_SHORT).show();
                person.setCalendarKind(person.getCalendarKind() == 0 ? 1 : 0);
                genderEdit.setText(person.isSolarCalendar() ? "女" : "男");
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BirthdayPickerDialog dialog = new BirthdayPickerDialog(LuckChanceEditInfoActivity.this);
                dialog.showWithOptions(false, new BirthdayPickerDialog.OnBirthdayConfirmListener() {

                    @Override
                    public void onBirthdaySelected(BirthData data) {
                        // The picked birth data is copied into person; lunar dates are shown with
                        // their full text and others with the Chinese date string.
                        person.copyBirthData(data);
                        birthdayView.setText(data.isLunar() ? data.getFullDateText() : data.getChineseDate());
                    }
                });
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 0 takes a photo and index 1 picks from the gallery, matching the position
                // checks below.
                String[] list = new String[] {
                        "拍照", "从相册中选取"
                };
                DialogUtils2.showListDialog(LuckChanceEditInfoActivity.this, "", list,
                        new CustomDialog.ButtonClickListener() {

                            @Override
                            public void onClick(int position) {
                                if (position == 0) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    // The field first holds the directory, then the full file path
                                    // once the name is appended, so onActivityResult can rebuild
                                    // the same file for cropping.
                                    imagePath = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/images";
                                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                                    Date date = new Date();
                                    String name = df.format(date) + ".jpg";
                                    File file = new File(imagePath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    file = new File(imagePath, name);
                                    imagePath = imagePath + "/" + name;
                                    // The authority must match a FileProvider declared for the
                                    // app, or getUriForFile throws.
                                    Uri imageUri = FileProvider.getUriForFile(LuckChanceEditInfoActivity.this,
                                            "com.telvito.birthdayplus.fileprovider",
                                            file);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    // Request 1 marks a camera capture for onActivityResult.
                                    startActivityForResult(intent, 1);
                                } else if (position == 1) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK, null);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    // A missing gallery handler is caught and reported with a long
                                    // toast instead of ending the screen.
                                    try {
                                        startActivityForResult(
                                                intent,
                                                2);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "没有找到相册相关可用程序", Toast.LENGTH_LONG)
                                                .show();

                                    }

                                }
                            }
                        });


            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final WheelPickerDialog picker = new WheelPickerDialog(LuckChanceEditInfoActivity.this);
                picker.setFirstItems(provinceNames);
                picker.setMode(1);
                // The second wheel starts with the cities of the first province.
                String namesFirst = provinceNames.get(0);
                picker.setSecondItems(cityNamesByProvince.get(namesFirst));
                picker.show();
                picker.setSelectListener(new WheelPickerDialog.SelectListener() {

                    @Override
                    public void onItemSelected(WheelItem wheelItem, int first, int second) {
                        picker.refreshSecondWheel(cityNamesByProvince.get(provinceNames.get(second)));
                    }
                });
                picker.setCallback(new WheelPickerDialog.PickerCallback() {


                    @Override
                    public void onIndexChanged(int type) {

                    }

                    @Override
                    public void onSelected(int index1, int index2) {
                        // index1 selects the province and index2 the city inside it; the view
                        // shows the province name, three spaces, then the city name.
                        String provinceName = provinceNames.get(index1);
                        String cityName = "   "
                                + cityNamesByProvince.get(provinceNames.get(index1)).get(index2);
                        cityView.setText(provinceName
                                + cityName);
                    }
                });


            }
        });

    }

    /**
     * Asks a crop activity for a 1:1 region scaled to 150 by 150, returned inline through
     * return-data so handleCropResult can read it from the extras under request 6.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The read grant lets the crop activity open the FileProvider URI made for a camera photo.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancel at any step leaves the avatar and
        // imagePath as they were.
        if (resultCode == RESULT_OK) {
            // Request codes are 1 for the camera, 2 for the gallery and 6 for the crop. For the
            // camera the URI is rebuilt from the path stored before capture.
            if (requestCode == 1) {
                cropImage(FileProvider.getUriForFile(LuckChanceEditInfoActivity.this,
                        "com.telvito.birthdayplus.fileprovider",
                        new File(imagePath)));
            }
            if (requestCode == 6 && data != null) {
                handleCropResult(data);
            }
            if (requestCode == 2) {
                if (data != null) {
                    cropImage(data.getData());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        // requestWindowFeature has to be called before setContentView adds content, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(state);
        setContentView(R.layout.activity_luck_chance_edit_info);
        avatarView = (ImageView) findViewById(com.netease.nim.uikit.R.id.avatar);
        EditText nameEdit = (EditText) findViewById(R.id.et_name);
        genderEdit = (TextView) findViewById(R.id.tv_gender);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        cityView = (TextView) findViewById(R.id.tv_city);
        EditText timeEdit = (EditText) findViewById(R.id.et_time);
        EditText birthEdit = (EditText) findViewById(R.id.et_baby_birth);

        // setupViews runs after the views are found because its listeners use the view fields.
        setupViews();
        setupExtras();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Session and page tracking are both reported here, with the matching start calls in
        // onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    public void setupExtras() {

    }
}
