/*
 * A ScrollView that lets registered interceptors veto over-scroll and watch touches, forwards
 * scroll changes to one listener, and reads a parallax_factor attribute when built. overScrollBy
 * asks every ScrollInterceptor and falls back to normal over-scroll only when none returns true.
 * setViewsBounds sizes the header image once, from its drawable's aspect ratio.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.telvito.birthdayplus.R;

import java.util.ArrayList;

public class MyParallaxScrollView extends ScrollView {
    private ParallaxScrollListener scrollListener;
	private ArrayList overScrollListeners = new ArrayList();
	private ArrayList touchListeners = new ArrayList();
	
	ImageView imageView;
	int imageHeight =-1;
	int imageWidth = -1;
	double parallaxFactor =1;
    public MyParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    
    public MyParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        if (attrs!=null) {
           // Defaults to 1.0 when the attribute is absent. recycle runs in finally, even if
           // reading throws.
           TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ParallaxScrollView, 0, 0);
           try {
               parallaxFactor = a.getFloat(R.styleable.ParallaxScrollView_parallax_factor, 1.0f);
           } finally {
               a.recycle();
           }
        }
        // Posted, so ParallaxSetupRunnable runs later from the view's message queue rather than
        // inside the constructor.
        this.post(new ParallaxSetupRunnable(this));
       
    }

    private ScrollInterceptor defaultScrollInterceptor = new DefaultScrollInterceptor(this);
    private TouchInterceptor defaultTouchInterceptor = new DefaultTouchInterceptor(this);                    
  
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
		Log.e("MyParallaxScrollView", "deltaY:"+deltaY +" scrollY:"+scrollY+" scrollRangeY:"+scrollRangeY+" maxOverScrollY:"+maxOverScrollY);

    	boolean toReturn = false;
    	// Every interceptor is called, even after one has returned true, and a single true is
    	// enough to skip the superclass. For example, false, true, false returns true without
    	// calling super.
    	for(int x =0;x<overScrollListeners.size();x++)
    	{
    		toReturn = ((ScrollInterceptor)overScrollListeners.get(x)).overScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)?true:toReturn;
    	}
    	return toReturn?true:super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
        // Interceptors only watch: the event always reaches the superclass, and the superclass
        // result is returned.
        for(int x =0;x<touchListeners.size();x++)
    	{
    		((TouchInterceptor)touchListeners.get(x)).onTouch(ev);
    	}
    	
    
    	return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener!=null)
        {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }
    
    public void setViewsBounds(double ratio) {
        
    	// -1 means not yet computed, so the sizing runs only once. imageView and its drawable must
    	// already be set.
    	if (imageWidth==-1){
        	imageWidth = imageView.getHeight();
                double imageRatio = (double)imageView.getDrawable().getIntrinsicWidth()/(double)imageView.getWidth();
                ratio = ratio>1?ratio:1;
                // Example: a 2000x1000 drawable in a 1000-wide view gives imageRatio 2 and height
                // 500, and a ratio of 1.5 makes it 750. Ratios under 1 are raised to 1 first.
                imageHeight = (int)((double)imageView.getDrawable().getIntrinsicHeight()/ imageRatio*ratio);
            
    	}
    }


}
