/*
 * Holds a lazily created live list of Featuregroup entries together with a BigInteger version.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class Featuregroups
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Featuregroup> featuregroup;
    protected BigInteger version;

    public List<Featuregroup> getFeaturegroup() {
        if (featuregroup == null) {
            featuregroup = new ArrayList<Featuregroup>();
        }
        return this.featuregroup;
    }

    public BigInteger getVersion() {
        return version;
    }

    public void setVersion(BigInteger value) {
        this.version = value;
    }

    /**
     * Returns the version field, so getId and getVersion always give the same value, which is null
     * until setVersion is called.
     */
    public BigInteger getId() {
        return version;
    }
    
}
