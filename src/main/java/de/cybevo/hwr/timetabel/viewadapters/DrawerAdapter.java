/*
 * Supplies the navigation drawer rows from a static list of menu entries: plain entries show only
 * a title, while small entries also show an icon resolved from the theme. The selected row gets a
 * bold face and the other rows a light face; both fonts are loaded from assets and held softly.
 * Each notifyDataSetChanged removes the donate entry, and also the pro entry when UnlockerProvider
 * reports authorization, shifting the selected index to match. Because GROUPS is static and the
 * adapter is built over that same list, removals are shared by every instance for the life of the
 * process.
 */
package de.cybevo.hwr.timetabel.viewadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerAdapter.DrawerMenuItem> {
    /**
     * The order of entries here is the row order; the positions given to setSelectedItemPosition
     * index into this list.
     */
    private static final List<DrawerMenuItem> GROUPS;
    private Context context;
    /**
     * -1 means no row is selected.
     */
    private int selectedItem = -1;

    static {
        GROUPS = new ArrayList<DrawerMenuItem>();
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_timetable));
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_subjects));
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_weekview));
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_dayview));
        // Module selection can never become the selected row.
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_module_selection, false));
        // The three-argument constructor makes these small entries unselectable.
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_settings, R.attr.ic_action_settings, true));
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_donate, R.attr.ic_action_donate, true));
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_pro, R.attr.ic_action_pro, true));
        GROUPS.add(new DrawerMenuItem(R.string.drawer_item_about, R.attr.ic_action_about, true));
    }

    public static class DrawerMenuItem {
        public final int titleId;
        private final int iconAttrId;
        /**
         * -1 marks the icon as not yet resolved; getIcon fills it from the theme and reset clears
         * it.
         */
        private int iconId = -1;
        public final boolean small;
        public final boolean selectable;

        public DrawerMenuItem(int titleId, int iconAttrId, boolean small, boolean selectable) {
            this.titleId = titleId;
            this.iconAttrId = iconAttrId;
            this.small = small;
            this.selectable = selectable;
        }

        public DrawerMenuItem(int titleId) {
            this(titleId, -1, false, true);
        }

        public DrawerMenuItem(int titleId, boolean selectable) {
            this(titleId, -1, false, selectable);
        }

        public DrawerMenuItem(int titleId, int iconAttrId, boolean small) {
            this(titleId, iconAttrId, small, false);
        }

        public int getIcon(Context context) {
            if (iconId == -1) {
                final TypedValue typedValue = new TypedValue();
                // Resolves the attribute against the current theme to a drawable resource id,
                // which stays cached until reset is called, even if the theme changes.
                context.getTheme().resolveAttribute(iconAttrId, typedValue, true);
                iconId = typedValue.resourceId;
            }
            return iconId;
        }

        public void reset() {
            iconId = -1;
        }
    }

    private SoftReference<Typeface> typeface;
    private SoftReference<Typeface> boldTypeface;

    public DrawerAdapter(Context context) {
        super(context, R.layout.drawer_item_left, GROUPS);
        this.context = context;
    }

    public void setSelectedItemPosition(int position) {
        // Positions of non-selectable entries are ignored, so the previous selection stays.
        if (getItem(position).selectable) {
            selectedItem = position;
            notifyDataSetChanged();
        }
    }

    public void removeItems(int... itemsToRemove) {
        if (itemsToRemove != null) {
            for (int itemToRemove : itemsToRemove) {
                int foundPos = -1;
                // Removes at most the first entry with each title id; ids that are not found are
                // skipped.
                for (int i = 0; i < GROUPS.size(); i++) {
                    DrawerMenuItem drawerMenuItem = GROUPS.get(i);
                    if (drawerMenuItem.titleId == itemToRemove) {
                        foundPos = i;
                        break;
                    }
                }
                if (foundPos >= 0) {
                    GROUPS.remove(foundPos);
                    // Keeps selectedItem on the same entry: with the selection at 6, removing
                    // index 5 moves it to 5, and removing the selected entry itself clears the
                    // selection.
                    if (foundPos < selectedItem) {
                        selectedItem--;
                    } else if (foundPos == selectedItem) {
                        selectedItem = -1;
                    }
                }
            }

        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The removals run before the base refresh so the rows are rebuilt from the trimmed list;
        // calling removeItems again for an id already removed finds nothing and does nothing.
        final boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(getContext().getContentResolver());
        if(isAuthorized) {
            removeItems(R.string.drawer_item_pro);
        }
        removeItems(R.string.drawer_item_donate);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        DrawerMenuItem item = getItem(position);

        if (item != null) {
            if (v == null) {
                if (item.small) {
                    holder = new ViewHolderSmall();
                    v = LayoutInflater.from(context).inflate(R.layout.drawer_item_left_small, parent, false);
                    ((ViewHolderSmall) holder).icon = (ImageView) v.findViewById(R.id.drawer_item_group_icon);
                } else {
                    holder = new ViewHolder();
                    v = LayoutInflater.from(context).inflate(R.layout.drawer_item_left, parent, false);
                }
                holder.title = (TextView) v.findViewById(R.id.drawer_item_group_text);
                v.setTag(holder);
            } else {
                // A recycled view may use the other layout, so a holder of the wrong type leads to
                // a fresh inflate instead of reuse.
                holder = (ViewHolder) v.getTag();
                if (item.small && !(holder instanceof ViewHolderSmall)) {
                    holder = new ViewHolderSmall();
                    v = LayoutInflater.from(context).inflate(R.layout.drawer_item_left_small, parent, false);
                    ((ViewHolderSmall) holder).icon = (ImageView) v.findViewById(R.id.drawer_item_group_icon);
                    holder.title = (TextView) v.findViewById(R.id.drawer_item_group_text);
                    v.setTag(holder);
                } else if (!item.small && holder instanceof ViewHolderSmall) {
                    holder = new ViewHolder();
                    v = LayoutInflater.from(context).inflate(R.layout.drawer_item_left, parent, false);
                    holder.title = (TextView) v.findViewById(R.id.drawer_item_group_text);
                    v.setTag(holder);
                }
            }

            holder.title.setText(item.titleId);

            if (item.small) {
                ((ViewHolderSmall)holder).icon.setImageResource(item.getIcon(getContext()));
            }
            // The light face is set first and is kept for small entries, because those are
            // unselectable and skip the bold branch; e.g. the settings entry stays light while a
            // selected timetable entry turns bold.
            holder.title.setTypeface(getRobotoFace());
            if(position == selectedItem || item.small) {
                if (item.selectable) {
                    holder.title.setTypeface(getBoldRobotoFace(), Typeface.BOLD);
                }
            } else {
                holder.title.setTypeface(getRobotoFace(), Typeface.NORMAL);
            }
        }

        return v;
    }

    class ViewHolder {
        public TextView title;
    }

    class ViewHolderSmall extends ViewHolder {
        public ImageView icon;
    }

    private Typeface getBoldRobotoFace() {
        // Loads the font from assets again whenever the soft reference is unset or has been
        // cleared.
        if(boldTypeface == null || boldTypeface.get() == null) {
            boldTypeface = new SoftReference<Typeface>(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
        }
        return boldTypeface.get();
    }
    private Typeface getRobotoFace() {
        if(typeface == null || typeface.get() == null) {
            typeface = new SoftReference<Typeface>(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
        }
        return typeface.get();
    }

    /**
     * Handler for EventsChangedEvent; refreshing also reapplies the entry removals.
     */
    public void onEventMainThread(EventsChangedEvent event) {
        notifyDataSetChanged();
    }

    public void setSelectedDrawerItem(int selectionId) {
        // Selects the first entry with that title id; nothing changes if no entry matches or the
        // match is unselectable.
        for (int i = 0; i < GROUPS.size(); i++) {
            DrawerMenuItem drawerMenuItem = GROUPS.get(i);
            if (drawerMenuItem.titleId == selectionId) {
                setSelectedItemPosition(i);
                break;
            }
        }
    }

    public void resetIcons() {
        // Only clears the cached ids; each is resolved again the next time getView shows that
        // small entry.
        for (DrawerMenuItem item : GROUPS) {
            item.reset();
        }
    }
}
