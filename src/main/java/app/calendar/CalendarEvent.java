/*
 * Declares accessors for the month and day of a calendar event.
 */
package app.calendar;

public interface CalendarEvent {

    int getEventMonth();

    int getEventDay();

}
