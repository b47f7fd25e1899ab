/*
 * A TimetableException subtype whose four constructors mirror Throwable's, with the same argument
 * shapes. Each constructor tags the instance with the AUTHENTIFICATON error type, so handlers can
 * branch on errorType rather than on the class.
 */
package de.cybevo.hwr.timetabel.exceptions;

public class ConnectionAuthentificationException extends TimetableException {
	private static final long serialVersionUID = -5534716321229141296L;

	public ConnectionAuthentificationException() {
		super();
		// The tag is assigned after super() returns, so it replaces any errorType the base
		// constructor set.
		errorType = TimetableErrorType.AUTHENTIFICATON;
	}

	public ConnectionAuthentificationException(String detailMessage) {
		super(detailMessage);
		errorType = TimetableErrorType.AUTHENTIFICATON;
	}

	public ConnectionAuthentificationException(Throwable throwable) {
		super(throwable);
		errorType = TimetableErrorType.AUTHENTIFICATON;
	}

	public ConnectionAuthentificationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorType = TimetableErrorType.AUTHENTIFICATON;
	}
}
