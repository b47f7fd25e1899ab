/*
 * A yes/no dialog: Yes hands the activity to BackendEndpoint.getTimetable, the same call
 * DataHolder.requestReload makes, and No only closes it.
 */
package de.cybevo.hwr.timetabel.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.NewTimetableAvailableEvent;

/**
 * Asks whether the new timetable should be loaded now.
 */
public class NewTimetableAvailableDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sticky event is handled by showing this dialog; removed so it is not shown again on
        // the next resume.
        BusProvider.getInstance().removeStickyEvent(NewTimetableAvailableEvent.class);

        // Captured while the fragment is attached, so the click handler does not depend on
        // getActivity() at click time.
        final Context context = getActivity();
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_new_title)
                .setMessage(R.string.dialog_new_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing here waits for the result; the dialog closes as soon as the
                        // button is pressed.
                        BackendEndpoint.getTimetable(context);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
