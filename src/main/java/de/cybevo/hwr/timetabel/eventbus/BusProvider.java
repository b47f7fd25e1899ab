/*
 * Keeps one greenrobot EventBus shared by the whole process and registers subscribers on it,
 * normally or as sticky subscribers, discarding any exception that registration throws.
 */
package de.cybevo.hwr.timetabel.eventbus;

import de.greenrobot.event.EventBus;

public class BusProvider {
	private static final EventBus BUS = new EventBus();

	private BusProvider() {
	};

	public static EventBus getInstance() {
		return BUS;
	}

	public static void registerSafe(Object o, boolean sticky) {
		try {
			if (sticky) {
				BUS.registerSticky(o);
			} else {
				BUS.register(o);
			}
		} catch (Exception e) {
		}
	}
}
