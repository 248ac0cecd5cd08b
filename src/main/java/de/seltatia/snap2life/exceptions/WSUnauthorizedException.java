/*
 * Checked exception for rejected credentials; the no-argument form asks the user to check login
 * data.
 */
package de.seltatia.snap2life.exceptions;

public class WSUnauthorizedException extends Exception{
	
	private static final long serialVersionUID = 1L;

	public WSUnauthorizedException(String message) {
		super(message);
	}
	public WSUnauthorizedException() {
		super("Unauthorized, please check login data.");
	}
}
