/*
 * A TimetableException subtype whose four constructors follow Throwable's argument shapes. Every
 * constructor assigns the UNKNOWN_TIMETABLE error type once super() returns, so errorType holds
 * that value no matter which message or cause was passed.
 */
package de.cybevo.hwr.timetabel.exceptions;

public class UnknownTimetableException extends TimetableException {
	private static final long serialVersionUID = -1121892257521270130L;

	public UnknownTimetableException() {
		super();
		errorType = TimetableErrorType.UNKNOWN_TIMETABLE;
	}

	public UnknownTimetableException(String detailMessage) {
		super(detailMessage);
		errorType = TimetableErrorType.UNKNOWN_TIMETABLE;
	}

	public UnknownTimetableException(Throwable throwable) {
		super(throwable);
		errorType = TimetableErrorType.UNKNOWN_TIMETABLE;
	}

	public UnknownTimetableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorType = TimetableErrorType.UNKNOWN_TIMETABLE;
	}
}
