/*
 * Checked exception for server-side errors, with a default message when none is given.
 */
package de.seltatia.snap2life.exceptions;

public class WSServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSServerException(String message) {
		super(message);
	}

	public WSServerException() {
		super("Error coming from server");
	}
}
