/*
 * Shows one matched person for the logged-in user, with avatar, gender, birthday, area,
 * description, tags and a count. onResume and a successful login result both call loadRouteData,
 * which asks LuckyApi to match a route for uid with a callback holding this activity. showDetail
 * fills the views from a RouteDetail. onCreate also builds two city lookups from CityDao: city
 * code to city, and province name to that province's city codes. Page start and end are reported
 * under pageName.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.pages.PageTracker;
import com.telvito.birthdayplus.api.LuckyApi;
import app.data.CityDao;
import com.telvito.birthdayplus.entity.BirthdayInfo;
import com.telvito.birthdayplus.entity.RouteDetail;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FadeRouteActivity extends BaseNoActionBarActivity
{

    public FadeRouteActivity()
    {
        requestCode = 1;
        pageName = "FadeRouteActivity";
    }
    /**
     * Request code 1; onActivityResult only handles results with this code.
     */
    private final int requestCode;

    // Default avatar bitmap taken from the current theme
    static Bitmap loadDefaultAvatar()
    {
        // Decodes the theme's avatar resource and rounds it. Resources are read through the
        // application instance, so no activity is needed.
        return BitmapFileUtils.toRoundedBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                ThemeUtils.getDefaultAvatarRes(MyApplication.getInstance().getApplicationContext())));
    }

    private void loadRouteData()
    {
        getApplicationContext();
        LuckyApi.matchRoute(uid, 0, 0, 0, 0, new RouteCallback(this));
    }

    public final void showDetail(final RouteDetail detail)
    {
        ImageView avatarView = (ImageView)findViewById(R.id.avatar);
        TextView nameView = (TextView)findViewById(R.id.name);
        TextView genderView = (TextView)findViewById(R.id.gender);
        TextView birthView = (TextView)findViewById(R.id.birthday);
        TextView locView = (TextView)findViewById(R.id.loc);
        TextView infoView = (TextView)findViewById(R.id.info);
        TextView tagView = (TextView)findViewById(R.id.tag);
        TextView countView = (TextView)findViewById(R.id.fade_route_activity_count_view);
        ImageLoader.getInstance();
        // The image callback receives the avatar view that the loaded image is meant for.
        ImageLoader.load(detail.getAvatar(), new RouteImageCallback(this, avatarView));
        nameView.setText(detail.getName());
        // Gender 0 shows 女 (female); any other value shows 男 (male).
        genderView.setText(detail.getGender() == 0 ? "女" : "男");
        BirthdayInfo info = new BirthdayInfo();
        info.setYear(detail.getYear());
        info.setMonth(detail.getMonth());
        info.setDay(detail.getDay());
        // Only a lunar value of exactly 1 counts as lunar, both for the flag and for choosing the
        // text.
        info.setLunar(detail.getLunar() == 1);
        birthView.setText(detail.getLunar() == 1 ? info.getLunarText() : info.getSolarText());
        // Area id 0 shows a fixed unknown-area label; other ids are looked up by name in CityDao.
        if(detail.getAreaId() == 0)
            locView.setText("未知区域");
        else
            locView.setText(CityDao.getInstance(getApplicationContext()).getCityName(detail.getAreaId()));
        infoView.setText(detail.getDescription());
        tagView.setText(detail.getTags());
        countView.setText((new StringBuilder()).append("").append(detail.getCount()).toString());
        findViewById(R.id.btn_close).setOnClickListener(new RouteCloseClickListener(this));
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			// Passes OK on to this activity's caller before reloading.
			setResult(RESULT_OK);
			loadRouteData();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fade_route);
		contentLayout = (LinearLayout)findViewById(R.id.layout_content);
		// The content takes no space until it is made visible.
		contentLayout.setVisibility(View.GONE);
		uid = UserManager.getUser(getApplicationContext()).getUid();
		Iterator iterator = CityDao.getInstance(getApplicationContext()).getAllCities().iterator();
		do
        {
            if(!iterator.hasNext())
                break;
            CityEntity item = (CityEntity)iterator.next();
            // A later city with the same code replaces the earlier one in itemMap.
            itemMap.put(item.getCode(), item);
        } while(true);
		groupNames = CityDao.getInstance(getApplicationContext()).getProvinces();
        for(Iterator groupIterator = groupNames.iterator(); groupIterator.hasNext();)
        {
            String groupName = (String)groupIterator.next();
            ArrayList items = CityDao.getInstance(getApplicationContext()).getCitiesByProvince(groupName);
            // Provinces with no cities get no entry in groupItems.
            if(items.size() > 0)
            {
                ArrayList codes = new ArrayList();
                Iterator itemIterator = items.iterator();
                while(itemIterator.hasNext()) 
                {
                    CityEntity item = (CityEntity)itemIterator.next();
                    codes.add(item.getCode());
                }
                groupItems.put(groupName, codes);
            }
        }

        findViewById(R.id.btn_add).setOnClickListener(new RouteAddClickListener(this));
		findViewById(R.id.btn_edit).setOnClickListener(new RouteEditClickListener(this));
	}
	
	private int uid;
	LinearLayout contentLayout;
	private ArrayList groupNames = new ArrayList();
	private HashMap groupItems = new HashMap();
	private HashMap itemMap = new HashMap();
	String pageName;

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(pageName);
	}
	@Override
	protected void onResume() {
	    // Because onResume reloads, the match is fetched again every time the screen returns to
	    // the front, in addition to the reload after a login.
	    PageTracker.onPageStart(pageName);
		super.onResume();
		loadRouteData();
	}

}
