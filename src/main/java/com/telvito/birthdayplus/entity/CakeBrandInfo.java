/*
 * Holds a brand's code, name, description, logo image, grade list, id and a CakeAction. setTitle
 * and setName both write name, and getLogo returns the value stored by setImg, so each pair shares
 * one field and the later call wins.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeBrandInfo implements Serializable {

	private String brandCode;
	private String name;
	private String description;
	/**
	 * With no access modifier, action is package-private, so classes in this package can read or
	 * replace it directly without going through the accessors.
	 */
	CakeAction action;


	public CakeAction getAction() {
		return action;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public String getDescription() {
		return description;
	}

	public void setAction(CakeAction action) {
		this.action = action;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLevel(int level) {
	}

	public void setValueEntities(ArrayList<CakeValueEntity> valueEntities) {
	}

	private String img;
	/**
	 * The grade list passed to setGrade is kept as the same object, not copied.
	 */
	private ArrayList<CakeValueEntity> grade;
	private int id;

	public String getLogo() {
		return img;
	}

	public void setGrade(ArrayList<CakeValueEntity> grade) {
		this.grade = grade;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setTitle(String name) {
		this.name = name;
	}
}
