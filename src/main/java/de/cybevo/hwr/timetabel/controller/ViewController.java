/*
 * Keeps the current event and subject selection for all views and announces changes on the bus.
 * Event changes are posted sticky, so subscribers registering later still get the latest one.
 * Subject changes are posted normally and first clear the selected event.
 */
package de.cybevo.hwr.timetabel.controller;

import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventSelectedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.SubjectSelectedEvent;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.persistence.model.Subject;

import java.util.List;

public class ViewController {
    private static ViewController instance = null;
    private Event selectedEvent = null;
    private Subject selectedSubject = null;

    public static ViewController getInstance() {
        if (instance == null) {
            instance = new ViewController();
        }

        return instance;
    }

    public Event getSelectedEvent() {
        return selectedEvent;
    }

    public void setSelectedEvent(Event event) {
        setSelectedEvent(event, false);
    }

    public void setSelectedEvent(Event event, boolean forceChange) {
        // Skips only reselecting an event with the same id. Clearing, setting from nothing or
        // forcing always posts.
        if (selectedEvent == null || event == null || forceChange || !selectedEvent.getId().equals(event.getId())) {
            selectedEvent = event;
            BusProvider.getInstance().postSticky(new EventSelectedEvent());
        }
    }

    public Subject getSelectedSubject() {
        // Falls back to the first subject when nothing is selected yet. With no subjects it stays
        // null.
        if (selectedSubject == null) {
            List<Subject> subjects = DataHolder.getInstance().getSubjects();
            if (subjects.size() > 0) {
                selectedSubject = subjects.get(0);
            }
        }

        return selectedSubject;
    }

    public void setSelectedSubject(Subject subject) {
        setSelectedSubject(subject, false);
    }

    public void setSelectedSubject(Subject subject, boolean forceChange) {
        if (selectedSubject == null || subject == null || forceChange || !selectedSubject.getId().equals(subject.getId())) {
            selectedSubject = subject;
            // Clearing the event posts EventSelectedEvent before SubjectSelectedEvent goes out.
            setSelectedEvent(null);
            BusProvider.getInstance().post(new SubjectSelectedEvent());
        }
    }

    /**
     * Compares with equals, while the setters compare ids. Any other object type counts as not
     * selected.
     */
    public boolean isItemSelected(Object item) {
        boolean selected = false;
        if (item != null) {
            if (item instanceof Event) {
                selected = selectedEvent != null && selectedEvent.equals(item);
            } else if (item instanceof Subject) {
                selected = selectedSubject != null && selectedSubject.equals(item);
            }
        }

        return selected;
    }

    public void setSelectedEvent(long eventId) {
        setSelectedEvent(DataHolder.getInstance().getEventById(eventId));
    }
}
