/*
 * Maps one subject row to and from Android ContentValues and Cursor, and goes through the
 * DataHolder instance both to save changes and to find the subject's events. toContentValues and
 * fromCursor mirror each other on the five stored columns: show is written as 1 or 0 and read back
 * as true only for 1. Identity is the database id alone. equals and hashCode ignore title, colour
 * and the shown flag, so a subject whose colour changed still matches its stored copy in lists and
 * sets.
 */
package de.cybevo.hwr.timetabel.persistence.model;

import android.content.ContentValues;
import android.database.Cursor;

import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.SubjectTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A subject (course module) stored as one row of the SUBJECT table. Its events refer to it by id.
 */
public class Subject {
    /**
     * Null until the row is inserted; fromCursor always fills it.
     */
    private Long id;
    private String title;
    private String shortTitle;
    private int color;
    private boolean show;

    public Subject(Long id, String title, String shortTitle, int color, boolean show) {
        this.id = id;
        this.title = title;
        this.shortTitle = shortTitle;
        this.color = color;
        this.show = show;
    }

    public static ContentValues toContentValues(Subject subject) {
        ContentValues values = new ContentValues();
        // Leaving _id out on insert lets the database assign it.
        if (subject.getId() != null) {
            values.put(SubjectTable.COLUMN_ID, subject.getId());
        }
        values.put(SubjectTable.COLUMN_TITLE, subject.getTitle());
        values.put(SubjectTable.COLUMN_SHORT_TITLE, subject.getShortTitle());
        values.put(SubjectTable.COLUMN_COLOR, subject.getColor());
        values.put(SubjectTable.COLUMN_SHOW, subject.getShow() ? 1 : 0);
        return values;
    }

    public static Subject fromCursor(Cursor c) {
        // getColumnIndex gives -1 for a column the cursor's projection lacks, so the query must
        // select all five columns and the cursor must stand on a row.
        long id = c.getLong(c.getColumnIndex(SubjectTable.COLUMN_ID));
        String title = c.getString(c.getColumnIndex(SubjectTable.COLUMN_TITLE));
        String shortTitle = c.getString(c.getColumnIndex(SubjectTable.COLUMN_SHORT_TITLE));
        int color = c.getInt(c.getColumnIndex(SubjectTable.COLUMN_COLOR));
        // Any stored value other than 1 reads as false, matching the 1/0 that toContentValues
        // writes.
        boolean show = c.getInt(c.getColumnIndex(SubjectTable.COLUMN_SHOW)) == 1;

        return new Subject(id, title, shortTitle, color, show);
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Stores colour and shown flag; DataHolder then holds the stored state.
     */
    public void update() {
        DataHolder.getInstance().updateSubject(this);
    }

    /**
     * This subject's events out of DataHolder.getEvents(), so none while the subject is hidden.
     */
    public List<Event> getEvents() {
        List<Event> events = new ArrayList<Event>();
        for (Event event : DataHolder.getInstance().getEvents()) {
            // id.equals compares by value. id must not be null here, which holds for every subject
            // built by fromCursor.
            if (id.equals(event.getSubjectId())) {
                events.add(event);
            }
        }
        return events;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Subject subject = (Subject) o;

        // Two subjects that both lack an id count as equal.
        return id != null ? id.equals(subject.id) : subject.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
