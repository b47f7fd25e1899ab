/*
 * Fills text fields from the event that ViewController has selected, formatting its start as a
 * date and its start and end as times. Saving joins the date field with each time field and parses
 * both with the strict combined format. It then copies the results and the text fields into the
 * event, writes the event's row through the content resolver and asks DataHolder to refresh.
 */
package de.cybevo.hwr.timetabel.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.controller.ViewController;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.TimetableContentProvider;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Edits the selected event's date, times, lecturer, room and type. Saving stores the event; a
 * date or time that does not parse saves nothing.
 */
public class EventEditDialogFragment extends DialogFragment {

    /**
     * The two display formats only format. Parsing goes through dateTimeFormat, whose pattern is
     * the date and time patterns joined by a space.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);

    public static EventEditDialogFragment newInstance() {
        return new EventEditDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built; the save handler changes this same object.
        final Event event = ViewController.getInstance().getSelectedEvent();
        final Context context = getActivity();
        // Strict parsing rejects a day 32 or an hour 25 instead of rolling it into the next month
        // or day.
        dateTimeFormat.setLenient(false);

        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_edit, null);
        final EditText date = (EditText) v.findViewById(R.id.text_edit_date);
        final EditText start = (EditText) v.findViewById(R.id.text_edit_start);
        final EditText end = (EditText) v.findViewById(R.id.text_edit_end);
        final EditText lecturer = (EditText) v.findViewById(R.id.text_edit_lecturer);
        final EditText room = (EditText) v.findViewById(R.id.text_edit_room);
        final EditText type = (EditText) v.findViewById(R.id.text_edit_type);

        date.setText(dateFormat.format(event.getStart()));
        start.setText(timeFormat.format(event.getStart()));
        end.setText(timeFormat.format(event.getEnd()));
        lecturer.setText(event.getLecturer());
        room.setText(event.getRoom());
        type.setText(event.getType());

        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_event_change_title)
                .setView(v)
                .setPositiveButton(R.string.dialog_event_change_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Date newStart;
                        Date newEnd;
                        try {
                            // Both times share the one date field, so start and end always fall on
                            // the same day.
                            newStart = dateTimeFormat.parse(date.getText() + " " + start.getText());
                            newEnd = dateTimeFormat.parse(date.getText() + " " + end.getText());
                        } catch (ParseException e) {
                            // The dialog still closes, since AlertDialog buttons dismiss after
                            // their listener runs, so the typed values are lost.
                            return;
                        }
                        // Assigned only after both parses succeed, so a failure never leaves the
                        // event half changed.
                        event.setStart(newStart);
                        event.setEnd(newEnd);
                        // Text fields are stored as typed, empty strings included.
                        event.setLecturer(lecturer.getText().toString());
                        event.setRoom(room.getText().toString());
                        event.setType(type.getText().toString());

                        // Updates the single row addressed by the event's id appended to the
                        // events URI.
                        context.getContentResolver().update(
                                Uri.withAppendedPath(TimetableContentProvider.CONTENT_EVENTS_URI, String.valueOf(event.getId())),
                                Event.toContentValues(event), null, null);
                        // Reloads the stored events and posts EventsChangedEvent.
                        DataHolder.getInstance().requestRefresh();
                    }
                })
                .setNegativeButton(R.string.dialog_event_change_discard, null)
                .create();
    }
}
