/*
 * Holds one accessory choice: its rank, score, quantity, weight, type, display text and two
 * integer id lists, selected and extra. Both lists may hold the same id more than once, and the
 * helpers count an id, remove every copy of it, or remove only its first copy, so each list works
 * as a multiset. clone gives the copy its own lists, so editing one object's ids leaves the
 * other's unchanged.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class CakeAccessoryResult implements Serializable, Cloneable {

	/**
	 * A fixed serialVersionUID keeps the serial identity stable, so it does not depend on the
	 * identity Java would otherwise compute from the class shape.
	 */
	private static final long serialVersionUID = 3022429261165113214L;
	private int rank;
	private int score;
	private int quantity;
	private int counter = 0;
	private double weight;
	private int accessoryType;
	/**
	 * Both lists start empty, not null, so the add, count and remove helpers work on a new object;
	 * after setSelectedIds or setExtraIds with null, those helpers throw NullPointerException.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	private ArrayList<Integer> extraIds = new ArrayList<Integer>();
	private String title;
	private String description;
	private int duration;
	private String imageUrl;

	public void setCounter(int counter) {
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setAccessoryType(int accessoryType) {
		this.accessoryType = accessoryType;
	}

	/**
	 * The caller's list is kept as the same object, not copied, so later changes made by either
	 * side are seen by both.
	 */
	public void setExtraIds(ArrayList<Integer> extraIds) {
		this.extraIds = extraIds;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void addSelectedId(int id) {
		this.selectedIds.add(id);
	}

	public void addExtraId(int id) {
		this.extraIds.add(id);
	}

	public int getQuantity() {
		return quantity;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		CakeAccessoryResult result = null;
		try {
			result = (CakeAccessoryResult) super.clone();
			// super.clone copies fields shallowly, so without these two lines the copy would share
			// the same ArrayList objects and removing an id from one would remove it from the
			// other; the Integer elements are immutable, so sharing them does no harm.
			result.selectedIds = (ArrayList<Integer>) selectedIds.clone();
			result.extraIds = (ArrayList<Integer>) extraIds.clone();
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	public int getDuration() {
		return duration;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the live list, so a caller that edits it changes this object's state.
	 */
	public ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}

	public int getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public int getRank() {
		return rank;
	}

	public int getCounter() {
		return counter;
	}

	public int getAccessoryType() {
		return accessoryType;
	}

	public ArrayList<Integer> getExtraIds() {
		return extraIds;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * Scans the whole list and compares unboxed ints, so with selectedIds [3, 5, 3] an id of 3
	 * gives 2 and an id that is absent gives 0.
	 */
	public int countSelectedId(int id) {
		int count = 0;
		for (int i : selectedIds) {
			if (i == id)
				count++;
		}
		return count;
	}

	public int countExtraId(int id) {
		int count = 0;
		for (int i : extraIds) {
			if (i == id)
				count++;
		}
		return count;
	}

	/**
	 * Removes every match through the iterator, because removing through the list inside a
	 * for-each throws ConcurrentModificationException; for example, [3, 5, 3] minus 3 leaves [5].
	 */
	public void removeSelectedId(int id) {
		Iterator<Integer> it = selectedIds.iterator();
		while (it.hasNext()) {
			int value = it.next();
			if (value == id) {
				it.remove();
			}
		}
	}

	/**
	 * Same all-copies removal as removeSelectedId, applied to extraIds.
	 */
	public void removeExtraId(int id) {
		Iterator<Integer> it = extraIds.iterator();
		while (it.hasNext()) {
			int value = it.next();
			if (value == id) {
				it.remove();
			}
		}
	}

	/**
	 * Stops after the first match, so [3, 5, 3] minus 3 leaves [5, 3], and an absent id leaves the
	 * list unchanged; the iterator is used because ArrayList.remove(int) would treat the id as an
	 * index.
	 */
	public void removeFirstSelectedId(int id) {
		Iterator<Integer> it = selectedIds.iterator();
		while (it.hasNext()) {
			int value = it.next();
			if (value == id) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * Same first-copy removal as removeFirstSelectedId, applied to extraIds.
	 */
	public void removeFirstExtraId(int id) {
		Iterator<Integer> it = extraIds.iterator();
		while (it.hasNext()) {
			int value = it.next();
			if (value == id) {
				it.remove();
				break;
			}
		}
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSelectedIds(ArrayList<Integer> selectedIds) {
		this.selectedIds = selectedIds;
	}

}
