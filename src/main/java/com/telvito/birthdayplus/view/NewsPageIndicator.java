/*
 * A tab strip for a ViewPager: a HorizontalScrollView holding one IndicatorTabView per adapter
 * page inside an IcsLinearLayout. setViewPager registers this view as the pager's page change
 * listener and builds the tabs through updateTabs. Page callbacks are passed on to the optional
 * pageChangeListener. A selection marks the matching tab and scrolls it into view through a posted
 * TabScrollRunnable. setScreenWidth should be called before setViewPager, because tab widths are
 * read from screenWidth as tabs are added.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.R;

public class NewsPageIndicator extends HorizontalScrollView implements com.viewpagerindicator.PageIndicator {

	/**
	 * The latest pending scroll, kept so that attaching can repost it and detaching or a newer
	 * scroll can cancel it.
	 */
	Runnable scrollRunnable;
    private static final CharSequence emptyTitle = "";
    private int screenWidth;
 
    
    TabClickCallback tabClickCallback;
    private final OnClickListener tabClickListener = new TabClickListener(this);
    private final com.viewpagerindicator.IcsLinearLayout tabContainer;

    /**
     * Starts at 0; updateTabs pulls it back into range.
     */
    private int selectedIndex;

    ViewPager viewPager;
    private OnPageChangeListener pageChangeListener;
    boolean forbidResponse=false;


    TabAdapterBridge tabAdapter;
    @SuppressWarnings("deprecation")
	public NewsPageIndicator(Context context) {
        this(context, (AttributeSet) null);
    }

    @SuppressWarnings("deprecation")
	public NewsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        this.tabContainer = new com.viewpagerindicator.IcsLinearLayout(context, R.attr.vpiIconPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("deprecation")
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // The viewport is filled only when the width is exact.
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        int childCount = this.tabContainer.getChildCount();
        // Example with 1000 px available: three or more tabs give tabWidth 400 and two give 500.
        // One tab, or an unspecified width, gives -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                this.tabWidth = (int) ((float) MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                this.tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }

        } else {
            this.tabWidth = -1;
        }
        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();

        // When the exact width changes, the current tab is selected again so it is scrolled into
        // view at the new size.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(this.selectedIndex);
        }
    }
    private void scrollToTab(int tabIndex) {
        View tabView = this.tabContainer.getChildAt(tabIndex);
        // Removing the pending runnable first means at most one scroll is ever queued.
        if(scrollRunnable!=null)
        {
        		this.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new TabScrollRunnable(this, tabView);
        post(scrollRunnable);
    }
	public void setScreenWidth(int width) {
		this.screenWidth = width;
		// A width of 0 falls back to 1080.
		if(this.screenWidth==0)
			this.screenWidth = 1080;
	}
	
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
        	 this.removeCallbacks(scrollRunnable);
        }
    }

    int tabWidth;
    private void addTab(int index, CharSequence text, int iconResId) {
        IndicatorTabView tabView = new IndicatorTabView(this, getContext());
        tabView.position = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(this.tabClickListener);
        tabView.setText(text);
        if (iconResId != 0) {
            // The icon sits at the right end of the text; 0 means no icon.
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        }
    
        int width=0;
        if(this.viewPager!=null&&this.viewPager.getAdapter()!=null){
        	// With more than five pages, each tab gets 21% of screenWidth (1080 gives 226). One to
        	// five pages share the width equally (four give 270). Zero pages, or no pager or
        	// adapter, give 0.
        	if(this.viewPager.getAdapter().getCount()>5)
        	{
        		width=(int)(screenWidth*0.21);
        	}else if(this.viewPager.getAdapter().getCount()==0)
        	{
        		width =0;
        	}
        	else
        	{
        		width = this.screenWidth/this.viewPager.getAdapter().getCount();
        	}
        }
        
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

	

	@Override
	public void onPageScrollStateChanged(int state) {
		if(this.pageChangeListener!=null)
			pageChangeListener.onPageScrollStateChanged(state);
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(this.pageChangeListener!=null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs update before the outside listener hears about the page.
		setCurrentItem(position);

		if(this.pageChangeListener!=null)
			pageChangeListener.onPageSelected(position);
		
	}
	public void setViewPager(ViewPager pager) {
        // Binding the same pager again does nothing; a previous pager loses its listener.
        if (this.viewPager != pager) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            // Checked before viewPager is replaced, so a failed bind leaves viewPager pointing at
            // the old pager, which no longer has a listener.
            if (pager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = pager;
            this.viewPager.setOnPageChangeListener(this);
            updateTabs();
        }
    }
	 public void updateTabs() {
	        // The tabs are rebuilt from scratch on every call.
	        this.tabContainer.removeAllViews();
	        PagerAdapter adapter = this.viewPager.getAdapter();
	        com.viewpagerindicator.IconPagerAdapter iconAdapter = adapter instanceof com.viewpagerindicator.IconPagerAdapter ? (com.viewpagerindicator.IconPagerAdapter) adapter : null;
	        int count = adapter.getCount();
	        for (int i = 0; i < count; i++) {
	            CharSequence title = adapter.getPageTitle(i);
	            // A null title becomes the empty string.
	            if (title == null) {
	                title = emptyTitle;
	            }
	            addTab(i, title, iconAdapter != null ? iconAdapter.getIconResId(i) : 0);
	        }
	        // An index at or above count is pulled back to count - 1, which is -1 for an empty
	        // adapter.
	        if (this.selectedIndex >= count) {
	            this.selectedIndex = count - 1;
	        }
	        setCurrentItem(this.selectedIndex);
	        requestLayout();
	    }
	
	 
	
	public int getSelectedIndex() {
        return this.selectedIndex;
    }
	
    public void setCurrentItem(int item) {
        // setViewPager must be called first.
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.selectedIndex = item;
        viewPager.setCurrentItem(item);
        int tabCount = this.tabContainer.getChildCount();
        // Only the tab whose index equals item is selected and scrolled to. An index outside the
        // tabs, such as -1, leaves every tab deselected.
        for (int i = 0; i < tabCount; i++) {
            View child = this.tabContainer.getChildAt(i);
            boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }
    
    public void setPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

	public void setForbidResponse(boolean b) {
		this.forbidResponse = b;
	}
}
