/*
 * A TimetableException subtype for FORMAT errors. Its four constructors follow Throwable's
 * argument shapes, and each sets errorType after super() returns, so the type holds whichever
 * constructor was used.
 */
package de.cybevo.hwr.timetabel.exceptions;

public class IPoolFormatException extends TimetableException {
	private static final long serialVersionUID = 4786981922310199924L;

	public IPoolFormatException() {
		super();
		errorType = TimetableErrorType.FORMAT;
	}

	public IPoolFormatException(String detailMessage) {
		super(detailMessage);
		errorType = TimetableErrorType.FORMAT;
	}

	public IPoolFormatException(Throwable throwable) {
		super(throwable);
		errorType = TimetableErrorType.FORMAT;
	}

	public IPoolFormatException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorType = TimetableErrorType.FORMAT;
	}
}
