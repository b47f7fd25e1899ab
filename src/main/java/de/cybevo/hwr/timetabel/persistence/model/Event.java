/*
 * Holds one timetable entry and converts it to and from database rows: toContentValues writes its
 * fields with start and end as epoch milliseconds, and fromCursor reads the same columns back and
 * passes them to the constructor. The constructor extracts the note text after the last
 * "Anmerkung:" marker from the full description, which is why fullDescription is assigned before
 * that call. Display strings for the time range and the day are built on first request and cached
 * in fields. The linked Subject is fetched from DataHolder by subjectId and held only through a
 * soft reference, so it can be loaded again after collection.
 */
package de.cybevo.hwr.timetabel.persistence.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.EventTable;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Event {
    /**
     * Formats the day heading as a short weekday name followed by day, month and year, using
     * German names; only getDayString uses it.
     */
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.GERMANY);
	private Long id;
	private String uid;
	private String room;
	private String section;
	private String lecturer;
	private String type;
	private String fullDescription;
	private String attachement;
	private Date start;
    /**
     * Hours and minutes on a 24-hour clock, used by getTimeRangeString.
     */
    private SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.GERMANY);
	private Long subjectId;
	/**
	 * Soft cache of the subject found by subjectId; getSubject fills it again when it is unset or
	 * cleared.
	 */
	private SoftReference<Subject> subject;
	private Date end;
    /**
     * Lazily filled display caches; setStart and setEnd do not reset them, so strings and the day
     * computed before a setter call keep their old values.
     */
    private String timeString;
    private Date day;
    private String dayString;

    public Event(Long id, String uid, String room, String section, String lecturer, String type, String fullDescription, Date start, Long subjectId, Date end) {
        this.id = id;
        this.uid = uid;
        this.room = room;
        this.section = section;
        this.lecturer = lecturer;
        this.type = type;
        this.fullDescription = fullDescription;
        // Must come after the fullDescription assignment because parseAttachement reads that
        // field; the attachment is fixed here, and later setFullDescription calls do not update
        // it.
        this.attachement = parseAttachement();
        this.start = start;
        this.subjectId = subjectId;
        this.end = end;
	}

    public static ContentValues toContentValues(Event event) {
        ContentValues values = new ContentValues();
        // A null id is left out of the values instead of being written, so an event without an id
        // yields no id column.
        if (event.getId() != null) {
            values.put(EventTable.COLUMN_ID, event.getId());
        }
        values.put(EventTable.COLUMN_UID, event.getUid());
        values.put(EventTable.COLUMN_ROOM, event.getRoom());
        values.put(EventTable.COLUMN_SECTION, event.getSection());
        values.put(EventTable.COLUMN_LECTURER, event.getLecturer());
        values.put(EventTable.COLUMN_TYPE, event.getType());
        values.put(EventTable.COLUMN_FULL_DESCRIPTION, event.getFullDescription());
        values.put(EventTable.COLUMN_SUBJECT_ID, event.getSubjectId());
        // Dates are stored as milliseconds since the epoch, and fromCursor rebuilds them with new
        // Date(long); start and end must be non-null here because getTime is called on them.
        values.put(EventTable.COLUMN_START, event.getStart().getTime());
        values.put(EventTable.COLUMN_END, event.getEnd().getTime());
        return values;
    }

    public static Event fromCursor(Cursor c) {
        // Each column is looked up by name, so the cursor must contain every event column; id and
        // subjectId are read as primitive longs and boxed when the constructor is called.
        long id = c.getLong(c.getColumnIndex(EventTable.COLUMN_ID));
        String uid = c.getString(c.getColumnIndex(EventTable.COLUMN_UID));
        String room = c.getString(c.getColumnIndex(EventTable.COLUMN_ROOM));
        String section = c.getString(c.getColumnIndex(EventTable.COLUMN_SECTION));
        String lecturer = c.getString(c.getColumnIndex(EventTable.COLUMN_LECTURER));
        String type = c.getString(c.getColumnIndex(EventTable.COLUMN_TYPE));
        String full_description = c.getString(c.getColumnIndex(EventTable.COLUMN_FULL_DESCRIPTION));
        Date start = new Date(c.getLong(c.getColumnIndex(EventTable.COLUMN_START)));
        Date end = new Date(c.getLong(c.getColumnIndex(EventTable.COLUMN_END)));
        long subjectId = c.getLong(c.getColumnIndex(EventTable.COLUMN_SUBJECT_ID));

        return new Event(id, uid, room, section, lecturer, type, full_description, start, subjectId, end);
    }

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFullDescription() {
		return fullDescription;
	}

	public void setFullDescription(String fullDescription) {
		this.fullDescription = fullDescription;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public String getSection() {
		return section;
	}

    public Subject getSubject() {
        // Looks the subject up again on first use and also after the garbage collector has cleared
        // the soft reference; the returned value is whatever the lookup yields, including null.
        if (subject == null) {
            this.subject = new SoftReference<Subject>(DataHolder.getInstance().getSubjectById(subjectId));
        } else {
            if (subject.get() == null) {
                this.subject = new SoftReference<Subject>(DataHolder.getInstance().getSubjectById(subjectId));
            }
        }
        return subject.get();
    }

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", room='" + room + '\'' +
                ", section='" + section + '\'' +
                ", lecturer='" + lecturer + '\'' +
                ", type='" + type + '\'' +
                ", fullDescription='" + fullDescription + '\'' +
                ", start=" + start +
                ", subjectId=" + subjectId +
                ", end=" + end +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only uid decides equality; id, times and texts are ignored, so two rows with the same
        // uid count as the same event.
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (!uid.equals(event.uid)) return false;

        return true;
    }

    public String getTimeRangeString() {
        // Caches the formatted range, e.g. start 08:00 and end 09:30 give "08:00 - 09:30"; when
        // either date is null the cache holds the empty string, so the check here rebuilds it on
        // the next call.
        if (TextUtils.isEmpty(timeString)) {
            if (getStart() != null && getEnd() != null) {
                timeString = df.format(getStart()) + " - " + df.format(getEnd());
            } else {
                timeString = "";
            }
        }
        return timeString;
    }

    public Date getDay() {
        if (day == null) {
            // Copies only year, month and day from start into a cleared Calendar, which gives
            // midnight at the beginning of that day in the default time zone; the result is cached
            // in day.
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Calendar.YEAR, startCal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, startCal.get(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, startCal.get(Calendar.DAY_OF_MONTH));
            day = cal.getTime();
        }
        return day;
    }

    /**
     * Returns the trimmed text after the last "Anmerkung:" marker. Returns null when there is
     * no "Anmerkung:" or nothing follows the marker. Example: "Übung\nAnmerkung: Raum 2" gives
     * "Raum 2".
     */
    private String parseAttachement() {
        String attachement = null;
        String description = fullDescription;
        if (description != null && !description.isEmpty() && description.contains("Anmerkung:")) {
            // Cuts from the last marker onward, so text after earlier markers is dropped; replace
            // then strips the marker itself before trimming.
            description = description.substring(description.lastIndexOf("Anmerkung:"), description.length());
            description = description.replace("Anmerkung:", "").trim();
            if (!description.isEmpty()) {
                attachement = description;
            }
        }

        return attachement;
    }

    public boolean hasAttachment() {
        // True only when parseAttachement found non-empty text after the marker while the event
        // was being constructed.
        return attachement != null;
    }

    public String getAttachment() {
        return attachement;
    }

    public String getDayString() {
        if (dayString == null) {
            // Goes through getDay, so the day value is computed and cached as well.
            dayString = fullDateFormat.format(getDay());
        }
        return dayString;
    }
}
