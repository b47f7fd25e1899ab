/*
 * Builds a single-choice list whose first entry stands for no calendar; the other entries are the
 * device's calendars in the order CalendarUtils returns them. The checked row is worked out from
 * selectedId while the names are collected. A click maps the row back to a calendar, reports it to
 * the listener and closes the dialog. setOnSelectionListener has to be called before the user
 * picks.
 */
package de.cybevo.hwr.timetabel.fragments.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.data.CalendarUtils;
import de.cybevo.hwr.timetabel.data.GoogleCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the device's calendars, or none, for the sync. The calendar with the
 * given id is checked; -1 checks "none".
 */
public class CalendarChooserDialog {

    public interface OnSelectionListener {
        /**
         * @param cal the picked calendar, null for none
         */
        void onSelect(GoogleCalendar cal);
    }

    private final Context context;
    private final long selectedId;
    private OnSelectionListener listener;

    public CalendarChooserDialog(Context context, long selectedId) {
        this.context = context;
        this.selectedId = selectedId;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public AlertDialog create() {
        final List<GoogleCalendar> calendars = CalendarUtils.getCalendars(context);
        List<String> names = new ArrayList<String>();
        names.add(context.getString(R.string.no_cal_selected));
        // Starts at 0 for -1 (none) and at -1 otherwise, so an id that matches no calendar leaves
        // every row unchecked.
        int checked = selectedId == -1 ? 0 : -1;
        for (GoogleCalendar calendar : calendars) {
            if (calendar.getId() == selectedId) {
                // Calendar i sits at row i + 1. For example, with calendars of ids 3 and 7 and
                // selectedId 7, the match happens when names holds two entries, so row 2 is
                // checked.
                checked = names.size();
            }
            names.add(calendar.getName());
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_chooser, null);
        ListView list = (ListView) view.findViewById(R.id.list_calendar_chooser);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_calendar_chooser_item,
                R.id.txt_calendar_chooser_item, names));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.text_calendar_chooser_title)
                .setView(view)
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Row 0 is none; other rows shift back by one into the calendars that were
                // captured when create() ran.
                listener.onSelect(position == 0 ? null : calendars.get(position - 1));
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
