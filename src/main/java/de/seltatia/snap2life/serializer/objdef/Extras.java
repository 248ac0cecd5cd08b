/*
 * Wraps the list of Extra entries. It is created empty on the first getExtra call, and that same
 * live list is returned afterwards, since there is no setter.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Extras
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Extra> extra;

    public List<Extra> getExtra() {
        if (extra == null) {
            extra = new ArrayList<Extra>();
        }
        return this.extra;
    }

}
