/*
 * Pairs a Festival with a date held in BirthData so it can serve as a calendar event; the
 * SolarDate constructor copies its year, month and day, and the no-arg constructor leaves festival
 * null.
 */
package com.telvito.birthdayplus.date;

import com.telvito.birthdayplus.entity.BirthData;

import app.calendar.CalendarEvent;

public class FestivalEvent extends BirthData implements CalendarEvent {

	private static final long serialVersionUID = 5174132080696209527L;
	private Festival festival;

	public FestivalEvent() {

	}

	@Override
	public int getEventMonth() {
		return this.day;
	}

	public Festival getFestival() {
		return festival;
	}

	public FestivalEvent(Festival festival, SolarDate date) {
		super(date.getYear(), date.getMonth(), date.getDay());
		this.festival = festival;
	}

	@Override
	public int getEventDay() {
		return 2;
	}

}
