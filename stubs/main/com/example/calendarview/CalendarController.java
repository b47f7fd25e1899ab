// Stand-in for the calendar view library (com.example.calendarview), which no registry serves.
// Written from what the app calls.
package com.example.calendarview;

import android.content.Context;
import android.text.format.Time;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Passes calendar events between the views of one activity and the handlers registered there.
 */
public class CalendarController {

    public interface EventType {
        long VIEW_EVENT = 2L;
        long GO_TO = 32L;
        long UPDATE_TITLE = 1024L;
    }

    public interface EventHandler {
        long getSupportedEventTypes();

        void handleEvent(EventInfo e);

        void eventsChanged();
    }

    public static class EventInfo {
        public long eventType;
        public long id;
        public Time startTime;
        public Time endTime;
    }

    // One controller per activity. The value is weak too: handlers usually hold the activity,
    // so a strong value would keep every activity alive. Whoever uses a controller keeps it.
    private static final WeakHashMap<Context, WeakReference<CalendarController>> instances =
            new WeakHashMap<Context, WeakReference<CalendarController>>();

    private final LinkedHashMap<Integer, EventHandler> handlers = new LinkedHashMap<Integer, EventHandler>();
    private Integer firstKey = null;

    private CalendarController() {
    }

    public static CalendarController getInstance(Context context) {
        WeakReference<CalendarController> ref = instances.get(context);
        CalendarController controller = ref == null ? null : ref.get();
        if (controller == null) {
            controller = new CalendarController();
            instances.put(context, new WeakReference<CalendarController>(controller));
        }
        return controller;
    }

    /**
     * Registers the handler under key, replacing the one there. A null handler removes the key.
     */
    public void registerEventHandler(int key, EventHandler eventHandler) {
        if (eventHandler == null) {
            deregisterEventHandler(key);
        } else {
            handlers.put(key, eventHandler);
        }
    }

    /**
     * Registers the handler under key as the one that gets every event before the others. A
     * handler registered first before stays registered as an ordinary one.
     */
    public void registerFirstEventHandler(int key, EventHandler eventHandler) {
        registerEventHandler(key, eventHandler);
        firstKey = eventHandler == null ? null : key;
    }

    public void deregisterEventHandler(Integer key) {
        handlers.remove(key);
        if (key.equals(firstKey)) {
            firstKey = null;
        }
    }

    /**
     * Hands the event to every handler whose supported types contain its type, the first handler
     * first, the others in the order they were registered.
     */
    public void sendEvent(long eventType, long id, Time startTime, Time endTime) {
        EventInfo info = new EventInfo();
        info.eventType = eventType;
        info.id = id;
        info.startTime = startTime;
        info.endTime = endTime;

        // A copy, since handlers may register or deregister while handling
        List<EventHandler> targets = new ArrayList<EventHandler>();
        if (firstKey != null) {
            targets.add(handlers.get(firstKey));
        }
        for (Integer key : handlers.keySet()) {
            if (!key.equals(firstKey)) {
                targets.add(handlers.get(key));
            }
        }
        for (EventHandler handler : targets) {
            if ((handler.getSupportedEventTypes() & eventType) != 0) {
                handler.handleEvent(info);
            }
        }
    }
}
