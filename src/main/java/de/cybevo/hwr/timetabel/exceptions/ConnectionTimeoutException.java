/*
 * A TimetableException subtype whose four constructors follow Throwable's argument shapes. Every
 * constructor tags the instance with the TIMEOUT error type once super() returns, so code that
 * reads errorType can tell timeouts apart from other failures.
 */
package de.cybevo.hwr.timetabel.exceptions;

public class ConnectionTimeoutException extends TimetableException {
	private static final long serialVersionUID = -8948550026188672880L;

	public ConnectionTimeoutException() {
		super();
		errorType = TimetableErrorType.TIMEOUT;
	}

	public ConnectionTimeoutException(String detailMessage) {
		super(detailMessage);
		errorType = TimetableErrorType.TIMEOUT;
	}

	public ConnectionTimeoutException(Throwable throwable) {
		super(throwable);
		errorType = TimetableErrorType.TIMEOUT;
	}

	public ConnectionTimeoutException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorType = TimetableErrorType.TIMEOUT;
	}
}
