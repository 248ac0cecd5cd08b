/*
 * Checked exception with one fixed message for XML conversion errors.
 */
package de.seltatia.snap2life.exceptions;

public class XmlMarshallingExcepting extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlMarshallingExcepting() {
		super("Xml Marshalling Error");
	}
}
