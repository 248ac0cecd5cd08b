/*
 * List of error fields; getField creates the list lazily and returns the live list, so adding to
 * it changes this object.
 */
package de.seltatia.snap2life.serializer.error;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fields
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Field> field;

    public List<Field> getField() {
        if (field == null) {
            field = new ArrayList<Field>();
        }
        return this.field;
    }

}
