/*
 * Root of a serialized error answer; getFields creates a Fields on first read, so it never returns
 * null, even after setFields(null).
 */
package de.seltatia.snap2life.serializer.error;

import java.io.Serializable;

public class Error
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected Fields fields;

    public Fields getFields() {
        if (fields == null) {
            fields = new Fields();
        }
        return fields;
    }

    public void setFields(Fields value) {
        this.fields = value;
    }

}
