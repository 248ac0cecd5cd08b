/*
 * Serializable holder for one action offered with a server error: a link, its label and an integer
 * type, each set and read through plain accessors.
 */
package de.seltatia.snap2life.serializer.error;

import java.io.Serializable;

public class Action
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected String url;
    protected String label;
    protected int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

}
