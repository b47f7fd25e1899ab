/*
 * Stand-in for the ActionBar-PullToRefresh library (uk.co.senab.actionbarpulltorefresh), which no
 * registry serves: how far a pull must go and when it starts the refresh.
 */
package uk.co.senab.actionbarpulltorefresh.library;

public final class Options {

    /** Share of the layout's height a pull must cover. */
    float scrollDistance = 0.5f;

    /** True: the refresh starts when the finger is lifted; false: as soon as the distance is reached. */
    boolean refreshOnUp = false;

    private Options() {
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final Options mOptions = new Options();

        public Builder scrollDistance(float scrollDistance) {
            mOptions.scrollDistance = scrollDistance;
            return this;
        }

        public Builder refreshOnUp(boolean refreshOnUp) {
            mOptions.refreshOnUp = refreshOnUp;
            return this;
        }

        /**
         * The stand-in's indicator is already the thin bar a minimized header would shrink to, so
         * there is nothing left to keep from minimizing.
         */
        public Builder noMinimize() {
            return this;
        }

        public Options build() {
            return mOptions;
        }
    }
}
