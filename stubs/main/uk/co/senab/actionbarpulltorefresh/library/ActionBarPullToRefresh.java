/*
 * Stand-in for the ActionBar-PullToRefresh library (uk.co.senab.actionbarpulltorefresh), which no
 * registry serves: wires options and a listener into a PullToRefreshLayout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    /**
     * The stand-in shows its progress bar inside the layout, not in the activity's action bar, so
     * the activity is not needed.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {
        private Options mOptions = Options.create().build();
        private OnRefreshListener mListener;
        private boolean mAllChildrenArePullable = false;

        public SetupWizard options(Options options) {
            mOptions = options;
            return this;
        }

        /**
         * Lets a pull on any of the layout's children start a refresh. Without it, no child is
         * pullable.
         */
        public SetupWizard allChildrenArePullable() {
            mAllChildrenArePullable = true;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setOptions(mOptions);
            layout.setOnRefreshListener(mListener);
            layout.setPullable(mAllChildrenArePullable);
        }
    }
}
