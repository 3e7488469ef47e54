package com.telvito.birthdayplus.view.threeDTagCloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tag cloud adapter class
 */
public abstract class TagCloudAdapter {

	/**
	 * Returns Object that may be used completely within the TagCloudAdapter
	 * (i.e. this method provides a means of implementation specific data
	 * retrieval for use within the adapter's getView() method).
	 * 
	 * @param position
	 *            index to backing data's point in question
	 * @return Object located at the specified position in the backing data.
	 * @see #getView(Context, int, ViewGroup)
	 */
	public abstract Object getItem(int position);

	/**
	 * Retrieve the view for display by the TagCloud.
	 * 
	 * @param position
	 *            position of the wanted data.
	 * @return View that represents the portion of data requested.
	 */
	public abstract View getView(Context context, int position, ViewGroup view);

	/**
	 * Return the total number of elements within the backing data provided to
	 * this adapter.
	 * 
	 * @return total number of elements of backing data for this adapter.
	 */
	public abstract int getCount();

	/**
	 * Notifies the attached listener that the data set has changed.
	 */
	public final void notifyDataSetChanged() {
		// A listener must be set first. With none set, this throws a NullPointerException.
		onDataSetChangeListener.onChange();
	}

	/**
	 * This interface is protected, so only subclasses and classes in this package can supply a
	 * listener.
	 */
	protected static interface OnDataSetChangeListener {
		public void onChange();
	}

	/**
	 * The cloud view notifies the adapter it needs to attach to that new
	 * listener with this method.
	 * 
	 * @see TagCloudAdapter#notifyDataSetChanged()
	 */
	protected void setOnDataSetChangeListener(OnDataSetChangeListener listener) {
		// Only one listener is kept, and setting a new one replaces the previous listener.
		onDataSetChangeListener = listener;
	}

	/**
	 * @param position
	 *            item index
	 * @return popularity index of the specified item
	 */
	public abstract int getPopularity(int position);

	/**
	 * This stays null until the cloud view attaches a listener.
	 */
	private OnDataSetChangeListener onDataSetChangeListener;

	/**
	 * Provide text and background color according with current theme
	 * 
	 * @param view
	 *            the view for the current item
	 * @param position
	 *            item index, counting from front
	 * @param alpha
	 *            alpha value of the item
	 */
	public abstract void onThemeColorChanged(View view, int position, float alpha);
}
