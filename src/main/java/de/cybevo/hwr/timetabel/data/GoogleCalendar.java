/*
 * Holds a calendar's id and display name; toString returns just the name, so lists that show
 * objects by their string show the name.
 */
package de.cybevo.hwr.timetabel.data;

/**
 * One calendar of the device's calendar storage.
 */
public class GoogleCalendar {
    private final long id;
    private final String name;

    public GoogleCalendar(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
