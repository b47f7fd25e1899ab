/*
 * newInstance turns an exception's error type into a string resource and stores only that resource
 * id in the arguments. onCreateDialog builds a titled alert with that message and an OK button
 * that just closes it.
 */
package de.cybevo.hwr.timetabel.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.exceptions.TimetableException;

/**
 * Shows a loading error with a message for its type.
 */
public class TimetableExceptionDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static TimetableExceptionDialogFragment newInstance(TimetableException exception) {
        int message;
        // CONNECTION has no case of its own and gets the generic message from default, as would
        // any type added later.
        switch (exception.getErrorType()) {
            case AUTHENTIFICATON:
                message = R.string.dialog_error_message_auth;
                break;
            case FORMAT:
                message = R.string.dialog_error_message_ipool;
                break;
            case STORAGE:
                message = R.string.dialog_error_message_storage;
                break;
            case TIMEOUT:
                message = R.string.dialog_error_message_timeout;
                break;
            case UNKNOWN_TIMETABLE:
                message = R.string.dialog_error_message_unknown;
                break;
            default:
                message = R.string.dialog_error_message;
                break;
        }

        TimetableExceptionDialogFragment fragment = new TimetableExceptionDialogFragment();
        Bundle args = new Bundle();
        // Only the int is kept, not the exception, so the fragment can be rebuilt from its
        // arguments after recreation.
        args.putInt(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_error_title)
                .setMessage(getArguments().getInt(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
