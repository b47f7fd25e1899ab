package de.cybevo.hwr.timetabel.eventbus.events;

/**
 * This class is used if a user selects a subject. It resets the CalendarView
 */
public class SubjectSelectedEvent {
}
