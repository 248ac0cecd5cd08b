/*
 * Serializable holder for one data group: an id, border, img and visible values, plus a list of
 * Data entries. The list is created lazily and handed out live. The other fields use wrapper
 * types, so null means not set.
 */
package de.seltatia.snap2life.serializer.objdef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Datagroup
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    protected List<Data> data;
    protected Integer id;
    protected Boolean border;
    protected String img;
    protected Boolean visible;

    /**
     * Returns the same list object on each call, so adding to it changes this group directly.
     */
    public List<Data> getData() {
        if (data == null) {
            data = new ArrayList<Data>();
        }
        return this.data;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Boolean isBorder() {
        return border;
    }

    public void setBorder(Boolean value) {
        this.border = value;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String value) {
        this.img = value;
    }

    public Boolean isVisible() {
        return visible;
    }

    public void setVisible(Boolean value) {
        this.visible = value;
    }

}
