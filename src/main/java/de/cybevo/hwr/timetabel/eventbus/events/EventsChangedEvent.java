/*
 * An event type with no payload; the timetable fragments react by refreshing the navigation list
 * and the month calendar.
 */
package de.cybevo.hwr.timetabel.eventbus.events;

public class EventsChangedEvent {
}
