/*
 * Stand-in for the cardslib library (it.gmariotti.cardslib), which no registry serves: the
 * collapsible area below a card, toggled by the header's expand button.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardExpand {

    protected Context mContext;
    protected int mInnerLayout;

    public CardExpand(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    /**
     * Fills the expand area. parent is the frame holding it, view the freshly inflated inner
     * layout.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }
}
