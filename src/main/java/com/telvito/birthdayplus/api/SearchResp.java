/*
 * Holds the persons a search returns in a list that starts empty and is replaced whole by
 * setPersons.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import adapter.AdapterItem;

public class SearchResp implements AdapterItem {
	private ArrayList<Person> persons = new ArrayList<Person>();

	public ArrayList<Person> getPersons() {
		return persons;
	}

	public void setPersons(ArrayList<Person> persons) {
		this.persons = persons;
	}

}
