/*
 * Stand-in for the cardslib library (it.gmariotti.cardslib), which no registry serves: a card with
 * a main inner layout, an optional header and an optional expand area. CardView shows it.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardView;

public class Card {

    /**
     * Called when the card view bound to a card is clicked.
     */
    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    protected Context mContext;
    protected int mInnerLayout;

    private CardHeader mCardHeader;
    private CardExpand mCardExpand;
    private boolean mExpanded;
    private OnCardClickListener mOnClickListener;
    private int mBackgroundResourceId = 0;
    private CardView mCardView;

    public Card(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    /**
     * Fills the main inner layout. parent is the frame holding it, view the freshly inflated
     * inner layout.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public void addCardHeader(CardHeader cardHeader) {
        mCardHeader = cardHeader;
        if (cardHeader != null) {
            cardHeader.setParentCard(this);
        }
    }

    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    public void addCardExpand(CardExpand cardExpand) {
        mCardExpand = cardExpand;
    }

    public CardExpand getCardExpand() {
        return mCardExpand;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void setOnClickListener(OnCardClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * Background drawable of the card view; 0 means none.
     */
    public void setBackgroundResourceId(int backgroundResourceId) {
        mBackgroundResourceId = backgroundResourceId;
    }

    public int getBackgroundResourceId() {
        return mBackgroundResourceId;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    /**
     * The card view this card is bound to, or null before it is bound (or after its view was
     * bound to another card).
     */
    public CardView getCardView() {
        return mCardView;
    }

    /**
     * Called by CardView when it binds or releases this card.
     */
    public void setCardView(CardView cardView) {
        mCardView = cardView;
    }
}
