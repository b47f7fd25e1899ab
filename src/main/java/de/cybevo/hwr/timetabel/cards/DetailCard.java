/*
 * Fills the expanded area of a timetable card with one event's details: subject title, type,
 * lecturer, room, time range and, when present, its attachment. setupInnerViewElements looks up
 * the text views once when it is given an inflated view. It caches them in a ViewHolder stored as
 * the parent's tag, and on later calls with a null view it reuses that holder.
 */
package de.cybevo.hwr.timetabel.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import it.gmariotti.cardslib.library.internal.CardExpand;

public class DetailCard extends CardExpand {

    private final Event event;

    public DetailCard(Context context, Event event) {
        this(context, event, R.layout.carddemo_example_inner_expand);
    }

    public DetailCard(Context context, Event event, int innerLayout) {
        super(context, innerLayout);

        this.event = event;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ViewHolder holder;
        // A null view means setup already happened, so the holder must already be in the parent's
        // tag; otherwise holder is null and the setText calls below throw.
        if (view != null) {
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.text_subject_title);
            holder.type = (TextView) view.findViewById(R.id.text_subject_type);
            holder.lecturer = (TextView) view.findViewById(R.id.text_subject_lecturer);
            holder.room = (TextView) view.findViewById(R.id.text_subject_room);
            holder.time = (TextView) view.findViewById(R.id.text_subject_time);
            holder.attachment = (TextView) view.findViewById(R.id.text_subject_attachment);
            holder.attachmentImage = view.findViewById(R.id.group_detail_attachment);

            parent.setTag(holder);
        } else {
            holder = (ViewHolder) parent.getTag();
        }

        // With a null event the views keep whatever text they already had.
        if (event != null) {
            holder.title.setText(event.getSubject().getTitle());
            holder.type.setText(event.getType());
            holder.lecturer.setText(event.getLecturer());
            holder.room.setText(event.getRoom());
            holder.time.setText(event.getTimeRangeString());
			// The attachment group's visibility is set on every call, so a reused holder does not
			// keep the previous state.
			if (event.hasAttachment()) {
                holder.attachment.setText(event.getAttachment());
                holder.attachmentImage.setVisibility(View.VISIBLE);
            } else {
                holder.attachmentImage.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder {
        public TextView title;
        public TextView type;
        public TextView lecturer;
        public TextView room;
        public TextView time;
        public TextView attachment;
        public View attachmentImage;
    }
}
