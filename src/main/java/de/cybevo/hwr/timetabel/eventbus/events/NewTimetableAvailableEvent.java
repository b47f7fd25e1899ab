package de.cybevo.hwr.timetabel.eventbus.events;

/**
 * This class is used to get informed that a new Timetable is available,
 * especially to show a reload-dialog
 */
public class NewTimetableAvailableEvent {
}
