/*
 * Looks up the subject from the id kept in the fragment arguments, then builds a four-column grid
 * with one square per colour in COLORS. Clicking a square writes its colour to the subject and
 * calls update on it. It then posts an EventsChangedEvent on the bus and closes the dialog.
 */
package de.cybevo.hwr.timetabel.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridLayout;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Subject;

/**
 * Lets the user pick a subject's colour from a grid of swatches. A pick stores the colour and
 * tells everyone that the events changed.
 */
public class ColorChooserDialog extends DialogFragment {

    private static final String ARG_SUBJECT_ID = "subjectId";

    private static final int[] COLORS = {
            0xFF33B5E5, 0xFF0099CC, 0xFF3F51B5, 0xFFAA66CC,
            0xFF9933CC, 0xFFE91E63, 0xFFFF4444, 0xFFCC0000,
            0xFFFFBB33, 0xFFFF8800, 0xFF99CC00, 0xFF669900
    };

    public static ColorChooserDialog newInstance(Long subjectId) {
        ColorChooserDialog dialog = new ColorChooserDialog();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field, so the id is restored with the fragment
        // after the activity is recreated.
        args.putLong(ARG_SUBJECT_ID, subjectId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Subject subject = DataHolder.getInstance().getSubjectById(getArguments().getLong(ARG_SUBJECT_ID));
        // 48 dp in pixels; at density 2.0 that gives 96 px squares with 16 px margins.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = size / 6;

        GridLayout grid = new GridLayout(getActivity());
        // Twelve colours in four columns give three rows.
        grid.setColumnCount(4);
        grid.setPadding(margin, margin, margin, margin);
        // Each listener captures its own final color, so a square sets exactly the colour it
        // shows.
        for (final int color : COLORS) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subject.setColor(color);
                    subject.update();
                    // A plain post, not sticky like DataHolder.requestRefresh, so only subscribers
                    // registered at this moment receive it.
                    BusProvider.getInstance().post(new EventsChangedEvent());
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_color_title)
                .setView(grid)
                .create();
    }
}
