/*
 * Serializable description of one feature of an object definition: id, name, type, a string value,
 * a tolerance and an order, each a plain field with a getter and setter. The ints start at 0 and
 * the strings at null until set; nothing here checks ranges or reads tolerance or order, so their
 * meaning lies with the code that fills and reads them.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;

public class Feature
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected int id;
    protected String name;
    protected int type;
    protected String value;
    protected int tolerance;
    protected int order;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int value) {
        this.tolerance = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int value) {
        this.order = value;
    }

}
