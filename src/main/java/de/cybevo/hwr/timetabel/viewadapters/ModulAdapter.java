/*
 * Lists the subjects held by DataHolder as checkable rows, each showing the title, a check mark
 * taken from the subject's show flag and a colored stripe. Count and items are read from
 * DataHolder on every call instead of from the adapter's own list, so the refresh that follows an
 * EventsChangedEvent shows the current data.
 */
package de.cybevo.hwr.timetabel.viewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Subject;

public class ModulAdapter extends ArrayAdapter<Subject> {
    private final int res;
    private Context context;

    public ModulAdapter(Context context, int res) {
        // No list is handed to the base adapter; getCount and getItem are overridden to read
        // DataHolder instead.
        super(context, res);
        this.res = res;
        this.context = context;
    }

    @Override
    public int getCount() {
        return DataHolder.getInstance().getSubjectCount();
    }

    @Override
    public Subject getItem(int position) {
        // position must be below getCount; the subject list is fetched again on each call.
        return DataHolder.getInstance().getSubjects().get(position);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;

        // Each inflated view keeps its holder as its tag, so recycled rows skip the findViewById
        // lookups.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(res, parent, false);
            holder = new ViewHolder();
            holder.stripe = (ImageView) v.findViewById(R.id.drawer_item_child_stripe);
            holder.checkedTextView = (CheckedTextView) v.findViewById(R.id.drawer_item_child_text);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Subject item = getItem(position);

        if (item != null) {
            holder.checkedTextView.setText(item.getTitle());
            holder.checkedTextView.setChecked(item.getShow());
            holder.stripe.setBackgroundColor(item.getColor());
        }

        return v;
    }

    class ViewHolder {
        public ImageView stripe;
        public CheckedTextView checkedTextView;
    }

    public void onEventMainThread(EventsChangedEvent event) {
        notifyDataSetChanged();
    }
}
