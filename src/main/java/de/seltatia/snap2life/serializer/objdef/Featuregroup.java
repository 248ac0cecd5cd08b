/*
 * Group of features; getFeature creates the list on first call and returns the live list, which
 * callers fill directly since there is no setter.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Featuregroup
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Feature> feature;

    public List<Feature> getFeature() {
        if (feature == null) {
            feature = new ArrayList<Feature>();
        }
        return this.feature;
    }

}
