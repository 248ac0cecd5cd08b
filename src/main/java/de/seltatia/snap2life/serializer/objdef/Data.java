/*
 * Serializable holder for one data entry, whose only value is a url string with a plain getter and
 * setter.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;

public class Data
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
