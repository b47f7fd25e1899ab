/*
 * Event carrying a date string, posted by the timetable fragments when the calendar sends GO_TO.
 */
package de.cybevo.hwr.timetabel.eventbus.events;

public class TimetableScrollEvent {
	
	public final String date;
	
	public TimetableScrollEvent(String date) {
		this.date = date;
	}

}
