/*
 * Wraps the list of Datagroup entries. The list starts null, and getDatagroup creates it empty on
 * first call, then returns that same live list for callers to add to.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Datagroups
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Datagroup> datagroup;

    public List<Datagroup> getDatagroup() {
        if (datagroup == null) {
            datagroup = new ArrayList<Datagroup>();
        }
        return this.datagroup;
    }

}
