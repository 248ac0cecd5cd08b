/*
 * Key and value are fixed by the only constructor; just the integer type can change afterwards,
 * and it stays 0 until setType is called.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;

public class Extra
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected String key;
    protected String value;
    protected int type;

    public Extra(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

}
