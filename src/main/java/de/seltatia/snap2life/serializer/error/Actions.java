/*
 * Holds a list of Action entries that starts null and is created empty on first access, so callers
 * fill it through getAction, since there is no setter.
 */
package de.seltatia.snap2life.serializer.error;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Actions
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Action> action;

    public List<Action> getAction() {
        if (action == null) {
            action = new ArrayList<Action>();
        }
        return this.action;
    }

}
