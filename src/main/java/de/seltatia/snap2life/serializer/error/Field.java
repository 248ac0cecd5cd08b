/*
 * One error field: a message plus its actions; getActions creates the Actions on first access and
 * there is no setter, so callers fill the returned object.
 */
package de.seltatia.snap2life.serializer.error;

import java.io.Serializable;

public class Field
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected String msg;
    protected Actions actions;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public Actions getActions() {
        if (actions == null) {
            actions = new Actions();
        }
        return actions;
    }

}
