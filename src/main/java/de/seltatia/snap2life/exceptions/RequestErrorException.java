/*
 * Checked exception carrying only a caller-supplied message for a failed request.
 */
package de.seltatia.snap2life.exceptions;

public class RequestErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestErrorException(String message) {
		super(message);
	}
}
