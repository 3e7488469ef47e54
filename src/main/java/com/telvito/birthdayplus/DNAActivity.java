/*
 * Walks the user through choosing DNA items category by category and submits the choices. onCreate
 * wires the grid, the next button and a fade-in layout animation. It then either sends the user to
 * LoginActivity or, when already logged in, calls uploadProfile, which requests data for the
 * profile's gender. onActivityResult repeats the login until the saved profile is complete. The
 * dnaCategories, dnaData and selectedIndex fields hold the state the helpers read:
 * markSelectedItems copies saved selections onto the items, hasSelectedStep checks the current
 * category, and buildParams turns the profile and all selections into the body that saveDnaSteps
 * sends.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.DnaCategory;
import com.telvito.birthdayplus.entity.DnaItem;
import com.telvito.birthdayplus.entity.LocationInfo;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.PrefUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.view.DNAProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lib.json.JsonArray;
import lib.json.JsonException;
import lib.json.JsonParams;

public class DNAActivity extends BaseActivity
{

    public DNAActivity()
    {
        requestCode = 1;
    }
    /**
     * Request code for the login screen; onActivityResult only reacts to results with this code.
     */
    private final int requestCode;

    private void uploadProfile()
    {
        Person profile = PrefUtil.getUserProfile(getApplicationContext());
        // The callback is given the profile as well as this activity.
        LuckyApi.getDna(profile.getGender(), new DnaProfileCallback(this, profile));
    }

    public final void markSelectedItems()
    {
        // With no saved data or an empty selection map there is nothing to mark, and items keep
        // their current flags.
        if(dnaData == null || dnaData.getSelections() == null || dnaData.getSelections().size() == 0)
            return;
        HashMap data = dnaData.getSelections();
        Iterator iterator = dnaCategories.getCategories().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            DnaCategory dnaCategory = (DnaCategory)iterator.next();
            // Categories missing from the saved map are left untouched. For a listed category,
            // each item is selected exactly when its value is in that category's saved list; for
            // example, saved [2,5] selects the items valued 2 and 5 and clears the rest.
            if(data.containsKey(dnaCategory.getKey()))
            {
                ArrayList selectedValues = (ArrayList)data.get(dnaCategory.getKey());
                Iterator itemIterator = dnaCategory.getItems().iterator();
                do
                {
                    if(!itemIterator.hasNext())
                        break;
                    DnaItem dnaItem = (DnaItem)itemIterator.next();
                    dnaItem.setSelected(selectedValues.contains(dnaItem.getValue()));
                } while(true);
            }
        } while(true);
    }

    public final void fetchDnaItem(int index)
    {
        LuckyApi.getDnaStep(userId, index, new DnaItemCallback(this));
    }

    public final void saveDnaSteps(JsonParams params)
    {
        LuckyApi.saveDna(userId, params, new DnaSaveCallback(this));
    }

    public final boolean hasSelectedStep()
    {
        boolean result = false;
        // Looks only at the category at selectedIndex and stops at the first selected item.
        Iterator iterator = ((DnaCategory)dnaCategories.getCategories().get(selectedIndex)).getItems().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            DnaItem dnaItem = (DnaItem)iterator.next();
            if(!dnaItem.isSelected())
                continue;
            result = true;
            break;
        }
        while(true);
        return result;
    }

    public final JsonParams buildParams()
    {
        JsonParams result = new JsonParams();
        Person profile = PrefUtil.getUserProfile(getApplicationContext());
      
        try
        {
            result.putInt("gender", profile.getGender());
            // Age is sent only when the birthday and its year are known; the birth object is sent
            // in every case.
            if(profile.hasBirthday() && !profile.isYearUnknown())
                result.putInt("age", profile.getAge());
            JsonParams birthParams = new JsonParams();
            birthParams.putInt("y", profile.getYear());
            birthParams.putInt("m", profile.getMonth());
            birthParams.putInt("d", profile.getDay());
            birthParams.putInt("l", profile.getLunarFlag());
            result.put("birth", birthParams);
            // The place is the city saved in the settings; 0,0 means none was saved.
            LocationInfo city = PrefUtil.getCity(getApplicationContext());
            if(city.getLatitude() != 0 || city.getLongitude() != 0)
                result.put("loc", city.getLatitude() + "," + city.getLongitude());
            JsonParams stepParams = new JsonParams();
            Iterator iterator = dnaCategories.getCategories()
                    .iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                DnaCategory dnaCategory = (DnaCategory)iterator.next();
                // Every category gets an entry under its key, an empty array when nothing in it is
                // selected.
                JsonArray jsonArray = new JsonArray();
                Iterator itemIterator = dnaCategory.getItems().iterator();
                do
                {
                    if(!itemIterator.hasNext())
                        break;
                    DnaItem dnaItem = (DnaItem)itemIterator.next();
                    if(!dnaItem.isSelected())
                        continue;
                    jsonArray.add(dnaItem.getValue());
                } while(true);
                stepParams.put(dnaCategory.getKey(), jsonArray);
            } while(true);
            result.put("steps", stepParams);
        }
        catch(JsonException e) {
            // On a JSON error the partly filled params are still returned.
            e.printStackTrace();
        }
       
        return result;
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			userId = UserManager.getAccount(getApplicationContext()).getUserId();
			// An incomplete profile sends the user back to LoginActivity with type 4 under the
			// same request code, so this branch runs again until the profile is complete.
			if (!PrefUtil.getUserProfile(getApplicationContext()).isProfileComplete()) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				Bundle bd = new Bundle();
				bd.putInt("type", 4);
				intent.putExtras(bd);
				startActivityForResult(intent, 1);
			} else {
				uploadProfile();
			}
			
		}
	}
	
	int userId;
	GridView gridView;
	TextView summaryText;
    DNAProgress progressView;
	DnaAdapter dnaAdapter;
	LayoutAnimationController layoutAnimation;
	com.telvito.birthdayplus.entity.DnaCategoryList dnaCategories;
	com.telvito.birthdayplus.entity.DnaData dnaData;
	int selectedIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The theme is set before super.onCreate so that it applies to the layout inflated
    	// afterwards.
    	setTheme(ThemeUtils.getThemeId(getApplicationContext()));
    	super.onCreate(savedInstanceState);
    	getSupportActionBar().setTitle("我的DNA");
    	setContentView(R.layout.activity_dna);
    	// userId is needed for every step request; it is read here when logged in and again after login.
    	if (UserManager.isLoggedIn(getApplicationContext()))
    		userId = UserManager.getAccount(getApplicationContext()).getUserId();
        progressView = (DNAProgress)findViewById(R.id.dna_progress);
    	gridView = (GridView)findViewById(R.id.grid_view);
    	Button button_next = (Button)findViewById(R.id.button_next);
    	summaryText = (TextView)findViewById(R.id.dna_summary);
    	
		Animation animation = new AlphaAnimation(0F, 1F);
		animation.setDuration(100);
		animation.setFillAfter(true);
		layoutAnimation = new LayoutAnimationController(animation);
		// Order 2 is LayoutAnimationController.ORDER_RANDOM, so the grid cells fade in over 100 ms
		// in random order.
		layoutAnimation.setOrder(2);
		layoutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		
    	gridView.setLayoutAnimation(layoutAnimation);
    	
    	gridView.setOnItemClickListener(new DnaItemClickListener(this));
    	
    	button_next.setOnClickListener(new DnaButtonClickListener(this, button_next));
		
		// Only login is checked here; profile completeness is checked in onActivityResult once a
		// login returns.
		boolean hasSetProfile = UserManager.isLoggedIn(getApplicationContext());
		if (!hasSetProfile) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(intent, requestCode);
		} else {
			uploadProfile();
		}
    }
}
