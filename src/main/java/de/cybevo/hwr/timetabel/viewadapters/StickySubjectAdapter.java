/*
 * Adapter for a list of timetable events. setEvents wraps each Event in an EventCard, and each row
 * stacks a day header above its card. A day is grouped by comparing getEventId of neighbouring
 * cards, so the events must arrive with each day's events next to each other. getHeaderView fills
 * the rows' own headers and can also be called from outside for any position, reusing the view it
 * is given.
 */
package de.cybevo.hwr.timetabel.viewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import java.util.ArrayList;
import java.util.List;

import it.gmariotti.cardslib.library.view.CardView;

/**
 * One EventCard per event. Each row is the day header (shown only above the first card of a day)
 * and the card. StickyCardListView asks for the header of the top row through getHeaderView.
 */
public class StickySubjectAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced as a whole by setEvents. Positions index this list, so getItemId is only the
     * position and does not stay the same across reloads.
     */
    private final List<EventCard> cards = new ArrayList<EventCard>();

    public StickySubjectAdapter(Context context) {
        this.context = context;
    }

    public void setEvents(List<Event> events) {
        cards.clear();
        for (Event event : events) {
            cards.add(new EventCard(context, event));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        cards.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True for the first card of its day. EventCard.getEventId() is the day of the event.
     */
    public boolean isFirstOfDay(int position) {
        // Position 0 always starts a day. Example: ids 3, 3, 4 give true, false, true, so only
        // rows 0 and 2 show their header.
        return position == 0 || cards.get(position - 1).getEventId() != cards.get(position).getEventId();
    }

    /**
     * The day header for the card at position, reusing convertView when given.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_subject_separator, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_subject_separator)).setText(cards.get(position).getEvent().getDayString());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            // Inflated with row as parent for layout params but not attached; the addView below
            // attaches it.
            holder.header = getHeaderView(position, null, row);
            holder.cardView = new CardView(context);
            row.addView(holder.header);
            row.addView(holder.cardView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row keeps its header view, and only the day text is rewritten for the new
            // position.
            getHeaderView(position, holder.header, (ViewGroup) convertView);
        }

        // Visibility must be set on every call, because a recycled row may have shown or hidden
        // the header for another position.
        holder.header.setVisibility(isFirstOfDay(position) ? View.VISIBLE : View.GONE);
        holder.cardView.setCard(cards.get(position));

        return convertView;
    }

    class ViewHolder {
        public View header;
        public CardView cardView;
    }
}
