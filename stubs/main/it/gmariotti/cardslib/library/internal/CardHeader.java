/*
 * Stand-in for the cardslib library (it.gmariotti.cardslib), which no registry serves: the header
 * row of a card, an inner layout followed by an expand button and an "other" button.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardHeader {

    /**
     * Called when the header's other button is clicked.
     */
    public interface OnClickCardHeaderOtherButtonListener {
        void onButtonItemClick(Card card, View view);
    }

    protected Context mContext;
    protected int mInnerLayout;

    private Card mParentCard;
    private boolean mButtonExpandVisible = false;
    private boolean mOtherButtonVisible = false;
    private OnClickCardHeaderOtherButtonListener mOtherButtonClickListener;

    public CardHeader(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    /**
     * Fills the header's inner layout. parent is the frame holding it, view the freshly inflated
     * inner layout.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /**
     * Read when the card is bound to a card view.
     */
    public void setButtonExpandVisible(boolean visible) {
        mButtonExpandVisible = visible;
    }

    public boolean isButtonExpandVisible() {
        return mButtonExpandVisible;
    }

    /**
     * Read when the card is bound to a card view.
     */
    public void setOtherButtonVisible(boolean visible) {
        mOtherButtonVisible = visible;
    }

    public boolean isOtherButtonVisible() {
        return mOtherButtonVisible;
    }

    public void setOtherButtonClickListener(OnClickCardHeaderOtherButtonListener listener) {
        mOtherButtonClickListener = listener;
    }

    public OnClickCardHeaderOtherButtonListener getOtherButtonClickListener() {
        return mOtherButtonClickListener;
    }

    /**
     * The card this header was added to with Card.addCardHeader, or null.
     */
    public Card getParentCard() {
        return mParentCard;
    }

    public void setParentCard(Card parentCard) {
        mParentCard = parentCard;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }
}
