/*
 * Collects birthday persons in a list that starts empty; addPerson appends them in call order.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

public class GetBirthdaysResp implements AdapterItem {

	private ArrayList<Person> persons = new ArrayList<Person>();
	
	public void addPerson(Person p){
		if(persons == null){
			persons = new ArrayList<Person>();
		}
		persons.add(p);
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result also changes this
	 * response.
	 */
	public ArrayList<Person> getPersons() {
		if (persons == null) {
			return new ArrayList<Person>();
		} else {
			return persons;
		}
	}	
}
