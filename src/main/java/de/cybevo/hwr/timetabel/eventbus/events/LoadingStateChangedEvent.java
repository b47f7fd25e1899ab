/*
 * An event type with no payload; the timetable fragments react by telling the month calendar that
 * its events changed.
 */
package de.cybevo.hwr.timetabel.eventbus.events;

public class LoadingStateChangedEvent {
}
