/*
 * Builds a collapsible card for one timetable event. The header shows the subject title and colour
 * stripe, the body shows room, time range and stripe, and a DetailCard is the expandable section.
 * Tapping the card body or the header's other button calls EventHeaderCard.clickExpandButton,
 * which clicks the library's expand button. Each setupInnerViewElements caches its looked-up views
 * in a ViewHolder kept in the parent's tag and reuses it when called with a null view.
 */
package de.cybevo.hwr.timetabel.cards;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardView;

public class EventCard extends Card implements Card.OnCardClickListener {
    public final Event event;
    /**
     * Kept as a field so both click listeners can reach clickExpandButton.
     */
    private EventHeaderCard header;

    public EventCard(Context context, Event event) {
        this(context, event, R.layout.card_event_inner_layout);
    }

    public EventCard(Context context, Event event, int innerLayout) {
        super(context, innerLayout);

        this.event = event;
        this.header = new EventHeaderCard(context);
        this.header.setButtonExpandVisible(true);

        // The other button reuses the expand behaviour; forceCustomButtonVisible later shows it
        // only for events with an attachment.
        this.header.setOtherButtonVisible(true);
        this.header.setOtherButtonClickListener(new CardHeader.OnClickCardHeaderOtherButtonListener() {
            @Override
            public void onButtonItemClick(Card card, View view) {
                header.clickExpandButton();
            }
        });

        addCardHeader(header);

        setBackgroundResourceId(android.R.color.transparent);
        setOnClickListener(this);

        addCardExpand(new DetailCard(context, event));
    }

    /**
     * Returns the millisecond value of the event's day, so events whose day values are equal get
     * the same id.
     */
    public long getEventId() {
        return event.getDay().getTime();
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ViewHolder holder;
        if (view != null) {
            holder = new ViewHolder();
            holder.dateView = (TextView) parent.findViewById(R.id.text_subject_item_time);
            holder.roomView = (TextView) parent.findViewById(R.id.text_subject_item_room);
            holder.stripe = (ImageView) parent.findViewById(R.id.stripe_subject_item);
            // Runs only on first setup, to set the other button's visibility from the event's
            // attachment.
            forceCustomButtonVisible();
            parent.setTag(holder);
        } else {
            holder = (ViewHolder) parent.getTag();
        }


        if (event != null) {
            holder.roomView.setText(event.getRoom());
            holder.dateView.setText(event.getTimeRangeString());
            holder.stripe.setBackgroundColor(event.getSubject().getColor());
        }
    }

    /**
     * Each guard returns without change, so if the event, card view or button is missing the
     * button's visibility stays as it was.
     */
    private void forceCustomButtonVisible() {
        if (event == null)
            return;

        CardView cardView = getCardView();
        if (cardView == null)
            return;

        ImageButton expandButton = (ImageButton) cardView.findViewById(R.id.card_header_button_other);
        if (expandButton == null)
            return;

        expandButton.setVisibility(event.hasAttachment() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(Card card, View view) {
		header.clickExpandButton();
	}

	public Event getEvent() {
		return event;
	}

    class ViewHolder {
        public TextView dateView;
        public TextView roomView;
        public ImageView stripe;
    }

    /**
     * An inner class rather than a static one, so it reads the outer card's event to fill its
     * title and stripe.
     */
    class EventHeaderCard extends CardHeader {
        public EventHeaderCard(Context context) {
			this(context, R.layout.inner_base_header);
        }

        public EventHeaderCard(Context context, int innerLayout) {
            super(context, innerLayout);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            ViewHolder holder;
            if (view != null) {
                holder = new ViewHolder();
				holder.titleView = (TextView) parent.findViewById(R.id.text_subject_item_title);
				holder.stripe = (ImageView) parent.findViewById(R.id.stripe_subject_item);
                parent.setTag(holder);
            } else {
                holder = (ViewHolder) parent.getTag();
            }

			if (event != null) {
                // Any exception while setting the title is ignored and the previous text stays.
                try {
					holder.titleView.setText(event.getSubject().getTitle());
                } catch (Exception e) {
                }
				holder.stripe.setBackgroundColor(event.getSubject().getColor());
            }
        }

        /**
         * Triggers the library's expand button instead of toggling expansion directly, so the
         * library's own expand handling runs. It does nothing if the parent card, its view or the
         * button is missing.
         */
        public void clickExpandButton() {
            Card parent = getParentCard();
            if (parent == null) return;

            CardView cardView = parent.getCardView();
            if (cardView == null) return;

            ImageButton expand = (ImageButton) cardView.findViewById(R.id.card_header_button_expand);
            if (expand == null) return;

            // callOnClick is only available from API level 15; older versions use performClick,
            // which also runs the button's listener.
            if (Build.VERSION.SDK_INT >= 15) {
                expand.callOnClick();
            } else {
                expand.performClick();
            }
        }

        class ViewHolder {
			public TextView titleView;
			public ImageView stripe;
        }
    }
}
