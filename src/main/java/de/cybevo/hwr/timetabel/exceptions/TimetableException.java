/*
 * Checked exception that carries a TimetableErrorType alongside the usual message and cause; the
 * four constructors only pass through to Exception.
 */
package de.cybevo.hwr.timetabel.exceptions;

/**
 * Base of every error that loading or storing a timetable can report. The subclasses set
 * errorType, which tells the error dialog which message to show.
 */
public class TimetableException extends Exception {
	private static final long serialVersionUID = 2519034312276804466L;

	public enum TimetableErrorType {
		CONNECTION, TIMEOUT, AUTHENTIFICATON, FORMAT, STORAGE, UNKNOWN_TIMETABLE
	}

	/**
	 * Null unless a subclass assigns it, since no constructor here sets it; getErrorType returns
	 * it as is.
	 */
	protected TimetableErrorType errorType;

	public TimetableException() {
		super();
	}

	public TimetableException(String detailMessage) {
		super(detailMessage);
	}

	public TimetableException(Throwable throwable) {
		super(throwable);
	}

	public TimetableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TimetableErrorType getErrorType() {
		return errorType;
	}
}
