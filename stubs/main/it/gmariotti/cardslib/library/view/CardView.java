/*
 * Stand-in for the cardslib library (it.gmariotti.cardslib), which no registry serves: the view
 * that shows one Card. Built in code: the header row (header inner layout, expand button, other
 * button), the card's main inner layout, then the expand area, collapsed until the card is expanded.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardExpand;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class CardView extends LinearLayout {

    private Card mCard;
    private FrameLayout mExpandFrame;

    public CardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Binds the card: drops the views of a card bound before and builds the card's views anew,
     * so a recycled CardView can take any card.
     */
    public void setCard(final Card card) {
        if (mCard != null && mCard.getCardView() == this) {
            mCard.setCardView(null);
        }
        mCard = card;
        mExpandFrame = null;
        removeAllViews();
        // The card knows its view before its elements are set up, so they can look up views in it.
        card.setCardView(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        CardHeader header = card.getCardHeader();
        if (header != null) {
            addHeader(inflater, card, header);
        }

        FrameLayout innerFrame = new FrameLayout(getContext());
        View innerView = inflater.inflate(card.getInnerLayout(), innerFrame, false);
        innerFrame.addView(innerView);
        addView(innerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        card.setupInnerViewElements(innerFrame, innerView);

        CardExpand expand = card.getCardExpand();
        if (expand != null) {
            mExpandFrame = new FrameLayout(getContext());
            View expandView = inflater.inflate(expand.getInnerLayout(), mExpandFrame, false);
            mExpandFrame.addView(expandView);
            // The card keeps its state, so a list that binds it again shows it as it was.
            mExpandFrame.setVisibility(card.isExpanded() ? VISIBLE : GONE);
            addView(mExpandFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            expand.setupInnerViewElements(mExpandFrame, expandView);
        }

        setBackgroundResource(card.getBackgroundResourceId());

        final Card.OnCardClickListener clickListener = card.getOnClickListener();
        if (clickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(card, v);
                    // A card in a list passes the click on to the list, as a plain row would.
                    ViewParent parent = getParent();
                    while (parent instanceof View && !(parent instanceof AdapterView)) {
                        parent = parent.getParent();
                    }
                    if (parent instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) parent;
                        int position = list.getPositionForView(CardView.this);
                        if (position != AdapterView.INVALID_POSITION) {
                            list.performItemClick(CardView.this, position, list.getItemIdAtPosition(position));
                        }
                    }
                }
            });
            // Without a listener of its own, a long press goes up to the list's item long click.
            setLongClickable(true);
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
    }

    private void addHeader(LayoutInflater inflater, final Card card, final CardHeader header) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);

        FrameLayout headerFrame = new FrameLayout(getContext());
        View headerView = inflater.inflate(header.getInnerLayout(), headerFrame, false);
        headerFrame.addView(headerView);
        row.addView(headerFrame, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // The buttons carry the app's ids, found by name, so the app can find them by its R.id.
        ImageButton expandButton = new ImageButton(getContext());
        expandButton.setId(getResources().getIdentifier("card_header_button_expand", "id",
                getContext().getPackageName()));
        expandButton.setImageResource(android.R.drawable.arrow_down_float);
        expandButton.setVisibility(header.isButtonExpandVisible() ? VISIBLE : GONE);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stub shows or hides the expand area at once, while cardslib animates the
                // area as it expands and collapses.
                if (mExpandFrame != null) {
                    card.setExpanded(!card.isExpanded());
                    mExpandFrame.setVisibility(card.isExpanded() ? VISIBLE : GONE);
                }
            }
        });
        row.addView(expandButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageButton otherButton = new ImageButton(getContext());
        otherButton.setId(getResources().getIdentifier("card_header_button_other", "id",
                getContext().getPackageName()));
        otherButton.setImageResource(android.R.drawable.ic_menu_info_details);
        otherButton.setVisibility(header.isOtherButtonVisible() ? VISIBLE : GONE);
        otherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CardHeader.OnClickCardHeaderOtherButtonListener listener = header.getOtherButtonClickListener();
                if (listener != null) {
                    listener.onButtonItemClick(card, v);
                }
            }
        });
        row.addView(otherButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The header row is in place before its elements are set up, as for the inner layout.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setupInnerViewElements(headerFrame, headerView);
    }
}
