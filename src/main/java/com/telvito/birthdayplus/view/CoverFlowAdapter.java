package com.telvito.birthdayplus.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * This is a CoverFlowAdapter that overrides getView(). Any subclass should implement
 * getCoverFlowItem() instead of getView()
 *
 */
public abstract class CoverFlowAdapter extends BaseAdapter {

    /**
     * Final so subclasses supply views through getCoverFlowItem; every item is wrapped to draw
     * reflections.
     */
    @Override
    public final View getView(int i, View view, ViewGroup parent) {

        FancyCoverFlowItemWrapper itemWrapper;

        View reusableChild  = null;
        // The parent must be a FancyCoverFlow or this cast throws.
        FancyCoverFlow fancyCoverFlow = (FancyCoverFlow)parent;

        if (view == null) {
            itemWrapper = new FancyCoverFlowItemWrapper(parent.getContext());

        } else{
            itemWrapper = (FancyCoverFlowItemWrapper)view;
            // The recycled wrapper's single child is offered to the subclass for reuse and then
            // detached so it can be added again.
            reusableChild = itemWrapper.getChildAt(0);
            itemWrapper.removeAllViews(); //Clean up wrapper
        }

        // Retrieve child from subclass
        View wrappedChild = this.getCoverFlowItem(i, reusableChild, parent);
        if(wrappedChild == null){
            throw new NullPointerException("getCoverFlowItem() was expected to return a view, but null was returned.");
        }

        // Check if reflections is enabled for this view
        boolean reflectionEnabled = fancyCoverFlow.isReflectionEnabled();

        itemWrapper.setReflectionEnabled(reflectionEnabled);
        if(reflectionEnabled){
            itemWrapper.setReflectionGap(fancyCoverFlow.getReflectionGap());
            itemWrapper.setReflectionHeight(fancyCoverFlow.getReflectionRatio());
        }
        itemWrapper.addView(wrappedChild);
        // The wrapper takes the child's layout params so the cover flow measures the item as the
        // child asked.
        itemWrapper.setLayoutParams(wrappedChild.getLayoutParams());

        return itemWrapper;

    }


    /**
     * This method is the equivalent of getView() from a normal BaseAdapter
     * @param position in the adapter
     * @param reusableView or null if it is not possible to reuse
     * @param parent view group
     * @return a view (wouldn't make any sense to return null)
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
