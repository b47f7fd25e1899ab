/*
 * A TimetableException subtype with four constructors that follow Throwable's argument shapes.
 * Each constructor tags the instance with the STORAGE error type after the superclass constructor
 * runs, so the type holds for every construction path.
 */
package de.cybevo.hwr.timetabel.exceptions;

public class StorageException extends TimetableException {
	private static final long serialVersionUID = 1703803777724592095L;

	public StorageException() {
		super();
		errorType = TimetableErrorType.STORAGE;
	}

	public StorageException(String detailMessage) {
		super(detailMessage);
		errorType = TimetableErrorType.STORAGE;
	}

	public StorageException(Throwable throwable) {
		super(throwable);
		errorType = TimetableErrorType.STORAGE;
	}

	public StorageException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		errorType = TimetableErrorType.STORAGE;
	}
}
