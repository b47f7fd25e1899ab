/*
 * An event type with no payload; subscribers react only to its class being posted.
 */
package de.cybevo.hwr.timetabel.eventbus.events;

public class EventSelectedEvent {
}
