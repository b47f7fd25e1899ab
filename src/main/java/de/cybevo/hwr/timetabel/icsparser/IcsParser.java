/*
 * Imports an iCalendar stream into the app's data store. parse skips a byte order mark, builds the
 * calendar as UTF-8 with ical4j and hands every component to parseSingleComponent. That method
 * ignores anything but VEVENT. It reads lecturer, type and subject title from prefixed lines of
 * the description and gives the subject a random colour. It parses start and end times and saves
 * the Subject and Event pair through the DataHolder singleton.
 */
package de.cybevo.hwr.timetabel.icsparser;

import android.graphics.Color;

import de.cybevo.hwr.timetabel.data.UnicodeBOMInputStream;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.persistence.model.Subject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.PropertyList;

public class IcsParser {

    /**
     * Expects iCalendar basic date-time text after its 'T' separator has been replaced by a space.
     * DateFormat.parse reads from the start of the string and ignores trailing characters such as
     * a final 'Z'.
     */
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyyMMdd HHmmss");
    private static final String TAG = "IcsParser";
    /**
     * The event's start day in this form becomes its section value.
     */
    public static final SimpleDateFormat SECTION_FORMAT =
            new SimpleDateFormat("dd.MM.yyyy");

    public static void parse(UnicodeBOMInputStream is)
            throws IOException, ParserException, ParseException {

        CalendarBuilder builder = new CalendarBuilder();

        // The mark must be skipped before wrapping in the reader; otherwise it would reach the
        // calendar parser as a character.
        is.skipBOM();
        Calendar calendar = builder.build(new InputStreamReader(is, Charset.forName("UTF-8")));

        for(Object o : calendar.getComponents()) {
            parseSingleComponent((Component)o);
        }
    }

    private static void parseSingleComponent(Component component)
            throws ParseException {

        if(component.getName().equals("VEVENT")) {

            PropertyList properties = component.getProperties();

            String description = properties.getProperty("DESCRIPTION").getValue();
            String subjectTitle = null;
            String subjectShortTitle = null;
            String lecturer = null;
            String type = null;
            // The regex splits on newline characters. A line is matched only by its exact prefix,
            // a later matching line overwrites an earlier one, and a field with no line stays
            // null.
            for (String desc : description.split("\\n")) {
                if (desc.startsWith("Dozent: ")) {
                    lecturer = desc.replace("Dozent: ", "").trim();
                } else if (desc.startsWith("Art: ")) {
                    type = desc.replace("Art: ", "").trim();
                } else if (desc.startsWith("Veranstaltung: ")) {
                    subjectTitle = desc.replace("Veranstaltung: ", "").trim();
                    // Keeps the text after the first hyphen, so "AB-Math" yields "Math". Without a
                    // hyphen, indexOf gives -1 and substring(0) keeps the whole title.
                    subjectShortTitle = subjectTitle.substring(subjectTitle.indexOf("-") + 1);
                }
            }
            Random rand = new Random();
            // nextInt(255) returns 0 to 254, so no channel ever reaches 255.
            int r = rand.nextInt(255);
            int g = rand.nextInt(255);
            int b = rand.nextInt(255);
            int color = Color.rgb(r, g, b);
            // A new Subject with a null id is created for every event, even when several events
            // share a title.
            Subject subject = new Subject(null, subjectTitle, subjectShortTitle, color, true);
            Date startEvent = DATE_FORMAT.parse(properties.getProperty("DTSTART").getValue().replace("T"," "));
            Date endEvent = DATE_FORMAT.parse(properties.getProperty("DTEND").getValue().replace("T"," "));
            String eventRoom = properties.getProperty("LOCATION").getValue();
            String eventUid = properties.getProperty("UID").getValue();

            // Formatted from the parsed start, so events on the same day share a section string.
            String section = SECTION_FORMAT.format(startEvent);

            Event event = new Event(null, eventUid, eventRoom, section, lecturer, type, description, startEvent, null, endEvent);

            DataHolder.getInstance().saveNewItem(subject, event);
        }
    }
}
