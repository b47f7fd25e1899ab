/*
 * A TimetableException subtype whose four constructors follow Throwable's argument shapes. Every
 * constructor tags the instance with the CONNECTION error type after super() returns, so receivers
 * of a LoadingErrorEvent can branch on the type.
 */
package de.cybevo.hwr.timetabel.exceptions;

public class ConnectionException extends TimetableException {
	private static final long serialVersionUID = -8131317137119547843L;

	public ConnectionException() {
		super();
		errorType = TimetableErrorType.CONNECTION;
	}

	public ConnectionException(String detailMessage) {
		super(detailMessage);
		errorType = TimetableErrorType.CONNECTION;
	}

	public ConnectionException(Throwable throwable) {
		super(throwable);
		errorType = TimetableErrorType.CONNECTION;
	}

	public ConnectionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorType = TimetableErrorType.CONNECTION;
	}
}
