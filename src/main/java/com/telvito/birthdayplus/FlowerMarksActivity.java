/*
 * Shows popular tags in an expandable list, fetched from LuckyApi for the account's uid and a
 * source value. The source comes from the "r" extra, or from the "r" query parameter when the
 * activity is opened with a data URI. computeSpanCount picks 2 or 4 columns for a tag grid, and
 * padList pads the list so the rows come out full.
 */
package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.FlowerMark;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;

import java.util.ArrayList;
import java.util.Iterator;

public class FlowerMarksActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(ThemeUtils.getThemeId(getApplicationContext()));
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_flower_marks);
    	getSupportActionBar().setTitle("热门标签");
        source = getIntent().getStringExtra("r");
        Uri url = getIntent().getData();
        // When a data URI is present its parameter wins over the extra, even if the parameter is
        // absent and yields null.
        if (url != null) {
            source = url.getQueryParameter("r");
        }
    	listView = (ExpandableListView)findViewById(R.id.list_view);
    	listView.setOnGroupClickListener(new FlowerGroupClickListener(this));
		LuckyApi.getFlowerMarks(false, UserManager.getAccount(getApplicationContext()).getUid(), source, new FlowerMarksCallback(this));
	}
	
	/**
	 * Returns 2 if any tag name is longer than 4 characters, otherwise 4; for example, names
	 * "Rose" and "Lavender" give 2.
	 */
	public static int computeSpanCount(ArrayList marks) {
        Iterator iterator = marks.iterator();
        boolean hasLongName = false;
        do
        {
            if (!iterator.hasNext()) {
            	hasLongName = false;
                break;
            }
            FlowerMark mark = (FlowerMark)iterator.next();
            if (StringUtils.isNotEmpty(mark.getName()) && mark.getName().length() > 4) {
                hasLongName = true;
                break;
            }
        } while (true);
        return hasLongName ? 2 : 4;
    }

    /**
     * Appends empty FlowerMark items until the size is a multiple of the span; for example, 6
     * marks with span 4 get 2 blanks. Any span other than 2 is treated as 4, and a null list is
     * ignored.
     */
    public static void padList(ArrayList marks, int spanCount) {
        if (marks != null) {
        	int markCount = marks.size();
        	if (spanCount == 2) {
        		if (markCount % 2 != 0) {
        			marks.add(new FlowerMark());
        		}
        	} else {
        		if (markCount % 4 != 0) {
        			int blankCount = 4 - (markCount % 4);
        			for (int i = 0; i < blankCount; i++) {
        				marks.add(new FlowerMark());
        			}
        		}
        	}
        }
    }
    
	ExpandableListView listView;
	String source;
	
}
