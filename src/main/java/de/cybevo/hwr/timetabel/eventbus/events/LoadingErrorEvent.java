package de.cybevo.hwr.timetabel.eventbus.events;

import de.cybevo.hwr.timetabel.exceptions.TimetableException;

/**
 * Event that carries one TimetableException to subscribers; the exception's subclass has already
 * fixed its error type.
 */
public class LoadingErrorEvent {
	
	public final TimetableException timetableException;

	public LoadingErrorEvent(TimetableException timetableException) {
		this.timetableException = timetableException;
	}
}
