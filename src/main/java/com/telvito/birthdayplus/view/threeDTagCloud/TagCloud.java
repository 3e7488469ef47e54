package com.telvito.birthdayplus.view.threeDTagCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a tag cloud
 */
public class TagCloud {
	// default colors for tag text
	private static final float[] defaultFromColor = { 0.886f, 0.725f, 0.188f, 1f };
	private static final float[] defaultToColor = { 0.3f, 0.3f, 0.3f, 1f };

	private List<TagCloudItem> items;
	private float anglez = 0.0f;
	private float anglex = 0.0f;
	private float angley = 0.0f;
	private float sinrx;
	private float cosrx;
	private float sinry;
	private float cosry;
	private float sinrz;
	private float cosrz;

	/** actual cloud radius */
	private int radius;

	/** actual popularity limits */
	private int maxPopularity;
	private int minPopularity;

	/** tag text color */
	private float[] fromColor;
	private float[] toColor;

	/** how items are placed in the cloud */
	private boolean uniformDistribution = true;

	/**
	 * Constructor
	 */
	public TagCloud() {
		this(3);
	}

	/**
	 * Constructor
	 * 
	 * @param radius cloud radius
	 */
	public TagCloud(int radius) {
		this(new ArrayList<TagCloudItem>(), radius);
	}

	/**
	 * Constructor
	 * 
	 * @param items cloud items
	 * @param radius cloud radius
	 */
	public TagCloud(List<TagCloudItem> items, int radius) {
		this(items, radius, defaultFromColor, defaultToColor);
	}

	/**
	 * Constructor
	 * 
	 * @param items cloud items
	 * @param radius cloud radius
	 * @param fromColor items text color for lowest popularity
	 * @param toColor items text color for highest popularity
	 */
	public TagCloud(List<TagCloudItem> items, int radius, float[] fromColor,
			float[] toColor) {
		// The list is stored as given, not copied, so later changes by the caller show up in the
		// cloud.
		this.items = items;
		this.radius = radius;
		this.fromColor = fromColor;
		this.toColor = toColor;
	}

	/**
	 * Computes the interpolated color value for the specified position
	 * 
	 * @param pos color position, between 0 and 1
	 * @return interpolated color
	 */
	private float[] interpolateColor(float pos) {
		float[] color = new float[4];
		color[0] = 1;
		// Element 0 is fixed at 1 and the interpolated RGB goes into elements 1 to 3; element 3 of
		// fromColor and toColor is never read. With the default colors and pos 0.5, element 1 is
		// 0.5 * 0.3 + 0.5 * 0.886 = 0.593.
		color[1] = pos * toColor[0] + (1 - pos) * fromColor[0];
		color[2] = pos * toColor[1] + (1 - pos) * fromColor[1];
		color[3] = pos * toColor[2] + (1 - pos) * fromColor[2];
		return color;
	}

	/**
	 * Normalizes item popularity value
	 * 
	 * @param item
	 * @return popularity between 0 and 1
	 */
	private float normalizePopularity(TagCloudItem item) {
		// Equal limits map every item to 1 so there is no division by zero. With min 2 and max 10,
		// popularity 6 gives 0.5.
		return (minPopularity == maxPopularity) ? 1 : (item.getPopularity() - minPopularity)
				/ (float) (maxPopularity - minPopularity);
	}

	/**
	 * Determines tag text color
	 * 
	 * @param item
	 */
	private void applyColor(TagCloudItem item) {
		float[] interp = interpolateColor(normalizePopularity(item));
		item.setColor(interp);
	}

	/**
	 * Assigns a uniformly random position for the item in the current cloud
	 * 
	 * @param uniformDist distribution mode (not used here)
	 * @param view item to place
	 */
	private void placeRandomly(boolean uniformDist, TagCloudItem view) {
		int i = items.size();
		double phi = Math.PI * Math.random(), theta = 2.0 * Math.PI
				* Math.random();
		// Coordinates are truncated to int, so with the default radius of 3 each axis only takes
		// whole values from -3 to 3.
		view.setLocX((int) (radius * Math.cos(theta) * Math.sin(phi)));
		view.setLocY((int) (radius * Math.sin(theta) * Math.sin(phi)));
		view.setLocZ((int) (radius * Math.cos(phi)));
	}

	/**
	 * Assigns positions for all items in the current cloud
	 * 
	 * @param uniformDist true for an even spread over the sphere, false for
	 *            random positions
	 */
	private void placeItems(boolean uniformDist) {
		int numItems = items.size();
		// The loop counts from 1 because the spiral formula needs k from 1 to N; the item index is
		// i - 1.
		for (int i = 1; i < numItems + 1; ++i) {
			double phi, theta;

			if (uniformDist) {
				double k = i;
				double N = numItems;
				// This spaces the cosines of phi evenly from -1 + 1/N to 1 - 1/N. For N = 4 they
				// are -0.75, -0.25, 0.25 and 0.75. Theta grows with phi, so the points wind around
				// the sphere.
				phi = Math.acos((2.0 * k - 1.0) / N - 1.0);
				theta = Math.sqrt(Math.PI * N) * phi;
			} else {
				phi = Math.PI * Math.random();
				theta = 2.0 * Math.PI * Math.random();
			}

			items.get(i - 1).setLocX((int) (radius * Math.cos(theta) * Math.sin(phi)));
			items.get(i - 1).setLocY((int) (radius * Math.sin(theta) * Math.sin(phi)));
			items.get(i - 1).setLocZ((int) (radius * Math.cos(phi)));
		}
	}

	/**
	 * Add item to the cloud
	 * 
	 * @param item
	 *            item to add
	 */
	public void addItem(final TagCloudItem item) {
		// The color uses the popularity limits from the last layout(), which are not updated for
		// this item. Its position is always random, whatever uniformDistribution says.
		applyColor(item);
		placeRandomly(uniformDistribution, item);
		items.add(item);
		transformItems();
	}

	/**
	 * Clear the points list
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Recomputes item positions and colors
	 * 
	 * @param uniform true for an even spread over the sphere
	 */
	public void layout(boolean uniform) {
		this.uniformDistribution = uniform;
		placeItems(uniform);
		// The sines and cosines must be refreshed before transformItems() reads them.
		updateRotation(anglex, angley, anglez);
		transformItems();

		// min max popularity
		minPopularity = 9999;
		maxPopularity = 0;
		for (int i = 0; i < items.size(); i++) {
			int popularity = items.get(i).getPopularity();
			maxPopularity = Math.max(maxPopularity, popularity);
			minPopularity = Math.min(minPopularity, popularity);
		}

		for (int i = 0; i < items.size(); i++) {
			applyColor(items.get(i));
		}
	}

	/**
	 * Retrieves the item at the given index.
	 * 
	 * @param pIndex
	 *            Zero based index of the item.
	 * @return item retrieved.
	 */
	public TagCloudItem getItem(int pIndex) {
		return items.get(pIndex);
	}

	/**
	 * Returns the list of items
	 * 
	 * @return items
	 */
	public List<TagCloudItem> getItems() {
		return items;
	}

	/**
	 * Set x axis angle
	 * 
	 * @param angle axis angle
	 */
	public void setAngleX(float angle) {
		this.anglex = angle;
	}

	/**
	 * Set y axis angle
	 * 
	 * @param angle axis angle
	 */
	public void setAngleY(float angle) {
		this.angley = angle;
	}

	/**
	 * Determines the cloud radius
	 * 
	 * @param radius
	 *            cloud radius
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * Set foreground color for highest popularity
	 * 
	 * @param rgb
	 *            RGB values
	 */
	public void setToColor(float[] rgb) {
		toColor = rgb;
	}

	/**
	 * Set foreground color for lowest popularity
	 * 
	 * @param rgb
	 *            RGB values
	 */
	public void setFromColor(float[] rgb) {
		fromColor = rgb;
	}

	/**
	 * Model-View transformations for all items
	 */
	private void transformItems() {
		int numItems = items.size();
		for (int i = 0; i < numItems; i++) {
			float x = items.get(i).getLocX();
			// Stored positions are rotated in place, so every call adds to the earlier rotation.
			// The angles therefore act as step sizes per call, not as an absolute orientation.
			float r2 = items.get(i).getLocY() * cosrx + items.get(i).getLocZ() * -sinrx;
			float r3 = items.get(i).getLocY() * sinrx + items.get(i).getLocZ() * cosrx;
			float r1 = x * cosry + r3 * sinry;
			float z = x * -sinry + r3 * cosry;
			float rotatedX = r1 * cosrz + -sinrz * r2;
			float rotatedY = r1 * sinrz + r2 * cosrz;
			items.get(i).setLocX(rotatedX);
			items.get(i).setLocY(rotatedY);
			items.get(i).setLocZ(z);

			// Distance to the center
			float depth = 2 * radius + z;
			// z lies within plus or minus radius, so depth runs from r to 3r. With r = 3 and z =
			// 0, depth is 6 and factor is about 0.909; with z = -3, factor is about 1.818, so
			// nearer items appear larger.
			float factor = 2 * radius / 1.1f / depth;

			items.get(i).setScreenX((int) (rotatedX * factor));
			items.get(i).setScreenY((int) (rotatedY * factor));

			// item scaling
			items.get(i).setScale(factor);

			// alpha depends on position
			maxDepth = Math.max(maxDepth, depth);
			minDepth = Math.min(minDepth, depth);
			float norm = (maxDepth == minDepth) ? 0 : (depth - minDepth) / (maxDepth - minDepth);
			items.get(i).setAlpha(1 - norm);
		}
		// Sorting changes the item order, so an index passed to getItem() can point to a different
		// item after each transform.
		sortByDepth();
	}

	float maxDepth = Float.MIN_VALUE;
	float minDepth = Float.MAX_VALUE;

	/**
	 * Helper class for sorting views by depth
	 */
	private static class DepthComparator implements Comparator<TagCloudItem> {
		@Override
		public int compare(TagCloudItem i, TagCloudItem j) {
			// Ascending scale puts the nearest items last in the list.
			if (i.getScale() > j.getScale()) { return 1; }
			if (i.getScale() == j.getScale()) { return 0; }

			return -1;
		}
	}

	/**
	 * Reorder items by move on top nearest item
	 */
	public void sortByDepth() {
		Collections.sort(items, new DepthComparator());
	}

	/**
	 * Rotate the tag cloud using the current x and y angles
	 */
	public void rotate() {
		// Angles of 0.1 degrees or less on both axes are skipped. anglez is never changed from 0
		// in this class.
		if (Math.abs(anglex) > 0.1 || Math.abs(angley) > 0.1) {
			updateRotation(anglex, angley, anglez);
			transformItems();
		}
	}

	private void updateRotation(float x, float y, float z) {
		// Angles are in degrees; for example, 90 becomes π/2.
		final double degTorad = Math.PI / 180;
		sinrx = (float) Math.sin(x * degTorad);
		cosrx = (float) Math.cos(x * degTorad);
		sinry = (float) Math.sin(y * degTorad);
		cosry = (float) Math.cos(y * degTorad);
		sinrz = (float) Math.sin(z * degTorad);
		cosrz = (float) Math.cos(z * degTorad);
	}
}
