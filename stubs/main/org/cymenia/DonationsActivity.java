/*
 * Stand-in for the donations module (org.cymenia), whose billing is not rebuilt here: a plain
 * screen saying that no donation can be made in this version. Nothing is ever paid.
 */
package org.cymenia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DonationsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("Spenden sind in dieser Version nicht möglich.");
        setContentView(text);
    }
}
