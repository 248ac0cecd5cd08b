/*
 * Top-level object definition bundling Infos, Datagroups, Featuregroups and Extras. Each getter
 * creates an empty part on first call, so the getters never return null. Callers can fill nested
 * lists directly, as in getDatagroups().getDatagroup().add(g).
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;

public class ObjDef
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected Infos infos;
    protected Datagroups datagroups;
    protected Featuregroups featuregroups;
    protected Extras extras;

    public Infos getInfos() {
        if (infos == null) {
            infos = new Infos();
        }
        return infos;
    }

    /**
     * Setting null is allowed, and the next getInfos call then replaces it with a fresh empty
     * Infos; the other setters behave the same way with their getters.
     */
    public void setInfos(Infos value) {
        this.infos = value;
    }

    public Datagroups getDatagroups() {
        if (datagroups == null) {
            datagroups = new Datagroups();
        }
        return datagroups;
    }

    public void setDatagroups(Datagroups value) {
        this.datagroups = value;
    }

    public Featuregroups getFeaturegroups() {
        if (featuregroups == null) {
            featuregroups = new Featuregroups();
        }
        return featuregroups;
    }

    public void setFeaturegroups(Featuregroups value) {
        this.featuregroups = value;
    }

	public Extras getExtras() {
		if (extras == null) {
			extras = new Extras();
		}
		return extras;
	}

	public void setExtras(Extras value) {
		this.extras = value;
	}

}
